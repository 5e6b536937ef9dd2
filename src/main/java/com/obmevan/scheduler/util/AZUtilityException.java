package com.obmevan.scheduler.util;

/**
 * Thrown on error in using the utility class
 * ex. incorrect class name/filenotfound etc
 */
public class AZUtilityException extends Exception
{
	/**
	 * Constructs an exception with the detailed message being the message
	 * telling why it happened.
	 *@param message the detailed message explaining what happened
	 */
	public AZUtilityException(String message)
    	{
        	// Only a message is kept; wrapped exceptions pass on their message, not themselves.
        	super(message);        	
    	}
}
