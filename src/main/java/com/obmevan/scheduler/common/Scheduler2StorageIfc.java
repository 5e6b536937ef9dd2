package com.obmevan.scheduler.common;

import java.util.Date;

/**
 * This interface defines the persistency adapter to be implemented
 * by storage adapters
 *
 */

public interface Scheduler2StorageIfc {
	/**
	 * This function updates/adds a job to the persistentstorage.
	 * @param job The job to be added to the persistent storage
	 * @return 	true if the job was added successfully
	 * 			false otherwise (if the job already exists, etc)
	 * @exception DBException
	 */
	public boolean updateJob(JobIfc job) throws DBException;

	/**
	 * This method gets the JobInfo objects corresponding to jobs with
	 * jobIds specified after the time specified
	 * as the argument.   The 'after' time can
	 * be actually before 'now'. This is useful if the jobs are of status 'past'.
	 * Only jobs with the given status are returned.
	 * @param after the JobInfo corresponding to jobs execution
	 *				time after this time are returned
	 * @param status the status (JobStatusConst) of the jobs returned
	 * @return the Jobinfo corresponding to jobs that execute after the 'after' time
	 * @exception DBException
	 */
	public JobIfc[] getJobs(Date after,int status) throws DBException;

}
