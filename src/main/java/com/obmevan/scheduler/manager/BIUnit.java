package com.obmevan.scheduler.manager;

import com.obmevan.scheduler.common.DBException;
import com.obmevan.scheduler.common.Expander;
import com.obmevan.scheduler.common.JobException;
import com.obmevan.scheduler.common.JobIfc;
import com.obmevan.scheduler.common.JobValidater;
import com.obmevan.scheduler.common.Proxy2SchedulerIfc;
import com.obmevan.scheduler.common.Scheduler2StorageIfc;
import com.obmevan.scheduler.common.StorageIfc;
import com.obmevan.scheduler.common.UserInfoIfc;
import com.obmevan.scheduler.util.Logger;
import com.obmevan.scheduler.util.log.LogWrapper;

import java.util.Date;

/**
 * On receiving a Job for adding/updating, the program hands the job to an
 * Expander, which expands it according to its schedule.
 * 
 */

public class BIUnit implements Scheduler2StorageIfc, Proxy2SchedulerIfc {

	/**
	 * Every call delegates to this storage. It is never null after construction. All public
	 * methods are synchronized on this instance, so storage calls made through BIUnit never
	 * overlap.
	 */
	private StorageIfc storage;

	private static String APP_NAME = "BIUnit";

	private LogWrapper log;

	/**
	 * Passed unchanged to every Expander created here.
	 */
	private int iRefreshTime;

	/**
	 * Constructs BIUnit with given StorageIfc object. If the stoarge is null,
	 * throws null pointer exception.
	 * 
	 * @param iRefreshTime
	 *            time interval to detect new jobs in the database.
	 * @param storage
	 *            object that extends StorageIfc.
	 */
	public BIUnit(StorageIfc storage, int iRefreshTime) {

		if (storage == null) {
			throw new NullPointerException("Null StorageIfc object passed");
		}

		this.storage = storage;
		this.iRefreshTime = iRefreshTime;
		log = LogWrapper.getInstance();

	}

	/**
	 * @see com.obmevan.scheduler.common.Proxy2SchedulerIfc#addJob(JobIfc,
	 *      UserInfoIfc)
	 */

	public synchronized boolean addJob(JobIfc job, UserInfoIfc byWhom)
			throws JobException {

		// Validation and the access check run before any storage call, so a rejected job leaves
		// storage untouched.
		if (job == null || job.getSchedule() == null || byWhom == null) {
			log.writeLog(APP_NAME, "Job or job's schedule is null");
			throw new JobException("Job or job's schedule is null");
		}

		// validate the job
		JobValidater.validate(job);
		// check access
		try {
			// Access is checked against the job's own owner, so a caller of type 2 can add a job
			// owned by another user.
			if (!checkAccess(job.getUserInfo(), byWhom)){
				throw new JobException("Illegal user or operation");
			}
		} catch (IllegalArgumentException e) {
			 // checkAccess throws IllegalArgumentException only for null users. It is rethrown as
			 // JobException so callers see one exception type.
			 throw new JobException(e.getMessage());
		}
		

		try {

			boolean doesExist = storage.doesExist(job.getName(), job
					.getUserInfo());

			// if not present then
			if (!doesExist) {

				// Set to true so the method returns true both when the job is added and when it
				// already exists. A normal return is never false.
				doesExist = true;
				// adds the job if not present already 
				addToRepository(job);

				log.debug(APP_NAME, "{" + job.getName()
						+ "} added to repository ");

			} else {
				log.debug(APP_NAME, "{" + job.getName()
						+ "}already present in repository ");
			}

			return doesExist;

		} catch (Exception e) {

			log.writeLog(APP_NAME, e);
			// Any failure, including a DBException from the Expander, leaves as a JobException
			// that carries only the message.
			throw new JobException(e.getMessage());

		}

	}

	/**
	 * @see com.obmevan.scheduler.common.Proxy2SchedulerIfc#editJob(JobIfc,
	 *      UserInfoIfc)
	 * Finds the old job based on name and userinfo. 
	 * Deletes the old job and add it as new one.
	 * returns a boolean depending on old job exists or not.
	 */

	public synchronized boolean editJob(JobIfc job, UserInfoIfc byWhom)
			throws JobException {

		boolean jobExists = false;
		// verify the user information
		if (job == null || byWhom == null) {

			log.writeLog(APP_NAME, "Job or old job name is null");
			throw new JobException("Job or old job name is null");
		}

		// validate the job
		JobValidater.validate(job);
		// check access
		try {
			if (!checkAccess(job.getUserInfo(), byWhom)) {
				throw new JobException("Illegal user or operation");
			}
		} catch (IllegalArgumentException e) {
			throw new JobException(e.getMessage());
		}


		try {

			// editJob only replaces existing jobs. A job not found under this name and owner is
			// not added, and false is returned.
			jobExists = storage.doesExist(job.getName(), job.getUserInfo());

		} catch (DBException e) {
			log.writeLog(APP_NAME, e.getMessage());
			throw new JobException(e.getMessage());
		}

		if (jobExists) {

			// delete the due jobs from the storage
			// they will be replaced with the new set of jobs
			try {
				// A failure here is logged and not rethrown. The new job is added regardless:
				// the storage also fails when the job has nothing due left to delete.
				storage.deleteDueJobs(job.getName(), job.getUserInfo());

			} catch (DBException e) {
				log.writeLog(APP_NAME, e.getMessage());
			}

			// add this job in the repository
			try {
				addToRepository(job);

				log.debug(APP_NAME, "{" + job.getName()
						+ "} added to repository ");
			} catch (DBException e) {
				log.writeLog(APP_NAME, e.getMessage());
				throw new JobException(e.getMessage());
			}

		} else {
			log.debug(APP_NAME, "{" + job.getName() + "}not found in "
					+ "the repository ");
		}

		return jobExists;
	}

