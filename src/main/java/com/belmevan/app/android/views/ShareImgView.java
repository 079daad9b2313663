/*
 * A compound view that shows a single share icon; tapping the icon or its container opens a
 * RecommenFriendDialog with Wechat friend, Wechat moments, SMS and cancel options. The two Wechat
 * options first check through IWXAPI that the app is installed and show a toast if it is not. Each
 * share goes through ShareSDK with this view as the PlatformActionListener. Completion, error and
 * cancel callbacks are repacked into a Message with what set to MSG_ACTION_CCALLBACK and an
 * outcome code in arg1, then passed to handleMessage through ShareSDK's UIHandler.
 */
package com.belmevan.app.android.views;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.belmevan.app.android.R;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

/**
 * 这个View只显示一个“分享”图标，用来表示“分享”的入口动作
 * 调用方法：1.放置于布局中
 * 
 */
public  class ShareImgView extends RelativeLayout implements View.OnClickListener,PlatformActionListener, Handler.Callback{
	private Context context;
	private ImageView ivShare;
	private RelativeLayout rlShare;
	private LayoutInflater inflater;
	private View view;
	/**
	 * Replaced with a new dialog on every tap of the share icon.
	 */
	private RecommenFriendDialog recommendDialog;
	private IWXAPI api;
	/**
	 * Only stored by setActivity; nothing else in the view reads it.
	 */
	private Activity activity;
	/**文本消息*/
	private static final int MSG_TOAST = 11;
	/**分享*/
	private static final int MSG_ACTION_CCALLBACK = 12;
	/**操作*/
	private static final int MSG_CANCEL_NOTIFY = 13;
	
	//设置activity
	public void setActivity(Activity activity) {
		this.activity = activity;
		// initShare has an empty body, so setActivity currently only stores the activity.
		initShare();
	}
	
	//初始化分享
	public void initShare() {}
	
	//构造方法
	public ShareImgView(Context context) {
		super(context);
		this.context = context ;
		// The inflater must be assigned before init runs, because init inflates the layout with
		// it; each constructor keeps this order.
		this.inflater = LayoutInflater.from(context);
		init(context);
	}
	
	public ShareImgView(Context context ,AttributeSet attrs){
		super(context,attrs);
		this.context = context ;
		this.inflater = LayoutInflater.from(context);
		init(context);
		
	}
	
	public ShareImgView(Context context, AttributeSet attrs, int defStyle) {
		super(context,attrs,defStyle);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		init(context);
	}
	
	private void init(Context context){
		// Inflated with no parent and attached at the end of init through addView, so this
		// RelativeLayout becomes its parent.
		view = inflater.inflate(R.layout.share_img_view, null);
		ShareSDK.initSDK(context);
		api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
		rlShare = (RelativeLayout) view.findViewById(R.id.rlShare);
		// The container and the icon both use this view as their listener, so a tap on either one
		// reaches the same branch of onClick.
		rlShare.setOnClickListener(this);
		ivShare = (ImageView) view.findViewById(R.id.ivShare);
		ivShare.setOnClickListener(this);
		addView(view);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlShare:
		case R.id.ivShare:
			RecommenFriendDialog.Builder builder = new RecommenFriendDialog.Builder(context); 
			builder.setCancelButton(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).setFriendButton(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(api.isWXAppInstalled()){
						shareToWechat_friend();
					}else{
						// The dialog is not dismissed here, so it stays open after the toast.
						Toast.makeText(context, "请先安装微信", Toast.LENGTH_SHORT).show();
					}
				}
			}).setMomentButton(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(api.isWXAppInstalled()){
						shareToWechat_monents();
					}else{
						Toast.makeText(context, "请先安装微信", Toast.LENGTH_SHORT).show();
					}
				}
			}).setMessageButton(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The SMS option runs without any install check.
					shareToMessage();
				}
			});
			recommendDialog = builder.create();
			recommendDialog.show();
			break;
		default:
			break;
		}
	}
	
	/**分享到微信好友*/
	private void shareToWechat_friend() {
		 // Fixed title, text and URL with the logo bitmap, sent as a webpage share.
		 WechatMoments.ShareParams wechat = new WechatMoments.ShareParams();
		 wechat.setTitle("分享标题");
		 wechat.setText("分享内容");
		 Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.logo_new);
		 wechat.setImageData(bm);
		 wechat.setUrl("分享连接");
		 wechat.setShareType(Platform.SHARE_WEBPAGE);
		 
		 Platform weixin = ShareSDK.getPlatform(context, Wechat.NAME);
		 // Registering this view routes the share result to onComplete, onError or onCancel.
		 weixin.setPlatformActionListener(ShareImgView.this);
		 weixin.share(wechat);
	}

	/**分享到微信朋友圈*/
	private void shareToWechat_monents() {
		WechatMoments.ShareParams wechat = new WechatMoments.ShareParams();
		wechat.setTitle("分享标题");
		wechat.setText("分享内容");

		Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.logo_new);
		wechat.setImageData(bm);
		wechat.setUrl("分享连接");
		wechat.setShareType(Platform.SHARE_WEBPAGE);

		Platform weixin = ShareSDK.getPlatform(context, WechatMoments.NAME);
		weixin.setPlatformActionListener(ShareImgView.this);
		weixin.share(wechat);
	}
	
	/**分享到短信*/
	private void shareToMessage(){
		WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
		sp.setShareType(Platform.SHARE_TEXT);
		sp.setText("分享内容");
		// The SMS platform is looked up without passing a context, unlike the Wechat lookups.
		Platform plat = ShareSDK.getPlatform(ShortMessage.NAME);
		plat.setPlatformActionListener(ShareImgView.this);
		plat.share(sp);
		
	}
	
	public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
		
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		// arg1 encodes the outcome: 3 means complete, 2 error and 1 cancel. arg2 carries the
		// platform action, and obj carries the platform, or the Throwable in onError.
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, ShareImgView.this);
	}

	public void onError(Platform plat, int action, Throwable t) {
		// The stack trace is printed before the error is forwarded as a message.
		t.printStackTrace();
		
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = t;
		UIHandler.sendMessage(msg, ShareImgView.this);
	}

	public void onCancel(Platform plat, int action) {
		
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, ShareImgView.this);
	}
	

	public boolean handleMessage(Message msg) {
		// Dispatches on arg1 rather than what. Only a message whose arg1 equals MSG_TOAST (11)
		// prints a line; any other value leaves the switch with no action.
		switch (msg.arg1) {
			case MSG_TOAST : {
				String text = "分享回调成功";
				System.out.println(text+"------------");
			} 
			break;
		}
		// Returns false for every message.
		return false;
	}
}
