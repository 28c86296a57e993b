/*
 * Colours ResetActivity's confirmPasswordInput red while it differs from newPasswordInput, and
 * white once both match, rechecking after each edit of the watched field.
 */
package com.teltedex.dianming;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

class ResetConfirmWatcher implements TextWatcher {

    final ResetActivity activity;

    ResetConfirmWatcher(ResetActivity resetActivity) {
        super();
        activity = resetActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Exact comparison: case and spaces count, and two empty fields match and show white.
        if (editable.toString().equals(activity.newPasswordInput.getText().toString()))
            activity.confirmPasswordInput.setTextColor(Color.WHITE);
        else activity.confirmPasswordInput.setTextColor(Color.RED);
    }

}
