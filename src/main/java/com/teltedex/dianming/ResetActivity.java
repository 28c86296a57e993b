/*
 * Password change screen that shows the stored account email, focuses the old-password field,
 * attaches watchers to the new and confirmation fields and wires the confirm button.
 * ResetClickListener builds the request into requester and starts resetThread, which reports
 * through handler. idle marks whether a request is in flight, and message carries the text the
 * handler shows.
 */
package com.teltedex.dianming;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class ResetActivity extends Activity {
    private String url = ServerConfig.baseUrl + "app_changePassword.php";
    private Button confirmButton;
    TextView emailView;
    EditText oldPasswordInput, newPasswordInput, confirmPasswordInput;
    AlertDialog waitDialog;
    PostRequest requester;
    /**
     * volatile because the UI thread and the worker thread both read and write it.
     */
    volatile boolean idle = true;
    String message;
    ResetHandler handler = new ResetHandler(this);
    private TextWatcher newPasswordWatcher = new ResetPasswordWatcher(
            this
    ), confirmWatcher = new ResetConfirmWatcher(
            this
    );
    private View.OnClickListener confirmClickListener = new ResetClickListener(
            this
    );
    /**
     * Used only as a Runnable: each submit wraps it in a new Thread.
     */
    Thread resetThread = new ResetThread(
            this
    );

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_reset);

        requester = new PostRequest(this, url);

        emailView = (TextView) findViewById(R.id.reset_enter_mail);
        oldPasswordInput = (EditText) findViewById(R.id.reset_old_password);
        newPasswordInput = (EditText) findViewById(R.id.reset_enter_password);
        confirmPasswordInput = (EditText) findViewById(R.id.reset_confirm_password);
        confirmButton = (Button) findViewById(R.id.reset_confirm_button);

        // Reads the "account" key that RegistHandler writes; the field shows empty text if the key
        // is absent, and this text is what gets sent as the email.
        emailView.setText(getSharedPreferences("Account", MODE_PRIVATE).getString("account", ""));
        oldPasswordInput.setFocusable(true);
        oldPasswordInput.requestFocus();
        confirmPasswordInput.addTextChangedListener(confirmWatcher);
        newPasswordInput.addTextChangedListener(newPasswordWatcher);
        confirmButton.setOnClickListener(confirmClickListener);
    }
}
