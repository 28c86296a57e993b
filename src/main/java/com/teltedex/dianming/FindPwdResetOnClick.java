package com.teltedex.dianming;

import android.view.View;

/**
 * Returns to the email step. It clears the code and both password fields, and resetStep = false
 * makes the next success count as a code request.
 */
class FindPwdResetOnClick implements View.OnClickListener{

	final FindPwdActivity activity;
	
	FindPwdResetOnClick(FindPwdActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		this.activity.checkText.setText("");
        this.activity.passwordText.setText("");
        this.activity.confirmPasswordText.setText("");
        this.activity.checkLayout.setVisibility(View.INVISIBLE);
        this.activity.haveAccountText.setVisibility(View.VISIBLE);
        this.activity.emailButton.setVisibility(View.VISIBLE);
		this.activity.resetStep = false;
	}

}
