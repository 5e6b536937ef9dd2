package com.obmevan.scheduler.agent;

import com.obmevan.scheduler.common.AgentException;
import com.obmevan.scheduler.common.AgentIfc;
import com.obmevan.scheduler.common.JobException;
import com.obmevan.scheduler.common.JobIfc;
import com.obmevan.scheduler.common.UserInfoIfc;
import com.obmevan.scheduler.common.converter.ResultInfo;
import com.obmevan.scheduler.connection.ConnectionManager;
import com.obmevan.scheduler.def.GeneralizedJob;
import com.obmevan.scheduler.engine.ScheduleData;
import com.obmevan.scheduler.util.Logger;
import com.obmevan.scheduler.util.log.LogWrapper;

import java.net.URL;

/**
 * Client-side front for the scheduler. Every job call checks its arguments for null, then checks
 * that connect() succeeded, and only then reaches the stub. JobException from the stub is rethrown
 * as AgentException.
 */
public class SchedulerAgent {
    /**
     * <code>agentStub</code> - agent api stub
     */
    private AgentIfc agentStub;

    /**
     * <code>log</code> - log wrapper object
     */
    private LogWrapper log;
    
    /**
     * <code>ERR_001</code> - error indicating null parameter(s)
     */
    private static final String ERR_001 = "Null parameters passed";
    
    /**
     * <code>ERR_002</code> - error indicating that connection is not established yet
     */
    private static final String ERR_002 = "Not yet connected to server";
    
    /**
     * <code>APP_NAME</code> - application name
     */
    private static final String APP_NAME = "SchedulerAgent";
    
    /**
     * connected status
     */
    private boolean bConnected = false;

    /**<code>PUBLIC METHODS</code><br>
     */
    
    /**
     * constructor
     * @exception AgentException
     */
    public SchedulerAgent() throws AgentException  {
        // The stub comes from the ConnectionManager singleton, so all agents in one process share
        // whatever stub it hands out. Only IllegalArgumentException is logged and turned into an
        // AgentException here.
        try {
            this.log = LogWrapper.getInstance();
            ConnectionManager cmgr = ConnectionManager.getInstance();
            this.agentStub = cmgr.getClientStub();
        }
        catch(java.lang.IllegalArgumentException ex)  {
            this.log.writeLog(this.APP_NAME, ex);
            Logger.log(Logger.DEBUG,ex);
            throw new AgentException(ex.getMessage());
        }
    }

    /**
     * executes the URL and returns the array of result info objects
     * @param input the URL that is to be executed
     * @return array of result info objects
     * @exception AgentException
     */
    public ResultInfo[] execute(URL input) throws AgentException {
        // Null input is reported before the connection state, so a null URL on a disconnected
        // agent gets ERR_001, not ERR_002.
        ResultInfo result[] = null;
        if (input == null)
            throw new AgentException(this.ERR_001);
        else if (this.bConnected == false)
            throw new AgentException(this.ERR_002);
        else
            result = this.agentStub.execute(input);
        return result;
    }


    /**
     * adds the job
     * @param execString to be executed
     * @param schedule job schedule data
     * @param jobName job name
     * @param ownerInfo user info
     * @param callerInfo caller user info
     * @return status
     * @exception AgentException
     */
    public boolean addJob(String execString, ScheduleData schedule, String jobName, UserInfoIfc ownerInfo, UserInfoIfc callerInfo) throws AgentException  {
        // Every argument must be non-null. The null check runs before the connection check.
        if (execString == null || schedule == null || jobName == null || ownerInfo == null || callerInfo == null)
            throw new AgentException(ERR_001);
        else  if (this.bConnected == false)   //check for connected status
            throw new AgentException(ERR_002);

        // The job is built here. execString is stored under the "executionString" property,
        // ownerInfo becomes the job's user, and callerInfo is passed to the stub separately.
        JobIfc job = new GeneralizedJob();
        job.addProperty("executionString", execString);
        job.setSchedule(schedule);
        job.setUserInfo(ownerInfo);
        job.setName(jobName);
        boolean result = false;
        try {
            result = this.agentStub.addJob(job, callerInfo);
        }
        catch (JobException ex)  {
            // AgentException is itself a JobException, so one thrown by the stub is caught and
            // rewrapped here. Only its message is kept.
            throw new AgentException(ex.getMessage());
        }
        return result;
    }

