/*
 * Runs another handler's message handling on that handler's looper, and logs any Exception instead
 * of letting it crash the looper thread.
 */
package com.lb.library;

import android.os.Handler;
import android.os.Message;

/**
 * Hands each message to the wrapped handler and catches what it throws.
 */
class HandlerWrapper extends Handler {

	private final Handler handler;

	HandlerWrapper(Handler handler) {
		super(handler.getLooper());
		this.handler = handler;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			handler.handleMessage(msg);
		} catch (Exception e) {
			LogUtil.printError("HandlerWrapper", e);
		}
	}
}
