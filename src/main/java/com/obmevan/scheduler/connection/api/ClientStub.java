/*
 * Client-side AgentIfc that forwards calls in-process to the server proxy supplied by
 * ConnectionManager, which must also implement SMConnectionIfc. Each forwarding method first
 * rejects null arguments with ERR_001, then calls the proxy. It turns a JobException into an
 * AgentException carrying only its message, after writing the exception to the log. connect and
 * disconnect do nothing because the proxy is bound in the constructor. The five-argument addJob
 * returns false without reaching the proxy.
 */
package com.obmevan.scheduler.connection.api;

import com.obmevan.scheduler.common.AgentException;
import com.obmevan.scheduler.common.AgentIfc;
import com.obmevan.scheduler.common.JobException;
import com.obmevan.scheduler.common.JobIfc;
import com.obmevan.scheduler.common.Proxy2SMIfc;
import com.obmevan.scheduler.common.SMConnectionIfc;
import com.obmevan.scheduler.common.UserInfoIfc;
import com.obmevan.scheduler.common.converter.ResultInfo;
import com.obmevan.scheduler.connection.ConnectionManager;
import com.obmevan.scheduler.engine.ScheduleData;
import com.obmevan.scheduler.util.log.LogWrapper;

import java.net.URL;

/**
 * This class is a client stub for client APIs. It relies on the specified
 * Communication Adapter for communication using underlying protocols
 *
 */
public class ClientStub implements AgentIfc {

	private static final String ERR_001 = "Null parameters passed";

	private static final String APP_NAME = "ClientStub";

	private SMConnectionIfc serverProxy;

	private LogWrapper log;

	/**
	 * Default constructor
	 *
	 */
	public ClientStub() throws AgentException {

		try {

			log = LogWrapper.getInstance();
			Proxy2SMIfc proxy = ConnectionManager.getInstance().getServerProxy();
			if(proxy == null) {
				throw new AgentException("Null SM2ProxyIfc object passed");
			}
			else {

				// The proxy must implement both Proxy2SMIfc and SMConnectionIfc. ServerProxy
				// implements both. RmiServerProxy lacks SMConnectionIfc, so configuring it as the
				// proxy class makes this constructor throw.
				if(proxy instanceof SMConnectionIfc) {
					this.serverProxy = (SMConnectionIfc)proxy;
				}
				else {
					throw new AgentException("ServerProxy does not implement SMConnectionIfc");
				}
			}
		}
		catch(JobException e) {
			// The full exception goes to the log only; callers receive a new AgentException with
			// just the message.
			log.writeLog(APP_NAME, e);
			throw new AgentException(e.getMessage());
		}
	}

	/* (non-Javadoc)
	 * @see com.obmevan.scheduler.common.AgentIfc#execute(java.net.URL)
	 */
	public ResultInfo[] execute(URL url) throws AgentException {

		// Checked before any proxy call, so a null URL never reaches the server side.
		if(url == null) {
			throw new AgentException(ERR_001);
		}

		try {

			return serverProxy.execute(url);
		}
		catch(JobException e) {
			log.writeLog(APP_NAME, e);
			throw new AgentException(e.getMessage());
		}

	}

	/* (non-Javadoc)
	 * @see com.obmevan.scheduler.common.AgentIfc#addJob(java.lang.String, com.obmevan.scheduler.engine.ScheduleData, java.lang.String, com.obmevan.scheduler.common.UserInfoIfc, com.obmevan.scheduler.common.UserInfoIfc)
	 */
	public boolean addJob(String execString, ScheduleData schedule, String jobName, UserInfoIfc ownerInfo, UserInfoIfc callerInfo) throws AgentException {

		// Returns false without checking arguments or contacting the proxy.
		return false;
	}

	/* (non-Javadoc)
	 * @see com.obmevan.scheduler.common.AgentIfc#addJob(com.obmevan.scheduler.common.JobIfc, com.obmevan.scheduler.common.UserInfoIfc)
	 */
	public boolean addJob(JobIfc job, UserInfoIfc callerInfo) throws AgentException
	{
		// Both arguments must be non-null. If either is null, ERR_001 is thrown and the proxy is
		// not called.
		if(!(job == null || callerInfo == null))
		{
			try
			{

				return serverProxy.addJob(job, callerInfo);
			}
			catch(JobException e)
			{
				log.writeLog(APP_NAME, e);
				throw new AgentException(e.getMessage());
			}
		}
		else
			throw new AgentException(ERR_001);
	}

	public boolean editJob(JobIfc job, UserInfoIfc callerInfo) throws AgentException
	{
		// Same rule as addJob: a null job or caller fails with ERR_001 before the proxy is called.
		if(!(job == null || callerInfo == null))
		{
			try
			{

				return serverProxy.editJob(job, callerInfo);
			}
			catch(JobException e)
			{
				log.writeLog(APP_NAME, e);
				throw new AgentException(e.getMessage());
			}
		}
		else
			throw new AgentException(ERR_001);
	}

	/* (non-Javadoc)
	 * @see com.obmevan.scheduler.common.AgentIfc#deleteJob(java.lang.String, com.obmevan.scheduler.common.UserInfoIfc, com.obmevan.scheduler.common.UserInfoIfc)
	 */
	public boolean deleteJob(String jobName, UserInfoIfc ownerInfo, UserInfoIfc callerInfo) throws AgentException {
		// All three arguments are required. For example, a null ownerInfo with a valid name and
		// caller still fails here.
		if(jobName == null || ownerInfo == null || callerInfo == null) {
			throw new AgentException(ERR_001);
		}

		try {

			return serverProxy.deleteJob(jobName, ownerInfo, callerInfo);
		}
		catch(JobException e) {
			log.writeLog(APP_NAME, e);
			throw new AgentException(e.getMessage());
		}
	}

	/* (non-Javadoc)
	 * @see com.obmevan.scheduler.common.AgentIfc#monitorJobs(java.lang.String, com.obmevan.scheduler.common.UserInfoIfc, com.obmevan.scheduler.common.UserInfoIfc)
	 */
	public JobIfc[] monitorJobs(String jobName, UserInfoIfc ownerInfo, UserInfoIfc callerInfo) throws AgentException {
		// monitorJobs requires a job name, so a null name fails with ERR_001 rather than being
		// forwarded.
		if(jobName == null || ownerInfo == null || callerInfo == null) {
			throw new AgentException(ERR_001);
		}

		try
		{
			return serverProxy.monitorJobs(jobName, ownerInfo, callerInfo);
		}
		catch(JobException e)
		{
			log.writeLog(APP_NAME, e);
			throw new AgentException(e.getMessage());
		}
	}

	/**
	 * Nothing to do; the server proxy is obtained in the constructor
	 *
	 */
	public void connect() throws AgentException {
	}

	/**
	 * Nothing to do for this stub
	 *
	 */
	public void disconnect() throws AgentException {

	}

}
