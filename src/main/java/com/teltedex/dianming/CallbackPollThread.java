/*
 * Sends one request through the activity's shared PostRequest, then polls its response until ready
 * is true, turning the JSON reply into a message text and a code. A success state posts 256, any
 * other state posts 257 with the reason appended, and a run of empty polls posts 258. A cancel
 * that sets ready also ends the loop.
 */
package com.teltedex.dianming;

import org.json.JSONException;
import org.json.JSONObject;

class CallbackPollThread extends Thread{
	
	final CallbackActivity callbackActivity;
	
	CallbackPollThread(CallbackActivity activity){
		super();
		this.callbackActivity = activity;
	}
	
	public void run(){
		this.callbackActivity.httpHelper.send();
		int count = 0;
		while(!this.callbackActivity.ready){
			String string = this.callbackActivity.httpHelper.getResponse();
			// An empty string means no reply. send() has already waited 1.5 s, so four more 300 ms
			// waits (about 1.2 s) lead to code 258.
			if(!string.equals("")){
				try {
					JSONObject jObject = new JSONObject(string);
					if(jObject.getString("state").equals("success")){
						this.callbackActivity.message = this.callbackActivity.getString(R.string.callback_text_success);
						this.callbackActivity.ready = true;
						this.callbackActivity.handler.sendEmptyMessage(256);
					}else{
						this.callbackActivity.message = this.callbackActivity.getString(R.string.callback_text_failed) + jObject.getString("reason");
						this.callbackActivity.ready = true;
						this.callbackActivity.handler.sendEmptyMessage(257);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}finally{
					// Clearing the response means a reply that failed to parse is not parsed
					// again; it falls into the empty branch and so towards the timeout.
					this.callbackActivity.httpHelper.clearResponse();
				}
			}else{
				try {
					Thread.sleep(300);
					count++;
					if(count >= 4){
						this.callbackActivity.ready = true;
						this.callbackActivity.handler.sendEmptyMessage(258);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
