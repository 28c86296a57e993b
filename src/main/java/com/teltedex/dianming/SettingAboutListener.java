/*
 * Opens AboutActivity from SettingActivity on a click, with a fade in and a fade out.
 */
package com.teltedex.dianming;

import android.content.Intent;
import android.view.View;

class SettingAboutListener implements View.OnClickListener {

    final SettingActivity activity;

    SettingAboutListener(SettingActivity settingActivity) {
        super();
        activity = settingActivity;
    }

    @Override
    public void onClick(View view) {
        Intent aboutActivity = new Intent(activity, AboutActivity.class);
        activity.startActivity(aboutActivity);
        // Called straight after startActivity so the fade applies to this transition.
        activity.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
    }
}
