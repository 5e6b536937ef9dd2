/*
 * Keeps the scheduler's in-memory queue filled from storage. A thread created by start() loops: on
 * the first pass after each start it hands jobs in the loaded state, up to now plus the threshold
 * window, to the scheduler to run. On every pass it then fetches due jobs in that window, queues
 * those whose next time is still ahead and runs the rest at once, then sleeps for the refresh
 * period. onRefresh and stop both interrupt that sleep to wake the loop early.
 */
package com.obmevan.scheduler.engine;

import com.obmevan.scheduler.common.JobIfc;
import com.obmevan.scheduler.common.Scheduler2StorageIfc;
import com.obmevan.scheduler.util.Logger;
import com.obmevan.scheduler.util.log.LogWrapper;

import java.util.Date;

/**
 * RefreshQueue class
 *
 * This class is responsible for querying the respository periodically for
 * jobs due within the queue threshold and handing them to the scheduler.
 *
 */
public class RefreshQueue implements QueueListenerIfc, Runnable {
    private static final String APP_NAME = "Scheduler";
    private AzScheduler azScheduler;
    private Scheduler2StorageIfc storage;
    /**
     * True while the loop is fetching; onRefresh does nothing during that time.
     */
    private boolean bRefreshing = false;
    private boolean bStopRefresh = true;
    private boolean bFirstRefresh = true;
    /**
     * Upper bound for storage queries, reset to now plus the threshold before each query.
     */
    private Date dQThreshold;
    private Thread tRefresh;
    private final long lQThresholdTime;
    private final long lRefreshTime;
    private LogWrapper log;

    RefreshQueue(AzScheduler azScheduler, Scheduler2StorageIfc storage, int iRefreshTime, int iQThresholdTime) throws RefreshQueueException {

        if (azScheduler == null || iRefreshTime <= 0 || iQThresholdTime <= 0 || storage == null) {
            throw new RefreshQueueException("Null or invaild parameters");
        }
        log = LogWrapper.getInstance();
        this.azScheduler = azScheduler;
        this.storage = storage;
        // Both periods are given in minutes and kept in milliseconds; a refresh time of 5 becomes
        // 300000.
        lRefreshTime = iRefreshTime * 60 * 1000;
        lQThresholdTime = iQThresholdTime * 60 * 1000;
        dQThreshold = new Date(lQThresholdTime + System.currentTimeMillis());
    }

    private void runOverDueJobs() {
        JobIfc job[] = null;
        dQThreshold.setTime(lQThresholdTime + System.currentTimeMillis());
        Logger.log(Logger.DEBUG, "RefreshQ - run overdue jobs");
        try {
            job = storage.getJobs(dQThreshold, JobIfc.STATUS_LOADED);
        } catch (Exception e) {
            log.writeLog(RefreshQueue.APP_NAME, e.getMessage());
            e.printStackTrace();
        }

        if (job != null) {
            azScheduler.runOverDueJobs(job);
        }

    }

    private void refreshJobQ() {
        JobIfc job[] = null;
        dQThreshold.setTime(lQThresholdTime + System.currentTimeMillis());
        Logger.log(Logger.DEBUG, "RefreshQ - refresh jobs with threshold = " + dQThreshold.toString());
        try {
            job = storage.getJobs(dQThreshold, JobIfc.STATUS_DUE);
        } catch (Exception e) {
            log.writeLog(RefreshQueue.APP_NAME, e);
        }

        if (job != null) {
            long next = 0;
            long now = new Date().getTime();
            log.debug(RefreshQueue.APP_NAME, "Fetched [" + job.length + "] jobs from repository");
            synchronized (job) {
                for (int i = 0; i < job.length; i++) {
                    next = job[i].getSchedule().nextTime().getTime().getTime();
                    // A job whose next time is in the future goes into the scheduler's queue; one
                    // already due or past is run straight away as a one-element array.
                    if (next > now) {
                        azScheduler.addJob(job[i]);
                    } else {
                        JobIfc jobArr[] = {job[i]};
                        azScheduler.runOverDueJobs(jobArr);
                        jobArr = null;
                    }
                }
            }
            job = null;
            System.gc();
        } else {
            Logger.log(Logger.DEBUG, "RefreshQ - no jobs obtained");
        }
    }

    /**
     * Wakes the refresh thread from its sleep so a new fetch happens at once, as when the queue
     * runs low.
     */
    public void onRefresh() {
        if (!bRefreshing) {
            tRefresh.interrupt();
        }
    }

    public void run() {
        while (!bStopRefresh) {
            bRefreshing = true;
            if (bFirstRefresh) {
                bFirstRefresh = false;
                runOverDueJobs();
            }
            refreshJobQ();
            bRefreshing = false;
            // An interrupt from onRefresh or stop ends the sleep and is swallowed; the loop
            // condition then decides whether to poll again or exit.
            try {
                Thread.sleep(lRefreshTime);
                log.debug(RefreshQueue.APP_NAME, "Refresh time up - polling repository");
                Logger.log(Logger.DEBUG, "RefreshQ - polling repository");
            } catch (InterruptedException e) {
            }
        }
    }

    public void start() {
        tRefresh = new Thread(this);
        tRefresh.setName("RefreshThread");
        bStopRefresh = false;
        // Reset so each start runs the overdue-job pass once more.
        bFirstRefresh = true;
        tRefresh.start();
    }

    public void stop() {
        synchronized (this) {
            bStopRefresh = true;
        }
        // Interrupts the sleep so the thread sees the stop flag without waiting a full refresh
        // period.
        if (tRefresh != null && tRefresh.isAlive())
            tRefresh.interrupt();
    }

}
