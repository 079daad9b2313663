/*
 * Lets the user type feedback of at most mNum (200) characters plus optional contact info, and
 * posts it to the server. A text watcher keeps a remaining-character counter in the form "n/200"
 * and trims input that goes past the limit. Tapping submit rejects empty or whitespace-only text.
 * Otherwise it checks the network and sends ProtocolFeedback as a POST with this activity as the
 * delegate. Its callbacks post to the handler, which dismisses the progress dialog and then either
 * toasts success and closes the screen or toasts failure and stays open.
 */
package com.belmevan.app.android.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belmevan.app.android.R;
import com.belmevan.app.android.protocols.cycle.users.ProtocolFeedback;
import com.belmevan.app.android.tools.AppConstants;
import com.belmevan.app.android.tools.MyLog;
import com.belmevan.app.android.tools.NetworkNew;
import com.belmevan.app.android.tools.Tools;
import com.belmevan.app.android.uitl.Utils_6am;
import com.belmevan.app.android.views.BackAreaView;
import com.belmevan.app.android.views.CustomCancelDialog;
import com.belmevan.app.android.views.CustomProgressDialog;
import com.umeng.analytics.MobclickAgent;

public class ActivitySettingsSubmitFeedback extends BaseActivity implements
		View.OnClickListener, ProtocolFeedback.ProtocolFeedbackDelegate {
	private Button btn_commit_suggest;
	private EditText etContent,etContactInfo;
	private TextView tvNum;
	private CustomCancelDialog cancelDialog;
	private CustomProgressDialog progDialog;
	private BackAreaView backAreaView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggest);
		findView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		 MobclickAgent.onPageStart("FeedbackPage");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FeedbackPage");
	}
	/**
	 * Asks before leaving with unsent feedback. Only the confirm button finishes the activity; the
	 * close and cancel buttons both just dismiss the dialog.
	 */
	public void showCancelConfirmDialog() {
		CustomCancelDialog.Builder customBuilder = new CustomCancelDialog.Builder(
				this);
		String message = "您的反馈内容还未提交，是否确定返回？";
		customBuilder
				.setTitle("取消确认")
				.setMessage(message)
				.setConfirmButtonText("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								ActivitySettingsSubmitFeedback.this.finish();
							}
						})
				.setCloseButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.setCancelButtonText("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});

		cancelDialog = customBuilder.create();
		cancelDialog.show();
	}
	private void findView(){
		etContent = (EditText) findViewById(R.id.et_suggest);
		etContactInfo = (EditText) findViewById(R.id.etContactInfo);
		tvNum = (TextView) findViewById(R.id.text_num);
		btn_commit_suggest = (Button) findViewById(R.id.btn_commit_suggest);
		backAreaView=(BackAreaView)this.findViewById(R.id.backAreaView);
		backAreaView.setActivity(this);
		btn_commit_suggest.setOnClickListener(this);
		// mNum is set by a field initializer, so it is already 200 here even though it is declared
		// further down. The counter therefore starts at "200/200".
		tvNum.setText(String.valueOf(mNum) + "/200");
		etContent.addTextChangedListener(new TextWatcher() {
			private CharSequence mTemp;
			private int mSelectionStart, mSelectionEnd;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Keeps the full current text so afterTextChanged can compare its length with the
				// limit.
				mTemp = s;
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// The remaining count is the limit minus the current length. For example, 150
				// characters shows "50/200".
				int number = mNum - editable.length();
				tvNum.setText(String.valueOf(number) + "/200");
				mSelectionStart = etContent.getSelectionStart();
				mSelectionEnd = etContent.getSelectionEnd();
				MyLog.i("dsa",mSelectionStart + " " + mSelectionEnd);
				// When the text is longer than mNum, the character just before the cursor is
				// deleted and the text is set back into the field. Setting the text moves the
				// cursor, so the saved selection end is put back.
				if (mTemp.length() > mNum) {
					editable.delete(mSelectionStart - 1, mSelectionEnd);
					int tempSelection = mSelectionEnd;
					etContent.setText(editable);
					etContent.setSelection(tempSelection);
					etContent.setSelection(tempSelection);
				}
			}
		});

	}

	/**
	 * 反馈
	 */

	private void postUserFeedback(String content) {
		ConnectivityManager connectivityManager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean flag = Tools.getConnectNetState(connectivityManager);
		if (flag) {
			// The progress dialog is shown only when a request is actually sent, so each show is
			// matched by a dismiss in the handler.
			progDialog = Utils_6am.showProgressDialog(progDialog,this, this);
			ProtocolFeedback _protocol = new ProtocolFeedback();

			_protocol.setDelegate(this);
			String versionName = null;
			try {
			PackageManager pm = this.getPackageManager();
			PackageInfo pinfo = pm.getPackageInfo(this.getPackageName(),PackageManager.GET_CONFIGURATIONS);
			versionName = pinfo.versionName;
			} catch (PackageManager.NameNotFoundException e) {
			}
			// The contact info is trimmed here, just as commit trims the content.
			_protocol.setData(content,etContactInfo.getText().toString().trim());
			NetworkNew _network = new NetworkNew();
			// The reply arrives through feedbackSuccess or feedbackFailed on this delegate.
			_network.send(_protocol,NetworkNew.POST);

		} else {
			Toast.makeText(this, AppConstants.net_connect_tip,
					Toast.LENGTH_LONG).show();
		}

	}

	private void commit() {
		String content = etContent.getText().toString()
				.trim();
		// The content is trimmed first, so text made only of spaces is rejected without sending
		// any request.
		if (content.isEmpty()) {
			Toast.makeText(this, "反馈内容不能为空", Toast.LENGTH_SHORT)
					.show();
		} else {
			postUserFeedback(content);
	
		}
	}

	private int mNum = 200;
	private String result;
	// handler
	static final int FEEDBACK_SUCCESS = 0;
	static final int FEEDBACK_FAILED = 1;

	/**
	 * Bound to the looper of the thread that constructs the activity. The dialog, toasts and
	 * finish therefore run there, whichever thread calls the delegate methods.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FEEDBACK_SUCCESS:
				progDialog = Utils_6am.dissmissProgressDialog(progDialog,
						ActivitySettingsSubmitFeedback.this);
				Toast.makeText(ActivitySettingsSubmitFeedback.this, "提交成功",
						Toast.LENGTH_SHORT).show();
				// Success closes the screen. On failure the screen stays open with the text kept,
				// so the user can submit again.
				finish();
				break;
			case FEEDBACK_FAILED:
				progDialog = Utils_6am.dissmissProgressDialog(progDialog,
						ActivitySettingsSubmitFeedback.this);
				Toast.makeText(ActivitySettingsSubmitFeedback.this, "提交失败",
						Toast.LENGTH_SHORT).show();
				break;
			}

		}
	};


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_commit_suggest:
			commit();
			break;
		}
	}

	@Override
	public void feedbackSuccess(String msg) {
		// The server message is stored in result; both handler branches show fixed toasts instead.
		result = msg;
		handler.sendEmptyMessage(FEEDBACK_SUCCESS);
	}

	@Override
	public void feedbackFailed(String msg) {
		result = msg;
		handler.sendEmptyMessage(FEEDBACK_FAILED);

	}

}
