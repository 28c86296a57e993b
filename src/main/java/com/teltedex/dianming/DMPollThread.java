/*
 * Sends the request once and polls for its reply while paused is false. A success reply puts its
 * course into pending and posts 256; any other state puts the failure text plus the reason into
 * pending and posts 257; four empty 300 ms polls post 258. Each branch sets paused before posting,
 * so the loop ends and each run posts at most one code.
 */
package com.teltedex.dianming;

import org.json.JSONException;
import org.json.JSONObject;

class DMPollThread extends Thread{
	
	final DMActivity dmActivity;
	
	DMPollThread(DMActivity activity){
		super();
		this.dmActivity = activity;
	}
	
	public void run(){
		this.dmActivity.httpHelper.send();
		int count = 0;
		while(!this.dmActivity.paused){
			String string = this.dmActivity.httpHelper.getResponse();
			if(!string.equals("")){
				try {
					JSONObject jObject = new JSONObject(string);
					if(jObject.getString("state").equals("success")){
						this.dmActivity.pending = jObject.getString("course");
						this.dmActivity.paused = true;
						this.dmActivity.scanHandler.sendEmptyMessage(256);
					}else{
						this.dmActivity.pending = this.dmActivity.getString(R.string.dm_failed_text) + jObject.getString("reason");
						this.dmActivity.paused = true;
						this.dmActivity.scanHandler.sendEmptyMessage(257);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}finally{
					this.dmActivity.httpHelper.clearResponse();
				}
			}else{
				try {
					Thread.sleep(300);
					count++;
					if(count >= 4){
						this.dmActivity.paused = true;
						this.dmActivity.scanHandler.sendEmptyMessage(258);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
