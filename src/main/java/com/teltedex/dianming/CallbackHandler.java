/*
 * Acts on the codes 256, 257 and 258, which CallbackPollThread posts for success, failure and
 * timeout, dismissing the activity's wait dialog in each case. Success shows the message and
 * closes the screen; failure shows it and sets result 293 but leaves the screen open; timeout
 * shows a fixed toast.
 */
package com.teltedex.dianming;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.ref.WeakReference;

class CallbackHandler extends Handler{
	private final WeakReference activityRef;
	
	public CallbackHandler(CallbackActivity activity) {
		activityRef = new WeakReference(activity);
	}
	
	@Override
	public void handleMessage(Message message){
		// The activity is held weakly, so once it has been collected get() returns null and the
		// message is dropped.
		CallbackActivity activity = (CallbackActivity) activityRef.get();
		if(activity != null){
			switch (message.what){
			case 256:
				activity.dialog.dismiss();
				Toast.makeText(activity, activity.message, Toast.LENGTH_SHORT).show();
				activity.finish();
				break;
			case 257:
				activity.dialog.dismiss();
				Toast.makeText(activity, activity.message, Toast.LENGTH_SHORT).show();
				activity.setResult(293);
				break;
			case 258:
				activity.dialog.dismiss();
				Toast.makeText(activity, R.string.reset_error_outoftime, Toast.LENGTH_SHORT).show();;
				break;
			}
		}
	}

}
