/*
 * A pool thread that keeps taking the next ThreadpoolThread from its manager and runs it, counted
 * as busy during each run. interrupt sets terminate and clears the manager, so the loop ends and
 * workerInactive is skipped.
 */
package com.obmevan.scheduler.util.threadPool;

final class ThreadpoolWorker extends Thread {
    private static int threadID;
    private ThreadpoolManager mgr;
    private boolean terminate;

    public ThreadpoolWorker(ThreadpoolManager manager) {
	super(manager.workers, "ThreadpoolWorker-" + ++threadID);
	mgr = manager;
	terminate = false;
    }

    public void run() {
	ThreadpoolThread tt = null;
	while(!terminate) {
	    try {
		tt = mgr.getNextThread();
		if (tt != null) {
		    mgr.workerActive();
		    tt.run();
		    if (mgr != null) mgr.workerInactive();
		    tt = null;
		} 
	    } catch (InterruptedException ie) {
		return;
	    } 
	} 
    }

    public void interrupt() {
	terminate = true;
	super.interrupt();
	mgr = null;
    }
}
