/*
 * Queues ThreadpoolThread work items and grows a group of ThreadpoolWorker threads on demand,
 * never past maxWorkerThreads. start enqueues an item, first spawning more workers when every live
 * worker is busy. Workers take items through getNextThread and bracket each run with workerActive
 * and workerInactive, which keep the busyWorkers count. cleanup interrupts every thread in the
 * group.
 */
package com.obmevan.scheduler.util.threadPool;

import com.obmevan.scheduler.util.Queue;

public class ThreadpoolManager {
    private int maxWorkerThreads;
    ThreadGroup workers;
    private int busyWorkers;
    private Queue threadQ;

    public ThreadpoolManager(int maxworkers) {
	maxWorkerThreads = maxworkers;
	workers = new ThreadGroup("ThreadpoolWorkers");
	busyWorkers = 0;
	threadQ = new Queue();
    }

    public ThreadpoolThread getThreadpoolThread(threadRunnable tr) {

	return new ThreadpoolThread(this, tr);
    }

    public synchronized void start(ThreadpoolThread tt) throws ThreadpoolException {
	int nw;
	nw = workers.activeCount();
	if (nw == getBusyWorkerCount() && nw < maxWorkerThreads) startMoreWorkers();

	threadQ.addQ(tt);
    }

    ThreadpoolThread getNextThread() throws InterruptedException {

	return (ThreadpoolThread)threadQ.waitingDeleteQ();
    }

    synchronized void workerActive() {
	busyWorkers++;
    }

    synchronized void workerInactive() {
	busyWorkers--;
    }

    private synchronized int getBusyWorkerCount() {

	return busyWorkers;
    }

    private void startMoreWorkers() {
	int existingWorkerCount = workers.activeCount();
	// Adds up to ten workers at a time: with a max of 25 and 20 alive, 5 are added; with 10 alive,
	// 10 are added.
	int newWorkerCount = (existingWorkerCount + 10 > maxWorkerThreads) ?
	    maxWorkerThreads - existingWorkerCount : 10 ;

	while(newWorkerCount-- > 0) new ThreadpoolWorker(this).start();
    }

    public void cleanup() {
	System.out.println("ThreadpoolManager Cleaning up..");
	Thread tarray[] = new Thread[workers.activeCount()];
	int threadCount = workers.enumerate(tarray);

	for (int i = 0; i < threadCount; i++) tarray[i].interrupt();
    }

    public void finalize() {
	workers = null;
    }
}
