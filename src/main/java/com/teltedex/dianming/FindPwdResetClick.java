/*
 * Submits the new password. After checking that the password is non-empty and matches its
 * confirmation, it encodes email, code and password into a form body and points the shared
 * PostRequest at the reset URL. It then runs the same codeThread as the code step, so only
 * resetStep tells the two replies apart.
 */
package com.teltedex.dianming;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class FindPwdResetClick implements View.OnClickListener{
	
	final FindPwdActivity activity;
	
	FindPwdResetClick(FindPwdActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		try {
			// resetStep = true marks the reset step, so FindPwdHandler finishes the activity on
			// success.
			this.activity.resetStep = true;
			String password = this.activity.passwordText.getText().toString();
			// Example: password "abc" with confirmation "abd" fails the equality test, so focus
			// moves to the confirmation field and no request is made. An empty password fails even
			// when the confirmation is also empty.
			if((password.length() > 0) && (password.equals(this.activity.confirmPasswordText.getText().toString()))){
				// Each value is URL-encoded in UTF-8 to match the form content type PostRequest
				// sends, so an & or = inside the code or password cannot split the body into extra
				// fields.
				String string = "email=" + URLEncoder.encode(this.activity.emailText.getText().toString(),"utf-8");
				string += "&code=";
				string += URLEncoder.encode(this.activity.checkText.getText().toString(),"utf-8");
				string += "&password=";
				string += URLEncoder.encode(password,"utf-8");
				this.activity.httpHelper.setPostBody(string);
				this.activity.httpHelper.setUrl(this.activity.resetUrl);
				// As in the email step, canSend is cleared before the thread starts so that its
				// poll loop runs, and a second tap starts nothing.
				if(this.activity.canSend){
					this.activity.canSend = false;
					AlertDialog.Builder mydialog = new AlertDialog.Builder(this.activity);
		            mydialog.setMessage(R.string.find_wait_contenttwo);
		            mydialog.setNegativeButton(R.string.login_wait_button, new FindPwdResetCancelListener(this));
		            this.activity.dialog = mydialog.show();
					new Thread(this.activity.codeThread).start();
				}
			}else{
				this.activity.confirmPasswordText.setFocusable(true);
				this.activity.confirmPasswordText.requestFocus();
				Toast.makeText(this.activity,
						R.string.regist_cpassword_error,
						Toast.LENGTH_SHORT).show();
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
	}

}
