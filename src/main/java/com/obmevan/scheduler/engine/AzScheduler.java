package com.obmevan.scheduler.engine;

import com.obmevan.scheduler.common.ConfigReader;
import com.obmevan.scheduler.common.JobIfc;
import com.obmevan.scheduler.common.Scheduler2StorageIfc;
import com.obmevan.scheduler.common.SchedulerError;
import com.obmevan.scheduler.jobrunner.JobRunnerException;
import com.obmevan.scheduler.jobrunner.JobRunnerIfc;
import com.obmevan.scheduler.util.log.LogWrapper;

import java.util.Calendar;

/**
 * Runs one thread that takes due jobs from the head of the job queue, hands them to the configured
 * job runner, and writes their state back through the storage. A RefreshQueue listens on the job
 * queue.
 */
public class AzScheduler implements Runnable
{
	private static final String			APP_NAME = "Scheduler";
	private JobQueue					jobQ;
	private RefreshQueue				refreshQ;
	private Scheduler2StorageIfc		storage;
	private	Thread						sthread;
	private int							iRefreshTime;
	private int							iThresholdTime;
	private int							iMaxJobQ;
	private int							iMinJobQ;
	private LogWrapper					log;

	private JobRunnerIfc				jobRun;
	private static Class 				jobRunner = null;
	private boolean						stop = true;
	
	/**
	 * The runner class is resolved once per class load. A missing class makes class initialisation
	 * fail, so no AzScheduler can be built in this class loader afterwards.
	 */
	static
	{
		try
		{
			jobRunner = Class.forName(ConfigReader.getInstance().getJobRunnerClass());
		}
		catch(ClassNotFoundException e)
		{
			e.printStackTrace();
			throw new IllegalArgumentException(e.getMessage()); 
		}
	}

	/**
	 * Constructor that is responsible for initial 
	 * member checking. Will throw an AzSchedulerException 
	 * if anything is wrong.
	 */
	public AzScheduler(Scheduler2StorageIfc scheduleStorage)
		throws	AzSchedulerException
	{
		if(scheduleStorage == null)
		{
			throw(new AzSchedulerException("Null Scheduler2StorageIfc object passed"));
		}

		log = LogWrapper.getInstance();
		
		this.storage = scheduleStorage;
		
		iRefreshTime = ConfigReader.getInstance().getRefreshTime();
		iThresholdTime = ConfigReader.getInstance().getThresholdTime();
		
		iMaxJobQ = ConfigReader.getInstance().getMaxJobQ();
		iMinJobQ = ConfigReader.getInstance().getMinJobQ();
		
		// On every failure below, the log and storage references are dropped before rethrowing, so
		// a half-built instance holds nothing.
		try
		{
			jobRun = (JobRunnerIfc)jobRunner.newInstance();
		}
		catch(InstantiationException e)
		{
			log.writeLog(APP_NAME, e);
			log = null;
			this.storage = null;
			throw(new AzSchedulerException(e.getMessage()));
		}
		
		catch(IllegalAccessException e)
		{
			log.writeLog(APP_NAME, e);
			log = null;
			this.storage = null;
			throw(new AzSchedulerException(e.getMessage()));
		}
		catch(IllegalArgumentException e)
		{
			log.writeLog(APP_NAME, e);
			log = null;
			this.storage = null;
			throw(new AzSchedulerException(e.getMessage()));
		}
		catch(ClassCastException e)
		{
			log.writeLog(APP_NAME, e);
			log = null;
			this.storage = null;
			throw(new AzSchedulerException(e.getMessage()));
		}		
		try
		{
			jobQ = new JobQueue(iMinJobQ, iMaxJobQ);
			refreshQ = new RefreshQueue(this, this.storage, iRefreshTime,
										iThresholdTime);
		}
		catch(Exception e)
		{
			log.writeLog(APP_NAME, e);
			log = null;
			this.storage = null;
			jobQ = null;
			throw(new AzSchedulerException(e.getMessage()));
		}
		// add the refresh queue as a listener to the 
		// job queue. This refresh queue must always be there
		jobQ.addListener(refreshQ);
	}

