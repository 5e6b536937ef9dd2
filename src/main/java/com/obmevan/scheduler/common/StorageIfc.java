package com.obmevan.scheduler.common;

import java.util.Date;

/**
 * This interface defines the persistency adapter to be implemented
 * by storage adapters
 *
 */

public interface StorageIfc {

    /**
     * This function adds a job to the persistent storage.
     * NOTE: Any action performed by the Job implementor hereafter
     * on the object obtained from th
     * eStorageAdapter is not guaranteed to have been able to persist the changes.
     * @param job The job to be added to the persistent storage
     * @return 	true if the job was added successfully
     * 			false otherwise (if the job already exists, etc)
     * @exception DBException
     */
    public boolean addJob(JobIfc job) throws DBException;

    /**
     * This method updates the state of the job. Typically, this method
     * will be called when any action is performed such as user might pause/resume
     * job execution
     * @param job The Job Object which needs to be updated in Persistent Store
     * @return true if the update was successful, false otherwise
     * @exception DBException
     */
    public boolean updateJob(JobIfc job) throws DBException;

    /**
     * This function is used to delete due jobs only from the persistent store
     * @param jobId The jobid of the job which needs to be deleted due jobs
     * @param userInfo The user who is requesting the deletion of his/her due jobs
     * @return true if successfully deleted, returns false if canot delete
     * @exception DBException
     */
    public boolean deleteDueJobs(String jobId,UserInfoIfc userInfo) throws DBException;

    /**
     * This function is used to delete the job only from the persistent store
     * @param jobId The jobid of the job which needs to be deleted
     * @param userInfo The user who is requesting the deletion of his/her jobs
     * @return true if successfully deleted, returns false if canot delete
     * @exception DBException
     */
    public boolean deleteJob(String jobId,UserInfoIfc userInfo) throws DBException;

    /**
     * Method called to monitor jobs of this particular jobId
     * @param jobId The jobid by which the user wants to monitor
     *  his/her jobs. Could be null in case the scheduler wants to
     *  monitor all jobs in the persistent store
     * @param user The owner of the jobs to be searched
     * @return Array of Jobs corresponding to the jobId specified.
     * If none, returns an array with length 0
     * (i.e, jobinfo.length = 0 if none found)
     * @exception DBException
     */
    public JobIfc[] monitorJobs(String jobId,UserInfoIfc user) throws DBException;

    /**
     * This method is used to get the latest job only.
     *NOTE: t is not necessary that this method must be implemented
     * by the *xxxStorage objects, if they extend the scheduler provided
     * abstract objects. In the case of Scheduler side operations,
     * those abstract scheduler implentations use 'monitorJob' and
     * filter the results to return the latest object.
     * @param jobId The job ID whose latest job is to be  returned
     * @param userInfo information on the user who requested the latest job
     * @return The latest job retrieved based on the jobId specified.
     * Note that a single Job maybe divided into multiple events()each one
     * having the same & backward eventNumbers.
     * @exception DBException
     */
    public JobIfc getLatestJob(String jobId,UserInfoIfc userInfo) throws DBException;

    /**
     * Query to check whether a job with the jobId (Name) exists
     * in the persistent store
     * @param jobId The jobId that needs to be searchef for in the store
     * @param userInfo The user who is requesting for job existance
     * @return true if the job is found in the persistent store, false otherwise
     * @exception DBException
     */
    public boolean doesExist(String jobId,UserInfoIfc userInfo) throws DBException;

    /**
     * This method provides an array of JobInfo corresponding to jobs with
     * jobIds specified after the time specified
     * as the argument.   The 'after' time can
     * be actually before 'now'. This is useful if the jobs are of status 'past'.
     * If maxCount is specified other than -1, the maximum number of objects
     * returned are those specified by maxCount with the number of objects
     * returned if possible
     * @param after the JobInfo corresponding to jobs execution
     *  time after this time are returned
     * @param maxCount the maximum number of objects returned. If
     * the number of jobs is less than maxCount even then
     * only those are returned
     * @return the Jobinfo corresponding to jobs that execute after the 'after' time
     * @exception DBException
     */
    public JobIfc[] getJobs(Date after,int maxCount) throws DBException;

    /**
     * This function needs to connect to the backend database
     * @exception DBException
     */
    public void connect() throws DBException;

    /**
     *  This function disconnects from the backend storage
     */
    public void disconnect();
}
