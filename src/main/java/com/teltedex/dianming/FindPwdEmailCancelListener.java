/*
 * Handles the negative button of the code-request dialog. Setting canSend to true ends
 * FindPwdPollThread's loop, which runs only while canSend is false, and lets the email button
 * start a new request.
 */
package com.teltedex.dianming;

import android.content.DialogInterface;
import android.widget.Toast;

class FindPwdEmailCancelListener implements DialogInterface.OnClickListener {

	final FindPwdEmailClick emailClick;
	
	FindPwdEmailCancelListener(FindPwdEmailClick emailClick){
		this.emailClick = emailClick;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.emailClick.activity.canSend = true;
		Toast.makeText(this.emailClick.activity,
				R.string.find_wait_cancelone,
				Toast.LENGTH_SHORT).show();
	}

}
