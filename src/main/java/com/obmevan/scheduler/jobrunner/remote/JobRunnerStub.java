/*
 * Client-side JobRunnerIfc that looks up the remote runner in the RMI registry, using the host,
 * port and name from ConfigReader. It forwards executeJobs to that runner and turns a
 * RemoteException into a JobRunnerException with the same message. Shutdown only drops its
 * references and does not call the remote shutdown, so the server process keeps running.
 */
package com.obmevan.scheduler.jobrunner.remote;

import com.obmevan.scheduler.common.ConfigReader;
import com.obmevan.scheduler.common.JobIfc;
import com.obmevan.scheduler.jobrunner.JobRunnerException;
import com.obmevan.scheduler.jobrunner.JobRunnerIfc;
import com.obmevan.scheduler.util.RMIHelper;
import com.obmevan.scheduler.util.log.LogWrapper;

import java.rmi.RemoteException;
import java.rmi.registry.Registry;

public class JobRunnerStub implements JobRunnerIfc {
	private RemoteJobRunnerIfc jRun;

	private static final String APP_NAME = "JobRunnerStub";

	private LogWrapper log = null;

	private String sRmiUrl;
	

	public JobRunnerStub() throws JobRunnerException {

		log = LogWrapper.getInstance();
		Registry registry = null;

		String registryHost = ConfigReader.getInstance().getJobRunnerHost();
		int registryPort = ConfigReader.getInstance().getJobRunnerPort();
		sRmiUrl = ConfigReader.getInstance().getJobRunnerName();

		registry = RMIHelper.getRegistry(registryHost, registryPort);
		try {

			// Any lookup failure, including a missing binding, is logged and rethrown as
			// JobRunnerException, so construction fails.
			jRun = (RemoteJobRunnerIfc) registry.lookup(sRmiUrl);

			registry = null;

		} catch (Exception e) {

			log.writeLog(APP_NAME, e);

			throw new JobRunnerException(e.getMessage());
		}
	}

	public void executeJobs(JobIfc[] jobs) throws JobRunnerException {
		try {
			jRun.executeJobs(jobs);
		} catch (RemoteException ie) {

			log.writeLog(APP_NAME, ie);

			throw new JobRunnerException(ie.getMessage());
		}
	}

	public void shutdown() {

		cleanup();

	}

	private void cleanup() {

		jRun = null;
		log = null;

	}
}
