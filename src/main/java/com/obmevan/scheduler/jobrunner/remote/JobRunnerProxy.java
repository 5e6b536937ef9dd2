/*
 * Serves job execution over RMI. main builds the proxy, whose constructor creates a local
 * JobRunner, reads the registry host, port and bind name from ConfigReader, and rebinds itself
 * under that name. Remote executeJobs calls pass to the local runner, and a JobRunnerException
 * becomes a RemoteException with the same message. Shutdown stops the local runner, unbinds the
 * name and then ends the JVM with System.exit(0).
 */
package com.obmevan.scheduler.jobrunner.remote;

import com.obmevan.scheduler.common.ConfigReader;
import com.obmevan.scheduler.common.JobIfc;
import com.obmevan.scheduler.jobrunner.JobRunnerException;
import com.obmevan.scheduler.jobrunner.JobRunnerIfc;
import com.obmevan.scheduler.jobrunner.local.JobRunner;
import com.obmevan.scheduler.util.Logger;
import com.obmevan.scheduler.util.RMIHelper;
import com.obmevan.scheduler.util.log.LogWrapper;

import java.rmi.RMISecurityManager;
import java.rmi.RemoteException;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;

public class JobRunnerProxy extends UnicastRemoteObject implements
		RemoteJobRunnerIfc {

	private JobRunnerIfc jobExec;

	private LogWrapper log;

	private String sRmiUrl;

	private Registry registry;

	static private final String APP_NAME = "JobRunnerProxy";

	public static void main(String[] args) {

		try {
			new JobRunnerProxy();
			Logger.log(Logger.DEBUG, "Job Runner started...");
		} catch (RemoteException e) {
 
		}

	}

	JobRunnerProxy() throws RemoteException {
		log = LogWrapper.getInstance();

		try {
			// A SecurityException here is ignored, so construction continues with whatever
			// security manager is already installed.
			System.setSecurityManager(new RMISecurityManager());
		} catch (SecurityException s) {
		}

		try {
			jobExec = new JobRunner();
		} catch (JobRunnerException ie) {
			log.writeLog(APP_NAME, ie);
			throw new RemoteException(ie.getMessage());
		}

		String sRegistryHost = ConfigReader.getInstance().getJobRunnerHost();
		int iRegistryPort = ConfigReader.getInstance().getJobRunnerPort();
		sRmiUrl = ConfigReader.getInstance().getJobRunnerName();

		registry = RMIHelper.getRegistry(sRegistryHost, iRegistryPort);

		
		Logger.log(Logger.DEBUG, "bind string ["+sRmiUrl+"]");

		try {
			// rebind replaces any object already bound under the same name instead of failing.
			registry.rebind(sRmiUrl, this);
			Logger.log(Logger.DEBUG, "rmi proxy - bound to registry");
		} catch (Exception e) {
			log.writeLog(APP_NAME, e);
			throw new RemoteException(e.getMessage());

		}
	}

	public void executeJobs(JobIfc[] jobs) throws RemoteException {
		try {
			jobExec.executeJobs(jobs);
		} catch (JobRunnerException ie) {
			log.writeLog(APP_NAME, ie);
			throw new RemoteException(ie.getMessage());
		}
	}

	public void shutdown() throws RemoteException {
		cleanup();
	}

	/**
	 * Unbinding happens after the runner is shut down; a failure in either step is only logged,
	 * and the process exits regardless.
	 */
	private void cleanup() {

		try {
			jobExec.shutdown();

			if (sRmiUrl != null && registry != null) {
				registry.unbind(sRmiUrl);
			}
		} catch (Exception ie) {
			if (log != null) {
				log.writeLog(APP_NAME, ie);
			}
		}

		jobExec = null;

		log = null;

		System.out.println("JobRunnerProxy shut down!!");
		System.exit(0);

	}

}
