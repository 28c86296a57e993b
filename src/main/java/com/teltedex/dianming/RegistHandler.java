/*
 * Applies RegistThread's outcome on the UI thread through a weakly held activity. Code 256 saves
 * the entered email and password to the "Account" preferences, shows the success text and closes
 * the screen. Code 257 refocuses the email field and shows the server's reason, and 258 shows a
 * timeout. Each handled code dismisses the waitDialog that RegistClickListener set; other codes
 * are ignored.
 */
package com.teltedex.dianming;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.ref.WeakReference;

class RegistHandler extends Handler {

    private final WeakReference activityRef;

    public RegistHandler(RegistActivity registActivity) {
        super();
        activityRef = new WeakReference(registActivity);
    }

    @Override
    public void handleMessage(Message message) {
        RegistActivity activity = (RegistActivity) activityRef.get();
        if (activity != null) {
            switch (message.what) {
                case 256:
                    SharedPreferences.Editor spEditor = activity.getSharedPreferences("Account", Context.MODE_PRIVATE).edit();
                    // Values are read from the inputs at handling time, not taken from the body
                    // that was sent.
                    spEditor.putString("account", activity.emailInput.getText().toString());
                    spEditor.putString("password", activity.passwordInput.getText().toString());
                    spEditor.commit();
                    // Preferences are committed before the dialog closes and the screen finishes.
                    activity.waitDialog.dismiss();
                    Toast.makeText(activity, activity.message, Toast.LENGTH_SHORT).show();
                    activity.finish();
                    break;
                case 258:
                    activity.waitDialog.dismiss();
                    Toast.makeText(activity, R.string.regist_error_outoftime, Toast.LENGTH_SHORT).show();
                    break;
                case 257:
                    activity.emailInput.setFocusable(true);
                    activity.emailInput.requestFocus();
                    activity.waitDialog.dismiss();
                    Toast.makeText(activity, activity.message, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

}
