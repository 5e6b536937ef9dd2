package com.obmevan.scheduler.common;

import com.obmevan.scheduler.common.converter.ResultInfo;

import java.net.URL;

/**
 * Interface that has the naming conventions for methods exposed by all
 * types of communication possible.<p>
 * The disadvantage is that addJob() and deleteJob() have to be implemented.
 * However, these methods  could be left unimplemented (or)just implemented
 * as a dummy, while using the client for connecting the scheduler server.
 **/
public interface SMConnectionIfc {
    /**
     * executes the URL and returns the array of result info objects
     * @param execString URL to be executed
     * @return array of result info objects
     */
    public ResultInfo[] execute(URL execString) throws JobException;

    /**
     * adds the job to the scheduler and to the job manager
     *
     * @return true on success; else false
     */
    public boolean addJob(JobIfc addJob, UserInfoIfc userInfo) throws JobException;

    /**
     * adds the job to the scheduler and to the job manager
     *
     * @return true on success; else false
     */
    public boolean addJob(URL addJob) throws JobException;

    /**
     * edits the job in the scheduler and in the job manager
     *
     * @param editJob the edited job name...job name and the new properties
     * @param callerInfo the user who invokes the method.
     * @return true on success; else false
     */
    public boolean editJob(JobIfc editJob, UserInfoIfc callerInfo) throws JobException;


    /**
     * edits the job in the scheduler and in the job manager
     *
     * @param editJob the edited job in xml
     * @return true on success; else false
     */
    public boolean editJob(URL editJob) throws JobException;

    /**
     * removes the job from the scheduler and in the job manager
     *
     * @param jobName name of the job to delete
     * @param ownerInfo the user who has the job... same as the update
     * @param callerInfo the user who invokes the method.
     * @return true on success; else false
     */
    public boolean deleteJob(String jobName, UserInfoIfc ownerInfo, UserInfoIfc callerInfo) throws JobException;


    /**
     * removes the job from the scheduler and in the job manager
     *
     * @param jobName name of the job to delete
     * @return true on success; else false
     */
    public boolean deleteJob(String jobName) throws JobException;

    
    /**
     * returns the jobinfo array of all jobs matching the name or type.
     * can handl the wild characters
     *
     * @param jobName the job name
     * @return array of matching jobs
     */
    public JobIfc[] monitorJobs(String jobName, UserInfoIfc ownerInfo, UserInfoIfc callerInfo) throws JobException;

    /**
     * connects to the scheduler
     *
     * @return true on success; else false
     */
    public boolean connect();

    /**
     * disconnects from the scheduler
     *
     * @return true on success; else false
     */
    public boolean disconnect();
}
