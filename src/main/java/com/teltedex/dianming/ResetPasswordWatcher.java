/*
 * Checks the new-password field after every edit, turning its text red and showing a toast when it
 * contains any forbidden character.
 */
package com.teltedex.dianming;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

class ResetPasswordWatcher implements TextWatcher {

    final ResetActivity activity;

    ResetPasswordWatcher(ResetActivity resetActivity) {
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
        String input = editable.toString();
        // The same list as registration: the space, ASCII and full-width punctuation, and straight
        // and curly quotes.
        final String[] forbiddenChars = new String[]{
                " ", "@", "#", "$", "%", "&", "*", "'", "\"", "\\", "?", "？", "`", "“", "‘", "”",
                "’", ",", "，", "。"
        };
        // Each entry that does not match sets white, until the first match sets red and breaks.
        // The field ends red exactly when a match exists: "a,b" turns red, and an empty field ends
        // white.
        for (int index = 0; index < forbiddenChars.length; index++)
            if (input.contains(forbiddenChars[index])) {
                activity.newPasswordInput.setTextColor(Color.RED);
                Toast.makeText(activity, R.string.regist_password_error, Toast.LENGTH_SHORT).show();
                break;
            } else activity.newPasswordInput.setTextColor(Color.WHITE);
    }

}
