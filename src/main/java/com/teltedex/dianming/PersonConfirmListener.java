package com.teltedex.dianming;

import android.view.View;

class PersonConfirmListener implements View.OnClickListener {

    final PersonActivity activity;

    PersonConfirmListener(PersonActivity navigator) {
        super();
        activity = navigator;
    }

    @Override
    public void onClick(View view) {
        activity.setResult(293);
        activity.loading = true;
        activity.finish();
    }
}
