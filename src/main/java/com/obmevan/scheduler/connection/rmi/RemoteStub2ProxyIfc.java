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
	 * @param p	the URL describing the job to execute
	 * @return	the results obtained after execution
	 */
	ResultInfo[] execute(URL p) throws RemoteException;

	boolean addJob(JobIfc j, UserInfoIfc p) throws RemoteException;

	/**
	 * This method edits the Job
	 * @param j - The JobIfc object that has to be edited
	 * @param p - The UserInfoIfc object of the DSN on which the job is being run
	 */
	boolean editJob(JobIfc j, UserInfoIfc p) throws RemoteException;

	/**
	 * This method deletes jobs on the DSN passed in the method argument
	 * (if the user has sufficient privileges)
	 * @param sDSNName - The DSN on which the Job that has to be deleted is run
	 * @param ScheduledJobOwner - User properties of the user to whom the job belongs
	 * @param LoggedInUser - User properties of the user currently logged in
	 *
	 */
	boolean deleteJob(String sDSNName, UserInfoIfc ScheduledJobOwner, UserInfoIfc LoggedInUser) throws RemoteException;

	/**
	 * This method fetches all the scheduled jobs of a user if the user has sufficient privileges.
	 */

	JobIfc[] monitorJobs(String sDSNName, UserInfoIfc ScheduledJobOwner, UserInfoIfc LoggedInUser) throws RemoteException;
}
