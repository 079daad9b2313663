/*
 * Stand-in for the Getui push SDK's PushManager (not served by any registry here): sendFeedbackMessage takes a
 * third-party receipt for a pass-through message. A receipt is accepted when it names the task and the message and
 * its action id is in the range Getui reserves for app receipts (90001-90999); there is no Getui service on this
 * host to carry it further, so an accepted receipt is only logged.
 */
package com.igexin.sdk;

import android.content.Context;
import android.util.Log;

public class PushManager {

	private static PushManager instance;

	public static PushManager getInstance() {
		if (instance == null) instance = new PushManager();
		return instance;
	}

	public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
		if (context == null || taskid == null || messageid == null || actionid < 90001 || actionid > 90999) {
			return false;
		}
		Log.d("PushManager", "回执 taskid=" + taskid + " messageid=" + messageid + " actionid=" + actionid);
		return true;
	}
}
