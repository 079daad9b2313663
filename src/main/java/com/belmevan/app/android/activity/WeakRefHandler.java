/*
 * Handler that keeps its Activity only through a WeakReference and shows a short toast with that
 * activity's application context while it is still reachable.
 */
package com.belmevan.app.android.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.lang.ref.WeakReference;

public class WeakRefHandler  extends Handler {

    private WeakReference<Activity> activity;

    public WeakRefHandler(Activity activity) {
        this.activity = new WeakReference<Activity>(activity);
    }
	
    /**
     * This constructor leaves activity null, so toastInfo does nothing on handlers built with it.
     */
    public WeakRefHandler(Looper looper) {
		super(looper);
	}
    /**
     * 提示信息
     */
	public void toastInfo(String str){
		if(activity!=null && activity.get()!=null){
			Toast.makeText(activity.get().getApplicationContext(), str,Toast.LENGTH_SHORT).show();
		}
	}
}
