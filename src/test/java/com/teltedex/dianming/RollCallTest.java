/*
 * Tests the roll-call sign-in screen, the local record list and the feedback screen in Robolectric
 * against the in-process server from Backend. A user is faked by writing an ID into the "Account"
 * preferences. DMActivity is then started with the extras a scan would supply, and the sign-ins
 * and feedback the server logged are compared with what the screens showed and stored. The record
 * list is read from RecordActivity's adapter, whose items are maps with "name", "state" and "date"
 * keys. Delayed closing is tested by advancing the main looper's clock.
 */
package com.teltedex.dianming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Signing in to a roll call, the records, and feedback, against the backend's replacement. */
@RunWith(RobolectricTestRunner.class)
public class RollCallTest {

    /**
     * Writes the ID and a fixed account email into preferences without contacting the server. The
     * feedback test expects that email at the start of the text the server keeps.
     */
    private static void logIn(String id) {
        RuntimeEnvironment.getApplication().getSharedPreferences("Account", Context.MODE_PRIVATE)
                .edit().putString("ID", id).putString("account", "zheng@school.cn").commit();
    }

    /**
     * type "2" and state "1" pass through to the server, which logs "logicalId course type state",
     * giving the "<id> 高等数学 2 1" entry checked below.
     */
    private static DMActivity signIn(String hash) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DMActivity.class)
                .putExtra("hash", hash).putExtra("type", "2").putExtra("state", "1");
        return Robolectric.buildActivity(DMActivity.class, intent).setup().get();
    }

    /**
     * A new RecordActivity is set up on each call, so the list reflects the database at that
     * moment.
     */
    private static ListAdapter records() {
        RecordActivity records = Robolectric.setupActivity(RecordActivity.class);
        return ((ListView) records.findViewById(R.id.record)).getAdapter();
    }

    @Test
    public void signInIsStoredAndListed() throws Exception {
        String id = Backend.account("zheng@school.cn", "pw1234");
        logIn(id);
        DMActivity dm = signIn("5f2b9c1e");
        String done = "高等数学" + dm.getString(R.string.dm_success_text);
        Backend.waitFor(() -> done.equals(dm.statusText.getText().toString()));
        // The server mapped hash "5f2b9c1e" to 高等数学, and the same course name appears in the
        // status text.
        assertTrue(Backend.server().signIns.contains(id + " 高等数学 2 1"));
        assertFalse(dm.isFinishing());
        // The screen stays open after success and closes itself within two seconds of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(dm.isFinishing());

        // Item 0 is the sign-in that just succeeded, stored locally with state "1".
        Map<?, ?> row = (Map<?, ?>) records().getItem(0);
        assertEquals("高等数学", row.get("name"));
        assertEquals("1", row.get("state"));
    }

    @Test
    public void failedOrLoggedOutSignInStoresNothing() throws Exception {
        logIn(Backend.account("feng@school.cn", "pw1234"));
        DMActivity dm = signIn("ffffffff");
        // The failure status is dm_failed_text followed by the server's reason for an unknown
        // hash.
        String failed = dm.getString(R.string.dm_failed_text) + "no such roll call";
        Backend.waitFor(() -> failed.equals(dm.statusText.getText().toString()));
        assertEquals(0, records().getCount());

        // An empty ID counts as logged out: the screen shows its fixed notice, closes within 1.5
        // seconds and never creates httpHelper, so nothing is sent.
        logIn("");
        DMActivity loggedOut = signIn("5f2b9c1e");
        assertEquals("好像没有登陆呢", loggedOut.statusText.getText().toString());
        assertFalse(loggedOut.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(loggedOut.isFinishing());
        assertNull(loggedOut.httpHelper);
    }

    @Test
    public void recordsShowTheNewestNine() {
        assertEquals(0, records().getCount());
        SQLiteDatabase db = new RecordDbHelper(RuntimeEnvironment.getApplication(), "records", null, 1).getWritableDatabase();
        // Ten rows one minute apart: course0 is the oldest and course9 the newest.
        long start = 1400000000000L;
        for (int i = 0; i < 10; i++) {
            ContentValues row = new ContentValues();
            row.put(RecordDbHelper.nameColumn, "course" + i);
            row.put(RecordDbHelper.stateColumn, "1");
            row.put(RecordDbHelper.dateColumn, start + i * 60000L);
            db.insert(RecordDbHelper.recordTable, null, row);
        }
        db.close();
        ListAdapter list = records();
        // Only nine of the ten rows are listed, newest first, so item 0 is course9, item 8 is
        // course1, and course0 is left out.
        assertEquals(9, list.getCount());
        Map<?, ?> newest = (Map<?, ?>) list.getItem(0);
        assertEquals("course9", newest.get("name"));
        String pattern = RuntimeEnvironment.getApplication().getString(R.string.record_time_format);
        // The date is shown in the record_time_format pattern for the default locale; here that is
        // the time of course9, start plus nine minutes.
        assertEquals(new SimpleDateFormat(pattern, Locale.getDefault()).format(start + 9 * 60000L), newest.get("date"));
        assertEquals("course1", ((Map<?, ?>) list.getItem(8)).get("name"));
    }

    @Test
    public void feedbackIsSentAsXml() throws Exception {
        Backend.server();
        logIn("5");
        CallbackActivity callback = Robolectric.setupActivity(CallbackActivity.class);
        callback.findViewById(R.id.callback_commit_button).performClick();
        assertEquals(callback.getString(R.string.callback_error_no), ShadowToast.getTextOfLatestToast());
        // "]]>" would end a CDATA section early, so the text is refused before the progress dialog
        // is even created.
        callback.commitText.setText("a]]>b");
        callback.findViewById(R.id.callback_commit_button).performClick();
        assertEquals(callback.getString(R.string.callback_error_cdatafatal), ShadowToast.getTextOfLatestToast());
        assertNull(callback.dialog);

        // <, > and & reach the server unchanged after it parses the XML, so the stored text ends
        // with exactly what was typed.
        callback.commitText.setText("The scan <button> is slow & small");
        callback.findViewById(R.id.callback_commit_button).performClick();
        Backend.waitFor(callback::isFinishing);
        assertEquals(callback.getString(R.string.callback_text_success), ShadowToast.getTextOfLatestToast());
        String kept = Backend.server().feedback.get(Backend.server().feedback.size() - 1);
        assertTrue(kept, kept.startsWith("zheng@school.cn|"));
        assertTrue(kept, kept.endsWith("|The scan <button> is slow & small"));
    }
}
