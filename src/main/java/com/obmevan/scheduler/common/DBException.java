package com.obmevan.scheduler.common;

/**
 * Exception thrown by storage (database) operations.
 *
 */
public class DBException extends Exception {
    /**
     * Constructor
     * @param errorMessage error message to be assigned to the exception
     */    
    public DBException(String errorMessage) {	
        // This is a checked exception outside the JobException hierarchy, so catching JobException
        // does not catch it.
        super(errorMessage);
    }
}
