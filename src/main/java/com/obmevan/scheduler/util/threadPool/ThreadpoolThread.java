package com.obmevan.scheduler.util.threadPool;

import java.lang.reflect.Method;

/** This class encapsulates a unit of work managed by a ThreadpoolManager object,
 * which invokes the named method on the wrapped object. */
public final class ThreadpoolThread {

    private ThreadpoolManager threadPoolMgr;
    private threadRunnable tr;
    private boolean running;


    ThreadpoolThread(ThreadpoolManager tp, threadRunnable tr) {
	this.threadPoolMgr = tp;
	this.tr = tr;
	running = false;

    }

    void run() {
	running = true;

	Object instObj = tr.getObject();
	Class cls = instObj.getClass();
	String mName = tr.getMethodName();
	Object args[] = tr.getArguments();
	Method m[] = cls.getMethods();

	for (int i = 0; i < m.length; i++)
	    if (m[i].getName().equalsIgnoreCase(mName)) {

		try {
		    m[i].invoke(instObj, args);

		} catch (Exception e) {

		    System.out.println("Exception occured" + e);
		}

	    } //end if


	running = false;
    } //end method run

    /** This method registers to start running in the associated ThreadpoolManager. If
     * this thread is already running a ThreadpoolException is thrown. */

    public synchronized void start() throws ThreadpoolException {

	if (running) throw new ThreadpoolException("ThreadpoolThread already running.");

	if (threadPoolMgr == null)                
	    return;	

	else threadPoolMgr.start(this);
    }
}
