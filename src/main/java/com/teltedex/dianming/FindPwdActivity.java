/*
 * Drives the password-reset screen: onCreate fills the email field from the stored account,
 * attaches PasswordTextWatcher and ConfirmPasswordWatcher to the two password fields, and gives
 * each of the four clickable views its own listener built with this activity. httpHelper starts
 * aimed at app_getCode.php. resetStep, canSend, message, dialog and handler are package-visible
 * state that those helper classes can reach.
 */
package com.teltedex.dianming;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FindPwdActivity extends Activity {
	
	private TextWatcher passwordWatcher = new PasswordTextWatcher(this);
	
	private TextWatcher confirmWatcher = new ConfirmPasswordWatcher(this);
	
	String getCodeUrl = ServerConfig.baseUrl + "app_getCode.php";
	String resetUrl = ServerConfig.baseUrl + "app_resetPassword.php";
	
	Button emailButton;
	private Button sendButton;
	
	TextView haveAccountText;
	private TextView resetText;

	EditText emailText;
	EditText passwordText;
	EditText confirmPasswordText;
	EditText checkText;
	
	LinearLayout checkLayout;
	
	AlertDialog dialog;
	
	String message;
	
	/**
	 * Starts false; nothing in this class changes it.
	 */
	boolean resetStep = false;
	/**
	 * volatile gives every thread the latest write, for example one running codeThread; it starts
	 * true.
	 */
	volatile boolean canSend = true;
	
	PostRequest httpHelper;
	
	FindPwdHandler handler = new FindPwdHandler(this);
	
	Thread codeThread = new FindPwdPollThread(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_findpwd);
		
		// The helper begins with getCodeUrl; resetUrl is only stored in a field here.
		httpHelper = new PostRequest(this, getCodeUrl);
		
		emailButton = (Button) findViewById(R.id.find_button_email);
		sendButton = (Button) findViewById(R.id.find_button_send);
		
		checkLayout = (LinearLayout) findViewById(R.id.find_layout_checked);
		
		haveAccountText = (TextView) findViewById(R.id.find_have_text);
		resetText = (TextView) findViewById(R.id.find_reset_text);
		
		emailText = (EditText) findViewById(R.id.find_email);
		checkText = (EditText) findViewById(R.id.find_check);
		passwordText = (EditText) findViewById(R.id.find_password);
		confirmPasswordText = (EditText) findViewById(R.id.find_confirmPassword);
		
		passwordText.addTextChangedListener(passwordWatcher);
		confirmPasswordText.addTextChangedListener(confirmWatcher);
		
		SharedPreferences preferences = getSharedPreferences("Account", Context.MODE_PRIVATE);
		
		// An empty string fills the field when no account is stored.
		emailText.setText(preferences.getString("account", ""));
		
		haveAccountText.setOnClickListener(new FindPwdModeOnClick(this));
		resetText.setOnClickListener(new FindPwdResetOnClick(this));
		emailButton.setOnClickListener(new FindPwdEmailClick(this));
		sendButton.setOnClickListener(new FindPwdResetClick(this));
	}
	

}
