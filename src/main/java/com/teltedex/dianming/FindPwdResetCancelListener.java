/*
 * Handles the negative button of the reset wait dialog. It dismisses the dialog and sets canSend
 * to true, which ends FindPwdPollThread's loop and allows a new reset attempt.
 */
package com.teltedex.dianming;

import android.content.DialogInterface;
import android.widget.Toast;

class FindPwdResetCancelListener implements DialogInterface.OnClickListener {

	final FindPwdResetClick resetClick;
	
	FindPwdResetCancelListener(FindPwdResetClick resetClick){
		this.resetClick = resetClick;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.resetClick.activity.canSend = true;
		Toast.makeText(this.resetClick.activity,
				R.string.find_wait_canceltwo,
				Toast.LENGTH_SHORT).show();
	}

}
