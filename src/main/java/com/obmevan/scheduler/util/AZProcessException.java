package com.obmevan.scheduler.util;

/**
*Class which indicates that there has been an error with a system invocation
*/

public class AZProcessException extends Exception
{
	/**
	*AZProcessException
	*
	*
	*@param msg detailed message associated with this exception
	*/
	public AZProcessException(String msg) 
	{
		// Only a message is carried; no cause is chained.
		super(msg);
	}
}
