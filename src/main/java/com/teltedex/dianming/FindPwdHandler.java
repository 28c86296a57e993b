package com.teltedex.dianming;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import java.lang.ref.WeakReference;

/**
 * The weak reference keeps queued messages from holding the activity. They are ignored once it is
 * gone.
 */
class FindPwdHandler extends Handler{
	private final WeakReference activityRef;

	public FindPwdHandler(FindPwdActivity activity) {
		activityRef = new WeakReference(activity);
	}
	
	@Override
	public void handleMessage(Message message){
		FindPwdActivity activity = (FindPwdActivity) activityRef.get();
		if(activity != null){
			switch(message.what){
			case 256:
				// A successful code request opens the reset step and sets resetStep, so the next
				// success closes the screen.
				if(!activity.resetStep){
					activity.checkLayout.setVisibility(View.VISIBLE);
			        activity.haveAccountText.setVisibility(View.INVISIBLE);
			        activity.emailButton.setVisibility(View.INVISIBLE);
					activity.resetStep = true;
					activity.dialog.dismiss();
					Toast.makeText(activity,
							activity.message,
		                    Toast.LENGTH_SHORT).show();
				}else{
					activity.dialog.dismiss();
					Toast.makeText(activity,
							activity.message,
		                    Toast.LENGTH_SHORT).show();
					activity.finish();
				}
				break;
			case 257:
				// A failed request closes the dialog and shows the reason; only a failed code
				// request returns focus to the email field.
				if(!activity.resetStep){
					activity.emailText.setFocusable(true);
					activity.emailText.requestFocus();
				}
				activity.dialog.dismiss();
				Toast.makeText(activity,
					    activity.message,
		                Toast.LENGTH_SHORT).show();
				break;
			case 258:
				activity.dialog.dismiss();
				Toast.makeText(activity, R.string.reset_error_outoftime, Toast.LENGTH_SHORT).show();;
				break;
			}
		}
	}
}
