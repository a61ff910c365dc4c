/*
 * Scheduled pool that times each task and reports only TaskFailureException. beforeExecute stamps
 * a start time in the per-thread ExecutionMonitor. afterExecute reads it on the same worker, logs
 * runs over 50 ms, and then decides whether the run failed; a failure is logged under the tag
 * ExecutionMonitor.
 */
package com.kakao.skeleton.util;

import com.kakao.skeleton.log.Logger;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;

final class MonitoredScheduledExecutor extends ScheduledThreadPoolExecutor {
  private ExecutionMonitor monitor = new ExecutionMonitor();
  private ThrowableCallback handler = null;

  public MonitoredScheduledExecutor(int poolSize, ThreadFactory threadFactory) {
    super(poolSize, threadFactory);
  }
  @Override
protected final void afterExecute(Runnable runnable, Throwable throwable) {
    super.afterExecute(runnable, throwable);
    // Unboxes the stamp that beforeExecute set on this thread; a task started at 1000 and ending
    // at 1080 logs "duration : 80".
    long l = System.currentTimeMillis() - ((Long)this.monitor.startTime.get()).longValue();
    if (l > 50L) {
      Object[] formatArgs = new Object[1];
      formatArgs[0] = Long.valueOf(l);
      Logger.debug("duration : %s", formatArgs);
    }

    if (throwable != null){
      if (!(throwable instanceof TaskFailureException))
    	  throwable = null;
    }
    else if (!(runnable instanceof Future)){
    	throwable = null;
    }else {
    	Throwable failure = null;
	    	 try {
	    	        Future f = (Future)runnable;
	    	        // get is called only once isDone is true, so it returns immediately. A
	    	        // periodic task that is still scheduled is not done and is not inspected.
	    	        if (f.isDone()) {
	    	          f.get();
	    	        }
	    	 } catch (ExecutionException e) {
				// What gets reported is the ExecutionException wrapping the TaskFailureException,
				// not the cause itself.
				if (e.getCause() instanceof TaskFailureException) {
		        	failure = e;
		        }
				else if (e.getCause() instanceof Error){
					// An Error cause is rethrown from afterExecute on the worker thread; other
					// causes, interruption and cancellation are dropped.
					throw (Error)e.getCause();
				}
			} 
	    	 catch (InterruptedException e){
				// ignore/reset
			}
			catch (CancellationException e) {
		        // ignore/reset
		     }
		throwable = failure;
    	}
    
    if (throwable != null) {
            Logger.error(this.monitor.getClass().getSimpleName(), throwable);

            if (this.handler != null)
              this.handler.onError(throwable);
      }
  }
  @Override
protected final void beforeExecute(Thread thread, Runnable runnable) {
    super.beforeExecute(thread, runnable);
    this.monitor.startTime.set(Long.valueOf(System.currentTimeMillis()));
  }
}
