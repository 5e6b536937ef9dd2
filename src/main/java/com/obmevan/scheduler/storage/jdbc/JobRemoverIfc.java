package com.obmevan.scheduler.storage.jdbc;

import com.obmevan.scheduler.common.DBException;

/**
 * 
 * All job removers should implement this. This should be used if the Job is stored in 
 *         the file system.  
 */
public interface JobRemoverIfc {

	/**
	 * removes the job from the file system
	 * 
	 * @param fileLocation - location of the file
	 */
	public void removeJob(String fileLocation) throws DBException;
}
