/*
 * Runs jobs in-process by forwarding each call to a JobExecutor created in the constructor; after
 * shutdown the executor reference is null, so later calls throw NullPointerException.
 */
package com.obmevan.scheduler.jobrunner.local;

import com.obmevan.scheduler.common.JobIfc;
import com.obmevan.scheduler.jobrunner.JobExecutor;
import com.obmevan.scheduler.jobrunner.JobRunnerException;
import com.obmevan.scheduler.jobrunner.JobRunnerIfc;

public class JobRunner implements JobRunnerIfc {
	public JobRunner() throws JobRunnerException {
		jobExec = new JobExecutor();
	}

	private JobRunnerIfc jobExec;

	public void executeJobs(JobIfc[] jobs) throws JobRunnerException {
		jobExec.executeJobs(jobs);
	}

	public void shutdown() {

		cleanup();
	}

	private void cleanup() {
		jobExec.shutdown();
		jobExec = null;
	}
}
