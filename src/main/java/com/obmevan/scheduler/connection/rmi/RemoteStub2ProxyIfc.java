package com.obmevan.scheduler.connection.rmi;

import com.obmevan.scheduler.common.JobIfc;
import com.obmevan.scheduler.common.UserInfoIfc;
import com.obmevan.scheduler.common.converter.ResultInfo;

import java.net.URL;
import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * This interface defines methods that should be implemented by the RMI
 * proxy object to receive calls from the remote stub. It inherits from
 * the java.rmi.Remote interface
 */
public interface RemoteStub2ProxyIfc extends Remote {

	/**
	 * This method executes the job described by the specified URL
	 *
	 * @param url	the URL describing the job to execute
	 * @return	the results obtained after execution
	 */
	ResultInfo[] execute(URL url) throws RemoteException;

	boolean addJob(JobIfc job, UserInfoIfc callerInfo) throws RemoteException;

	/**
	 * This method edits the Job
	 * @param job - The JobIfc object that has to be edited
	 * @param callerInfo - The UserInfoIfc object of the user who edits the job
	 */
	boolean editJob(JobIfc job, UserInfoIfc callerInfo) throws RemoteException;

	/**
	 * This method deletes the job named in the method argument
	 * (if the user has sufficient privileges)
	 * @param jobName - The name of the Job that has to be deleted
	 * @param ownerInfo - User properties of the user to whom the job belongs
	 * @param callerInfo - User properties of the user currently logged in
	 *
	 */
	boolean deleteJob(String jobName, UserInfoIfc ownerInfo, UserInfoIfc callerInfo) throws RemoteException;

	/**
	 * This method fetches all the scheduled jobs of a user if the user has sufficient privileges.
	 */

	JobIfc[] monitorJobs(String jobName, UserInfoIfc ownerInfo, UserInfoIfc callerInfo) throws RemoteException;
}
