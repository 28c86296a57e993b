/*
 * Background worker that sends the person-info request through the activity's HTTP helper and
 * polls it for a reply. A non-empty reply is parsed as JSON for name, studentNumber and school,
 * which are copied into the activity and signalled with 256; four empty polls signal 258 instead.
 * Both outcomes set the activity's idle flag, the loop's only exit, so setting idle from the UI
 * also stops it.
 */
package com.teltedex.dianming;

import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

class PersonInfoThread extends Thread {

    final PersonActivity activity;

    PersonInfoThread(PersonActivity personActivity) {
        super();
        activity = personActivity;
    }

    @Override
    public void run() {
        activity.httpHelper.send();
        int waitCount = 0;
        // Poll for the response every 300 ms and give up after four empty polls
        while (!activity.idle) {
            String response = activity.httpHelper.getResponse();
            // An empty string means no reply yet. A reply that is not JSON or lacks a key only
            // prints a trace; finally clears it so the next pass waits again.
            if (!response.equals("")) {
                try {
                    JSONObject data = new JSONObject(response);
                    activity.name = data.getString("name");
                    activity.studentId = data.getString("studentNumber");
                    activity.school = data.getString("school");
                    activity.idle = true;
                    activity.handler.sendEmptyMessage(256);
                } catch (JSONException exception) {
                    exception.printStackTrace();
                } finally {
                    activity.httpHelper.clearResponse();
                }
            } else {
                try {
                    sleep(300);
                    waitCount++;
                    // waitCount is never reset, so the limit is four empty polls in total, for
                    // example 4 × 300 ms = 1200 ms with no reply.
                    if (waitCount >= 4) {
                        activity.idle = true;
                        activity.handler.sendEmptyMessage(258);
                    }
                } catch (InterruptedException exception) {
                    exception.printStackTrace();
                    Toast.makeText(activity, R.string.unknown_exception, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
