/*
 * Tests the launch screen and which activity each navigation button starts, using Robolectric's
 * record of started intents instead of really opening screens. InitActivity chooses LoginActivity
 * or MainActivity from the stored "ID" preference, and opens() clicks a button and returns the
 * class name of the next started intent. MainActivity starts the scan and profile screens for a
 * result, so those are read with getNextStartedActivityForResult together with their request
 * codes.
 */
package com.teltedex.dianming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import com.google.zxing.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The start and the screens that buttons open. Also the README's start command. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static String splashOpens() throws InterruptedException {
        InitActivity init = Robolectric.setupActivity(InitActivity.class);
        Backend.waitFor(init::isFinishing);
        // The short class name is relative to the app's package, hence the leading dot in
        // ".LoginActivity"; the println makes the choice visible when the test runs.
        String screen = shadowOf(init).getNextStartedActivity().getComponent().getShortClassName();
        System.out.println("InitActivity opened " + screen);
        return screen;
    }

    private static String opens(Activity activity, int buttonId) {
        activity.findViewById(buttonId).performClick();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void freshInstallOpensLogin() throws Exception {
        // With no stored ID, the launch screen opens LoginActivity.
        assertEquals(".LoginActivity", splashOpens());
    }

    @Test
    public void storedIdOpensMain() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("Account", Context.MODE_PRIVATE)
                .edit().putString("ID", "7").commit();
        // A stored ID such as "7" sends the launch screen straight to MainActivity.
        assertEquals(".MainActivity", splashOpens());
    }

    @Test
    public void loginOpensRegisterAndRecoveryAndStays() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        assertEquals(RegistActivity.class.getName(), opens(login, R.id.login_regist_button));
        assertEquals(FindPwdActivity.class.getName(), opens(login, R.id.login_reset_text));
        // Opening registration or recovery leaves LoginActivity running, so Back returns to it.
        assertFalse(login.isFinishing());
    }

    @Test
    public void mainButtonsOpenTheirScreens() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ShadowActivity shadow = shadowOf(main);
        main.findViewById(R.id.main_dianming_button).performClick();
        ShadowActivity.IntentForResult scan = shadow.getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The scanner is started with request code 0 and the profile screen with 293, which
        // AccountTest uses as the logout result code.
        assertEquals(0, scan.requestCode);
        main.findViewById(R.id.main_person_button).performClick();
        ShadowActivity.IntentForResult person = shadow.getNextStartedActivityForResult();
        assertEquals(PersonActivity.class.getName(), person.intent.getComponent().getClassName());
        assertEquals(293, person.requestCode);
        assertEquals(RecordActivity.class.getName(), opens(main, R.id.main_notify_button));
        assertEquals(SettingActivity.class.getName(), opens(main, R.id.main_setting_button));
    }

    @Test
    public void settingsOpenFeedbackAndAbout() {
        SettingActivity setting = Robolectric.setupActivity(SettingActivity.class);
        assertEquals(CallbackActivity.class.getName(), opens(setting, R.id.setting_callback_button));
        assertEquals(AboutActivity.class.getName(), opens(setting, R.id.setting_about_button));
        AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
        // AboutActivity only needs to come up and show its window.
        assertTrue(about.getWindow().getDecorView().isShown());
    }
}
