package com.obmevan.scheduler.common;

/**
 * This interface allows to start and stop the Scheduler Manager
 * It can be implemented for invoking the start and stop from within the
 * same JVM in which the SchedulerManager is running
 * Alternatively, it can implement RMI and allow the scheduler manager to run
 * in a separate JVM.
 *
 */

public interface SchedulerManagerControllerIfc {

    /**
     * This method starts the SchedulerManager. Starting of the 
     * SchedulerManager implies that the scheduling of the jobs
     * fetched from the configured database has started.
     * The implementor of this method is allowed to dictate
     * what default operation will be performed
     * after this method has been invoked and before stop method is called. For
     * example, by default the SchedulerManager might perform normal functioning
     * based on the jobsa fetched for it. But to keep things simple from
     * user interface for normal users of scheduler administration tools, it
     * might show the functioning as fetching of jobs only and execute them
     * so that the jobs start showing up as past-due in the jobs.
     *
     * @exception SchedulerManagerException
     */
    public void start() throws SchedulerManagerException;

    /**
     * This method stops the SchedulerManager. Stopping of the
     *  SchedulerManager implies that all the threads started
     * by the SchedulerManager will be stopped and all the resources
     * held by the SchedulerManager released.
     * @exception SchedulerManagerException
     */
    public void stop() throws SchedulerManagerException;
}
