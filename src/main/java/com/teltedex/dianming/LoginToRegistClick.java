/*
 * Opens the registration screen with a fade in and out. Login stays open underneath, so backing
 * out of registration returns to it.
 */
package com.teltedex.dianming;

import android.content.Intent;
import android.view.View;

class LoginToRegistClick implements View.OnClickListener{

	final LoginActivity activity;
	
	LoginToRegistClick(LoginActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent registIntent = new Intent(this.activity, RegistActivity.class);
		this.activity.startActivity(registIntent);
		this.activity.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
	}

}
