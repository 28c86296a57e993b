/*
 * Applies the codes DMPollThread posts on the UI thread, then closes the screen two seconds later
 * in each case. Code 256 stores a row in the records database and shows the success text, 257
 * shows the failure text held in pending, and 258 shows the timeout text. Each of them schedules
 * 259, which finishes the activity.
 */
package com.teltedex.dianming;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.ref.WeakReference;

class DMHandler extends Handler {
	private final WeakReference activityRef;

	public DMHandler(DMActivity activity) {
		activityRef = new WeakReference(activity);
	}
	
	@Override
	public void handleMessage(Message message){
		DMActivity activity = (DMActivity) activityRef.get();
		if(activity != null){
			switch(message.what){
			case 256:
				// The row holds pending (the course from a success reply), the activity's state
				// and the current time in milliseconds.
				ContentValues cv = new ContentValues();
				cv.put(RecordDbHelper.nameColumn, activity.pending);
				cv.put(RecordDbHelper.stateColumn, activity.state);
				cv.put(RecordDbHelper.dateColumn, System.currentTimeMillis());
				// Opens database "records" at version 1, which creates the record table on first
				// use; the handle is closed right after the single insert.
				RecordDbHelper dbHelper = new RecordDbHelper(activity,"records",null,1);
				SQLiteDatabase database = dbHelper.getReadableDatabase();
				database.insert(RecordDbHelper.recordTable, null, cv);
				database.close();
				activity.statusText.setText(activity.pending + activity.getString(R.string.dm_success_text));
				this.sendEmptyMessageDelayed(259, 2000);
				break;
			case 257:
				activity.statusText.setText(activity.pending);
				this.sendEmptyMessageDelayed(259, 2000);
				break;
			case 258:
				activity.statusText.setText(activity.getString(R.string.dm_outoftime_time));
				Toast.makeText(activity, R.string.login_error_outoftime, Toast.LENGTH_SHORT).show();
				this.sendEmptyMessageDelayed(259, 2000);
				break;
			case 259:
				activity.finish();
				break;
			}
		}
	}
}
