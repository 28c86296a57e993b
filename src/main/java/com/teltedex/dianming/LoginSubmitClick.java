/*
 * Checks the login form and starts a login request. It tests in turn for a network, an account and
 * a password, and each failure gets its own toast. It then shows a cancellable wait dialog, sets
 * the form body and runs the activity's loginThread. paused also serves as the idle flag shared
 * with LoginPollThread and the cancel listener.
 */
package com.teltedex.dianming;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class LoginSubmitClick implements View.OnClickListener{

	final LoginActivity activity;
	
	LoginSubmitClick(LoginActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		String account = this.activity.accountText.getText().toString();
		String password = this.activity.passwordText.getText().toString();
		ConnectivityManager conManager = (ConnectivityManager) this.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is connected, so no request is
		// attempted.
		if(conManager.getActiveNetworkInfo() == null){
			Toast.makeText(this.activity,
					R.string.login_error_net,
					Toast.LENGTH_SHORT).show();
		}else{
			if(account.equals("")){
				Toast.makeText(this.activity,
						R.string.login_error_account,
						Toast.LENGTH_SHORT).show();
			}else{
				if(password.equals("")){
					Toast.makeText(this.activity,
							R.string.login_error_password,
							Toast.LENGTH_SHORT).show();
				}else{
					// While paused is false a request is still polling, so a second tap only gets
					// a waiting toast.
					if(this.activity.paused){
						try {
							AlertDialog.Builder mydialog = new AlertDialog.Builder(this.activity);
				            mydialog.setMessage(R.string.login_wait_content);
				            mydialog.setNegativeButton(R.string.login_wait_button, new LoginDialogCancelListener(this));
				            this.activity.dialog = mydialog.show();
						    String postString = "email=" + URLEncoder.encode(account,"utf-8");
						    postString += "&password=";
						    postString += URLEncoder.encode(password,"utf-8");
						    this.activity.httpHelper.setPostBody(postString);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						// paused must be false before the thread starts; otherwise
						// LoginPollThread's loop would exit right after send() and never post a
						// result.
						this.activity.paused = false;
						// A new Thread wraps the stored runnable each time, so the same object can
						// run again on later taps.
						new Thread(this.activity.loginThread).start();
					}else{
						Toast.makeText(this.activity,
								R.string.login_alert_waiting,
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}

}
