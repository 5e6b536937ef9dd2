/*
 * One setter that injects the Proxy2SchedulerIfc handling job operations.
 */
package com.obmevan.scheduler.common;

public interface Proxy2SMIfc {

    void setBIUnit(Proxy2SchedulerIfc biUnit);
       
}
