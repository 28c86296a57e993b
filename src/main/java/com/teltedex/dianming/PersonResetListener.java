/*
 * Opens the password reset screen from the person screen with a fade transition.
 */
package com.teltedex.dianming;

import android.content.Intent;
import android.view.View;

class PersonResetListener implements View.OnClickListener {

    final PersonActivity activity;

    PersonResetListener(PersonActivity personActivity) {
        super();
        activity = personActivity;
    }

    @Override
    public void onClick(View view) {
        Intent resetActivity = new Intent(activity, ResetActivity.class);
        activity.startActivity(resetActivity);
        // Called right after startActivity so that the transition applies to this start.
        activity.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
    }
}
