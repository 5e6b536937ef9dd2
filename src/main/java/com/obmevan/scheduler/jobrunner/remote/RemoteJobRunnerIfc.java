/*
 * Remote form of the job runner contract, in which every call may throw RemoteException.
 */
package com.obmevan.scheduler.jobrunner.remote;

import com.obmevan.scheduler.common.JobIfc;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface RemoteJobRunnerIfc extends Remote {

	public void executeJobs(JobIfc[] jobs) throws RemoteException;

	public void shutdown() throws RemoteException;

}
