/*
 * Client-side AgentIfc that reaches the server over RMI. connect finds the remote proxy in the
 * registry located by the configured host, port and name, and keeps the returned reference. Every
 * job method needs that reference, so connect must run first. Job methods check the connection
 * (ERR_002) and their arguments (ERR_001), make the remote call, and turn a RemoteException into a
 * logged AgentException. execute checks its argument before the connection, while the other
 * methods check the connection first. disconnect only drops the reference, so a later connect
 * looks it up again.
 */
package com.obmevan.scheduler.connection.rmi;

import com.obmevan.scheduler.common.AgentException;
import com.obmevan.scheduler.common.AgentIfc;
import com.obmevan.scheduler.common.ConfigReader;
import com.obmevan.scheduler.common.JobIfc;
import com.obmevan.scheduler.common.UserInfoIfc;
import com.obmevan.scheduler.common.converter.ResultInfo;
import com.obmevan.scheduler.engine.ScheduleData;
import com.obmevan.scheduler.util.RMIHelper;
import com.obmevan.scheduler.util.log.LogWrapper;

import java.net.URL;
import java.rmi.RemoteException;
import java.rmi.registry.Registry;

/**
 * This class serves as the stub for the RMI protocol
 *
 */

public class RmiAgentStub implements AgentIfc {

	/**
	 * Null until connect succeeds, and set back to null by disconnect; each job method tests it.
	 */
	private RemoteStub2ProxyIfc serverProxy;
	private LogWrapper log;

	public RmiAgentStub() {
		// Construction does not contact the registry; connect must be called separately.
		log = LogWrapper.getInstance();
	}

	private static final String ERR_001 = "Null parameters passed";

	private static final String ERR_002 = "Connection not established";

	private static final String APP_NAME = "RmiAgentStub";

	/* (non-Javadoc)
	 * @see com.obmevan.scheduler.common.AgentIfc#execute(java.net.URL)
	 */
	public ResultInfo[] execute(URL url) throws AgentException {

		// Here the argument is checked before the connection. execute(null) before connect
		// therefore reports ERR_001, whereas deleteJob(null, …) before connect reports ERR_002.
		if(url == null) {
			throw new AgentException(ERR_001);
		}

		if(serverProxy == null) {
			throw new AgentException(ERR_002);
		}

		try {

			return serverProxy.execute(url);
		}
		catch(RemoteException e) {

			log.writeLog(APP_NAME, e);
			throw new AgentException(e.getMessage());
		}
	}

	/* (non-Javadoc)
	 * @see com.obmevan.scheduler.common.AgentIfc#addJob(java.lang.String, com.obmevan.scheduler.engine.ScheduleData, java.lang.String, com.obmevan.scheduler.common.UserInfoIfc, com.obmevan.scheduler.common.UserInfoIfc)
	 */
	public boolean addJob(String execString, ScheduleData schedule, String jobName, UserInfoIfc ownerInfo, UserInfoIfc callerInfo) throws AgentException{
		// Only the connection is checked; with a connection the method still returns false without
		// a remote call.
		if(serverProxy == null){
			throw new AgentException(ERR_002);
		}
		return false;
	}
	/* (non-Javadoc)
	 * @see com.obmevan.scheduler.common.AgentIfc#addJob(com.obmevan.scheduler.common.JobIfc, com.obmevan.scheduler.common.UserInfoIfc)
	 */
	public boolean addJob(JobIfc job, UserInfoIfc callerInfo) throws AgentException
	{
		if(serverProxy == null) {
			throw new AgentException(ERR_002);
		}

		// Both arguments must be non-null, or ERR_001 is thrown after the connection check has
		// passed.
		if(!(job == null || callerInfo == null)) {
			try {
					return serverProxy.addJob(job, callerInfo);
			} catch (RemoteException e){

			log.writeLog(APP_NAME, e);
			throw new AgentException(e.getMessage());
			}
		}
		else
			throw new AgentException(ERR_001);
	}
	/* (non-Javadoc)
	 * @see com.obmevan.scheduler.common.AgentIfc#editJob(com.obmevan.scheduler.common.JobIfc, com.obmevan.scheduler.common.UserInfoIfc)
	 */
	public boolean editJob(JobIfc job, UserInfoIfc callerInfo) throws AgentException
	{
		if(serverProxy == null) {
			throw new AgentException(ERR_002);
		}

		if(!(job == null || callerInfo == null)) {
			try {
					return serverProxy.editJob(job, callerInfo);
			} catch (RemoteException e){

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

		if(serverProxy == null){
			throw new AgentException(ERR_002);
		}

		// All three arguments are required and are checked only after a connection exists.
		if(jobName == null || ownerInfo == null || callerInfo == null){
			throw new AgentException(ERR_001);
		}

		try{
			return serverProxy.deleteJob(jobName, ownerInfo, callerInfo);
		}catch(RemoteException e){
			log.writeLog(APP_NAME, e);
			throw new AgentException(e.getMessage());
		}
	}

	/* (non-Javadoc)
	 * @see com.obmevan.scheduler.common.AgentIfc#monitorJobs(java.lang.String, com.obmevan.scheduler.common.UserInfoIfc, com.obmevan.scheduler.common.UserInfoIfc)
	 */
	public JobIfc[] monitorJobs(String jobName, UserInfoIfc ownerInfo, UserInfoIfc callerInfo) throws AgentException	{

		if(serverProxy == null){
			throw new AgentException(ERR_002);
		}

		// A null job name is rejected here rather than sent to the server.
		if(jobName == null || ownerInfo == null || callerInfo == null){
			throw new AgentException(ERR_001);
		}

		try{
			return serverProxy.monitorJobs(jobName, ownerInfo, callerInfo);
		}
		catch(RemoteException e){
			log.writeLog(APP_NAME, e);
			throw new AgentException(e.getMessage());
		}
	}

	/* (non-Javadoc)
	 * @see com.obmevan.scheduler.common.AgentIfc#connect()
	 */
	public void connect() throws AgentException {


		Registry registry = null;
		String serverURL = null;
		String serverHost = null;
		String serverName = null;
		int serverPort = 0;

		// A second connect is a logged no-op, so the existing remote reference is kept.
		if(serverProxy != null) {
			log.writeLog(APP_NAME, "Connection Already established");
			return;
		}

		serverHost = ConfigReader.getInstance().getServerHost();
		serverPort = ConfigReader.getInstance().getServerPort();
		serverName = ConfigReader.getInstance().getServerName();
		// The registry and the lookup name are both derived from the same configured host, port
		// and server name.
		registry = RMIHelper.getRegistry(serverHost, serverPort);
		serverURL = RMIHelper.getServerURL(serverHost, serverPort, serverName);

		try {

			// The field is assigned only when both the lookup and the cast succeed, so a failed
			// connect leaves it null.
			serverProxy = (RemoteStub2ProxyIfc)registry.lookup(serverURL);
		}
		catch (RemoteException e) {
			log.writeLog(APP_NAME, "Cannot contact registry");
			throw new AgentException("Cannot contact registry");
		}
		catch (Exception e) {
			log.writeLog(APP_NAME, e);
			throw new AgentException(e.getMessage());
		}
		finally {
			registry = null;
		}
	}

	/* (non-Javadoc)
	 * @see com.obmevan.scheduler.common.AgentIfc#disconnect()
	 */
	public void disconnect() throws AgentException {
		// No remote call is made; only the local reference is cleared, so job methods then fail
		// with ERR_002.
		serverProxy = null;
	}

}
