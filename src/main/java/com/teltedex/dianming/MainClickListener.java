/*
 * Routes taps on four main-screen buttons, by view id, to other screens, each opened with the same
 * fade animation. The scan and person screens are started for a result, so their replies come back
 * to the activity tagged with request codes 0 and 293. The record and setting screens start
 * without a result.
 */
package com.teltedex.dianming;

import android.content.Intent;
import android.view.View;

import com.google.zxing.CaptureActivity;

class MainClickListener implements View.OnClickListener {
	final MainActivity activity;
	
	MainClickListener(MainActivity mainActivity) {
		activity = mainActivity;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.main_dianming_button:{
			Intent intent = new Intent(activity, CaptureActivity.class);
			activity.startActivityForResult(intent, 0);
			// overridePendingTransition has to follow the start call to apply to the transition it
			// just began.
			activity.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
			break;
		}
		case R.id.main_person_button: {
			Intent intent = new Intent(activity, PersonActivity.class);
			activity.startActivityForResult(intent, 293);
			activity.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
			break;
		}
		case R.id.main_notify_button: {
			Intent intent = new Intent(activity, RecordActivity.class);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
			break;
		}
		case R.id.main_setting_button: {
			Intent intent = new Intent(activity, SettingActivity.class);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
			break;
		}
		}
	}

}
