/*
 * Core job operations, each reporting failure as JobException; AgentIfc extends this contract.
 */
package com.obmevan.scheduler.common;

public interface Proxy2SchedulerIfc {
    
    boolean         addJob(JobIfc job, UserInfoIfc callerInfo) throws JobException;
    boolean         editJob(JobIfc job, UserInfoIfc callerInfo) throws JobException;
    /**
     * Delete and monitor take the job owner separately from the calling user.
     */
    boolean         deleteJob(String jobName, UserInfoIfc ownerInfo, UserInfoIfc callerInfo) throws JobException;
    JobIfc[]        monitorJobs(String jobName, UserInfoIfc ownerInfo, UserInfoIfc callerInfo) throws JobException;
       
}
