/*
 * Validates the registration form when confirm is clicked and starts the request. With no active
 * network it only shows a toast. Otherwise the fields are checked in order, and the first failure
 * focuses that field and shows its error. When all pass, every field except the confirmation is
 * URL-encoded into the shared requester's body. If no request is in flight, a wait dialog appears
 * and registerThread runs on a new thread.
 */
package com.teltedex.dianming;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class RegistClickListener implements View.OnClickListener {

    final RegistActivity activity;

    RegistClickListener(RegistActivity registActivity) {
        super();
        activity = registActivity;
    }

    @Override
    public void onClick(View view) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(
                Context.CONNECTIVITY_SERVICE
        );
        if (manager.getActiveNetworkInfo() == null) {
            Toast.makeText(activity, R.string.login_error_net, Toast.LENGTH_SHORT).show();
        } else {
            // Indexes: 0 email, 1 password, 2 confirmation, 3 name, 4 student ID, 5 school.
            String[] content = new String[6];
            content[0] = activity.emailInput.getText().toString();
            content[1] = activity.passwordInput.getText().toString();
            content[2] = activity.confirmPasswordInput.getText().toString();
            content[3] = activity.nameInput.getText().toString();
            content[4] = activity.studentIdInput.getText().toString();
            content[5] = activity.schoolInput.getText().toString();
            // Only an @ somewhere is required; for example "a@" passes.
            if (content[0].contains("@")) {
                // Fails when the password is empty or differs from its confirmation: "abc" with
                // "abd" fails, and "abc" with "abc" passes.
                if (!(content[1].length() <= 0 || !content[2].equals(content[1]))) {
                    if (content[3].length() != 0) {
                        if (content[4].length() != 0) {
                            if (content[5].length() != 0) {
                                try {
                                    // URL encoding with utf-8 turns spaces into + and escapes &
                                    // and =, so a value cannot split the key=value pairs; for
                                    // example "a b&c" becomes a+b%26c.
                                    activity.requester.setPostBody("email=" + URLEncoder.encode(content[0], "utf-8") + "&" +
                                            "password=" + URLEncoder.encode(content[1], "utf-8") + "&" +
                                            "name=" + URLEncoder.encode(content[3], "utf-8") + "&" +
                                            "studentNumber=" + URLEncoder.encode(content[4], "utf-8") + "&" +
                                            "school=" + URLEncoder.encode(content[5], "utf-8")
                                    );
                                    // Guards against a second request. idle is cleared here on the
                                    // UI thread before the worker starts, because the worker's
                                    // loop runs only while idle is false.
                                    if (activity.idle) {
                                        activity.idle = false;
                                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                                activity
                                        );
                                        builder.setMessage(R.string.regist_wait_content);
                                        // The cancel listener is given this listener so it can
                                        // reach the activity.
                                        builder.setNegativeButton(R.string.login_wait_button, new RegistCancelListener(
                                                this
                                        ));
                                        // Stored on the activity so RegistHandler can dismiss it
                                        // when the worker reports.
                                        activity.waitDialog = builder.show();
                                        new Thread(activity.registerThread).start();
                                    } else {
                                        Toast.makeText(activity, R.string.regist_alert_waiting, Toast.LENGTH_SHORT).show();
                                    }
                                } catch (UnsupportedEncodingException exception) {
                                    exception.printStackTrace();
                                    Toast.makeText(activity, R.string.unknown_exception, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // The field is made focusable before requestFocus so that the
                                // focus request can take effect.
                                activity.schoolInput.setFocusable(true);
                                activity.schoolInput.requestFocus();
                                Toast.makeText(activity, R.string.regist_school_error, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            activity.studentIdInput.setFocusable(true);
                            activity.studentIdInput.requestFocus();
                            Toast.makeText(activity, R.string.regist_studentID_error, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        activity.nameInput.setFocusable(true);
                        activity.nameInput.requestFocus();
                        Toast.makeText(activity, R.string.regist_name_error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    activity.confirmPasswordInput.setFocusable(true);
                    activity.confirmPasswordInput.requestFocus();
                    Toast.makeText(activity, R.string.regist_cpassword_error, Toast.LENGTH_SHORT).show();
                }
            } else {
                activity.emailInput.setFocusable(true);
                activity.emailInput.requestFocus();
                Toast.makeText(activity, R.string.regist_email_error, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
