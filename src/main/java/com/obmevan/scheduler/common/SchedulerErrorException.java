package com.obmevan.scheduler.common;

/**
 * This exception is used by the Scheduler API to indicate errors
 * during request processing  from the clients
 */
public class SchedulerErrorException extends Exception
{
    /**
     * This constructor takes the actual error description that
     * describes the error
     * @param errorMsg The actual error description
     */
    public SchedulerErrorException(String errorMsg)
    {
	// The description becomes the standard exception message that getMessage returns.
	super(errorMsg);
    }
}
