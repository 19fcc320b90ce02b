/*
 * Thread base whose running flag is cleared by stop(), and also after threadProc returns or
 * throws.
 */
package com.iflytek.yd.util.thread;

/**
 * 线程基类：子类在 threadProc 中循环检查 running
 */
public abstract class BaseThread extends Thread {

	/**
	 * Starts as true, so isRunning reports true even before start() is called.
	 */
	protected volatile boolean running = true;

	@Override
	public final void run() {
		try {
			threadProc();
		} finally {
			running = false;
		}
	}

	protected abstract void threadProc();

	public boolean isRunning() {
		return running;
	}

	/**
	 * 休眠 ms 毫秒，被中断时提前返回
	 */
	protected void sleep(int ms) {
		// The interrupt is swallowed. Thread.sleep clears the interrupt status, so threadProc
		// cannot see it afterwards.
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}

	/**
	 * 清除运行标志；timeout 大于 0 时最多等待线程结束 timeout 毫秒
	 */
	public void stop(int timeout) {
		running = false;
		// Skipping the join when called from the thread itself avoids waiting out the whole
		// timeout on its own completion.
		if (timeout > 0 && currentThread() != this) {
			try {
				join(timeout);
			} catch (InterruptedException e) {
			}
		}
	}
}
