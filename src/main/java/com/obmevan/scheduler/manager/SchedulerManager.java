package com.obmevan.scheduler.manager;

import com.obmevan.scheduler.common.ConfigReader;
import com.obmevan.scheduler.common.DBException;
import com.obmevan.scheduler.common.Proxy2SMIfc;
import com.obmevan.scheduler.common.SchedulerManagerControllerIfc;
import com.obmevan.scheduler.common.SchedulerManagerException;
import com.obmevan.scheduler.common.StorageIfc;
import com.obmevan.scheduler.connection.ConnectionManager;
import com.obmevan.scheduler.engine.AzScheduler;
import com.obmevan.scheduler.engine.AzSchedulerException;
import com.obmevan.scheduler.util.Logger;
import com.obmevan.scheduler.util.log.LogWrapper;

/**
 * 
 * Schedulermanager implements the SchedulerManagerControllerIfc. Creates the storage, AzScheduler and
 *         BIunit objects.
 */

public class SchedulerManager implements SchedulerManagerControllerIfc{

	/**
	 * APP NAME
	 */

	static final private String APP_NAME = "SchedulerManager";

	private StorageIfc storage;
	private BIUnit biUnit;
	private AzScheduler scheduler;
	private Proxy2SMIfc proxy;
	/**
	 * Static and set by the constructor, so main's catch relies on a SchedulerManager having been
	 * built first.
	 */
	private static LogWrapper log = null;

	

	/**
	 * main method , creates a new SchedulerManager.
	 * 
	 * param args - none
	 */
	public static void main(String[] args) {

		SchedulerManager me = null;
		boolean fail = false;

		try {

			me = new SchedulerManager();
			me.start();

		} catch (SchedulerManagerException e) {
			fail = true;
			
			log.writeLog(APP_NAME, e);
		}

		if (fail) {
			log = null;
			me = null;
			System.exit(1);
		}

	}
	
	 public SchedulerManager() {
	 	log = LogWrapper.getInstance();
	 }
	

	/**
	 * Reads the storage class specified and implements the storageinterface and
	 * gets an instance of BIunit . This BIunit instance is associated with the
	 * server proxy. The BIunit instance is passed to an AzScheduler instance to
	 * run jobs.
	 */

	public void start() throws SchedulerManagerException {
		boolean fail = false;

		try {
			int iRefreshTime = ConfigReader.getInstance().getRefreshTime();
			// The configured class needs an accessible no-argument constructor. If it is not a
			// StorageIfc, the cast fails with a ClassCastException, which is handled by the
			// RuntimeException branch while storage is still unset.
			Object o = Class.forName(
					ConfigReader.getInstance().getStorageClass())
					.newInstance();
			
			storage = (StorageIfc) o;
			Logger.log(Logger.DEBUG,
					"SchedulerManager - Created storage");

			// connect to the storage - may throw DBException. Need to shutdown
			// also.
			storage.connect();
			Logger.log(Logger.DEBUG,
					"SchedulerManager - Connected to storage");

			// call the biunit with the storage. Need to shutdown. May throw
			// null pointer exception.
			biUnit = new BIUnit(storage, iRefreshTime);
			Logger.log(Logger.DEBUG, "SchedulerManager - Created BIUnit");

			proxy = ConnectionManager.getInstance().getServerProxy();
			// associate proxy with the BIUnit object
			proxy.setBIUnit(biUnit);
			Logger.log(Logger.DEBUG,
					"SchedulerManager - Associated Proxy with BIUnit");

			scheduler = new AzScheduler(biUnit);
			scheduler.start();
			Logger.log(Logger.DEBUG,
					"SchedulerManager - Created  and started AZS ");

		} catch (ClassNotFoundException e) { // while running .classforname()
			// These three paths leave fail false, so stop() is not called. At that point nothing
			// has been connected.
			log.writeLog(APP_NAME, e);
			throw new SchedulerManagerException(e.getMessage());
		} catch (InstantiationException e) { // while running .newInstance()
			log.writeLog(APP_NAME, e);
			throw new SchedulerManagerException(e.getMessage());
		} catch (IllegalAccessException e) { // while running .newInstance()
			log.writeLog(APP_NAME, e);
			throw new SchedulerManagerException(e.getMessage());
		} catch (DBException e) { // while connecting with storage.
			// DbConnection may not be opened.
			fail = true;
			
			log.writeLog(APP_NAME, e);
			throw new SchedulerManagerException(e.getMessage());
		} catch (AzSchedulerException e) {
			fail = true;
			
			log.writeLog(APP_NAME, e);
			throw new SchedulerManagerException(e.getMessage());
		}catch (RuntimeException e) {
			fail = true;
			
			log.writeLog(APP_NAME, e);
			throw new SchedulerManagerException(e.getMessage());
		}		// incase of runtime exceptions
		finally {
			if (fail) {
				// stop() may itself throw SchedulerManagerException, which, raised inside finally,
				// replaces the exception already being thrown.
				stop();
			}
		}

	}

	/**
	 * Shuts down the scheduler, disconnects from the storage and clears the
	 * references.
	 */
	public void stop() throws SchedulerManagerException {

		try {
			try {
				if (scheduler != null) {
					// If shutdown throws, the storage is still disconnected.
					scheduler.shutdown();
				}
			} finally {
				if (storage != null) {
					storage.disconnect();
				}
			}
		}catch (Exception e) {
			log.writeLog(APP_NAME, e);
			throw new SchedulerManagerException(e.getMessage());
		}
		finally {
			scheduler = null;
			storage = null;
			proxy = null;
		}

	}
}
