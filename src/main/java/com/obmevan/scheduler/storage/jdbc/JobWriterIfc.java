package com.obmevan.scheduler.storage.jdbc;

import com.obmevan.scheduler.common.DBException;
import com.obmevan.scheduler.common.JobIfc;

/**
 * All job writers should implement this. This should be used if the Job is stored
 *         in a file.
 */
public interface JobWriterIfc {

	/**
	 * 
	 * @param job - job to write
	 * @return the file location depending upon the storage implemented
	 * @throws DBException
	 */
	public String writeJob(JobIfc job) throws DBException;
}
