/*
 * Checks the password after each edit. It turns activity.passwordText red and shows a toast when
 * the text contains any listed forbidden character, and turns it black otherwise.
 */
package com.teltedex.dianming;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

class PasswordTextWatcher implements TextWatcher{

	final FindPwdActivity activity;
	
	PasswordTextWatcher(FindPwdActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void afterTextChanged(Editable s) { 
		String string = s.toString();
		String[] forbiddenChars = {" ","@","#","$","%","&","*","'","\"","\\","?","？",
	            "`","“","‘","”","’",",","，","。"};
		// The first match stops the scan, so "ab@c" ends red at "@". With no match, every pass
		// sets black, and an empty string stays black.
		for(int i = 0;i < forbiddenChars.length;i++){
			if(string.contains(forbiddenChars[i])){
				this.activity.passwordText.setTextColor(Color.RED);
				Toast.makeText(this.activity,
						R.string.regist_password_error,
						Toast.LENGTH_SHORT).show();
				break;
			}else{
				this.activity.passwordText.setTextColor(Color.BLACK);
			}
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
