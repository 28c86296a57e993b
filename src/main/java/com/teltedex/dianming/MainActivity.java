/*
 * Main menu that handles results: four buttons share one MainClickListener, and onActivityResult
 * handles two request codes. Code 293 with result 293 wipes the stored account, empties the record
 * table and returns to LoginActivity. Code 0 with RESULT_OK parses a scanned string through
 * UriParser; a dianming entry whose time is within 5 seconds of the device clock opens DMActivity
 * with its hash, type and state.
 */
package com.teltedex.dianming;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends Activity {

    private Button dianmingButton;
    private Button personButton;
    private Button notifyButton;
    private Button settingButton;

    /**
     * One listener instance serves all four buttons.
     */
    private View.OnClickListener clickListener = new MainClickListener(this);


    private void initViews() {

        dianmingButton = (Button) findViewById(R.id.main_dianming_button);
        personButton = (Button) findViewById(R.id.main_person_button);
        notifyButton = (Button) findViewById(R.id.main_notify_button);
        settingButton = (Button) findViewById(R.id.main_setting_button);

        dianmingButton.setOnClickListener(clickListener);
        personButton.setOnClickListener(clickListener);
        notifyButton.setOnClickListener(clickListener);
        settingButton.setOnClickListener(clickListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ID becomes "0" rather than empty, while the other account fields are emptied.
        if (requestCode == 293 && resultCode == 293) {
            SharedPreferences preferences = getSharedPreferences("Account",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("ID", "0");
            editor.putString("account", "");
            editor.putString("password", "");
            editor.putString("name", "");
            editor.putString("studentID", "");
            editor.putString("school", "");
            editor.commit();
            SQLiteDatabase database = new RecordDbHelper(this, "records", null, 1).getReadableDatabase();
            // Removes every saved record row before the switch to the login screen.
            database.execSQL("DELETE FROM record");
            database.close();
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
            // finish() takes the menu off the back stack, so Back from the login screen does not
            // return here.
            finish();
        } else if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                String contents = data.getExtras().getString("result");
                // Handle successful scan

                UriParser parser = new UriParser(contents);
                if (parser.getType().equals("dianming")) {
                    contents = parser.getContent();
                    // Content with no & takes neither branch below, so no message is shown.
                    if (contents.contains("&")) {
                        // String.split drops trailing empty fields, so "a&b&1&" yields three
                        // values and fails the count check.
                        String[] values = contents.split("&");
                        Map<String, String> map = new HashMap<String, String>();
                        // Fields map by position to hash, type, time and state; content with
                        // another number of fields leaves the map empty.
                        String[] keys = {"hash", "type", "time", "state"};

                        if (values.length == keys.length) {
                            for (int i = 0; i < values.length; i++) {
                                map.put(keys[i], values[i]);
                            }
                        }
                        // time must be numeric, or the map is cleared and the alert shows.
                        long time = 0;
                        // When the count check left the map empty, map.get returns null and
                        // Long.parseLong(null) also throws NumberFormatException, which leads to
                        // the alert.
                        try {
                            time = Long.parseLong(map.get("time"));
                        } catch (NumberFormatException e) {
                            map.clear();
                        }

                        if (!map.isEmpty()) {
                            // time is compared in milliseconds with the device clock.
                            long delt = time
                                    - System.currentTimeMillis();
                            // Example: a time 3000 ms behind the clock gives delt -3000 and opens
                            // DMActivity; a time 6000 ms behind shows the out-of-time toast.
                            if (Math.abs(delt) <= 5000) {
                                Intent intent = new Intent(MainActivity.this,
                                        DMActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("hash", map.get("hash"));
                                bundle.putString("type", map.get("type"));
                                bundle.putString("state", map.get("state"));
                                intent.putExtras(bundle);
                                startActivity(intent);
                            } else {
                                Toast.makeText(this, R.string.main_outoftime_text, Toast.LENGTH_LONG).show();
                            }

                            map.clear();
                        } else {
                            Toast.makeText(MainActivity.this, R.string.main_qrcode_alert,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(MainActivity.this, R.string.main_qrcode_alert,
                            Toast.LENGTH_SHORT).show();
                }

            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_main);
        initViews();
    }

}
