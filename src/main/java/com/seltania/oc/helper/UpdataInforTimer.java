/*
 * Polls for new messages by running a callback on a background Timer thread, starting one second
 * after construction and repeating every five seconds.
 */
package com.seltania.oc.helper;

import com.seltania.oc.manager.Logger;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 用于实时获取消息信息
 */
public class UpdataInforTimer {

	private MyMessageData myMessageData;
	private Logger logger = new Logger(this.getClass().getSimpleName());

	public UpdataInforTimer(MyMessageData myMessageData) {
		this.myMessageData = myMessageData;
		timer = new Timer();
		timer.schedule(new MyTask(), 1000, 5000);
	}

	/**
	 * Static, so it holds only the most recently created timer; closeTimer cancels that one, and a
	 * cancelled Timer cannot be scheduled again.
	 */
	private static Timer timer = null;
	public static void closeTimer() {
		if (timer != null) {
			timer.cancel();
		}
	}

	/**
	 * 用于获取实时的消息信息
	 */
	public interface MyMessageData {
		public void getNewsMyMessage();
	}

	public class MyTask extends TimerTask {
		@Override
		public void run() {
			myMessageData.getNewsMyMessage(); 
		}
	}

}
