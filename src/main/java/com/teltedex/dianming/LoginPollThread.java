/*
 * Sends the login request and polls for its reply while paused is false. A success reply posts
 * 256, any other state posts 257 with a message chosen from the reason, and four empty 300 ms
 * polls post 258 as a timeout. Every branch sets paused back to true before posting, which ends
 * the loop and lets the submit button start again.
 */
package com.teltedex.dianming;

import org.json.JSONException;
import org.json.JSONObject;

class LoginPollThread extends Thread{
	
	final LoginActivity activity;
	
	LoginPollThread(LoginActivity activity){
		super();
		this.activity = activity;
	}
	
	public void run(){
		this.activity.httpHelper.send();
		int count = 0;
		while(!this.activity.paused){
			String string = this.activity.httpHelper.getResponse();
			// send() blocks until it has read a reply or failed, so an empty response here means
			// no usable reply. A reply that fails to parse is logged and cleared, and after that
			// it counts as empty too.
			if(!string.equals("")){
				try {
					JSONObject jObject = new JSONObject(string);
					if(jObject.getString("state").equals("success")){
						// logicalId from a success reply is passed to the handler through the activity.
						this.activity.logicalId = jObject.getString("logicalId");
						this.activity.paused = true;
						this.activity.handler.sendEmptyMessage(256);
					}else{
						// Only this exact reason text gives the wrong-password message; any other
						// reason leaves message empty.
						if(jObject.getString("reason").equals("username or password wrong")){
							this.activity.message = this.activity.getString(R.string.login_failed_password);
						}else{
							this.activity.message = "";
						}
						this.activity.paused = true;
						this.activity.handler.sendEmptyMessage(257);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}finally{
					this.activity.httpHelper.clearResponse();
				}
			}else{
				try {
					Thread.sleep(300);
					count++;
					if(count >= 4){
						this.activity.paused = true;
						this.activity.handler.sendEmptyMessage(258);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
