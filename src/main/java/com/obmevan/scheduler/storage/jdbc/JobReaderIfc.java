package com.obmevan.scheduler.storage.jdbc;

import com.obmevan.scheduler.common.DBException;
import com.obmevan.scheduler.common.JobIfc;

/**
 * All job readers should implement this. This is used if the Job is stored in the file
 * system.
 * 
 *
 */
public interface JobReaderIfc {

	/**
	 * Method to read a job from the location
	 * @param fileLocation - location from where the job should be read
	 * @return JobIfc object
	 * @throws DBException
	 */
	public JobIfc readJob(String fileLocation) throws DBException;
}
