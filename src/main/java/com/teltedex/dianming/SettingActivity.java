/*
 * Settings screen with two buttons. The feedback button opens the feedback screen through
 * SettingCallbackListener, and the about button is given a SettingAboutListener. Both listeners
 * receive the activity so they can act from it.
 */
package com.teltedex.dianming;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

public class SettingActivity extends Activity {

    private Button callbackButton, aboutButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_setting);

        callbackButton = (Button) findViewById(R.id.setting_callback_button);
        aboutButton = (Button) findViewById(R.id.setting_about_button);

        callbackButton.setOnClickListener(new SettingCallbackListener(
                this
        ));
        aboutButton.setOnClickListener(new SettingAboutListener(
                this
        ));
    }
}
