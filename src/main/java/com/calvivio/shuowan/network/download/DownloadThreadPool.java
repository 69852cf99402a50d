/*
 * Runs queued requests on a fixed set of worker threads, which start as soon as the pool is built.
 * Their count comes from the "allowDownloadNum" preference and defaults to 3. addTask and
 * removeTask change the queue under its monitor and wake waiting workers. Each worker takes the
 * head of the priority queue, as ordered by IRequest, and runs it outside the lock, so up to that
 * many tasks run at once. destroy flags each worker to stop and discards queued tasks, and the
 * next getInstance builds a fresh pool.
 */
package com.calvivio.shuowan.network.download;

import com.calvivio.shuowan.network.IRequest;
import com.calvivio.shuowan.utils.PreferenceWrapper;

import java.util.concurrent.PriorityBlockingQueue;

/**
 * 下载线程池
 */
public final class DownloadThreadPool {
	/**
	 * 下载任务队列
	 */
	private PriorityBlockingQueue<IRequest> taskQueue;
	/**
	 * 工作线程
	 */
	public PoolWorker[] mWorkers;
	private  static int allowedNum = 3;
	/**
	 * 线程池实例
	 */
	private static DownloadThreadPool instance;

	/**
	 * @Description:初始化线程
	 */
	private DownloadThreadPool() {
		taskQueue = new PriorityBlockingQueue<IRequest>();
		// The preference is read once, when the singleton is built; a changed value applies only
		// after destroy and a new getInstance.
		allowedNum = new PreferenceWrapper().getIntValue("allowDownloadNum", 3);
		mWorkers = new PoolWorker[allowedNum];
		for (int i = 0; i < mWorkers.length; i++) {
			mWorkers[i] = new PoolWorker();
		}
	}

	public static DownloadThreadPool getInstance() {
		if (instance == null) {
			synchronized (DownloadThreadPool.class) {
				if (instance == null) {
					instance = new DownloadThreadPool();
				}
			}
		}
		return instance;
	}

	/**
	 * @Description: 添加新任务到队列，尝试激活工作线程
	 */
	public void addTask(IRequest task) {
		synchronized (taskQueue) {
			taskQueue.add(task);
			taskQueue.notifyAll();
		}
	}

	/**
	 * @Description: 销毁线程池
	 */
	public synchronized void destroy() {
		// Stopping only clears the flag, so a worker in the middle of execute finishes that task
		// before it exits.
		for (int i = 0; i < allowedNum; i++) {
			mWorkers[i].stopWorker();
			mWorkers[i] = null;
		}
		taskQueue.clear();
		instance = null;
	}
	
	public void removeTask(IRequest request) {
		synchronized (taskQueue) {
			taskQueue.remove(request);
			taskQueue.notifyAll();
		}
	}

	/**
	 * @Description: 工作线程类，负责从任务队列中取出任务并执行
	 */
	private class PoolWorker extends Thread {
		private volatile boolean running = true;

		public PoolWorker() {
			start();
		}

		@Override
		public void run() {
			while (running) {
				try {
					IRequest task = null;
					synchronized (taskQueue) {
						while (running && taskQueue.isEmpty()) {
							try {
								// The 30 ms timeout lets a stopped worker notice that running is
								// false even if no notifyAll arrives.
								taskQueue.wait(30);
							} catch (Exception e) {
							}
						}
						if (!running) break;
						// take() does not block here, because the queue was just found non-empty
						// while holding the monitor that addTask and removeTask also use.
						task = taskQueue.take();
					}
					if (task != null) {
						// The task runs outside the queue lock so other workers can take tasks
						// meanwhile; any exception is printed and the loop continues.
						task.execute();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		public void stopWorker() {
			running = false;
		}
	}
}
