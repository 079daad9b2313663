/*
 * Shows the user's invite code, invite statistics and the share texts for the current city, plus a
 * ShareImgView for sharing. onCreate starts three independent requests: the invite code, the share
 * title texts and the share content texts. Each success callback stores its values in fields and
 * posts a message, and handler then writes those fields into the text views. Only the invite-code
 * request shows a progress dialog or reports errors; failures of the two text requests leave their
 * views unchanged.
 */
package com.belmevan.app.android.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import com.belmevan.app.android.R;
import com.belmevan.app.android.model.cycle.UserInfoModel;
import com.belmevan.app.android.protocols.version3.common.ProtocolGetShareContentText;
import com.belmevan.app.android.protocols.version3.common.ProtocolGetShareTitleText;
import com.belmevan.app.android.protocols.version3.user.ProtocolGetInviteCode;
import com.belmevan.app.android.tools.AppConstants;
import com.belmevan.app.android.tools.Network;
import com.belmevan.app.android.tools.Tools;
import com.belmevan.app.android.uitl.SharePreferenceTools;
import com.belmevan.app.android.uitl.Utils_6am;
import com.belmevan.app.android.views.CustomProgressDialog;
import com.belmevan.app.android.views.HeaderTitleView;
import com.belmevan.app.android.views.ShareImgView;

/**
 * 邀请好友：显示我的邀请码及分享文案，通过分享图标分享给好友
 */
