/*
 * Callback pair for SimpleOperation: doTask runs in the background, taskDone runs on the UI
 * thread.
 */
package com.solmeno.util;

public interface TaskDelegate {
	public Object doTask(int flag, Object... params) throws Exception;

	public void taskDone(int flag, Object result);
}
