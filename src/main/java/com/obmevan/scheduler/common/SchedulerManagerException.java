package com.obmevan.scheduler.common;

/**
 * This exception thrown in case there is any inconsistency in  the state of the
 * Scheduler Manager
 */

public class SchedulerManagerException extends Exception{

    /**
     * Constructor for the SchedulerException
     * @param msg Gives the info on what is the exception. Note that this could be a
     * keyword for retrieving the actual detailed info on the exception that can be
     * displayed to the actual user or administrator
     */
    public SchedulerManagerException(String msg) {
	// msg may be a lookup key rather than display text; it is stored as the standard exception
	// message.
	super(msg);
    }
}
