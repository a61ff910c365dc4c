package com.nhn.android.maps.internal;

import com.nhn.android.tilecache.TileEntry;

import java.util.ArrayList;

/**
 * The Class WorkerThreadPool.
 */
public final class WorkerThreadPool {
	/** The number of worker threads. */
	public static int threadCount;
	
	/** The threads. */
	private ArrayList<SelectorHttpThread> threads;
	/** The listener. */
	private MessageQueue listener;
	
	static {
		threadCount = 0;
	}
	
	/**
	 * Instantiates a new worker thread pool.
	 */
	public WorkerThreadPool() {
		// Each construction resets the shared static count to 2, and start creates that many
		// workers.
		threadCount = 2;
	}
	
	/**
	 * Stop.
	 */
	public final void stop() {
		synchronized (this) {
			// Requires start to have run first, because threads is null until then.
			int i = threads.size() - 1;
			for ( ; i >= 0; i--) {
				SelectorHttpThread t = this.threads.get(i);
				t.shutdown();
				
				threads.remove(i);
			}
			// The stop message is queued only after every worker has been shut down.
			this.listener.offer("stop");
		}
	}
	
	/**
	 * Dispatch.
	 * @param request the request
	 */
	public final void dispatch(TileEntry request) {
		synchronized (this) {
			int i = threads.size() - 1;
			// Every worker receives every request.
			for ( ; i >= 0; i--) {
				SelectorHttpThread t = this.threads.get(i);
				t.addTask(request);
			}
		}
	}
	
	/**
	 * Start.
	 * @param q the q
	 */
	public final void start(MessageQueue q) {
		
		this.listener = q;
		this.threads = new ArrayList<SelectorHttpThread>();
		
		for (int i = 0; i < threadCount; i++) {
			SelectorHttpThread worker = new SelectorHttpThread(listener);
			worker.setName("NWThread_" + i);
			worker.start();
			threads.add(worker);
		}
	}
}