	/**
	 * addJob is responible for adding a job to the job queue
	 */
	void addJob(JobIfc newJob)
	{
		boolean 		bThreadRunning = false;
		boolean 		bQ = false;
		int				index = 0;
		JobIfc[]	jobarr = null;

		// an empty queue i.e. when the thread is in wait only means that
		// it is in the wait until the addJob notifies
		if((sthread != null) && (sthread.isAlive()))
		{
			bThreadRunning = true;
			// Emptiness must be read before the new job is added. Afterwards the queue is never
			// empty, and the choice between notify and interrupt below would be lost.
			bQ = jobQ.isEmpty();
		}

		// This check comes after the thread state is read; a null job changes nothing and wakes no
		// one.
		if(newJob == null)
		{
			log.writeLog(APP_NAME, "Null job passed for adding to Job Queue");
			return;
		}
		
		jobQ.addJob(newJob);
		
		// The jobs pushed out beyond the maximum are written back with status 0. A failure on one
		// job is logged and the rest are still processed.
		if(jobQ.size() > iMaxJobQ)
		{
			jobarr = jobQ.deleteLastJob();
			for(index = 0; index < jobarr.length; index++)
			{
				try
				{
					jobarr[index].setStatus(JobIfc.STATUS_DUE);
					if(storage.updateJob(jobarr[index]) == false)
					{
						log.writeLog(APP_NAME, 
							"Failed to update " + jobarr[index].getName());
					}
				}
				// we don't want to stop the entire
				// schedule if this exception occurs
				catch(Exception e)
				{
					log.writeLog(APP_NAME, e);
				}
			}
		}
		
		// adding a job should invoke the thread..
		// however, we should remember that it could be
		// in a wait state.. it could also be in sleep.
		if(bThreadRunning == true)
		{
			if(bQ == true)
			{
				// the queue was empty..
				// a notify would do it
				synchronized(jobQ)
				{
					// notify must hold the jobQ monitor, otherwise IllegalMonitorStateException is
					// thrown.
					jobQ.notify();
				}
			}
			else
			{
				// the queue was not empty, so the thread
				// is sleeping until the next job;
				// interrupt the thread
				sthread.interrupt();
			}
		}
	}

	/**
	 * A JobRunnerException is only logged. On any other exception the job state is written back,
	 * and then the scheduler is stopped and its resources released.
	 */
	public void runOverDueJobs(JobIfc[] overDue)
	{
		if(overDue == null || overDue.length == 0)
		{
			return;
		}

		log.debug(APP_NAME, "Overdue jobs ");
		try
		{
			jobRun.executeJobs(overDue);
		}
		catch(JobRunnerException e)
		{
			log.writeLog(APP_NAME, e.getMessage());
		}
		catch(Exception e)
		{
			log.writeLog(APP_NAME, e);
			reflectJobState(overDue);
			this.stopScheduler();
			this.cleanup();
			return;
		}
		reflectJobState(overDue);
	}

	public void start()
		throws AzSchedulerException
	{
		if((sthread != null) && (sthread.isAlive()))
		{
			log.writeLog(APP_NAME, (SchedulerError.getErrMsg("SchedulerStart")));
			throw new AzSchedulerException(SchedulerError.getErrMsg("SchedulerStart"));
		}
		
		// The refresh queue is started before the scheduler thread.
		refreshQ.start();
		
		sthread = new Thread(this);
		sthread.setName(APP_NAME);
		stop = false;
		sthread.start();
	}
	
	public void stop()
		throws AzSchedulerException
	{
		// The flag starts as true, so stop and shutdown throw if start was never called.
		if(stop == true)
		{
			log.writeLog(APP_NAME, (SchedulerError.getErrMsg("SchedulerStop")));
			throw new AzSchedulerException(SchedulerError.getErrMsg("SchedulerStop"));

		}

		stopScheduler();
	}

	public void shutdown()
		throws AzSchedulerException
	{
		if(stop == true)
		{
			log.writeLog(APP_NAME, (SchedulerError.getErrMsg("SchedulerStop")));
			throw new AzSchedulerException(SchedulerError.getErrMsg("SchedulerStop"));
		}

		// Unlike stop, this also closes the log, drops the storage and the queue, and shuts the runner down.
		stopScheduler();

		cleanup();
	}

