/*
 * Applies PersonInfoThread's results on the thread that created the handler. Code 256 saves the
 * fetched name, student ID and school into the "Account" preferences and shows them beside the
 * stored account; 258 shows a timeout toast, and other codes are ignored. The activity is held
 * weakly, so messages that arrive after it is collected do nothing.
 */
package com.teltedex.dianming;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.ref.WeakReference;

class PersonHandler extends Handler {

    private final WeakReference activityRef;

    public PersonHandler(PersonActivity activity) {
        super();
        activityRef = new WeakReference(activity);
    }

    @Override
    public void handleMessage(Message message) {
        PersonActivity activity = (PersonActivity) activityRef.get();
        if (activity != null) {
            switch (message.what) {
                case 256:
                    SharedPreferences sp = activity.getSharedPreferences("Account", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("name", activity.name);
                    editor.putString("studentID", activity.studentId);
                    editor.putString("school", activity.school);
                    // commit writes synchronously, so the values are stored before the views are
                    // filled.
                    editor.commit();
                    // Read back from the same preferences file; shows empty text if no account was
                    // ever stored.
                    activity.mailText.setText(sp.getString("account", ""));
                    activity.nameText.setText(activity.name);
                    activity.studentIdText.setText(activity.studentId);
                    activity.schoolText.setText(activity.school);
                    break;
                case 258:
                    Toast.makeText(activity, R.string.person_error_outoftime, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }
}
