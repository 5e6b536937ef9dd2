package com.obmevan.scheduler.util;

/**
 * Thrown on error in processing a property
	or property list object
 */
public class AZPropertyException extends Exception
{
	/**
	 * Constructs an exception with the detailed message being the message
	 * telling why it happened
	 *@param message the detailed message explaining what happened
	 */
	public AZPropertyException(String message)
    	{
        	// Only a message is kept; callers read the reason from getMessage.
        	super(message);        	
    	}
}
