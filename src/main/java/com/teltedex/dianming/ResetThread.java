/*
 * Worker that sends the password change request, then polls requester every 300 ms for the reply.
 * A JSON reply whose state is "success" puts the success text in activity.message and posts 256.
 * Any other state stores the reply's reason and posts 257, and four empty polls post 258. Each
 * outcome sets idle, which ends the loop; ResetCancelListener ends it the same way.
 */
package com.teltedex.dianming;

import org.json.JSONException;
import org.json.JSONObject;

class ResetThread extends Thread {

    final ResetActivity activity;

    ResetThread(ResetActivity resetActivity) {
        super();
        activity = resetActivity;
    }

    @Override
    public void run() {
        activity.requester.send();
        int waitCount = 0;
        // Poll for the response every 300 ms and give up after four empty polls
        while (!activity.idle) {
            String response = activity.requester.getResponse();
            // An empty string means no reply yet. A reply that is not JSON or lacks state or
            // reason is only logged; finally clears it so the next pass waits again.
            if (!response.equals("")) {
                try {
                    JSONObject data = new JSONObject(response);
                    // message is set before the handler is signalled, so the handler reads the new
                    // text.
                    if (data.getString("state").equals("success")) {
                        activity.message = activity.getString(R.string.reset_success_text);
                        activity.idle = true;
                        activity.handler.sendEmptyMessage(256);
                    } else {
                        activity.message = data.getString("reason");
                        activity.idle = true;
                        activity.handler.sendEmptyMessage(257);
                    }
                } catch (JSONException exception) {
                    exception.printStackTrace();
                } finally {
                    activity.requester.clearResponse();
                }
            } else {
                try {
                    sleep(300);
                    waitCount++;
                    // waitCount is never reset, so the limit is four empty polls in total, for
                    // example 4 × 300 ms = 1.2 s with no reply.
                    if (waitCount >= 4) {
                        activity.idle = true;
                        activity.handler.sendEmptyMessage(258);
                    }
                } catch (InterruptedException exception) {
                    exception.printStackTrace();
                }

            }
        }
    }
}
