package com.obmevan.scheduler.storage.remote;

import com.obmevan.scheduler.common.JobIfc;
import com.obmevan.scheduler.common.UserInfoIfc;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Date;

/**
 * The interface to be implemented to allow remote usage of Storage adapter
 * implementations
 */
public interface RemoteStorageIfc extends Remote
{
    /**
     * Adds a new job to the storage
     * 
     * @param job new job instance
     * @return returns true if success false otherwise
     * @throws RemoteException on communication error
     */
    boolean addJob(JobIfc job) throws RemoteException;

    /**
     * Updates an existing job
     * 
     * @param job JobIfc instance with updated information
     * @return returns true if success false otherwise
     * @throws RemoteException on communication error
     */
    boolean updateJob(JobIfc job) throws RemoteException;

    /**
     * Deletes due jobs for a given jobname created by user. User is identified
     * by the userinfo object
     * 
     * @param jobname jobname
     * @param userinfo UserInfo object
     * @return return true on success false otherwise
     * @throws RemoteException on communication error
     */
    boolean deleteDueJobs(String jobname, UserInfoIfc userinfo)
            throws RemoteException;

    /**
     * Deletes a job from storage
     * 
     * @param jobname job name to be deleted
     * @param userinfo UserInfo instance that has created the job
     * @return returns true if success false otherwise
     * @throws RemoteException on communication error
     */
    boolean deleteJob(String jobname, UserInfoIfc userinfo)
            throws RemoteException;

    /**
     * Monitors the jobs based on a user
     * 
     * @param jobname job name to be monitored
     * @param userinfo UserInfo instance that has created the job
     * @return JobIfc[] Array of JobIfc instances
     * @throws RemoteException on communication error
     */
    JobIfc[] monitorJobs(String jobname, UserInfoIfc userinfo)
            throws RemoteException;

    /**
     * Returns the latest job object from storage
     * 
     * @param jobname job name to be searched
     * @param userinfo UserInfo instance that is the creator of the job
     * @return instance of JobIfc
     * @throws RemoteException on communication error
     */
    JobIfc getLatestJob(String jobname, UserInfoIfc userinfo)
            throws RemoteException;

    /**
     * Checks if a job exists in the storage corresponding to the user and job
     * name
     * 
     * @param jobname job name to be searched
     * @param userinfo UserInfo instance of job user specified
     * @return true if a job is found false otherwise
     * @throws RemoteException on communication error
     */
    boolean doesExist(String jobname, UserInfoIfc userinfo)
            throws RemoteException;

    /**
     * Gets due jobs from storage given a threshold time
     * 
     * @param runtime threshold time
     * @param status the status of the jobs returned
     * @return JobIfc[] array of JobIfc instances
     * @throws RemoteException on communication error
     */
    JobIfc[] getJobs(Date runtime, int status) throws RemoteException;

    /**
     * Connects to the database
     * 
     * @throws RemoteException on communication error
     */
    void connect() throws RemoteException;

    /**
     * Disconnects from the storage and releases resources
     * 
     * @throws RemoteException on communication error
     */
    void disconnect() throws RemoteException;
}
