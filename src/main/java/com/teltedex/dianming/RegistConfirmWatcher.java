/*
 * Colours RegistActivity's confirmPasswordInput red while its text differs from passwordInput, and
 * black when both are equal, checking after each edit of the watched field.
 */
package com.teltedex.dianming;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

class RegistConfirmWatcher implements TextWatcher {

    final RegistActivity activity;

    RegistConfirmWatcher(RegistActivity registActivity) {
        super();
        activity = registActivity;
    }

    /**
     * Only afterTextChanged acts; TextWatcher requires the other two callbacks.
     */
    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // String.equals is exact, so two empty fields count as equal and show black.
        if (editable.toString().equals(activity.passwordInput.getText().toString()))
            activity.confirmPasswordInput.setTextColor(Color.BLACK);
        else activity.confirmPasswordInput.setTextColor(Color.RED);
    }

}
