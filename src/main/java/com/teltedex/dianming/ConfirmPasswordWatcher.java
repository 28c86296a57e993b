/*
 * Rechecks the confirmation field of FindPwdActivity against passwordText after each edit and sets
 * the confirmation's text colour from the result.
 */
package com.teltedex.dianming;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Marks the confirmation red while it differs from the password, and black once both match.
 */
class ConfirmPasswordWatcher implements TextWatcher{

	/**
	 * Screen whose passwordText and confirmPasswordText are read on every change.
	 */
	final FindPwdActivity activity;
	
	ConfirmPasswordWatcher(FindPwdActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void afterTextChanged(Editable s) { 
		// Runs only for edits to the field this watcher is attached to, and compares with
		// String.equals, so case and spaces count and two empty fields match.
		if(s.toString().equals(this.activity.passwordText.getText().toString())){
			this.activity.confirmPasswordText.setTextColor(Color.BLACK);
		}else{
			this.activity.confirmPasswordText.setTextColor(Color.RED);
		}
	}         

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}         

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
