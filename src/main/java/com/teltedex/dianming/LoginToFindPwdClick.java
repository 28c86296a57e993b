/*
 * Opens the password-reset screen with a fade transition. The login activity is not finished, so
 * going back from the reset screen returns here.
 */
package com.teltedex.dianming;

import android.content.Intent;
import android.view.View;

class LoginToFindPwdClick implements View.OnClickListener{

	final LoginActivity activity;
	
	LoginToFindPwdClick(LoginActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent findPwdIntent = new Intent(this.activity, FindPwdActivity.class);
		this.activity.startActivity(findPwdIntent);
		this.activity.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
	}

}
