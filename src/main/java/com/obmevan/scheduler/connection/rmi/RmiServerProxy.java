/*
 * RMI-exported server endpoint that wraps an in-process ServerProxy. The constructor installs an
 * RMI security manager, creates the ServerProxy, and rebinds itself in the registry under a name
 * built from the configured host, port and server name. Each remote method logs at debug level and
 * forwards to the wrapped proxy. Any exception, checked or not, becomes a RemoteException carrying
 * only the message. setBIUnit passes the scheduler object through, and until it is called every
 * job call fails with a JobException turned into RemoteException.
 */
package com.obmevan.scheduler.connection.rmi;

import com.obmevan.scheduler.common.ConfigReader;
import com.obmevan.scheduler.common.JobException;
import com.obmevan.scheduler.common.JobIfc;
import com.obmevan.scheduler.common.Proxy2SMIfc;
import com.obmevan.scheduler.common.Proxy2SchedulerIfc;
import com.obmevan.scheduler.common.UserInfoIfc;
import com.obmevan.scheduler.common.converter.ResultInfo;
import com.obmevan.scheduler.connection.api.ServerProxy;
import com.obmevan.scheduler.util.Logger;
import com.obmevan.scheduler.util.RMIHelper;
import com.obmevan.scheduler.util.log.LogWrapper;

import java.net.URL;
import java.rmi.RMISecurityManager;
import java.rmi.RemoteException;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;

/**
 * This class serves as a proxy for the RMI protocol
 *
 */
public class RmiServerProxy extends UnicastRemoteObject
	implements RemoteStub2ProxyIfc, Proxy2SMIfc {

	private static final String APP_NAME = "RmiServerProxy";

	/**
	 * Created once in the constructor and used by every remote method.
	 */
	private ServerProxy serverProxy;

	private Registry registry;

	private LogWrapper log;

	/**
	 * Holds the configured server name only, not the full binding URL.
	 */
	private String sRmiUrl;

	/**
	 * Default constructor. Gets reference to ServerProxy object
	 *
	 */
	public RmiServerProxy() throws RemoteException {

		String serverHost = null;
		int serverPort = 0;

		log = LogWrapper.getInstance();

		try {

			// A SecurityException, which occurs when the current security manager refuses
			// replacement, is ignored, and construction continues with the existing manager.
			System.setSecurityManager(new RMISecurityManager());
		} catch (SecurityException se) {
		}

		try {

			// Created before binding, so a failure aborts construction before this object is
			// published in the registry.
			serverProxy = new ServerProxy();
		}
		catch (JobException e1) {
			log.writeLog(APP_NAME,e1);
			throw new RemoteException(e1.getMessage());
		}

		serverHost = ConfigReader.getInstance().getServerHost();
		serverPort = ConfigReader.getInstance().getServerPort();
		sRmiUrl = ConfigReader.getInstance().getServerName();

		registry = RMIHelper.getRegistry(serverHost, serverPort);
		// The host variable is reused to hold the full binding URL, while the debug line below
		// prints only the configured name.
		serverHost = RMIHelper.getServerURL(serverHost, serverPort, sRmiUrl);
		Logger.log(Logger.DEBUG, "bind string [" + sRmiUrl + "]");
		try {

			// rebind replaces any existing binding under the same name, so restarting the server
			// does not fail on a stale entry.
			registry.rebind(serverHost, this);
			Logger.log(Logger.DEBUG, "rmi proxy - bound to registry");
		}
		catch (Exception e) {
			log.writeLog(APP_NAME,e);
			throw new RemoteException(e.getMessage());
		}
	}

	/* (non-Javadoc)
	 * @see com.obmevan.scheduler.connection.rmi.RemoteStub2ProxyIfc#execute(java.net.URL)
	 */
	public ResultInfo[] execute(URL url) throws RemoteException {


		try {
			 Logger.log(Logger.DEBUG, "rmi proxy - in execute job");
			return serverProxy.execute(url);
		}
		catch (Exception e) {
			Logger.log(Logger.DEBUG, e);
			throw new RemoteException(e.getMessage());
		}
	}

	public boolean addJob(JobIfc job, UserInfoIfc callerInfo) throws RemoteException
	{
		try {
			 Logger.log(Logger.DEBUG, "rmi proxy - in add job");
			return serverProxy.addJob(job, callerInfo);
		}
		catch (Exception e) {
			Logger.log(Logger.DEBUG, e);
			throw new RemoteException(e.getMessage());


		}
	}
	/**
	 * This method edits the Job
	 *
	 */
	public boolean editJob(JobIfc job, UserInfoIfc callerInfo) throws RemoteException
	{
		try {
			 Logger.log(Logger.DEBUG, "rmi proxy - in edit job");
			return serverProxy.editJob(job, callerInfo);
		}
		catch (Exception e) {
			Logger.log(Logger.DEBUG, e);
			throw new RemoteException(e.getMessage());


		}
	}

	public JobIfc[] monitorJobs(String jobName, UserInfoIfc ownerInfo, UserInfoIfc callerInfo) throws RemoteException
	{
		try {
			 Logger.log(Logger.DEBUG, "rmi proxy - in monitor job");
			return serverProxy.monitorJobs(jobName, ownerInfo, callerInfo);
		}
		catch (Exception e) {
			Logger.log(Logger.DEBUG, e);
			throw new RemoteException(e.getMessage());


		}
	}
	/**
	 * This method deletes a job if the user has sufficient previlages
	 *
	 */
	public boolean deleteJob(String jobName, UserInfoIfc ownerInfo, UserInfoIfc callerInfo) throws RemoteException
	{
		try {
			 Logger.log(Logger.DEBUG, "rmi proxy - in delete job");
			return serverProxy.deleteJob(jobName, ownerInfo, callerInfo);
		}
		catch (Exception e) {
			Logger.log(Logger.DEBUG, e);
			throw new RemoteException(e.getMessage());
		}
	}

	/* (non-Javadoc)
	 * @see com.obmevan.scheduler.common.Proxy2SMIfc#setBIUnit(com.obmevan.scheduler.common.Proxy2SchedulerIfc)
	 */
	public void setBIUnit(Proxy2SchedulerIfc biunit) {

		// The object is passed on unchanged; a null argument raises NullPointerException from
		// ServerProxy, which propagates as is.
		serverProxy.setBIUnit(biunit);
	}
}
