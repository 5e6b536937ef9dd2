package com.obmevan.scheduler.common;

import com.obmevan.scheduler.engine.ScheduleData;
import com.obmevan.scheduler.engine.ScheduleEngine;
import com.obmevan.scheduler.util.Logger;
import com.obmevan.scheduler.util.log.LogWrapper;

import java.util.Calendar;
import java.util.Date;

/**
 * <p>
 * Expands a job's schedule and adds the occurrences that fall within the
 * next cycle to the storage.
 */
public class Expander extends Thread {

    /**
     * <code>job</code> - the job that is to be expanded
     */
    private JobIfc job;
    
    /**
     * <code>adapter</code> - storage adapter to perform DB operations
     */
    private StorageIfc adapter;
    
    /**
     * <code>engine</code> - schedule engine to calculate the next time
     */
    private ScheduleEngine engine;
    
    /**
     * <code>iRefreshTime</code> - refresh time in minutes of the system
     */
    private int iRefreshTime = 1;
    
    /**
     * <code>nextCycle</code> - expander's next cycle time
     */
    private long nextCycle;
    
    /**
     * <code>log</code> - LogWrapper object
     */
    private LogWrapper log;
    
    /**
     * <code>APP_NAME</code> - application name
     */
    private static final String APP_NAME = "Expander";
    
    /**
     * Constructor
     * @param job 	to be expanded
     * @param adapter Storage adapter object
     * @param iRefreshTime refreshTime in minutes
     * @param log LogWrapper object
     */
    public Expander(JobIfc job, StorageIfc adapter, int iRefreshTime, LogWrapper log) throws DBException {
        // Passing null for log together with an invalid job is not allowed, because log is used
        // before the exception is thrown.
        if (job == null || adapter == null)   {
            log.writeLog(this.APP_NAME,"Invalid Job");
            throw new DBException("Invalid parameters");
        }
        super.setName("Expander:" + job.getName());
        this.log = log;
        this.job = job;
        this.adapter = adapter;
        this.iRefreshTime = iRefreshTime;
        this.engine = new ScheduleEngine();
        //refreshTime is time in minutes.So to convert to Millisec
        this.nextCycle = this.iRefreshTime * 60 * 1000 + new Date().getTime();
        Logger.log(Logger.DEBUG,"Expander construct");
    }
    
    /**
     * adds a single Job to the db for processing
     * @exception DBException
     */
    
    public void addSingleEntry() throws DBException {
        
        //create a calendar object of next time; this one is for calculation
        Calendar next = this.engine.findNextTime(job.getSchedule());
        
        // When the engine finds no next time, nothing is stored and no error is raised.
        if (next != null) {
            job.setStatus(JobIfc.STATUS_DUE);
            try {
                adapter.addJob(job);
                Logger.log(Logger.DEBUG,"Expander add single entry");
            }
            catch (DBException dbEx)    {
                log.writeLog(this.APP_NAME,dbEx);
                throw new DBException(dbEx.getMessage());
            }
        }
    }
    
    /**
     * expand and add
     */
    public void run() {
        Logger.log(Logger.DEBUG,"Expander- in run of thread");
        Logger.log(Logger.DEBUG,"Expander- in run of thread");
        expandAndAddJobs();
    }
    
    /**
     * expands the job(single/indefinite) till the next cycle that is 2 refresh times and
     * adds to the db
     */
    public void expandAndAddJobs() {
        //controls the next occurrence time
        ScheduleData schedule = job.getSchedule();
        
        //next cycle time, covering 2 refresh cycles
        this.nextCycle = new Date().getTime() + 2 * (this.iRefreshTime) * 60 * 1000;
        
        Logger.log(Logger.DEBUG,"Expander- expand & add jobs");
        // A schedule with no end date is expanded only up to nextCycle. A schedule with an end
        // date is expanded until the engine runs out of times.
        if (schedule.getEndDate() == null) {
            job.setStatus(JobIfc.STATUS_DUE);
            addIndefiniteJob(job, this.nextCycle);
            return;
        }
        
        //create a calendar object of next time; this one is for calculation
        Calendar next = this.engine.findNextTime(schedule);
        if (next == null)   {
            Logger.log(Logger.DEBUG,"Expander- next is null before loop");
        }
        
        // The loop ends only when findNextTime returns null. A failed insert is logged and
        // expansion continues with the next occurrence.
        while (next != null) {
            try {
                //set the next to the job
                job.getSchedule().setNextTime(next);
                //finally set its status to due
                
                job.setStatus(JobIfc.STATUS_DUE);
                Logger.log(Logger.DEBUG,"Expander-expand&add definate");
                adapter.addJob(job);
            }
            catch (DBException dbEx)    {
                log.writeLog(this.APP_NAME,dbEx);
                dbEx.printStackTrace();
            }
            //find the next occurrence time
            next = this.engine.findNextTime(schedule);
        }
    }
    
    /**
     * expand and update just the next time.
     * @see expandAndAddJobs
     */
    public void expandAndUpdate() {
        JobIfc fromDB = null;
        //next cycle time
        this.nextCycle = new Date().getTime() + (this.iRefreshTime) * 60 * 1000;
        
        //now its time to set the status to executed so that we can logicall say
        //that there will not be a next time.
        job.setStatus(JobIfc.STATUS_EXECUTED);
        
        try {
            adapter.updateJob(job);
            
            fromDB = adapter.getLatestJob(job.getName(), job.getUserInfo());
        }
        catch (Exception ex) {
            log.writeLog(this.APP_NAME,ex);
            ex.printStackTrace();
        }

        // job is from the DB now compare with local job which is the latest.
        if (fromDB != null && fromDB.getSchedule().nextTime().getTime().getTime() == job.getSchedule().nextTime().getTime().getTime()) {
            addIndefiniteJob(job, this.nextCycle);
        }
        
        fromDB = null;
        // This clears the field, so this Expander has no job afterwards and must not be used
        // again.
        job = null;
    }
    
    /**
     * adds the indefinite job when the next occurrence time is not null
     * @param job the job that is to be added
     * @param nextCycle the next cycle time of the system
     */
    private void addIndefiniteJob(JobIfc job, long nextCycle) {
        //controls the next occurrence time
        ScheduleData schedule = job.getSchedule();
        Calendar next = this.engine.findNextTime(schedule);
        
        // With no next time nothing is stored. Otherwise the body runs at least once, so the first
        // occurrence is stored even if it already lies at or past nextCycle. The loop stops at the
        // first time at or after nextCycle.
        if (next == null) return;
        do {
            try {
                //set the next to the job
                schedule.setNextTime(next);
                //set the status of the job as due
                job.setStatus(JobIfc.STATUS_DUE);
                adapter.addJob(job);
            }
            catch (DBException dbEx)    {
                log.writeLog(this.APP_NAME,dbEx);
                dbEx.printStackTrace();
            }
            //find the next occurrence time
            next = this.engine.findNextTime(schedule);
        }   while (next != null && next.getTime().getTime() < nextCycle);
        
        schedule = null;
        next = null;
        // Here job is the parameter, so this does not clear the Expander's field.
        job = null;
        System.gc();
        Logger.log(Logger.DEBUG,"Expander-expand&add indefinate");
    }
    
}
