package com.teltedex.dianming;

/**
 * Keeps the splash screen up for a short pause, then sends 256 to the InitHandler.
 */
class InitThread extends Thread{
	
	final InitActivity activity;
	
	InitThread(InitActivity activity){
		super();
		this.activity = activity;
	}
	
	public void run(){
		try {
			Thread.sleep(1500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		this.activity.handler.sendEmptyMessage(256);
	}
}
