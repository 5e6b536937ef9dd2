package com.obmevan.scheduler.jobrunner;

import com.obmevan.scheduler.common.JobIfc;

/**
 * 
 * This interface is responsible for handling client requests and delegate to
 * appropriate implementation.
 */
public interface JobRunnerIfc {

	/**
	 * Executes the set of jobs specified as argument.
	 * 
	 * @param jobs
	 *            array of JobIfc objects to be executed
	 * @throws JobRunnerException
	 *             if the jobs cannot be executed
	 */
	public void executeJobs(JobIfc[] jobs) throws JobRunnerException;

	/**
	 * Cleans up all resources and shuts down. Once invoked, further job
	 * executions to the object would fail.
	 */
	public void shutdown();

}
