/*
 * Routes the launch screen when code 256 arrives. An ID of "0" in the private "Account"
 * preferences, which is also the default when no ID is stored, opens LoginActivity; any other ID
 * opens MainActivity. Each route uses its own transition pair and finishes the launch activity, so
 * it is not left on the back stack.
 */
package com.teltedex.dianming;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class InitHandler extends Handler{
	private final WeakReference activityRef;

	public InitHandler(InitActivity activity) {
		activityRef = new WeakReference(activity);
	}
	
	@Override
	public void handleMessage(Message message){
		InitActivity activity = (InitActivity) activityRef.get();
		if(activity != null){
			switch(message.what){
			case 256:
				SharedPreferences sharedPreferences = activity.getSharedPreferences("Account", Activity.MODE_PRIVATE);
				if(sharedPreferences.getString("ID", "0").equals("0")){
					Intent initIntent = new Intent(activity,LoginActivity.class);
					activity.startActivity(initIntent);
					activity.overridePendingTransition(R.anim.init2login, R.anim.login2init);
					activity.finish();
				}else{
					Intent initIntent = new Intent(activity,MainActivity.class);
					activity.startActivity(initIntent);
					activity.overridePendingTransition(R.anim.init2main, R.anim.main2init);
					activity.finish();
				}
				break;
			}
		}
	}
}
