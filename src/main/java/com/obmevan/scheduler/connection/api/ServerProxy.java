/*
 * In-process server endpoint that connects clients to the scheduler. On class initialization it
 * loads the configured XML job executor class, and each instance creates one executor from it.
 * setBIUnit must be called before job operations: it stores the scheduler-side object and passes
 * it to the executor. execute goes through the executor. addJob, editJob, monitorJobs and
 * deleteJob go straight to the stored object, throwing JobException while it is unset. The URL-
 * and name-based variants, connect and disconnect return false without doing anything.
 */
package com.obmevan.scheduler.connection.api;

import com.obmevan.scheduler.common.ConfigReader;
import com.obmevan.scheduler.common.JobException;
import com.obmevan.scheduler.common.JobIfc;
import com.obmevan.scheduler.common.Proxy2SMIfc;
import com.obmevan.scheduler.common.Proxy2SchedulerIfc;
import com.obmevan.scheduler.common.SMConnectionIfc;
import com.obmevan.scheduler.common.UserInfoIfc;
import com.obmevan.scheduler.common.converter.ResultInfo;
import com.obmevan.scheduler.common.converter.XMLJobExecutorIfc;
import com.obmevan.scheduler.util.Logger;
import com.obmevan.scheduler.util.log.LogWrapper;
import com.obmevan.scheduler.xml.XMLException;

import java.net.URL;

public class ServerProxy implements SMConnectionIfc, Proxy2SMIfc {

	private static final String APP_NAME = "ServerProxy";

	/**
	 * Static, so the class is resolved once and shared by every ServerProxy instance.
	 */
	private static Class xmlClass = null;
	private Proxy2SchedulerIfc biunit;
	private XMLJobExecutorIfc xmlExecutor;
	private LogWrapper log;

	static {
		try {
			// An unknown class name fails class initialization with IllegalArgumentException,
			// before any constructor runs.
			xmlClass = Class.forName(ConfigReader.getInstance().getXMLJobExecutorClass());

		}
		catch (ClassNotFoundException e) {
			e.printStackTrace();
			throw new IllegalArgumentException(e.getMessage());
		}
	}

	public ServerProxy() throws JobException {

		try {

			// The log is obtained before the executor is created, so the catch below can write to
			// it when instantiation fails.
			log = LogWrapper.getInstance();


			// Instantiation and access errors, and a class not implementing XMLJobExecutorIfc, all
			// land in the broad catch and become a JobException.
			xmlExecutor = (XMLJobExecutorIfc)xmlClass.newInstance();

			Logger.log(Logger.DEBUG, "Agent - created rmi proxy");
		}
		catch (Exception e) {
			log.writeLog(APP_NAME,e);
			Logger.log(Logger.DEBUG, e);
			throw new JobException(e.getMessage());
		}
	}

	public void setBIUnit(Proxy2SchedulerIfc biunit) {

		// An unchecked NullPointerException is thrown here instead of JobException, because this
		// method declares no checked exception.
		if(biunit == null) {

			throw new NullPointerException("Null Proxy2SchedulerIfc object passed");
		}

		this.biunit = biunit;
		// The executor gets the same scheduler object, so URL-driven execution reaches the
		// scheduler used by the direct job methods.
		xmlExecutor.setBIUnit(biunit);
	}

	public ResultInfo[] execute(URL url) throws JobException {

		if(xmlExecutor == null) {
			Logger.log(Logger.DEBUG, "Reference to XML conevrter object not set");
			log.writeLog(APP_NAME, "Reference to XML conevrter object not set");
			throw new JobException("Reference to XML conevrter object not set");
		}

		Logger.log(Logger.DEBUG, "agent - in execute job");

		try {

			// XMLException is rethrown as JobException with only its message.
			return xmlExecutor.executeAction(url);
		} catch (XMLException e) {

			throw new JobException(e.getMessage());
		}
	}

	public boolean addJob(URL url) throws JobException{
		return false;
	}
	public boolean addJob(JobIfc job, UserInfoIfc callerInfo) throws JobException
	{
		Logger.log(Logger.DEBUG, "agent - in add job");

		// The scheduler object stays null until setBIUnit is called, so any job call before that
		// fails here.
		if(biunit == null) {
			Logger.log(Logger.DEBUG, "Reference to BiUnit not set");
			log.writeLog(APP_NAME, "Reference to BiUnit not set");
			throw new JobException("Reference to BiUnit not set");
		}

		// Arguments are not null-checked here. Callers such as ClientStub do that before
		// forwarding.
		return biunit.addJob(job, callerInfo);
	}

		/** this method calls the BIUnit
		 * method with the same signature
		 */
		public boolean editJob(JobIfc job, UserInfoIfc callerInfo) throws JobException {
			Logger.log(Logger.DEBUG, "agent - in edit job");

			if(biunit == null) {
				Logger.log(Logger.DEBUG, "Reference to BiUnit not set");
				log.writeLog(APP_NAME, "Reference to BiUnit not set");
				throw new JobException("Reference to BiUnit not set");
			}

			return biunit.editJob(job, callerInfo);
		}

		/** this method calls the BIUnit
		 * method with the same signature
		 */
		public JobIfc[] monitorJobs(String jobName, UserInfoIfc ownerInfo, UserInfoIfc callerInfo) throws JobException
		{
			Logger.log(Logger.DEBUG, "agent - in monitor job");

			if(biunit == null)
			{
				Logger.log(Logger.DEBUG, "Reference to BiUnit not set");
				log.writeLog(APP_NAME, "Reference to BiUnit not set");
				throw new JobException("Reference to BiUnit not set");
			}
			return biunit.monitorJobs(jobName, ownerInfo, callerInfo);
		}


		/** this method calls the BIUnit
		 * method with the same signature
		 */
		public boolean deleteJob(String jobName, UserInfoIfc ownerInfo, UserInfoIfc callerInfo) throws JobException
		{
			Logger.log(Logger.DEBUG, "agent - in delete job");

			if(biunit == null)
			{
				Logger.log(Logger.DEBUG, "Reference to BiUnit not set");
				log.writeLog(APP_NAME, "Reference to BiUnit not set");
				throw new JobException("Reference to BiUnit not set");
			}

			return biunit.deleteJob(jobName, ownerInfo, callerInfo);
		}

		public boolean editJob(URL url) throws JobException{
			return false;
		}
		public boolean deleteJob(String name) throws JobException{
			return false;
		}
		/**
		 * Returns false without any action; the connection is fixed when setBIUnit is called.
		 */
		public boolean connect(){
			return false;
		}
		public boolean disconnect(){
			return false;
		}

}
