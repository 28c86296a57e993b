/*
 * Sets up a feedback screen: onCreate points a PostRequest at app_callback.php under
 * ServerConfig.baseUrl, marks it as text/xml and hands the commit button to a
 * CallbackSubmitListener built with this activity. Fields such as ready, dialog, message,
 * commitText and xmlTemplate are package-visible, so that listener, CallbackHandler and
 * CallbackPollThread can reach them.
 */
package com.teltedex.dianming;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

public class CallbackActivity extends Activity {
	
	PostRequest httpHelper;
	EditText commitText;
	String message;
	/**
	 * Body skeleton with the markers emailTemplate, osTemplate, deviceTemplate and contentTemplate
	 * inside CDATA sections.
	 */
	String xmlTemplate = "<xml><email><![CDATA[emailTemplate]]></email>"
			+ "<os><![CDATA[osTemplate]]></os>"
			+ "<device><![CDATA[deviceTemplate]]></device>"
			+ "<contents><![CDATA[contentTemplate]]></contents></xml>";

	AlertDialog dialog;

	volatile boolean ready = true;

	CallbackHandler handler = new CallbackHandler(this);
	private Button commitButton;

	Thread thread = new CallbackPollThread(this);
	private String callbackUrl = ServerConfig.baseUrl + "app_callback.php";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.layout_callback);
		this.httpHelper = new PostRequest(this, callbackUrl);
		this.httpHelper.setContentType("text/xml");
		commitText = (EditText) findViewById(R.id.callback_commit_text);
		commitButton = (Button) findViewById(R.id.callback_commit_button);
		commitButton.setOnClickListener(new CallbackSubmitListener(this));
	}

}
