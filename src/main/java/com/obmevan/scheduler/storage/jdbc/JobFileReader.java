/*
 * Reads one job back from a file written with Java object serialization, the counterpart of
 * JobFileWriter, which writes the job and returns that path. A missing file gives null rather than
 * an exception, while a file that exists but can't be turned into a JobIfc gives a DBException.
 */
package com.obmevan.scheduler.storage.jdbc;

import com.obmevan.scheduler.common.DBException;
import com.obmevan.scheduler.common.JobIfc;
import com.obmevan.scheduler.util.log.LogWrapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;

/**
 * 
 * This used only for storage if the Jobs are stored as file. Else as a blob -
 * not used.
 * 
 * 
 * 
 */
public class JobFileReader implements JobReaderIfc {

	private static final String APP_NAME = "JobFileReader";

	private LogWrapper log;

	public JobFileReader() {
		log = LogWrapper.getInstance();
	}

	public com.obmevan.scheduler.common.JobIfc readJob(String fileLocation)
			throws com.obmevan.scheduler.common.DBException {
		File file = new File(fileLocation);
		FileInputStream fis = null;
		ObjectInputStream in;
		JobIfc objJob = null;
		// A missing file is not an error here: it is logged and null is returned, so callers must
		// handle a null job.
		if (!file.exists()) {
			log.writeLog(APP_NAME, "File " + fileLocation + " does not exist");
			return null;

		}
		try {
			fis = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			log.writeLog(APP_NAME, "File " + fileLocation + " does not exist");
			fis = null;

		} catch (SecurityException e) {
			log.writeLog(APP_NAME,
					"Permission denied to read from " + fileLocation);
			fis = null;

		}
		try {

			in = new ObjectInputStream(fis);
			// The cast means a file holding any other serialized type fails as a
			// ClassCastException in the generic catch below.
			objJob = (JobIfc) in.readObject();
			in.close();

		} catch (StreamCorruptedException e) {
			// A stream whose serialization header can't be parsed lands here and is reported as a
			// version mismatch.
			try { fis.close(); } catch (java.io.IOException ce) { }
			fis = null;
			in = null;
			objJob = null;
			log.writeLog(APP_NAME, "Incorrect version no. ");
			System.out.println("Incorrect version no. ");
			throw new DBException("Incorrect version no. ");
		} catch (Exception e) {
			try { fis.close(); } catch (java.io.IOException ce) { }
			fis = null;
			in = null;
			objJob = null;
			e.printStackTrace();
			log.writeLog(APP_NAME, "Cannot read Job from file " + fileLocation);
			// Every other failure, such as an unknown class or an I/O error, is rethrown with the
			// file path.
			throw new DBException("Cannot read Job from file " + fileLocation);

		}

		return objJob;

	}
}
