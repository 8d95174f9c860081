/*
 * Queues a Runnable on the main thread's looper, so background threads such as Sender's can update
 * the UI.
 */
package com.fenvidor.uitls;

import android.os.Handler;
import android.os.Looper;

/**
 * 把任务交给主线程执行
 */
public class MyPost {

	private static final Handler HANDLER = new Handler(Looper.getMainLooper());

	public static void post(Runnable r) {
		HANDLER.post(r);
	}
}
