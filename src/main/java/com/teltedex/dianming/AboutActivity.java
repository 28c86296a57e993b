/*
 * Shows the about screen from layout_about; the title feature is requested before setContentView,
 * as Android requires.
 */
package com.teltedex.dianming;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

public class AboutActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_about);
	}
}
