package com.teltedex.dianming;

import android.view.View;

/**
 * Skips to the code-and-password step without requesting a code. resetStep = true makes the next
 * reply count as a reset.
 */
class FindPwdModeOnClick implements View.OnClickListener{

	final FindPwdActivity activity;
	
	FindPwdModeOnClick(FindPwdActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		this.activity.checkLayout.setVisibility(View.VISIBLE);
		this.activity.haveAccountText.setVisibility(View.INVISIBLE);
		this.activity.emailButton.setVisibility(View.INVISIBLE);
		this.activity.resetStep = true;
	}

}