    /**
     * adds the job
     * @param job the job
     * @param callerInfo caller user info
     * @return status
     * @exception AgentException
     */
    public boolean addJob(JobIfc job, UserInfoIfc callerInfo) throws AgentException  {
        if (job == null || callerInfo == null)
            throw new AgentException(ERR_001);
        else if (this.bConnected == false)  //check for connected state
            throw new AgentException(ERR_002);
        // The false default is returned only when the stub itself answers false; stub failures
        // leave as exceptions.
        boolean result = false;
        try {
            result = this.agentStub.addJob(job, callerInfo);
        }
        catch (JobException ex)  {
            throw new AgentException(ex.getMessage());
        }
        return result;
    }
    
    /**
     * edits the job
     * @param job the job to be modified
     * @param callerInfo caller user info
     * @return status
     * @exception AgentException
     */
    public boolean editJob(JobIfc job, UserInfoIfc callerInfo) throws AgentException {
        if (job == null || callerInfo == null)
            throw new AgentException(ERR_001);
        else if (this.bConnected == false)  //check for connected state
            throw new AgentException(ERR_002);
        boolean result = false;
        try {
            result = this.agentStub.editJob(job, callerInfo);
        }
        catch (JobException ex)  {
            throw new AgentException(ex.getMessage());
        }
        return result;
    }

    /**
     * deletes the job
     * @param jobName name of the job
     * @param ownerInfo user info
     * @param callerInfo caller user info
     * @return status
     * @exception AgentException
     */
    public boolean deleteJob(String jobName, UserInfoIfc ownerInfo, UserInfoIfc callerInfo) throws AgentException  {
        if (jobName == null || ownerInfo == null || callerInfo == null)
            throw new AgentException(ERR_001);
        else if (this.bConnected == false)  //check for connected state
            throw new AgentException(ERR_002);
        boolean result = false;
        try {
            result = this.agentStub.deleteJob(jobName, ownerInfo, callerInfo);
        }
        catch (JobException ex)  {
            throw new AgentException(ex.getMessage());
        }
        return result;
    }


    /**
     * monitor the jobs
     * @param jobName job name
     * @param ownerInfo user info
     * @param callerInfo caller user info
     * @return array of jobs
     * @exception AgentException
     */
    public JobIfc[] monitorJobs(String jobName, UserInfoIfc ownerInfo, UserInfoIfc callerInfo) throws AgentException  {
        // The result array is whatever the stub returns and may be null.
        if (jobName == null || ownerInfo == null || callerInfo == null)
            throw new AgentException(ERR_001);
        else if (this.bConnected == false)   //check for connected state
            throw new AgentException(ERR_002);
        JobIfc result[] = null;
        try {
            result = this.agentStub.monitorJobs(jobName, ownerInfo, callerInfo);
        }
        catch (JobException ex)  {
            throw new AgentException(ex.getMessage());
        }
        return result;
    }

    /**
     * connects the agent stub to the scheduler server
     * @exception AgentException
     */
    public void connect() throws AgentException {
    
        // With a null stub the agent stays disconnected, so every later call fails with ERR_002.
        // The flag is set only after the stub's connect returns without throwing.
        if (this.agentStub != null) {
          this.agentStub.connect();
          this.bConnected = true;
        }
    }

    /**
     * disconnects the agent stub from the scheduler server
     * @exception AgentException
     */
    public void disconnect() throws AgentException {
        if (this.agentStub != null) {    
          // The flag is cleared before the stub call, so the agent counts as disconnected even if
          // the stub's disconnect throws.
          this.bConnected = false;    
          this.agentStub.disconnect();
        }
    }

}
