package com.obmevan.scheduler.storage.remote;

import com.obmevan.scheduler.common.ConfigReader;
import com.obmevan.scheduler.common.DBException;
import com.obmevan.scheduler.common.JobIfc;
import com.obmevan.scheduler.common.StorageIfc;
import com.obmevan.scheduler.common.UserInfoIfc;
import com.obmevan.scheduler.util.Logger;
import com.obmevan.scheduler.util.RMIHelper;
import com.obmevan.scheduler.util.log.LogWrapper;

import java.rmi.registry.Registry;
import java.util.Date;

/**
 * Holds one remote reference per instance; the logger is static and is reassigned by each
 * construction.
 */
public class StorageStub implements StorageIfc
{
    private static final String ERR_001 = "Invalid parameters";

    private static final String APP_NAME = "StorageStub";

    /**
     * Static, but assigned only in the constructor, so it is set before any instance method runs.
     * All instances share the most recently fetched LogWrapper.
     */
    private static LogWrapper log = null;

    /**
     * Set by the constructor's registry lookup and cleared by disconnect; every operation checks
     * it for null before use.
     */
    private RemoteStorageIfc adapter = null;

    //
    // constructor
    //
    public StorageStub() throws DBException
    {
        log = LogWrapper.getInstance();
        String lg_host = ConfigReader.getInstance().getStorageHost();
        int lg_port = ConfigReader.getInstance().getStoragePort();
        String lg_serviceName = ConfigReader.getInstance().getStorageName();
        String lg_msg = null;
        Registry registry = null;
        String lg_databaseURL = null;

        // The registry is found from the configured host and port, and RMIHelper builds the name
        // to look up from the same host and port plus the service name.
        registry = RMIHelper.getRegistry(lg_host, lg_port);
        lg_databaseURL = RMIHelper.getServerURL(lg_host, lg_port, 
                        lg_serviceName);
        
        try
             {
            // The cast assumes the bound object implements RemoteStorageIfc. A ClassCastException,
            // like a missing binding, falls to the general catch below and becomes a DBException
            // with its message.
            this.adapter = (RemoteStorageIfc) registry.lookup(lg_databaseURL);
        }
        catch(java.rmi.RemoteException lg_rmiExcep)
        {
            // Registry communication failures are reported with a fixed message rather than the
            // RemoteException's own text.
            lg_msg = "Cannot contact registry";
            StorageStub.log.writeLog(APP_NAME, lg_msg);
            throw new DBException(lg_msg);
        }
        catch(Exception lg_excep)
        {
            StorageStub.log.writeLog(APP_NAME, lg_excep);
            throw new DBException(lg_excep.getMessage());
        }        
    }//end of constructor


    //
    // Add job
    //
    public boolean addJob(JobIfc lg_Job) throws DBException
    {
        boolean lg_status = false;
        // A job without a schedule is rejected before the server is contacted, with the same
        // ERR_001 as a null job.
        if (lg_Job == null || lg_Job.getSchedule() == null)
        {
            StorageStub.log.writeLog(APP_NAME, ERR_001);
            throw new DBException(ERR_001);
        }

        // adapter becomes null through disconnect; this check turns any later use into a
        // DBException instead of a NullPointerException.
        if (this.adapter == null)
        {
            StorageStub.log.writeLog(APP_NAME, "Storage object is null");
            throw new DBException("Storage object is null");
        }

                
        try
        {
            Logger.log(Logger.DEBUG, APP_NAME + " - add job");
            // RemoteException also covers the marshalling and unmarshalling errors raised by the
            // proxy. Runtime exceptions from the call are not caught here and reach the caller
            // unchanged.
            lg_status = this.adapter.addJob(lg_Job);            
        }
        catch(java.rmi.RemoteException lg_rmiExcep)
        {
            StorageStub.log.writeLog(APP_NAME, lg_rmiExcep.getMessage());
            throw new DBException(lg_rmiExcep.getMessage());   
        }
        
        return lg_status;
    }

