/*
 * On a confirm click, checks for a network, then requires a non-empty old password and a new
 * password equal to its confirmation. Passing values are URL-encoded as email, new password and
 * old password into the requester's body. If no request is in flight, a wait dialog appears and
 * resetThread starts on a new thread; a click during a request shows nothing.
 */
package com.teltedex.dianming;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class ResetClickListener implements View.OnClickListener {

    final ResetActivity activity;

    ResetClickListener(ResetActivity resetActivity) {
        super();
        activity = resetActivity;
    }

    @Override
    public void onClick(View view) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(
                Context.CONNECTIVITY_SERVICE
        );
        if (manager.getActiveNetworkInfo() == null) {
            Toast.makeText(activity, R.string.login_error_net, Toast.LENGTH_SHORT).show();
        } else {
            String[] content = new String[3];
            content[0] = activity.emailView.getText().toString();
            content[1] = activity.oldPasswordInput.getText().toString();
            content[2] = activity.newPasswordInput.getText().toString();
            // Only the old password must be non-empty; an empty new password passes when the
            // confirmation is also empty. Any failure here focuses the confirmation field.
            if (!(content[1].length() <= 0 || !content[2].equals(activity.confirmPasswordInput.getText().toString()))) {
                try {
                    // The new password is sent as password and the old one as oldPassword, each
                    // URL-encoded so that & or = cannot split the pairs.
                    activity.requester.setPostBody("email=" + URLEncoder.encode(content[0], "utf-8") + "&" +
                            "password=" + URLEncoder.encode(content[2], "utf-8") + "&" +
                            "oldPassword=" + URLEncoder.encode(content[1], "utf-8")
                    );
                    // idle is cleared before the worker starts, because the worker's loop runs
                    // only while idle is false.
                    if (activity.idle) {
                        activity.idle = false;
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                activity
                        );
                        builder.setMessage(R.string.reset_wait_content);
                        builder.setNegativeButton(R.string.login_wait_button, new ResetCancelListener(
                                this
                        ));
                        // Stored on the activity so ResetHandler can dismiss it.
                        activity.waitDialog = builder.show();
                        new Thread(activity.resetThread).start();
                    }
                } catch (UnsupportedEncodingException exception) {
                    exception.printStackTrace();
                }

            } else {
                activity.confirmPasswordInput.setFocusable(true);
                activity.confirmPasswordInput.requestFocus();
                Toast.makeText(activity, R.string.regist_cpassword_error, Toast.LENGTH_SHORT).show();
            }

        }
    }
}
