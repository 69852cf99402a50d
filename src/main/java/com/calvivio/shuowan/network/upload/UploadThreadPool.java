/*
 * Runs queued IRequest objects on a fixed set of worker threads that the lazily built singleton
 * creates and starts. addTask and removeTask change the priority queue under its monitor and
 * notify, while workers wait in 30 ms steps, take the head and execute it outside the lock.
 * destroy stops the workers and drops the queued requests.
 */
package com.calvivio.shuowan.network.upload;

import com.calvivio.shuowan.manager.UploadImageManager;
import com.calvivio.shuowan.network.IRequest;

import java.util.concurrent.PriorityBlockingQueue;

public final class UploadThreadPool {
	/**
	 * PriorityBlockingQueue orders by the requests' natural ordering, so IRequest instances must
	 * be Comparable for add to succeed.
	 */
	private PriorityBlockingQueue<IRequest> taskQueue = new PriorityBlockingQueue<IRequest>();
	public PoolWorker[] mWorkers;
	public static int WORKER_NUM = 3;
	private static UploadThreadPool instance;
	// 同步锁对象
	public static Object mLock = new Object();

	/**
	 * 获取执行本线程池唯一实例
	 */
	public static UploadThreadPool getInstance() {
		// Double-checked creation under mLock.
		if (instance == null) {
			synchronized (mLock) {
				if (instance == null) {
					instance = new UploadThreadPool();
				}
			}
		}
		return instance;
	}

	/**
	 * 初始化工作线程数组，启动工作线程
	 */
	private UploadThreadPool() {
		mWorkers = new PoolWorker[WORKER_NUM];
		for (int i = 0; i < mWorkers.length; i++) {
			mWorkers[i] = new PoolWorker();
		}
	}

	/**
	 * 添加一个请求到请求队列中等待执行
	 * @param request 请求
	 */
	public void addTask(IRequest request) {
		synchronized (taskQueue) {
			taskQueue.add(request);
			taskQueue.notifyAll();
		}
	}
	/**
	 * A worker finishes its current request before its cleared flag ends the loop; requests still
	 * queued are cleared and never run.
	 */
	public synchronized void destroy() {
		for (int i = 0; i < WORKER_NUM; i++) {
			mWorkers[i].stopWorker();
			mWorkers[i] = null;
		}
		taskQueue.clear();
	}

	private class PoolWorker extends Thread {
		private volatile boolean running;
		public PoolWorker() {
			running = true;
			start();
		}

		public void run() {
			while (running) {
				IRequest request = null;
				try {
					synchronized (taskQueue) {
						// The 30 ms wait repeats until the queue has an item or the worker stops,
						// so poll() below never blocks while this monitor is held.
						while (running && taskQueue.isEmpty())
							try {
								taskQueue.wait(30);
							} catch (Exception e) {
							}

						request = taskQueue.poll();
					}
					if (request != null) {
						request.execute();
					}
				} catch (Exception err) {
					err.printStackTrace();
					// Only image requests report failure to UploadImageManager; other request
					// types just log the exception.
					if (request instanceof UploadImageRequest) {
						UploadImageManager.getInstance().notifyUploadFail(((UploadImageRequest)request).getFilePath());
					}
				}
			}
		}

		public void stopWorker() {
			running = false;
		}
	}


	/**
	 * 从请求队列中移除一个任务
	 * @param request 请求
	 */
	public void removeTask(IRequest request) {
		synchronized (this.taskQueue) {
			this.taskQueue.remove(request);
			this.taskQueue.notifyAll();
		}
	}
}
