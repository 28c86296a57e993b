/*
 * Opens the feedback screen from settings with a fade transition.
 */
package com.teltedex.dianming;

import android.content.Intent;
import android.view.View;

class SettingCallbackListener implements View.OnClickListener {

    final SettingActivity activity;

    SettingCallbackListener(SettingActivity settingActivity) {
        super();
        activity = settingActivity;
    }

    @Override
    public void onClick(View view) {
        Intent callbackActivity = new Intent(activity, CallbackActivity.class);
        activity.startActivity(callbackActivity);
        // Called right after startActivity so that the transition applies to this start.
        activity.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
    }
}
