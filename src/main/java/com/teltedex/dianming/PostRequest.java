/*
 * Sends one form-encoded POST for each send() call and keeps the reply body for later polling.
 * Callers set the URL and body, run send() on a worker thread, then read getResponse() and clear
 * it once handled. Write errors are only logged, and the read is still attempted. A failed read
 * leaves the response null, which getResponse() reports as an empty string; the poll threads count
 * that towards their timeouts.
 */
package com.teltedex.dianming;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class PostRequest{

	private String url = null;
    private String postBody = null;
    private String contentType = "application/x-www-form-urlencoded";
    /**
     * null means no reply is held; send() resets it at its start, and clearResponse() resets it as
     * well.
     */
    private String response = null;
    /**
     * Used for both the connect and the read timeout, in milliseconds.
     */
    private int timeoutMillis = 5000;
    private Context context = null;
    
    public PostRequest(Context context,String url){
    	super();
    	this.context = context;
    	this.url = url;
    }
    
    public String getResponse(){
    	// Callers test for "", so an empty body from the server looks the same as no reply.
    	return response == null ? "":response;
    }
    
    public void setUrl(String url){
    	this.url = url;
    }
    
    public void clearResponse(){
    	this.response = null;
    }
    
	public void setPostBody(String body) {  
        this.postBody = body;  
    }  

	public void send() {
		// With no URL, nothing is sent and any earlier response is kept.
		if(url != null){
			this.response = null;
			BufferedReader reader = null;
			PrintWriter writer = null;
			HttpURLConnection urlConnection = null;
            try {
                URL requestURL = new URL(url);
                Log.i("打开链接", url);
                urlConnection = (HttpURLConnection) requestURL
                        .openConnection();
                Log.i("请求属性", "setRequestProperty");
                urlConnection.setRequestProperty("accept", "*/*");
                urlConnection.setRequestProperty("Content-Type",contentType);
                urlConnection.setRequestProperty("connection", "Keep-Alive");
                urlConnection.setConnectTimeout(this.timeoutMillis);
                urlConnection.setReadTimeout(this.timeoutMillis);
                urlConnection.setDoOutput(true);
                urlConnection.setDoInput(true);
                urlConnection.setRequestMethod("POST");
                writer = new PrintWriter(urlConnection.getOutputStream());
                writer.print(postBody);
                // the body carries credentials, so only its length is logged
                Log.i("准备内容", String.valueOf(postBody == null ? 0 : postBody.length()));
                writer.flush();
                Log.i("发送", "flush");
            } catch (IOException e) {
            	Log.i("IO failed", "Failed to write to " + url);
            }
            // give the server time to answer before reading
            try {
                Thread.sleep(1500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            try {
                StringBuffer buffer = new StringBuffer();
                reader = new BufferedReader(new InputStreamReader(
                        urlConnection.getInputStream()));
                String line = null;
                // Lines are joined without separators, so a reply of the two lines "a" and "b" is
                // stored as "ab".
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }
                Log.i("返回值", buffer.toString());
                this.response = buffer.toString();
            } catch (IOException e) {
            	try {
            		// The response code is logged to show why the read failed; if reading it
            		// throws in turn, that is only printed.
            		Log.i("IO failed", "Failed to get from " + url + "code:" + urlConnection.getResponseCode());
            	} catch (IOException e1) {
            		e1.printStackTrace();
            	}
            }finally{
            	// Closing in finally releases the streams and the connection whether or not the
            	// read worked.
            	try {
					if(writer != null)
						writer.close();
					if(reader != null)
                    	reader.close();
					if(urlConnection != null)
						urlConnection.disconnect();
				} catch (IOException e) {
					e.printStackTrace();
				}
            }
        }
	}  
    
    public void setContentType(String type){
    	this.contentType = type;
    }
}
