/*
 * Handles the feedback screen's submit button. It checks for a network, for non-empty text and for
 * no CDATA terminator, showing a toast on the first failure. Otherwise it fills the activity's XML
 * template, gives the result to the activity's HTTP helper, clears the ready flag, shows a wait
 * dialog and runs the activity's thread Runnable on a new thread.
 */
package com.teltedex.dianming;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

class CallbackSubmitListener implements View.OnClickListener {

    final CallbackActivity activity;

    CallbackSubmitListener(CallbackActivity callbackActivity) {
        super();
        activity = callbackActivity;
    }

    @Override
    public void onClick(View view) {
        String content = activity.commitText.getText().toString();
        // A null active network means no connection, so this is checked before any request is
        // built.
        if (((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() == null)
            Toast.makeText(activity, R.string.callback_error_net, Toast.LENGTH_SHORT).show();
        else if (content.equals(""))
            Toast.makeText(activity, R.string.callback_error_no, Toast.LENGTH_SHORT).show();
        // The content is embedded in a CDATA section, which "]]>" would close early
        else if (content.contains("]]>"))
            Toast.makeText(activity, R.string.callback_error_cdatafatal, Toast.LENGTH_SHORT).show();
        else {
            // A missing account falls back to an empty string, and the null check on the next line
            // keeps replace from receiving null.
            String email = activity.getSharedPreferences("Account", Context.MODE_PRIVATE).getString("account", "");
            // Each placeholder word is replaced with literal text. For example, emailTemplate
            // becomes the stored account and deviceTemplate becomes the device model; only the
            // user's content is screened for "]]>".
            String message = activity.xmlTemplate.replace("emailTemplate", email != null ? email : "")
                    .replace("contentTemplate", content).replace("deviceTemplate", Build.MODEL)
                    .replace("osTemplate", Build.VERSION.RELEASE);
            activity.httpHelper.setPostBody(message);
            activity.ready = false;
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    activity
            );
            builder.setMessage(R.string.reset_wait_content);
            builder.setNegativeButton(R.string.login_wait_button, new LoginCancelListener(
                    this
            ));
            // Kept on the activity so later code can dismiss the dialog.
            activity.dialog = builder.show();
            // activity.thread is used as a Runnable inside a fresh Thread, so each submit starts a
            // new thread.
            new Thread(activity.thread).start();
        }
    }
}
