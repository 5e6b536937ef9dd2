package com.obmevan.scheduler.jobrunner;

import com.obmevan.scheduler.common.ConfigReader;
import com.obmevan.scheduler.common.JobIfc;
import com.obmevan.scheduler.util.log.LogWrapper;
import com.obmevan.scheduler.util.threadPool.Container;
import com.obmevan.scheduler.util.threadPool.JobWrapper;
import com.obmevan.scheduler.util.threadPool.ThreadpoolManager;
import com.obmevan.scheduler.util.threadPool.ThreadpoolThread;

/**
 * This is one of the core class in scheduler framework. This class is
 * responsible for executing jobs. It initializes the threadpool manager with
 * number of threads it can hold.It provides execute jobs method.
 */

public class JobExecutor implements JobRunnerIfc {
	private JobIfc[] jobs;

	/**
	 * <code>tpManager</code> is the ThreadpoolManager object reference
	 */
	private ThreadpoolManager tpManager;

	private LogWrapper log;

	private static final String APP_NAME = "JobExecutor";

	public JobExecutor() {
		super();
		tpManager = new ThreadpoolManager(
				(ConfigReader.getInstance()).getMaxThreads());
		log = LogWrapper.getInstance();

	}

	/**
	 * This method executes each job present in jobs obtained as argument<br>
	 * ThreadpoolManager instance is present in each JobExecutor class<br>
	 * Use ThreadpoolManager object(tpManager) to get the threadpoolThread object
	 * for the particular job object, then start that threadpoolThread.
	 * 
	 * @param jobs
	 *            JobIfc[]
	 */
	public void executeJobs(JobIfc[] jobs) throws JobRunnerException {
		Container con = null;
		ThreadpoolThread tpThread = null;
		String msg = null;

		if (jobs != null && jobs.length != 0) {
			synchronized (this) {
				for (int i = 0; i < jobs.length; i++) {
					con = new Container(new JobWrapper(jobs[i])); // creating
					// the
					// wrapper
					// object

					if (tpManager != null) {
						tpThread = tpManager.getThreadpoolThread(con);

						try {
							tpThread.start();
						} catch (Exception e) {
							log.writeLog(APP_NAME, e);
						}

					}

				}// end For
			}// end Synchrnoised
		}// end If
		else {
			msg = ConfigReader.getInstance().getErrorMsg("NullExecJobs");
			log.writeLog(APP_NAME, msg);
			throw new JobRunnerException(msg);
		}
	}

	public void shutdown() {

		if (tpManager != null)
			tpManager.cleanup();

		log.shutdown();

		log = null;
		tpManager = null;
		jobs = null;

	}

}
