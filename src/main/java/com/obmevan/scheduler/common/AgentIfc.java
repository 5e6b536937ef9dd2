/*
 * Agent contract that adds URL execution and connect/disconnect control to the job operations it
 * inherits from Proxy2SchedulerIfc.
 */
package com.obmevan.scheduler.common;

import com.obmevan.scheduler.common.converter.ResultInfo;
import com.obmevan.scheduler.engine.ScheduleData;

import java.net.URL;

public interface AgentIfc extends Proxy2SchedulerIfc {

    ResultInfo[]    execute(URL execString) throws AgentException;
    /**
     * Overloads the inherited addJob(JobIfc, UserInfoIfc) so a job can be added from loose fields.
     */
    boolean         addJob(String executionString, ScheduleData scheduleData, String jobName, UserInfoIfc execUserInfo, UserInfoIfc agentUserInfo) throws AgentException;
    void            connect() throws AgentException;
    void            disconnect() throws AgentException;
    
}
