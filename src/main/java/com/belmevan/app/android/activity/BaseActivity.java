/*
 * Base Activity that, on every resume, acts on one-shot flags held as static fields of
 * MainApplication. A set logout flag clears the stored user info and the UserInfoModel singleton,
 * then shows a dialog whose confirm button opens ActivityLogin. A set web-view flag opens
 * ActivityShowWebview with the stored title and URL, and a set push flag opens the stored push
 * URI. Each flag is reset to 0 after its action, so it fires on one resume only. It also reports
 * whether this app's package owns the top running task.
 */
package com.belmevan.app.android.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.MotionEvent;

import com.belmevan.app.android.MainApplication;
import com.belmevan.app.android.model.cycle.UserInfoModel;
import com.belmevan.app.android.tools.AccessUserInfoKeeper;
import com.belmevan.app.android.views.CustomDialog;

import java.util.List;

public class BaseActivity extends Activity {
    private CustomDialog logout_dialog;
    
    @Override
    protected void onResume() {
        super.onResume();
        
        // Only the value 1 triggers an action. The checks run in a fixed order: logout, then web
        // view, then push. If several flags are set, all of their actions start during this one
        // resume.
        if (MainApplication.logout_flag == 1) {
        	AccessUserInfoKeeper.clearUserInfo(this);
			UserInfoModel usi = UserInfoModel.getInstance();
		    usi.clearInstance();
			showDialog();
			// The flag is static and shared, so resetting it here stops any later resume from
			// showing the dialog again.
			MainApplication.logout_flag = 0;
        }
        
        if (MainApplication.show_webView_flag == 1) {
        	Intent web_intent = new Intent(BaseActivity.this, ActivityShowWebview.class);
        	web_intent.putExtra("title", MainApplication.web_title);
        	web_intent.putExtra("web_url", MainApplication.web_url);
    		startActivity(web_intent);
    		MainApplication.show_webView_flag = 0;
        }
        if (MainApplication.push_flag == 1) {
			Uri uri = Uri.parse(MainApplication.push_url);
			Intent uri_intent = new Intent(Intent.ACTION_VIEW, uri);  
			// FLAG_ACTIVITY_NEW_TASK starts whatever handles this URI in a new task rather than in
			// this activity's task.
			uri_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
			startActivity(uri_intent);  
			MainApplication.push_flag = 0;
        }
        

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }
    
    /**
     * The close button only dismisses the dialog. The confirm button dismisses it and starts
     * ActivityLogin without finishing this activity.
     */
    public void showDialog(){
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(BaseActivity.this);
		customBuilder.setTitle("\u6e29\u99a8\u63d0\u793a").setMessage("\u68c0\u6d4b\u5230\u60a8\u5728\u5176\u4ed6\u5730\u65b9\u767b\u5f55\uff0c\u662f\u5426\u91cd\u65b0\u767b\u5f55\uff1f")
		.setCloseButton("\u5426", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).setButtonText("\u662f", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
					int which) {
				dialog.dismiss();
				Intent login_intent = new Intent(BaseActivity.this, ActivityLogin.class);
				startActivity(login_intent);
			}
		});

		logout_dialog = customBuilder.create();
		logout_dialog.show();
	}
    
    /**
     * Asks ActivityManager for at most one running task, the most recent. Returns true only when a
     * task comes back and its top activity's package equals this app's package. Both outcomes are
     * logged under the tag "advertisement".
     */
    public boolean isAppOnForeground() {  
    	  
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);  
        List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
        if (tasksInfo.size() > 0 && getPackageName().equals(tasksInfo.get(0).topActivity.getPackageName())) {
        	Log.d("advertisement", " true " + tasksInfo.get(0).topActivity.getPackageName());
        	return true;
        } else {
        	Log.d("advertisement", " false");
        	return false;
        }
    }  

}
