/*
 * Starts the code request of the password-reset flow. It encodes the email as a form body and
 * points the shared PostRequest at the code URL. If no request is running, it shows a cancellable
 * wait dialog and runs the activity's codeThread; FindPwdHandler later dismisses that dialog
 * through activity.dialog.
 */
package com.teltedex.dianming;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class FindPwdEmailClick implements View.OnClickListener{
	
	final FindPwdActivity activity;
	
	FindPwdEmailClick(FindPwdActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		try {
			// resetStep = false marks the code step, which FindPwdPollThread and FindPwdHandler
			// branch on.
			this.activity.resetStep = false;
			// An empty email field gets focus and an error toast instead of a request.
			if(this.activity.emailText.getText().toString().length() > 0){
				String string = "email=" + URLEncoder.encode(this.activity.emailText.getText().toString(),"utf-8");
				this.activity.httpHelper.setPostBody(string);
				this.activity.httpHelper.setUrl(this.activity.getCodeUrl);
				// canSend is cleared before the thread starts so that FindPwdPollThread's loop
				// keeps running; a second tap then finds it false and starts nothing.
				if(this.activity.canSend){
					this.activity.canSend = false;
					AlertDialog.Builder mydialog = new AlertDialog.Builder(this.activity);
		            mydialog.setMessage(R.string.find_wait_contentone);
		            mydialog.setNegativeButton(R.string.login_wait_button, new FindPwdEmailCancelListener(this));
		            this.activity.dialog = mydialog.show();
					new Thread(this.activity.codeThread).start();
				}
			}else{
				this.activity.emailText.setFocusable(true);
				this.activity.emailText.requestFocus();
				Toast.makeText(this.activity,
						R.string.regist_email_error,
						Toast.LENGTH_SHORT).show();
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
	}

}
