/*
 * Timer task that sends scheduler.pollData() to scheduler.handler as message 1 whenever
 * scheduler.tick is 1, and otherwise only increments tick; pollData runs on the timer thread.
 */
package com.evmelio.android.wowifi.util;

import android.os.Message;

import java.util.TimerTask;

class PollingTask extends TimerTask {
	final PollingScheduler scheduler;
	
	
	PollingTask(PollingScheduler scheduler) {
		this.scheduler = scheduler;
	} // init进变量
  @Override
  public void run(){
	  if (scheduler.tick == 1) {
		  Message msg = new Message();
		  msg.what = 1;
		  msg.obj = scheduler.pollData();
		  scheduler.handler.sendMessage(msg);
		  scheduler.tick = 1;
      } else {
    	  scheduler.tick++;
      }
   }  
}
