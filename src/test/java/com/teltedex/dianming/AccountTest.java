/*
 * Drives the account screens in Robolectric against the in-process server that Backend starts.
 * Each test types into fields, clicks buttons and then checks toasts, text colours, field
 * contents, the "Account" shared preferences and which activity opens next. Steps that reach the
 * server finish on the app's own threads, so each one is followed by Backend.waitFor, which pumps
 * the main looper until the screen finishes or the expected toast appears. Backend.account creates
 * users straight through the app's PostRequest. Checks that run before any request, such as field
 * validation and the offline case, are asserted right after the click.
 */
package com.teltedex.dianming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Logging in, registering, recovering and changing a password, the profile and logging out,
 * through the app's screens, against the backend's replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * The same "Account" preferences file that the screens read and write; tests seed it to fake a
     * logged-in user and read it back to see what a screen stored.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Account", Context.MODE_PRIVATE);
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Only the latest toast is compared, so each assertion must come before any later toast
     * replaces it.
     */
    private static boolean toastIs(String expected) {
        return expected.equals(ShadowToast.getTextOfLatestToast());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Logs in on a fresh LoginActivity and fails unless MainActivity is started; the recovery and
     * change-password tests use it to prove that the new password is the one the server now
     * accepts.
     */
    private static void logIn(String email, String password) throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.login_account_text, email);
        type(login, R.id.login_password_text, password);
        click(login, R.id.login_login_button);
        Backend.waitFor(login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registerThenLogIn() throws Exception {
        Backend.server();
        RegistActivity regist = Robolectric.setupActivity(RegistActivity.class);
        type(regist, R.id.email, "wang@school.cn");
        type(regist, R.id.password, "secret1");
        type(regist, R.id.cpassword, "secret1");
        type(regist, R.id.name, "王芳");
        type(regist, R.id.studentID, "2014002");
        type(regist, R.id.school, "HUST");
        click(regist, R.id.comfirm);
        // Registration answers on a worker thread, so the success toast is checked only once the
        // screen has finished.
        Backend.waitFor(regist::isFinishing);
        assertTrue(toastIs(text(R.string.regist_succes_text)));

        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // A LoginActivity opened after registering arrives with both fields already filled.
        assertEquals("wang@school.cn", login.accountText.getText().toString());
        assertEquals("secret1", login.passwordText.getText().toString());
        // The key exists but holds an empty string: the password shows in the field, yet the test
        // expects it not to be kept in preferences.
        assertEquals("", prefs().getString("password", null));
        click(login, R.id.login_login_button);
        // The second click lands while the first request is still pending, so the screen answers
        // with the waiting toast instead of sending again.
        click(login, R.id.login_login_button);
        assertTrue(toastIs(text(R.string.login_alert_waiting)));
        Backend.waitFor(login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(toastIs(text(R.string.login_success_tip)));
        assertEquals("wang@school.cn", prefs().getString("account", null));
        // "0" is the default here because the logout test expects "0" as the logged-out ID, so any
        // other value means an ID was stored.
        assertNotEquals("0", prefs().getString("ID", "0"));
    }

    @Test
    public void registerChecksItsFieldsAndTheServersAnswer() throws Exception {
        Backend.account("li@school.cn", "pw1234");
        RegistActivity regist = Robolectric.setupActivity(RegistActivity.class);
        // "li.school.cn" has no @, so the email check rejects it on the click before anything is
        // sent.
        type(regist, R.id.email, "li.school.cn");
        click(regist, R.id.comfirm);
        assertTrue(toastIs(text(R.string.regist_email_error)));

        type(regist, R.id.email, "li@school.cn");
        // "pw 1234" contains a space. The red colour and the toast follow from typing alone, with
        // no click, so the check runs as the text changes.
        type(regist, R.id.password, "pw 1234");
        assertEquals(Color.RED, regist.passwordInput.getCurrentTextColor());
        assertTrue(toastIs(text(R.string.regist_password_error)));
        type(regist, R.id.password, "pw1234");
        assertEquals(Color.BLACK, regist.passwordInput.getCurrentTextColor());
        type(regist, R.id.cpassword, "pw123");
        assertEquals(Color.RED, regist.confirmPasswordInput.getCurrentTextColor());
        click(regist, R.id.comfirm);
        assertTrue(toastIs(text(R.string.regist_cpassword_error)));
        type(regist, R.id.cpassword, "pw1234");
        assertEquals(Color.BLACK, regist.confirmPasswordInput.getCurrentTextColor());
        click(regist, R.id.comfirm);
        // Email and both passwords now pass, so the empty name is the next field rejected, and
        // focus moves to it.
        assertTrue(toastIs(text(R.string.regist_name_error)));
        assertTrue(regist.nameInput.isFocused());

        type(regist, R.id.name, "李雷");
        type(regist, R.id.studentID, "2014003");
        type(regist, R.id.school, "HUST");
        click(regist, R.id.comfirm);
        // The failure reason sent by the server becomes the toast text. The wait dialog must be
        // dismissed and the screen must stay open so the user can correct the form.
        Backend.waitFor(() -> toastIs("this email is already registered"));
        assertFalse(regist.waitDialog.isShowing());
        assertFalse(regist.isFinishing());
    }

    @Test
    public void wrongPasswordAndOfflineLogin() throws Exception {
        Backend.account("zhao@school.cn", "right1");
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.login_account_text, "zhao@school.cn");
        type(login, R.id.login_password_text, "wrong1");
        click(login, R.id.login_login_button);
        Backend.waitFor(() -> toastIs(text(R.string.login_failed_password)));
        assertFalse(login.dialog.isShowing());
        assertFalse(login.isFinishing());

        // With no active network, the click gives the network toast straight away, so connectivity
        // is checked before any request is made.
        shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(login, R.id.login_login_button);
        assertTrue(toastIs(text(R.string.login_error_net)));
    }

    @Test
    public void recoverPasswordWithTheMailedCode() throws Exception {
        Backend.account("sun@school.cn", "old111");
        FindPwdActivity find = Robolectric.setupActivity(FindPwdActivity.class);
        type(find, R.id.find_email, "sun@school.cn");
        click(find, R.id.find_button_email);
        Backend.waitFor(() -> find.checkLayout.getVisibility() == View.VISIBLE);
        assertTrue(toastIs(text(R.string.find_success_textone)));
        assertEquals(View.INVISIBLE, find.emailButton.getVisibility());
        // The server logs each code as "address code", so the last entry belongs to this request
        // and split(" ")[1] is the code.
        String mail = Backend.server().mails.get(Backend.server().mails.size() - 1);
        assertTrue(mail.startsWith("sun@school.cn "));
        String code = mail.split(" ")[1];

        // Appending "9" to the six-digit code gives seven digits, which can never match, so the
        // server replies "wrong verification code".
        type(find, R.id.find_check, code + "9");
        type(find, R.id.find_password, "new222");
        type(find, R.id.find_confirmPassword, "new222");
        click(find, R.id.find_button_send);
        Backend.waitFor(() -> toastIs("wrong verification code"));
        assertFalse(find.dialog.isShowing());
        assertFalse(find.isFinishing());

        type(find, R.id.find_check, code);
        click(find, R.id.find_button_send);
        Backend.waitFor(find::isFinishing);
        assertTrue(toastIs(text(R.string.find_success_texttwo)));
        logIn("sun@school.cn", "new222");
    }

    @Test
    public void recoveryStepsAndFieldChecks() throws Exception {
        FindPwdActivity find = Robolectric.setupActivity(FindPwdActivity.class);
        // With the email field empty, requesting a code is refused locally and the code section
        // stays hidden.
        click(find, R.id.find_button_email);
        assertTrue(toastIs(text(R.string.regist_email_error)));
        assertEquals(View.INVISIBLE, find.checkLayout.getVisibility());

        // find_have_text reveals the code and new-password section without requesting a code, for
        // a user who already has one.
        click(find, R.id.find_have_text);
        assertEquals(View.VISIBLE, find.checkLayout.getVisibility());
        // "a#b" turns the field red, so '#' is rejected while typing.
        type(find, R.id.find_password, "a#b");
        assertEquals(Color.RED, find.passwordText.getCurrentTextColor());
        type(find, R.id.find_password, "ab");
        type(find, R.id.find_confirmPassword, "abc");
        // "ab" against "abc": the confirmation turns red on mismatch, and the send click then
        // gives the mismatch toast.
        assertEquals(Color.RED, find.confirmPasswordText.getCurrentTextColor());
        click(find, R.id.find_button_send);
        assertTrue(toastIs(text(R.string.regist_cpassword_error)));
        type(find, R.id.find_confirmPassword, "ab");
        assertEquals(Color.BLACK, find.confirmPasswordText.getCurrentTextColor());

        // find_reset_text returns to the email step: it hides the code section, shows the
        // send-email button again and empties the new password.
        click(find, R.id.find_reset_text);
        assertEquals(View.INVISIBLE, find.checkLayout.getVisibility());
        assertEquals(View.VISIBLE, find.emailButton.getVisibility());
        assertEquals("", find.passwordText.getText().toString());
    }

    @Test
    public void changePasswordNeedsTheOldOne() throws Exception {
        Backend.account("zhou@school.cn", "first1");
        // ResetActivity fills its email view from this stored account, as the next assertion
        // shows, so it must be written before the screen is created.
        prefs().edit().putString("account", "zhou@school.cn").commit();
        ResetActivity reset = Robolectric.setupActivity(ResetActivity.class);
        assertEquals("zhou@school.cn", reset.emailView.getText().toString());
        type(reset, R.id.reset_old_password, "nope11");
        type(reset, R.id.reset_enter_password, "second2");
        type(reset, R.id.reset_confirm_password, "second");
        assertEquals(Color.RED, reset.confirmPasswordInput.getCurrentTextColor());
        click(reset, R.id.reset_confirm_button);
        assertTrue(toastIs(text(R.string.regist_cpassword_error)));
        type(reset, R.id.reset_confirm_password, "second2");
        // On a match this screen turns the confirmation white, not black as the register and
        // recovery screens do.
        assertEquals(Color.WHITE, reset.confirmPasswordInput.getCurrentTextColor());
        click(reset, R.id.reset_confirm_button);
        // The new passwords match, so the request is sent, and the server rejects the old password
        // "nope11" with the reason shown as the toast.
        Backend.waitFor(() -> toastIs("old password wrong"));
        assertFalse(reset.isFinishing());

        type(reset, R.id.reset_old_password, "first1");
        click(reset, R.id.reset_confirm_button);
        Backend.waitFor(reset::isFinishing);
        assertTrue(toastIs(text(R.string.reset_success_text)));
        logIn("zhou@school.cn", "second2");
    }

    @Test
    public void profileIsFetchedOnceThenShownFromStore() throws Exception {
        String id = Backend.account("qian@school.cn", "pw1234");
        // An ID the server does not know makes it reply "no such account", and the test expects
        // this screen to show its timeout toast for that answer.
        prefs().edit().putString("ID", "unknown").commit();
        Robolectric.setupActivity(PersonActivity.class);
        Backend.waitFor(() -> toastIs(text(R.string.person_error_outoftime)));

        prefs().edit().putString("ID", id).putString("account", "qian@school.cn").commit();
        PersonActivity person = Robolectric.setupActivity(PersonActivity.class);
        // "Li", "2014001" and "HUST" are the fixed profile values that Backend.account registers.
        Backend.waitFor(() -> person.nameText.getText().toString().equals("Li"));
        assertEquals("2014001", person.studentIdText.getText().toString());
        assertEquals("HUST", person.schoolText.getText().toString());
        assertEquals("HUST", prefs().getString("school", null));

        PersonActivity again = Robolectric.setupActivity(PersonActivity.class);
        // With name, student ID and school now in preferences, a third PersonActivity never
        // creates its httpHelper, so no second request is made.
        assertNull(again.httpHelper);
        assertEquals("qian@school.cn", again.mailText.getText().toString());
        assertEquals("2014001", again.studentIdText.getText().toString());
    }

    @Test
    public void logoutClearsTheAccountAndRecords() {
        prefs().edit().putString("ID", "3").putString("account", "wu@school.cn").putString("name", "Wu")
                .putString("studentID", "2014009").putString("school", "HUST").commit();
        // Puts one row in the local record table so that logout can be seen to empty it.
        SQLiteDatabase db = new RecordDbHelper(RuntimeEnvironment.getApplication(), "records", null, 1).getWritableDatabase();
        db.execSQL("INSERT INTO record (name, state, date) VALUES (?, ?, ?)", new Object[]{"Math", "1", 0});
        db.close();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        click(main, R.id.main_person_button);
        // PersonActivity is built from the exact intent that MainActivity started for a result, so
        // finishing it can report back to MainActivity.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        PersonActivity person = Robolectric.buildActivity(PersonActivity.class, started.intent).setup().get();
        click(person, R.id.logout);
        assertTrue(person.isFinishing());
        // 293 is also the request code MainActivity uses for this screen, as StartTest checks.
        assertEquals(293, shadowOf(person).getResultCode());

        // Hands the logout result back to MainActivity, which resets ID to "0", clears account and
        // school, deletes all records, opens LoginActivity and finishes.
        shadowOf(main).receiveResult(started.intent, 293, null);
        assertEquals("0", prefs().getString("ID", null));
        assertEquals("", prefs().getString("account", null));
        assertEquals("", prefs().getString("school", null));
        db = new RecordDbHelper(main, "records", null, 1).getReadableDatabase();
        assertEquals(0, db.rawQuery("SELECT * FROM record", null).getCount());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