    //
    // Delete job
    //
    public boolean deleteJob(String jobID, UserInfoIfc userInfo) throws DBException
    {
        boolean lg_status = false;

        // For example, deleteJob("", info) fails the length check and throws ERR_001 without any
        // remote call.
        if ((jobID == null) || (jobID.length() == 0) || (userInfo == null))
        {
           
           StorageStub.log.writeLog(APP_NAME, ERR_001);
           throw new DBException(ERR_001);
        }

        if (this.adapter == null)
        {
            StorageStub.log.writeLog(APP_NAME, "Storage object is null");
            throw new DBException("Storage object is null");
        }

        try
        {
            lg_status = this.adapter.deleteJob(jobID, userInfo);
        }
        catch(java.rmi.RemoteException lg_rmiExcep)
        {
            StorageStub.log.writeLog(APP_NAME, lg_rmiExcep.getMessage());
            throw new DBException(lg_rmiExcep.getMessage());
        }
        
        return lg_status;                
    }

    //
    // Is there a job of this type already?
    //
    public boolean doesExist(String jobTypeID, UserInfoIfc userInfo)
    throws DBException
    {
        boolean lg_status = false;
        // A null or empty type ID and null user info are rejected locally; because of the
        // short-circuit order, length() is evaluated only when jobTypeID is non-null.
        if ((jobTypeID == null)
        ||  (jobTypeID.length() <= 0)
        || (userInfo == null))
        {
           StorageStub.log.writeLog(APP_NAME, ERR_001);
           throw new DBException(ERR_001);
        }
    
        if (this.adapter == null)
        {
           StorageStub.log.writeLog(APP_NAME, "Storage object is null");
           throw new DBException("Storage object is null");
        }
        
        try
        {
            lg_status = this.adapter.doesExist(jobTypeID, userInfo);
        }
        catch(java.rmi.RemoteException lg_rmiExcep)
        {
            StorageStub.log.writeLog(APP_NAME, lg_rmiExcep.getMessage());
            throw new DBException(lg_rmiExcep.getMessage());
        }
        
        return lg_status;        
    }

    //
    // Return list of jobs for the date and status
    //
    public JobIfc[] getJobs(Date date, int status) throws DBException
    {
        // Only the date is checked; status is passed through as given, and whatever array the
        // server returns is handed back directly.
        if (date == null)
        {
            StorageStub.log.writeLog(APP_NAME, ERR_001);
            throw new DBException(ERR_001);
        }

        if (this.adapter == null)
        {
            StorageStub.log.writeLog(APP_NAME, "Storage object is null");
            throw new DBException("Storage object is null");
        }

        try
        {
            return this.adapter.getJobs(date, status);
        }
        catch(java.rmi.RemoteException lg_rmiExcep)
        {
            StorageStub.log.writeLog(APP_NAME, lg_rmiExcep.getMessage());
            throw new DBException(lg_rmiExcep.getMessage());
        }
    }

    //
    // update job
    //
    public boolean updateJob(JobIfc job) throws DBException
    {
        // Same argument rule as addJob: the job and its schedule must both be present.
        if(job == null || job.getSchedule() == null)
        {
            StorageStub.log.writeLog(APP_NAME, ERR_001);
            throw new DBException(ERR_001);
        }

            if(adapter == null)
            {
            StorageStub.log.writeLog(APP_NAME, "Storage object is null");
            throw new DBException("Storage object is null");
        }

        try
        {
            return adapter.updateJob(job);
        }
        catch(java.rmi.RemoteException lg_rmiExcep)
        {
            StorageStub.log.writeLog(APP_NAME, lg_rmiExcep.getMessage());
            throw new DBException(lg_rmiExcep.getMessage());
        }
    }


    // 
    // Fetch jobs to monitor
    //
    public JobIfc[] monitorJobs(String userID, UserInfoIfc userInfo) throws DBException
    {                
        // Only userInfo is checked here, with its own "Invalid User" message; userID may be null
        // or empty and is forwarded unchanged.
        if(userInfo == null)
        {
            StorageStub.log.writeLog(APP_NAME, "Invalid User");
            throw new DBException("Invalid User");
        }
    
        if(adapter == null)
        {
            StorageStub.log.writeLog(APP_NAME, "Storage object is null");
            throw new DBException("Storage object is null");
        } 
    
        try
        {
            return adapter.monitorJobs(userID, userInfo);
        }
        catch(java.rmi.RemoteException lg_rmiExcep)
        {
            StorageStub.log.writeLog(APP_NAME, lg_rmiExcep.getMessage());
            throw new DBException(lg_rmiExcep.getMessage());
        }                 
    }
    
