package com.obmevan.scheduler.util;

/**
 * Thrown on error in processing an AZ resource
 */
public class AZResourceException extends Exception
{
	/**
	 * Constructs an exception with the detailed message being the message
	 * telling why it happened.
	 *@param message the detailed message explaining what happened
	 */
	public AZResourceException(String message)
    	{
        	// Only a message is kept, often that of a wrapped exception.
        	super(message);        	
    	}
}
