/*
 * Sets up the login form: initViews points a PostRequest at app_login.php and gives the reset
 * text, register button and login button their own listeners, each built with this activity.
 * onResume refills account and password from the Account preferences, then blanks the stored
 * password. onPause sets paused before the superclass call.
 */
package com.teltedex.dianming;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class LoginActivity extends Activity {

	private Button registerButton;
	private Button loginButton;

	private TextView resetText;
	
	EditText accountText;
	EditText passwordText;
	
	String logicalId = null;
	String message = null;
	
	PostRequest httpHelper;
	
	private String loginUrl = ServerConfig.baseUrl + "app_login.php";
	
	AlertDialog dialog;
	
	/**
	 * Set true in onPause; nothing in this class clears it.
	 */
	volatile boolean paused = true;
	
	LoginHandler handler = new LoginHandler(this);
	
	Thread loginThread = new LoginPollThread(this);

	/**
	 * 初始化一些控件和参数
	 */
	private void initViews() {
		httpHelper = new PostRequest(this,loginUrl);
		
		accountText = (EditText) findViewById(R.id.login_account_text);
		passwordText = (EditText) findViewById(R.id.login_password_text);

		loginButton = (Button) findViewById(R.id.login_login_button);
		registerButton = (Button) findViewById(R.id.login_regist_button);

		resetText = (TextView) findViewById(R.id.login_reset_text);

		resetText.setOnClickListener(new LoginToFindPwdClick(this));
		registerButton.setOnClickListener(new LoginToRegistClick(this));
		
		loginButton.setOnClickListener(new LoginSubmitClick(this));
		
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_login);
		initViews();
	}
	
	
	@Override
	protected void onPause() {
		paused = true;
		super.onPause();
	}
	
	/**
	 * 将页面重置
	 */
	@Override
	protected void onResume() {
		SharedPreferences preferences = getSharedPreferences("Account", Context.MODE_PRIVATE);
		accountText.setText(preferences.getString("account", ""));
		passwordText.setText(preferences.getString("password",""));
		// Clearing after the read makes a stored password fill the field only once: if it holds a
		// value now, the next resume shows an empty password unless something writes it again.
		preferences.edit().putString("password", "").commit();
		super.onResume();
	}
	
}
