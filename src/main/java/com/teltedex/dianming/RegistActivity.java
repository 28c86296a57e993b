/*
 * Registration screen that binds six inputs, watches the two password fields and wires the confirm
 * button. RegistClickListener builds the form body into requester and starts registerThread, which
 * polls for the reply and posts outcomes to handler. idle marks whether a request is in flight,
 * and message carries the text the handler shows.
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

public class RegistActivity extends Activity {
    private String url = ServerConfig.baseUrl + "app_register.php";
    private Button confirmButton;
    EditText emailInput, passwordInput, confirmPasswordInput, nameInput, studentIdInput, schoolInput;
    AlertDialog waitDialog;
    PostRequest requester;
    /**
     * volatile because the UI thread and the worker thread both read and write it.
     */
    volatile boolean idle = true;
    String message;
    /**
     * Created while the activity is constructed, so it is bound to that thread's looper.
     */
    RegistHandler handler = new RegistHandler(this);
    private TextWatcher passwordWatcher = new RegistPasswordWatcher(
            this
    ), confirmWatcher = new RegistConfirmWatcher(
            this
    );
    private View.OnClickListener confirmClickListener = new RegistClickListener(
            this
    );
    /**
     * Used only as a Runnable: each submit wraps it in a new Thread, so the same object can run
     * again.
     */
    Thread registerThread = new RegistThread(
            this
    );

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_regist);

        initViews();
    }

    private void initViews() {
        requester = new PostRequest(this, url);

        emailInput = (EditText) findViewById(R.id.email);
        passwordInput = (EditText) findViewById(R.id.password);
        confirmPasswordInput = (EditText) findViewById(R.id.cpassword);
        nameInput = (EditText) findViewById(R.id.name);
        studentIdInput = (EditText) findViewById(R.id.studentID);
        schoolInput = (EditText) findViewById(R.id.school);
        confirmButton = (Button) findViewById(R.id.comfirm);

        // The confirmation field gets its own watcher, separate from the password's character
        // check.
        passwordInput.addTextChangedListener(passwordWatcher);
        confirmPasswordInput.addTextChangedListener(confirmWatcher);
        confirmButton.setOnClickListener(confirmClickListener);
    }
}
