/*
 * Checks the password field after every edit, turning its text red and showing a toast when it
 * contains any forbidden character.
 */
package com.teltedex.dianming;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

class RegistPasswordWatcher implements TextWatcher {

    final RegistActivity activity;

    RegistPasswordWatcher(RegistActivity registActivity) {
        super();
        activity = registActivity;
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
        // The list covers the space, ASCII and full-width punctuation, and straight and curly
        // quotes.
        final String[] forbiddenChars = new String[]{
                " ", "@", "#", "$", "%", "&", "*", "'", "\"", "\\", "?", "？", "`", "“", "‘", "”",
                "’", ",", "，", "。"
        };
        // Each entry that does not match sets black, until the first match sets red and breaks.
        // The final color is therefore red exactly when a match exists: "ab c" turns red, and an
        // empty field ends black.
        for (int index = 0; index < forbiddenChars.length; index++)
            if (input.contains(forbiddenChars[index])) {
                activity.passwordInput.setTextColor(Color.RED);
                Toast.makeText(activity, R.string.regist_password_error, Toast.LENGTH_SHORT).show();
                break;
            } else activity.passwordInput.setTextColor(Color.BLACK);
    }

}
