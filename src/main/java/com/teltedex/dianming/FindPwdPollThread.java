/*
 * Sends whatever request is set on the shared PostRequest, code request or reset alike, and polls
 * for the reply while canSend is false. A success reply posts 256 with a text chosen by step. Any
 * other state posts 257 with the server's reason as the message, and four empty 300 ms polls post
 * 258. Every outcome sets canSend back to true, which ends the loop and lets the click handlers
 * send again.
 */
package com.teltedex.dianming;

import org.json.JSONException;
import org.json.JSONObject;

class FindPwdPollThread extends Thread{
	
	final FindPwdActivity activity;
	
	FindPwdPollThread(FindPwdActivity activity){
		super();
		this.activity = activity;
	}
	
	public void run(){
		this.activity.httpHelper.send();
		int count = 0;
		while(!this.activity.canSend){
			String string = this.activity.httpHelper.getResponse();
			if(!string.equals("")){
				try {
					JSONObject jObject = new JSONObject(string);
					if(jObject.getString("state").equals("success")){
						// resetStep picks the success text: false is the code step, true is the
						// reset step.
						if(!this.activity.resetStep){
							this.activity.message = this.activity.getString(R.string.find_success_textone);
						}else{
							this.activity.message = this.activity.getString(R.string.find_success_texttwo);
						}
						this.activity.canSend = true;
						this.activity.handler.sendEmptyMessage(256);
					}else{
						// The reason is shown exactly as the server sent it, with no prefix text.
						this.activity.message = jObject.getString("reason");
						this.activity.canSend = true;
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
						this.activity.canSend = true;
						this.activity.handler.sendEmptyMessage(258);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
