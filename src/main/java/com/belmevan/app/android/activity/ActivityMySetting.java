/*
 * Builds a settings screen of four clickable rows and routes their clicks through onClick. A click
 * opens another activity, asks for confirmation before clearing caches, or prompts for login. The
 * cache row shows a size read from DataCleanManager once at setup and again after each clear. The
 * dialog field keeps whichever prompt was created most recently.
 */
package com.belmevan.app.android.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.belmevan.app.android.R;
import com.belmevan.app.android.uitl.DataCleanManager;
import com.belmevan.app.android.uitl.Utils_6am;
import com.belmevan.app.android.views.CustomDialog;
import com.belmevan.app.android.views.HeaderTitleView;
import com.belmevan.app.android.views.InfoSelectView;

public class ActivityMySetting extends BaseActivity implements View.OnClickListener{
	
	private HeaderTitleView headerTitleView;
	private InfoSelectView notificationSetting,cleanMemory,aboutApp,protocolService;
	/**
	 * Reassigned each time a prompt is built, so only the latest dialog is referenced here.
	 */
	private CustomDialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_setting);
		// Must run after setContentView, since findViewById searches only the layout already set.
		findView();
	}
	
	
	public void findView(){
		headerTitleView=(HeaderTitleView) findViewById(R.id.headTitleView);
		headerTitleView.setTitle("设置");
		headerTitleView.setActivity(this);
		
		notificationSetting=(InfoSelectView)findViewById(R.id.notificationSetting);
		notificationSetting.setName("推送设置");
		notificationSetting.setOnClickListener(this);
		
		cleanMemory=(InfoSelectView) findViewById(R.id.cleanMemory);
		cleanMemory.setName("清除缓存");
		// If reading the cache size throws, the trace is printed, the row keeps no size text and
		// the screen still loads.
		try {	
			cleanMemory.setInfo(DataCleanManager.getTotalCacheSize(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Passes View.GONE to setIv on the cache row only; the other rows keep their default.
		cleanMemory.setIv(View.GONE);
		
		aboutApp=(InfoSelectView) findViewById(R.id.aboutApp);
		aboutApp.setName("关于热炼");
		
		protocolService=(InfoSelectView)findViewById(R.id.protocolService);
		protocolService.setName("服务协议");
		
		// The notification row's listener is set above; these three are set here, so all four rows
		// reach onClick.
		cleanMemory.setOnClickListener(this);
		aboutApp.setOnClickListener(this);
		protocolService.setOnClickListener(this);
		
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.notificationSetting:
			// Without a login the notification settings are not opened and the login prompt is
			// shown instead.
			if(Utils_6am.isLogined()){
				Intent noti_intent=new Intent(this,ActivityNotificationSetting.class);
				startActivity(noti_intent);
			}else{
				showLoginDialog();
			}
			break;
			
		case R.id.cleanMemory:
			CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
			customBuilder
					.setTitle("温馨提示")
					.setMessage("确认清除APP内缓存？")
					.setButtonText("确认",
							new android.content.DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// Clears internal and then external cache before re-reading
									// the total, so the row shows what remains after both clears.
									DataCleanManager.cleanInternalCache(ActivityMySetting.this);
									DataCleanManager.cleanExternalCache(ActivityMySetting.this);
									try {
										cleanMemory.setInfo(DataCleanManager.getTotalCacheSize(ActivityMySetting.this));
									} catch (Exception e) {
										e.printStackTrace();
									}
									// The dialog is dismissed even when recomputing the size
									// fails.
									dialog.dismiss();
								}
							})
					.setCloseButton("取消",
							new android.content.DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
			dialog = customBuilder.create();
			dialog.show();
			break;

		case R.id.aboutApp:
			Intent web_intent=new Intent(this,ActivityShowWebview.class);
			web_intent.putExtra("title","关于热炼");
			web_intent.putExtra("web_url","http://static.fitness.example/about/aboutApp.html");
			startActivity(web_intent);
			break;
			
		case R.id.protocolService:
			Intent intent=new Intent(this,ActivityServiceProtocol.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Its close button gets empty text, and its login button dismisses the prompt before starting
	 * ActivityLogin.
	 */
	private void showLoginDialog() {
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
		customBuilder
				.setTitle("温馨提示")
				.setMessage("您还尚未登录，请先登录")
				.setCloseButton("",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						})
				.setButtonText(
						getResources().getString(R.string.login),
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								Intent _intetn = new Intent(
										ActivityMySetting.this,
										ActivityLogin.class);
								startActivity(_intetn);
							}
						});
		dialog = customBuilder.create();
		dialog.show();
	}
}