public class ActivityShare extends BaseActivity implements ProtocolGetInviteCode.ProtocolGetInviteCodeDelegate,
		ProtocolGetShareTitleText.ProtocolGetShareTitleTextDelegate,
		ProtocolGetShareContentText.ProtocolGetShareContentTextDelegate {

	/**
	 * Message codes, one per callback that updates the screen; the two text requests have no
	 * failure code.
	 */
	private static final int GET_INVITE_CODE_SUCCESS = 0;
	private static final int GET_INVITE_CODE_FAILED = 1;
	private static final int GET_SHARE_TITLE_SUCCESS = 2;
	private static final int GET_SHARE_CONTENT_SUCCESS = 3;

	private HeaderTitleView head_title_view;
	private ShareImgView shareImgView;
	private TextView tvShareTitle, tvShareSubtitle, tvShareDetail;
	private TextView tvInviteCode, tvShareInfo, tvShareText;
	private CustomProgressDialog progDialog;
	private String inviteCode;
	/**
	 * Number of friends invited and the coupon amount earned, both shown in tvShareInfo.
	 */
	private int sharedCount, coupon;
	private String title, subtitle, detailTitle, detailSubtitle;
	/**
	 * Friend-share title and content; the circle variants passed to the content callback are not
	 * kept.
	 */
	private String friendTitle, friendContent;
	private String result;

	/**
	 * Each case touches only its own views, so the order in which the three results are handled
	 * does not matter.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_INVITE_CODE_SUCCESS:
				progDialog = Utils_6am.dissmissProgressDialog(progDialog, ActivityShare.this);
				tvInviteCode.setText(inviteCode);
				// e.g. sharedCount 3 and coupon 20 give "已邀请3位好友，获得20元优惠券".
				tvShareInfo.setText("已邀请" + sharedCount + "位好友，获得" + coupon + "元优惠券");
				break;
			case GET_INVITE_CODE_FAILED:
				progDialog = Utils_6am.dissmissProgressDialog(progDialog, ActivityShare.this);
				Toast.makeText(ActivityShare.this, result, Toast.LENGTH_SHORT).show();
				break;
			case GET_SHARE_TITLE_SUCCESS:
				tvShareTitle.setText(title);
				tvShareSubtitle.setText(subtitle);
				// Detail title and subtitle are joined with a newline into one view.
				tvShareDetail.setText(detailTitle + "\n" + detailSubtitle);
				break;
			case GET_SHARE_CONTENT_SUCCESS:
				tvShareText.setText(friendTitle + "\n" + friendContent);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		findView();
		getInviteCode();
		// The text requests run after getInviteCode and do not wait for it; each reports through
		// its own callback.
		getShareTexts();
	}

	public void findView() {
		head_title_view = (HeaderTitleView) findViewById(R.id.head_title_view);
		head_title_view.setActivity(this);
		head_title_view.setTitle("邀请好友");
		shareImgView = (ShareImgView) findViewById(R.id.shareImgView);
		shareImgView.setActivity(this);
		tvShareTitle = (TextView) findViewById(R.id.tvShareTitle);
		tvShareSubtitle = (TextView) findViewById(R.id.tvShareSubtitle);
		tvShareDetail = (TextView) findViewById(R.id.tvShareDetail);
		tvInviteCode = (TextView) findViewById(R.id.tvInviteCode);
		tvShareInfo = (TextView) findViewById(R.id.tvShareInfo);
		tvShareText = (TextView) findViewById(R.id.tvShareText);
	}

	private void getInviteCode() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// Without a connection only the network toast is shown and no dialog opens.
		boolean flag = Tools.getConnectNetState(connectivityManager);
		if (flag) {
			progDialog = Utils_6am.showProgressDialog(progDialog, this, this);
			ProtocolGetInviteCode _protocol = new ProtocolGetInviteCode();
			_protocol.setDelegate(this);
			_protocol.setData(UserInfoModel.getInstance().getUserId(), UserInfoModel.getInstance().getToken());
			Network _network = new Network();
			_network.send(_protocol, Network.GET);
		} else {
			Toast.makeText(this, AppConstants.net_connect_tip, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 获取当前城市的分享文案
	 */
	private void getShareTexts() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// Without a connection both text requests are skipped silently; getInviteCode, called just
		// before in onCreate, already shows the toast for this case.
		boolean flag = Tools.getConnectNetState(connectivityManager);
		if (flag) {
			// Both text requests use the city code from the saved city config.
			String city = new SharePreferenceTools(this).getCityConfig().getCity_code();
			ProtocolGetShareTitleText _titleProtocol = new ProtocolGetShareTitleText();
			_titleProtocol.setDelegate(this);
			_titleProtocol.setData(city);
			new Network().send(_titleProtocol, Network.GET);

			ProtocolGetShareContentText _contentProtocol = new ProtocolGetShareContentText();
			_contentProtocol.setDelegate(this);
			_contentProtocol.setData(city);
			new Network().send(_contentProtocol, Network.GET);
		}
	}

	@Override
	public void getInviteCodeSuccess(String code, int sharedCount, int coupon) {
		// Values are stored before the message is sent so handler reads the new ones.
		this.inviteCode = code;
		this.sharedCount = sharedCount;
		this.coupon = coupon;
		handler.sendEmptyMessage(GET_INVITE_CODE_SUCCESS);
	}

	@Override
	public void getInviteCodeFailed(String err) {
		result = err;
		handler.sendEmptyMessage(GET_INVITE_CODE_FAILED);
	}

	@Override
	public void getShareTitleTextSuccess(String shareTitle, String shareSubTitle, String shareDetailTitle,
			String shareDetailSubtitle) {
		title = shareTitle;
		subtitle = shareSubTitle;
		detailTitle = shareDetailTitle;
		detailSubtitle = shareDetailSubtitle;
		handler.sendEmptyMessage(GET_SHARE_TITLE_SUCCESS);
	}

	/**
	 * Failure sends no message, so the title views keep their layout text.
	 */
	@Override
	public void getShareTitleTextFailed(String msg) {
	}

	@Override
	public void getShareContentTextSuccess(String shareFriendTitle, String shareFriendContent,
			String shareCircleTitle, String shareCircleContent) {
		friendTitle = shareFriendTitle;
		friendContent = shareFriendContent;
		handler.sendEmptyMessage(GET_SHARE_CONTENT_SUCCESS);
	}

	/**
	 * Failure sends no message, so tvShareText keeps its layout text.
	 */
	@Override
	public void getShareContentTextFailed(String msg) {
	}
}
