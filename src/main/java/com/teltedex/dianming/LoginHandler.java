/*
 * Turns login outcome messages into UI actions on a LoginActivity, held through a weak reference
 * so a queued message does not keep a closed activity alive; messages that arrive after it is
 * collected, or with other codes, are dropped. On success it stores account, time and ID in
 * private preferences, then dismisses the progress dialog and moves to MainActivity; the other two
 * codes only show a toast and close the dialog.
 */
package com.teltedex.dianming;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.ref.WeakReference;

class LoginHandler extends Handler {
	private final WeakReference activityRef;
	
	public LoginHandler(LoginActivity activity) {
		activityRef = new WeakReference(activity);
	}
	
	@Override
	public void handleMessage(Message msg) {
		LoginActivity activity = (LoginActivity) activityRef.get();
        if (activity != null) {
    		switch(msg.what) {
    		// login succeeded: remember the account and open the main screen
    		case 256: {
    			// Epoch milliseconds are kept as a decimal string, because every value in this
    			// store is written with putString.
    			String time = String.valueOf(System.currentTimeMillis());
    			SharedPreferences sp = activity.getSharedPreferences("Account", Activity.MODE_PRIVATE);
    			Editor ed = sp.edit();
    			ed.putString("account", activity.accountText.getText().toString());
    			ed.putString("time", time);
    			ed.putString("ID", activity.logicalId);
    			// commit writes synchronously, so the account data is stored before this activity
    			// finishes.
    			ed.commit();
    			activity.dialog.dismiss();
    			Toast.makeText(activity, R.string.login_success_tip, Toast.LENGTH_SHORT).show();
    			activity.startActivity(new Intent(activity, MainActivity.class));
    			activity.overridePendingTransition(R.anim.init2main, R.anim.main2init);
    			activity.finish();
    			break;
    		}
    		// login rejected: show the message held by the activity
    		case 257: {
    			Toast.makeText(activity, activity.message, Toast.LENGTH_SHORT).show();
    			activity.dialog.dismiss();
    			break;
    		}
    		// login timed out
    		case 258: {
    			Toast.makeText(activity, R.string.login_error_outoftime, Toast.LENGTH_SHORT).show();
    			activity.dialog.dismiss();
    			break;
    		}
    		}
    	}
	}
}
