/*
 * Static gate that checks a job has a schedule, a non-empty name and user info. Each failed check
 * is logged under APP_NAME and then thrown as JobException; a passing job returns true, so false
 * is never returned.
 */
package com.obmevan.scheduler.common;

import com.obmevan.scheduler.util.log.LogWrapper;

public class JobValidater  {

    /**
     * APP_NAME
     */
    private static final String APP_NAME = "JobValidater";

    /**
     * log - logwrapper
     */
    private static LogWrapper log = LogWrapper.getInstance();

    /**
     * Checks run in order and stop at the first failure, so only one problem is reported per call;
     * synchronized serialises callers on the class.
     */
    public static synchronized boolean validate(JobIfc job) throws JobException {
        
        if (job == null) {
            log.writeLog(APP_NAME,  "Null job passed");
            throw new JobException ("Null job passed");
        }
        if (job.getSchedule() == null) {
            log.writeLog(APP_NAME,  "Schedule is null");
            // The log text differs from the exception text here.
            throw new JobException ("Null schedule passed");
        }
        // An empty name is rejected just like a null one.
        if (job.getName() == null || job.getName().length() <= 0) {
            log.writeLog(APP_NAME,  "Job's name is null or empty");
            throw new JobException ("Job's name is null or empty");
        }
        if (job.getUserInfo() == null) {
            log.writeLog(APP_NAME,  "User Info is null");
            throw new JobException ("User Info is null");
        }
        return true;        
    }    
}