	private void cleanup()
	{
		log.shutdown();
		storage = null;
		jobQ = null;
		if(jobRun != null) jobRun.shutdown();
		jobRun = null;
	}
	
	private void stopScheduler()
	{
		// Written under the same lock that isStopped reads.
		synchronized(this)
		{
			stop = true;
		}
		
		if((sthread != null) && (sthread.isAlive()))
		{
			sthread.interrupt();
		}
		// Cleared so that a later start creates a new thread.
		sthread = null;

		refreshQ.stop();
	}

	public void run()
	{
		while(isStopped() == false)
		{
			Calendar	c = Calendar.getInstance();
			JobIfc[]	ja = null;

			// The head test and its removal happen under one lock on jobQ, so they act as a single
			// step.
			synchronized(jobQ)
			{
				// now take the top of the job q and check
				// for execution and remove simultaneously
				if((jobQ.isEmpty() == false) &&
					ScheduleData.nextEquals(c, jobQ.elementAt(0)))
				{
					ja = jobQ.deleteJob();
				}
			}
						
			if(ja != null)
			{
				try
				{
					jobRun.executeJobs(ja);
				}
				catch(JobRunnerException e)
				{
					log.writeLog(APP_NAME, e.getMessage());
				}	
				reflectJobState(ja);
				ja = null;
			}
			
			// An interrupt while waiting only restarts the loop, which then re-checks the stop
			// flag.
			if(jobQ.isEmpty() == true)
			{
				// wait until a new job is added
				try
				{
					log.debug(APP_NAME, "Cache is empty..waiting for jobs");
					System.out.println("Cache is empty..waiting for jobs");
					synchronized(jobQ)
					{
						// Checked again under the lock, so a job added since the check above is
						// not missed.
						if(jobQ.isEmpty()) jobQ.wait();
					}
				}
				catch(InterruptedException ex)
				{
					continue;
				}
			}
			else
			{
				Calendar nw = Calendar.getInstance();
				// Milliseconds until the head job is due. Example: due at 10:00:05.000 with now at
				// 10:00:02.500 gives 2500.
				long sleepTime = jobQ.elementAt(0).getTime().getTime()
								-nw.getTime().getTime();
									
				// A negative value means the head is already past due. It is removed and run at
				// once, and the loop goes round again straight away, re-checking the stop flag.
				if(sleepTime < 0)
				{
					runOverDueJobs(jobQ.deleteJob());
					continue;
				}
	
				jobQ.printQ();
				log.debug(APP_NAME, "Sleep time until next execution = " + sleepTime + "ms");
				try
				{			
					// Ends early when addJob or stopScheduler interrupts this thread. The
					// exception is ignored because the loop re-checks everything.
					Thread.currentThread().sleep(sleepTime);
				}
				catch(InterruptedException ex)
				{
				}
			}
		}

	}

	/**
	 * reflectJobState will update the jobs running in the array
	 */
	private synchronized void reflectJobState(JobIfc[] js)
	{
		// A null or empty batch writes nothing.
		if(js == null || js.length == 0)
		{
			return;
		}

		int length = js.length;
	
		log.debug(APP_NAME, length + " jobs sent for execution");

		for(int index = 0; index < length; index++)
		{
			try
			{
				// Jobs whose schedule has an end date get status 3 before the update. A null
				// schedule throws here, and only that job is logged and skipped.
				if(js[index].getSchedule().getEndDate() != null)
				{
					js[index].setStatus(JobIfc.STATUS_EXECUTED);
				}
				if(storage.updateJob(js[index]) == false)
				{
					log.writeLog(APP_NAME, 
						"Failed to update " + js[index].getName());
				}
			}
			// we don't want to stop the entire
			// schedule if this exception occurs
			catch(Exception e)
			{
				log.writeLog(APP_NAME, e);
			}
		}
		js = null;
		System.gc();
	}
	
	private synchronized boolean isStopped()
	{
		if(stop == false)
		{
			return(false);
		}
		return(true);
	}
}