    //
    // delete due jobs
    //
    public boolean deleteDueJobs(String jobTypeID, UserInfoIfc userInfo) throws DBException
    {
        boolean lg_status = false;
        // Same validation as doesExist: a non-empty type ID and user info are required before the
        // remote delete.
        if ((jobTypeID == null)
        ||  (jobTypeID.length() <= 0)
        || (userInfo == null))
        {
           StorageStub.log.writeLog(APP_NAME, ERR_001);
           throw new DBException(ERR_001);
        }

        if (this.adapter == null)
        {
           StorageStub.log.writeLog(APP_NAME, "Storage object is null");
           throw new DBException("Storage object is null");
        }
                    
        try
        {
            lg_status = this.adapter.deleteDueJobs(jobTypeID, userInfo);
        }
        catch(java.rmi.RemoteException lg_rmiExcep)
        {
            StorageStub.log.writeLog(APP_NAME, lg_rmiExcep.getMessage());
            throw new DBException(lg_rmiExcep.getMessage()); 
        }
        
        return lg_status;        
    }

    //
    // Fetch latest job
    //
    public JobIfc getLatestJob(String jobTypeID, UserInfoIfc userInfo) throws DBException
    {
        // Uses the static log directly, as connect and disconnect also do; it is the same logger
        // the other methods reach through StorageStub.log.
        if ((jobTypeID == null)
        ||  (jobTypeID.length() <= 0)
        || (userInfo == null))
        {
           log.writeLog(APP_NAME, ERR_001);
           throw new DBException(ERR_001);
        }

        if (this.adapter == null)
        {
           log.writeLog(APP_NAME, "Storage object is null");
           throw new DBException("Storage object is null");
        }

        try
        {
            return this.adapter.getLatestJob(jobTypeID, userInfo);
        }
        catch(java.rmi.RemoteException lg_rmiExcep)
        {
            log.writeLog(APP_NAME, lg_rmiExcep.getMessage());
            throw new DBException(lg_rmiExcep.getMessage());
        }
    }//end of getLatestJob method

    
    //
    // Connect server.
    //
    public void connect() throws DBException
    {
        // connect has no arguments to check, so the adapter check is its only guard before the
        // remote call.
        if (this.adapter == null)
        {
           log.writeLog(APP_NAME, "Storage object is null");
           throw new DBException("Storage object is null");
        }

        try
        {
            this.adapter.connect();
            // Logged only after the remote connect returns without an exception.
            Logger.log(Logger.DEBUG, APP_NAME + " - connected to jdbc");            
        }
        catch(java.rmi.RemoteException lg_rmiExcep)
        {
            log.writeLog(APP_NAME, lg_rmiExcep.getMessage());
            throw new DBException(lg_rmiExcep.getMessage()); 
        }                
    }//end of the method

    
    //
    // disconnect server
    //
    public void disconnect() 
    {
        // Unlike the other methods, disconnect never throws DBException. A missing adapter is only
        // logged, so a second call just logs and returns.
        if (this.adapter == null)
        {
           log.writeLog(APP_NAME, "Storage object is null");
           return;
        }
        
        try
        {
            this.adapter.disconnect();
        }
        catch(java.rmi.RemoteException lg_rmiExcep)
        {
            // A failed remote disconnect is logged with the whole exception and not rethrown.
            log.writeLog(APP_NAME, lg_rmiExcep);            
        }
        finally
        {
            // Clearing adapter in finally drops the reference even when the remote disconnect
            // failed. Since only the constructor sets adapter, this instance cannot reach the
            // server again, and a new StorageStub is needed.
            this.adapter = null;
        }
    }//end of disconnect method
    
}//end of class
