/*
 * Shows layout_init and at once starts an InitThread built with this activity, next to an
 * InitHandler created with it.
 */
package com.teltedex.dianming;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

public class InitActivity extends Activity{
	
	InitHandler handler = new InitHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_init);
		InitThread thread = new InitThread(this);
		thread.start();
	}

}
