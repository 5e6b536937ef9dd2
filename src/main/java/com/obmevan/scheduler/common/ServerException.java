package com.obmevan.scheduler.common;

/**
 * This exception is used to indicate errors in server which func as middle ware
 */
public class ServerException extends Exception
{
	/**
	 * This constructor uses a default error description
	 */
	public ServerException() {
		// Fixed text, used when no description is given.
		super("Error in server.");
   }

	/**
	 * This constructor takes the actual error description that
	 * describes the error
	 * @param errorMsg The actual error description
	 */
	public ServerException(String errorMsg)
	{
	// Passes the description on as the standard exception message.
	super(errorMsg);
	}
}
