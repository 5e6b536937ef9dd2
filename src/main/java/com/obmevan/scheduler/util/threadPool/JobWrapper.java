/*
 * Runs the wrapped JobIfc only when preAction returns true, then postAction; exceptions are
 * printed, not rethrown.
 */
package com.obmevan.scheduler.util.threadPool;

import com.obmevan.scheduler.common.JobIfc;

public class JobWrapper {
	private JobIfc job;

	public JobWrapper(JobIfc job) {
		this.job = job;
	}

	public void execute() {
		try {
			if (job.preAction()) {
				job.runJob();
				job.postAction();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
