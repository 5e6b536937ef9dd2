package com.obmevan.scheduler.storage.jdbc;

import com.obmevan.scheduler.common.DBException;
import com.obmevan.scheduler.util.log.LogWrapper;

import java.io.File;

/**
 * This used only for storage if the Jobs are stored as file. Else as a blob -
 * not used.
 * 
 */
public class JobFileRemover implements JobRemoverIfc {

	private LogWrapper log;
	private static final String APP_NAME = "JobFileRemover";

	public JobFileRemover() {
		log = LogWrapper.getInstance();
	}

	/**
	 * @see com.obmevan.scheduler.storage.jdbc.JobRemoverIfc#removeJob(String) Deletes
	 *      the file at the given location if it exists.
	 */
	public void removeJob(String fileLocation)
			throws com.obmevan.scheduler.common.DBException {

		File file = null;

		try {
			file = new File(fileLocation);
			// A missing file returns quietly. The boolean result of delete() is not checked, so a
			// failed delete also returns normally.
			if (!file.exists()) {
				return;
			}
			file.delete();
			return;
		} catch (SecurityException e) {
			log.writeLog(APP_NAME, e);
			file = null;
			e.printStackTrace();
			throw new DBException(e.getMessage());
		}

	}
}
