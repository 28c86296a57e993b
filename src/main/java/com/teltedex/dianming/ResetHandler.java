/*
 * Applies ResetThread's outcome on the UI thread through a weakly held activity. Code 256 shows
 * the success text and closes the screen, 257 shows the server's reason and leaves the form open
 * for another try, and 258 shows a timeout. Each handled code dismisses waitDialog first; other
 * codes are ignored.
 */
package com.teltedex.dianming;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.ref.WeakReference;

class ResetHandler extends Handler {

    private final WeakReference activityRef;

    public ResetHandler(ResetActivity resetActivity) {
        super();
        activityRef = new WeakReference(resetActivity);
    }

    @Override
    public void handleMessage(Message message) {
        ResetActivity activity = (ResetActivity) activityRef.get();
        if (activity != null) {
            switch (message.what) {
                case 256:
                    activity.waitDialog.dismiss();
                    Toast.makeText(activity, activity.message, Toast.LENGTH_SHORT).show();
                    activity.finish();
                    break;
                case 257:
                    activity.waitDialog.dismiss();
                    Toast.makeText(activity, activity.message, Toast.LENGTH_SHORT).show();
                    break;
                case 258:
                    activity.waitDialog.dismiss();
                    Toast.makeText(activity, R.string.reset_error_outoftime, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }
}
