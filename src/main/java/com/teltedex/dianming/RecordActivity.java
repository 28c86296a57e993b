/*
 * Lists saved records: onCreate reads every row of RecordDbHelper.recordTable, walks them from
 * last to first, and maps name, formatted date and state into up to nine entries for a
 * SimpleAdapter over list_adapter. The cursor and database are closed before the long-click
 * listener, built with this activity, is attached.
 */
package com.teltedex.dianming;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class RecordActivity extends Activity {

	/**
	 * columns and viewIds pair by position: name goes to record_name, date to record_date and
	 * state to record_state.
	 */
	String[] columns = { "name", "date", "state" };
	int[] viewIds = { R.id.record_name, R.id.record_date, R.id.record_state };

	private AdapterView.OnItemLongClickListener longClickListener = new RecordLongClickListener(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.layout_record);

		ListView recordListView = (ListView) findViewById(R.id.record);
		SQLiteDatabase db = new RecordDbHelper(this, "records", null, 1).getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from " + RecordDbHelper.recordTable, null);
		if (!cursor.isLast()) {
			SimpleDateFormat format = new SimpleDateFormat(getString(R.string.record_time_format), Locale.getDefault());
			int i = 0;
			List<Map<String, String>> list = new ArrayList<Map<String, String>>();
			if (cursor.getCount() >= 1) {
				cursor.moveToLast();
				do {
					Map<String, String> map = new HashMap<String, String>();
					map.put("name", cursor.getString(cursor.getColumnIndex(RecordDbHelper.nameColumn)));
					// The stored long is formatted as epoch milliseconds with the
					// record_time_format pattern in the default locale.
					map.put("date", format.format(cursor.getLong(cursor.getColumnIndex(RecordDbHelper.dateColumn))));
					map.put("state", cursor.getString(cursor.getColumnIndex(RecordDbHelper.stateColumn)));
					i++;
					// i is counted before the check, so the tenth row's map is built but never
					// added: at most nine rows appear, last rows first.
					if (i > 9) {
						break;
					}
					list.add(map);
				} while (cursor.moveToPrevious());
			}
			SimpleAdapter adapter = new SimpleAdapter(this, list, R.layout.list_adapter,
					columns, viewIds);
			recordListView.setAdapter(adapter);
		}

		cursor.close();
		db.close();
		recordListView.setOnItemLongClickListener(longClickListener);
	}
}
