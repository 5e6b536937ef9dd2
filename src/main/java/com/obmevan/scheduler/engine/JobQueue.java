/*
 * Keeps jobs ordered by next run time: jobq holds distinct run-time Calendars in ascending order,
 * and jobMap groups the jobs that share each time under a ContainCal key. addJob files the job in
 * the map and inserts its Calendar at the sorted place only when the map's put returns null.
 * deleteJob and deleteLastJob remove the earliest or latest time together with all of its jobs.
 * Both structures are changed while holding the queue's monitor, so they stay in step. After a
 * removal, a queue size at or below the threshold triggers onRefresh on the registered listener.
 */
package com.obmevan.scheduler.engine;

import com.obmevan.scheduler.common.JobIfc;
import com.obmevan.scheduler.util.AZMap;
import com.obmevan.scheduler.util.AZVector;
import com.obmevan.scheduler.util.ContainCal;
import com.obmevan.scheduler.util.GenericEventInvoker;
import com.obmevan.scheduler.util.log.LogWrapper;

import java.util.Calendar;

/**
 * JobQueue class
 *
 * This class is the jobs queue that holds the list of jobs to be scheduled
 */
class JobQueue {

    private static final String APP_NAME = "Scheduler";
    private static final String METHOD_ONREFRESH = "onRefresh";

    /**
     * Queue size at or below which the listener is asked to refresh the queue
     */
    private final int iMinThreshold;
    /**
     * It is used to store the list of next run times of all the jobs
     */
    private AZVector jobq;
    /**
     * Maintains the mapping of <i>nextruntimes(Calendar)</i> to jobs(JobIFC)
     * <p>Note that several jobs can share the same next running time(Calendar)
     */
    private AZMap jobMap;
    /**
     * Single listener; addListener replaces any earlier one rather than adding to a list.
     */
    private QueueListenerIfc qListener;
    private LogWrapper log;

    public JobQueue(int iMinThreshold, int capacity) {
        this.iMinThreshold = iMinThreshold;
        jobq = new AZVector();
        jobMap = new AZMap(capacity);
        log = LogWrapper.getInstance();
    }

    public void addListener(QueueListenerIfc ql) {
        qListener = ql;
    }

    public synchronized int size() {
        return jobq.size();
    }

    /**
     * Returns null when the queue is empty; otherwise i goes straight to the vector, so it must
     * lie between 0 and size() - 1.
     */
    public Calendar elementAt(int i) {
        synchronized (this) {
            if (isEmpty()) {
                return null;
            } else {
                return (Calendar) jobq.elementAt(i);
            }
        }
    }

    public boolean isEmpty() {
        if (size() != 0) {
            return false;
        } else {
            return true;
        }

    }

    public void addJob(JobIfc job) {
        insertQ(job);
    }

    private void insertQ(JobIfc job) {
        int pos = -1;
        // The run time is read from the job's schedule before taking the lock, and that Calendar
        // is the key the job is filed under.
        Calendar cal = job.getSchedule().nextTime();

        synchronized (this) {
            // Only a new run time gets its own queue entry

            if (jobMap.put(new ContainCal(cal), job) == null) {
                pos = 0;
                int jqsize = jobq.size();

                // Linear scan for the first entry strictly later than cal, which keeps the vector
                // ascending. With 10:00, 10:05 and 10:10 queued, a new 10:07 stops at pos 2 and
                // lands between 10:05 and 10:10; a time later than all of them ends at pos =
                // jqsize and is appended.
                for (; pos < jqsize; pos++) {
                    if (!((Calendar) jobq.elementAt(pos)).after(cal)) {
                        continue;
                    } else {
                        break;
                    }
                }

                jobq.insertElementAt(cal, pos);

            }

        }
    }

    /**
     * Removes the latest run time and returns every job filed under it, or null when the queue is
     * empty.
     */
    public JobIfc[] deleteLastJob() {
        if (!isEmpty()) {
            synchronized (this) {
                return deleteJobAt(jobq.size() - 1);
            }
        }
        return null;
    }

    /**
     * Removes the earliest run time, the next one due, and returns its jobs, or null when the
     * queue is empty.
     */
    public synchronized JobIfc[] deleteJob() {
        if (!isEmpty())
            return deleteJobAt(0);
        return null;
    }

    private JobIfc[] deleteJobAt(int pos) {
        JobIfc[] ajobs = null;
        Object tmpArr[] = null;

        if (pos >= 0) {
            synchronized (this) {
                Calendar cal = (Calendar) jobq.elementAt(pos);
                jobq.removeElementAt(pos);
                try {
                    // The lookup wraps the same Calendar that was queued in a new ContainCal, so
                    // all jobs sharing that time come back together; if nothing comes back the
                    // method returns null.
                    tmpArr = jobMap.removeItem(new ContainCal(cal));
                    if (tmpArr != null) {
                        ajobs = new JobIfc[tmpArr.length];
                        for (int i = 0; i < tmpArr.length; i++)
                            ajobs[i] = (JobIfc) tmpArr[i];
                        tmpArr = null;
                    }
                } catch (ClassCastException c1) {
                    log.writeLog(JobQueue.APP_NAME, c1);
                }
            }
            // Checked after the removal, so with a threshold of 2 the refresh is requested when
            // the queue drops from 3 to 2 entries and again on every later removal. The listener
            // and the method name onRefresh are handed to a GenericEventInvoker, which is started
            // rather than called inline.
            if (jobq.size() <= iMinThreshold) {
                log.debug(JobQueue.APP_NAME, "---------Event invoked  cache Size [" + jobq.size() + "] --------------");
                Object aobj[] = {qListener};
                new GenericEventInvoker(aobj, JobQueue.METHOD_ONREFRESH, null).start();
            }
        }
        return ajobs;
    }

    /**
     * Writes each queued time with the names of its jobs to the debug log, for diagnosis only.
     */
    void printQ() {
        JobIfc ajobs[] = null;
        log.debug(JobQueue.APP_NAME, "***********in-memory cache size = " + jobq.size() + " *************");
        synchronized (this) {
            Object tmpArr[] = null;
            for (int i = 0, size = jobq.size(); i < size; i++) {
                Calendar cal = (Calendar) jobq.elementAt(i);
                log.debug(JobQueue.APP_NAME, "[" + i + "]  = " + cal.getTime());
                tmpArr = jobMap.getItem(new ContainCal(cal));
                ajobs = null;
                if (tmpArr != null) {
                    ajobs = new JobIfc[tmpArr.length];
                    for (int j = 0; j < tmpArr.length; j++)
                        try {
                            ajobs[j] = (JobIfc) tmpArr[j];
                        } catch (ClassCastException c1) {
                            log.writeLog(JobQueue.APP_NAME, c1);
                        }
                }
                if (ajobs != null) {
                    for (int k = 0; k < ajobs.length; k++)
                        log.debug(JobQueue.APP_NAME, "\t" + ajobs[k].getName());
                } else {
                    log.debug(JobQueue.APP_NAME, " no jobs in the map !! ");
                }
            }

        }
        log.debug(JobQueue.APP_NAME, "****************************************");
    }

}
