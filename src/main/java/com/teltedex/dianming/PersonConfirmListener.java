/*
 * Confirm button of the person screen: sets result code 293, marks the activity idle and closes
 * it.
 */
package com.teltedex.dianming;

import android.view.View;

class PersonConfirmListener implements View.OnClickListener {

    final PersonActivity activity;

    PersonConfirmListener(PersonActivity personActivity) {
        super();
        activity = personActivity;
    }

    @Override
    public void onClick(View view) {
        activity.setResult(293);
        // Setting idle also ends the polling loop of a running PersonInfoThread.
        activity.idle = true;
        activity.finish();
    }
}
