/*
 * Checked exception for scheduler setup and lifecycle failures, with an optional message.
 */
package com.obmevan.scheduler.engine;

public class AzSchedulerException extends Exception
{
	public AzSchedulerException()
	{
		super();
	}

	public AzSchedulerException(String msg)
	{
		super(msg);
	}

}
