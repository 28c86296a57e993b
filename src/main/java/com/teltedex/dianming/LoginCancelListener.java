/*
 * Cancels a callback wait. It dismisses the dialog and sets ready on the listener's activity; a
 * ready value of true is what stops CallbackPollThread's loop.
 */
package com.teltedex.dianming;

import android.content.DialogInterface;
import android.widget.Toast;

class LoginCancelListener implements DialogInterface.OnClickListener {

	final CallbackSubmitListener listener;
	
	LoginCancelListener(CallbackSubmitListener listener){
		this.listener = listener;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		listener.activity.ready = true;
		Toast.makeText(listener.activity,
				R.string.login_wait_cancel,
				Toast.LENGTH_SHORT).show();
	}

}
