/*
 * Contract for a serializable job with a name, schedule, owner, integer status and timeout, plus
 * arbitrary keyed properties and three boolean hooks, preAction, runJob and postAction. Status
 * codes come from the inherited JobStatusConst.
 */
package com.obmevan.scheduler.common;

import com.obmevan.scheduler.engine.ScheduleData;

import java.io.Serializable;
import java.util.Enumeration;

public interface JobIfc extends Serializable, JobStatusConst  {

    public static final long serialVersionUID = 2170493325846626184L;

    ScheduleData    getSchedule();
    String          getName();
    int             getStatus();
    int             getTimeout();
    Enumeration     getKeys();
    Object          getValue(String key);
    boolean         runJob();
    boolean         preAction();
    boolean         postAction();
    void            setSchedule(ScheduleData scheduleData);
    void            setName(String jobName);
    void            setStatus(int status);
    void            setTimeout(int timeout);
    /**
     * SchedulerAgent stores a job's execution string through this under the key executionString.
     */
    void            addProperty(String key, Object value);
    void            setUserInfo(UserInfoIfc userInfo);
    UserInfoIfc     getUserInfo();
}