	/**
	 * 
	 * @see com.obmevan.scheduler.common.Proxy2SchedulerIfc#deleteJob(String,UserInfoIfc,
	 *      UserInfoIfc)
	 */

	public synchronized boolean deleteJob(String id, UserInfoIfc forWhom,
			UserInfoIfc byWhom) throws JobException {

		boolean jobRemoved = false;

		if (id == null || forWhom == null || byWhom == null) {
			log.writeLog(APP_NAME, "JobId or user info is null");
			throw new JobException("Job ID or user info is null");
		}

		// check for access
		try {
			if (!checkAccess(forWhom, byWhom)) {
				throw new JobException("Illegal user or operation");
			}
		} catch (IllegalArgumentException e) {
			throw new JobException(e.getMessage());
		}

		try {

			// check if this job exists' 
			boolean doesExist = storage.doesExist(id, forWhom);

			if (doesExist) {
				// job  exists - remove it and make jobRemoved flag
				// reflect the status.
				jobRemoved = storage.deleteJob(id, forWhom);

				log.debug(APP_NAME, "{" + id + "} deleted "
						+ "from repository ");

			} else {
				log.debug(APP_NAME, "{" + id + "}was not deleted "
						+ "from repository ");
			}

			return jobRemoved;

		} catch (Exception e) {
			log.writeLog(APP_NAME, e);
			throw new JobException(e.getMessage());
		}

	}

	/**
	 * 
	 * @see com.obmevan.scheduler.common.Proxy2SchedulerIfc#monitorJobs(String,UserInfoIfc,
	 *      UserInfoIfc)
	 */

	public synchronized JobIfc[] monitorJobs(String jobName,
			UserInfoIfc forWhom, UserInfoIfc byWhom) throws JobException {

		JobIfc[] jobInfo = null;
		boolean status = false;

		if (jobName == null || forWhom == null || byWhom == null) {

			log.writeLog(APP_NAME, "Job or user info is null");
			throw new JobException("Job or user info is null");
		}

		//		check for access
		try {
			if (checkAccess(forWhom, byWhom)){
				status = true;
				
			}
		} catch (IllegalArgumentException e) {
			throw new JobException(e.getMessage());
		}
		// Null users already fail above, so status is false only when checkAccess refuses.
		if (!status ){
			throw new JobException("Illegal user or operation");
		}
	
		try {
			jobInfo = storage.monitorJobs(jobName, forWhom);
		} catch (DBException e) {
			throw new JobException(e.getMessage());
		}

		return jobInfo;

	}

	/**
	 * @see com.obmevan.scheduler.common.Scheduler2StorageIfc#updateJob(JobIfc)
	 */

	public synchronized boolean updateJob(JobIfc job) throws DBException {
		boolean updated = false;
		Expander expander = null;
		if (job == null) {
			log.writeLog(APP_NAME, "Job is null");
			throw new DBException("Job is null");
		}

		try {

			// if infinite schedule
			if (job.getSchedule().getEndDate() == null) {

				//	 expand the job.
				expander = new Expander(job, storage, iRefreshTime, log);
				expander.expandAndUpdate();
				Logger.log(Logger.DEBUG, "BIUnit - updated &expanded job "
						+ job.getName());
				updated = true;
			} else {
				Logger.log(Logger.DEBUG, "BIUnit - updated job "
						+ job.getName());
				updated = storage.updateJob(job);
			}

		} catch (Exception e) {

			log.writeLog(APP_NAME, e);
			throw new DBException(e.getMessage());

		}

		return updated;
	}

	/**
	 * @see com.obmevan.scheduler.common.Scheduler2StorageIfc#getJobs(Date, int)
	 */

	public synchronized JobIfc[] getJobs(Date dThresHold, int iStatus)
			throws DBException {

		// check for null threshold
		if (dThresHold == null) {
			throw new DBException("Threshold is null");
		}

		// return jobs
		Logger.log(Logger.DEBUG, "BIUnit - calling get jobs " );
		return storage.getJobs(dThresHold, iStatus);
	}

	/**
	 * checks the validity of byWhom user for the forWhom user or operation.
	 * 
	 * @param forWhom
	 *            can be a UserInfoIfc object or an operation
	 * @param byWhom
	 *            user making the request.
	 * @return true is byWhom user has the access for forWhom user or operation
	 */

	private boolean checkAccess(UserInfoIfc forWhom, UserInfoIfc byWhom)
			throws IllegalArgumentException {

		if (byWhom == null) {
			throw new IllegalArgumentException("Null byWhom user passed");
		}
		if (forWhom == null) {
			throw new IllegalArgumentException("Null forWhom user passed");
		}

		// An administrator passes for any forWhom. A user passes only when equals() matches forWhom.
		// Every other type is refused.
		if (byWhom.getType() == UserInfoIfc.ACCESS_TYPE_ADMINISTRATOR) {
			return true;
		} else if (byWhom.getType() == UserInfoIfc.ACCESS_TYPE_USER
				&& byWhom.equals(forWhom)) {
			return true;
		}

		return false;
	}

	/**
	 * hands the job to an Expander, which adds a single entry and is then
	 * started.
	 * 
	 * @param job - job to be expanded 
	 */
	private void addToRepository(JobIfc job) throws DBException {
		Logger.log(Logger.DEBUG, "BIUNIT - calling expander to add job");
		Expander expander = new Expander(job, storage, iRefreshTime, log);
		// The single entry is written before start(), so a DBException from it reaches the caller
		// and nothing is started.
		expander.addSingleEntry();
		expander.start();
	}

}
