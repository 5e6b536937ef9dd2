/*
 * Publishes a job-storage service over RMI and forwards each remote call to a locally loaded
 * StorageIfc adapter. The constructor exports the object, reads host, port and storage key from
 * ConfigReader and rebinds the object in the registry; main only constructs it. A client must call
 * connect first, which creates the adapter class named in configuration. Each job method then
 * checks its arguments, delegates to that adapter and turns any exception into a RemoteException
 * that carries only the message. disconnect closes the adapter, unbinds the name and ends the
 * process.
 */
package com.obmevan.scheduler.storage.remote;

import com.obmevan.scheduler.common.ConfigReader;
import com.obmevan.scheduler.common.DBException;
import com.obmevan.scheduler.common.JobIfc;
import com.obmevan.scheduler.common.StorageIfc;
import com.obmevan.scheduler.common.UserInfoIfc;
import com.obmevan.scheduler.util.Logger;
import com.obmevan.scheduler.util.RMIHelper;
import com.obmevan.scheduler.util.log.LogWrapper;

import java.rmi.RMISecurityManager;
import java.rmi.RemoteException;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Date;

/**
 * This class acts as a remote storage adapter providing access to back end
 * database over RMI for multiple nodes.
 */
public class StorageProxy extends UnicastRemoteObject implements
        RemoteStorageIfc
{
    /**
     * Used both as the log text and as the RemoteException message when an argument check fails.
     */
    private static final String ERR_001 = "Invalid parameters";

    private static final String APP_NAME = "StorageProxy";

    private int iRefreshTime;

    /**
     * Set only by connect and cleared by disconnect; the job methods use it without a null check,
     * so before connect their calls end in the catch block and come back as a RemoteException.
     */
    private StorageIfc adapter;

    /**
     * Static and shared by every instance: it starts as the configured storage key, is then
     * replaced by the full bind name, and is read again by disconnect for the unbind, so a second
     * instance would overwrite it.
     */
    private static String sRmiUrl = null;

    private static LogWrapper log = null;

    /**
     * Static; set in the constructor from the configured host and port and kept for the unbind in
     * disconnect.
     */
    private static Registry registry = null;

    /**
     * Constructor
     * 
     * @throws RemoteException
     */
    public StorageProxy() throws RemoteException
    {
        // UnicastRemoteObject's constructor exports this object so it can accept calls once it is
        // bound below.
        super();
        log = LogWrapper.getInstance();
        // A SecurityException from installing the manager is ignored so that startup continues
        // with whichever manager is already in place.
        try
        {
            System.setSecurityManager(new RMISecurityManager());
        } catch (SecurityException e)
        {
            // do nothing
        }
        iRefreshTime = ConfigReader.getInstance().getRefreshTime();
        sRmiUrl = ConfigReader.getInstance().getStorageKey();
        String host = ConfigReader.getInstance().getStorageHost();
        int port = ConfigReader.getInstance().getStoragePort();
        registry = RMIHelper.getRegistry(host, port);
        // The bind name is built by RMIHelper from host, port and key; this same string is used
        // for rebind here and for unbind in disconnect.
        sRmiUrl = RMIHelper.getServerURL(host, port, sRmiUrl);

        Logger.log(Logger.DEBUG, "bind string [" + sRmiUrl + "]");

        // rebind replaces any object already registered under this name instead of failing; it
        // runs last so the object is fully set up before clients can look it up.
        registry.rebind(sRmiUrl, this);
        Logger.log(Logger.DEBUG, "rmi proxy - bound to registry");
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.obmevan.scheduler.storage.remote.RemoteStorageIfc#connect()
     */
    public synchronized void connect() throws RemoteException
    {
        // Because the method is synchronized, this check and the assignment below run as one step,
        // so concurrent connect calls create one adapter and later calls only log and return.
        if (adapter != null)
        {
            log.writeLog(APP_NAME, "Already connection established");
            return;
        }

        try
        {

            // The adapter class name comes from configuration and is created through its
            // no-argument constructor; a missing class, a class that is not a StorageIfc or a
            // failing constructor all end in the catch below.
            adapter = (StorageIfc) Class.forName(
                    ConfigReader.getInstance().getDBAdapterClass())
                    .newInstance();
            if (adapter == null)
            {
                throw new DBException("Adapter is uninitalized");
            }
            // The field is already assigned when this runs, so if adapter.connect throws, the
            // field stays set and a later connect returns early without retrying.
            adapter.connect();
            Logger.log(Logger.DEBUG, "StorageProxy connect");
        } catch (Exception e)
        {
            log.writeLog(APP_NAME, e);
            // Only the message reaches the client; the original exception and its stack trace are
            // kept just in the log.
            throw new RemoteException(e.getMessage());
        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.obmevan.scheduler.storage.remote.RemoteStorageIfc#addJob()
     */
    public boolean addJob(JobIfc job) throws RemoteException
    {
        // Bad input is rejected with a RemoteException, not a false return, so a client sees false
        // only when the adapter itself reports failure.
        if (job == null || job.getSchedule() == null)
        {
            log.writeLog(APP_NAME, ERR_001);
            throw new RemoteException(ERR_001);
        }
        try
        {
            Logger.log(Logger.DEBUG, "StorageProxy add job");
            return adapter.addJob(job);
        } catch (Exception e)
        {

            log.writeLog(APP_NAME, e);

            throw new RemoteException(e.getMessage());
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.obmevan.scheduler.storage.remote.RemoteStorageIfc#deleteJob()
     */
    public boolean deleteJob(String jobname, UserInfoIfc userinfo)
            throws RemoteException
    {
        // A null or empty job name or a null user is refused before reaching the adapter;
        // doesExist, deleteDueJobs and getLatestJob apply the same check.
        if (jobname == null || jobname.length() == 0 || userinfo == null)
        {
            log.writeLog(APP_NAME, ERR_001);
            throw new RemoteException(ERR_001);
        }
        try
        {
            return adapter.deleteJob(jobname, userinfo);
        } catch (Exception e)
        {
            log.writeLog(APP_NAME, e);
            throw new RemoteException(e.getMessage());
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.obmevan.scheduler.storage.remote.RemoteStorageIfc#doesExist()
     */
    public boolean doesExist(String jobname, UserInfoIfc userinfo)
            throws RemoteException
    {

        if (jobname == null || jobname.length() <= 0 || userinfo == null)
        {
            log.writeLog(APP_NAME, ERR_001);
            throw new RemoteException(ERR_001);
        }
        try
        {
            return adapter.doesExist(jobname, userinfo);
        } catch (Exception e)
        {
            log.writeLog(APP_NAME, e);
            throw new RemoteException(e.getMessage());
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.obmevan.scheduler.storage.remote.RemoteStorageIfc#getJobs()
     */
    public JobIfc[] getJobs(Date runtime, int status)
            throws RemoteException
    {
        // Only the threshold date is checked; status is passed through unchanged, and its meaning
        // is left to the adapter.
        if (runtime == null)
        {
            Logger.log(Logger.DEBUG, "StorageProxy -  null threshold");
            log.writeLog(APP_NAME, ERR_001);
            throw new RemoteException(ERR_001);
        }
        try
        {
            Logger.log(Logger.DEBUG, "StorageProxy - getting jobs");
            return this.adapter.getJobs(runtime, status);
        } catch (Exception e)
        {
            log.writeLog(APP_NAME, e);
            throw new RemoteException(e.getMessage());
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.obmevan.scheduler.storage.remote.RemoteStorageIfc#updateJob()
     */
    public boolean updateJob(JobIfc job) throws RemoteException
    {

        if (job == null || job.getSchedule() == null)
        {
            log.writeLog(APP_NAME, ERR_001);
            throw new RemoteException(ERR_001);
        }
        try
        {
            Logger.log(Logger.DEBUG, "StorageProxy update jobs");
            return this.adapter.updateJob(job);
        } catch (Exception e)
        {
            log.writeLog(APP_NAME, e);
            throw new RemoteException(e.getMessage());
        }
    }

    public JobIfc[] monitorJobs(String jobname, UserInfoIfc userinfo)
            throws RemoteException
    {
        // Only the user is checked here; jobname goes to the adapter as given, even when null or
        // empty.
        if (userinfo == null)
        {
            log.writeLog(APP_NAME, "Invalid User");
            throw new RemoteException("Invalid User");
        }
        try
        {
            return this.adapter.monitorJobs(jobname, userinfo);

        } catch (Exception e)
        {
            log.writeLog(APP_NAME, e);
            throw new RemoteException(e.getMessage());
        }
    }

    public boolean deleteDueJobs(String jobname, UserInfoIfc userinfo)
            throws RemoteException
    {
        if (jobname == null || jobname.length() <= 0 || userinfo == null)
        {
            log.writeLog(APP_NAME, ERR_001);
            throw new RemoteException(ERR_001);
        }

        try
        {
            return this.adapter.deleteDueJobs(jobname, userinfo);
        } catch (Exception e)
        {
            log.writeLog(APP_NAME, e);
            throw new RemoteException(e.getMessage());
        }
    }

    public JobIfc getLatestJob(String jobname, UserInfoIfc userinfo)
            throws RemoteException
    {
        if (jobname == null || jobname.length() <= 0 || userinfo == null)
        {
            log.writeLog(APP_NAME, ERR_001);
            throw new RemoteException(ERR_001);
        }
        try
        {
            return this.adapter.getLatestJob(jobname, userinfo);
        } catch (Exception e)
        {
            log.writeLog(APP_NAME, e);
            throw new RemoteException(e.getMessage());
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.obmevan.scheduler.storage.remote.RemoteStorageIfc#disconnect()
     */
    public void disconnect() throws RemoteException
    {
        try
        {
            Logger.log(Logger.DEBUG, "In disconnect");
            // If connect was never called, this throws, which skips the unbind; the exception is
            // only logged, and the finally block and exit still run.
            adapter.disconnect();
            if (registry != null && sRmiUrl != null)
            {
                registry.unbind(sRmiUrl);
            }

            System.out.println("Storage Adapter shutdown !!");
        } catch (Exception e)
        {
            log.writeLog(APP_NAME, e);
        } finally
        {
            // Clears the adapter and the shared logger; the process exits right after, so neither
            // is used again.
            adapter = null;
            log = null;
        }

        // Ends the JVM whatever happened above, so this method never returns to the code that
        // dispatched the call.
        System.exit(0);
    }

    public static void main(String[] args)
    {
        try
        {
            // Constructing the proxy exports and binds it; the exported object keeps the process
            // serving calls after main returns.
            new StorageProxy();
            System.out.println("Storage Adapter started...");

        } catch (Exception e)
        {
            LogWrapper.getInstance().writeLog(APP_NAME, e);
            // Any startup failure, such as a registry that cannot be reached during rebind, is
            // logged and the process exits with status 0.
            System.exit(0);
        }
    }

}
