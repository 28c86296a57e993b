/*
 * Cancels a login wait. It dismisses the dialog and sets paused to true, which ends
 * LoginPollThread's loop and lets LoginSubmitClick start a new login attempt.
 */
package com.teltedex.dianming;

import android.content.DialogInterface;
import android.widget.Toast;

class LoginDialogCancelListener implements DialogInterface.OnClickListener {

	final LoginSubmitClick loginClick;
	
	LoginDialogCancelListener(LoginSubmitClick loginClick){
		this.loginClick = loginClick;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.loginClick.activity.paused = true;
		Toast.makeText(this.loginClick.activity,
				R.string.login_wait_cancel,
				Toast.LENGTH_SHORT).show();
	}

}
