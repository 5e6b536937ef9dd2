/*
 * Serializes a job with Java object serialization into a new file under the directory read from
 * the configuration, and returns the file's absolute path, which JobFileReader and JobFileRemover
 * take as their location. Opening the file and writing the object are two separate steps. A
 * failure to open throws a DBException before anything is written. A failure while writing closes
 * the stream, deletes the partial file and throws a DBException naming the cause.
 */
package com.obmevan.scheduler.storage.jdbc;

import com.obmevan.scheduler.common.ConfigReader;
import com.obmevan.scheduler.common.DBException;
import com.obmevan.scheduler.util.FilenameGenerator;
import com.obmevan.scheduler.util.log.LogWrapper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.NotSerializableException;
import java.io.ObjectOutputStream;

/**
 * 
 * This used only for storage if the Jobs are stored as file. Else as a blob -
 * not used.
 * 
 */

public class JobFileWriter implements JobWriterIfc {

	private static final String APP_NAME = "JobFileWriter";
	private static final String ERR_003 = "Null Job Object passed";

	private LogWrapper log;
	/**
	 * Read once in the constructor, so a configuration change after construction isn't seen by
	 * this writer.
	 */
	private String parentDir;

	/**
	 * reads the destination directory from the configuration.
	 * 
	 */
	public JobFileWriter() throws DBException {
		log = LogWrapper.getInstance();
		parentDir = ConfigReader.getInstance().getFileLocation();

	}

	/**
	 * writes the job to a uniquely named file in the destination directory
	 * 
	 * @param job
	 * @return absolute path of the file
	 */

	public String writeJob(com.obmevan.scheduler.common.JobIfc job)
			throws DBException {
		FileOutputStream fos = null;
		ObjectOutputStream out;
		File file = null;
		String fileLocation = null;

		// Checked before any file is created, so a null job leaves no empty file behind.
		if (job == null) {
			log.writeLog(APP_NAME, ERR_003);
			throw new DBException(ERR_003);
		}

		try {

			//			Generate a unique file name
			file = new File(parentDir, FilenameGenerator
					.getUniqueFileName(job.getName()));

			// The absolute path is both the stream target and the return value, so the caller gets
			// a location that doesn't depend on the working directory.
			fileLocation = file.getAbsolutePath();
			fos = new FileOutputStream(new File(fileLocation));

		} catch (FileNotFoundException e) {

			log.writeLog(APP_NAME, e);
			fos = null;
			fileLocation = null;
			throw new DBException("Cannot find file " + e.getMessage());

		} catch (SecurityException e) {

			log.writeLog(APP_NAME, e);
			fos = null;
			fileLocation = null;
			throw new DBException("Not enough access to access "
					+ file.getAbsolutePath());

		} catch (IOException e) {

			log.writeLog(APP_NAME, e);
			fos = null;
			fileLocation = null;
			throw new DBException("Unable to write into file : "
					+ file.getAbsolutePath());

		}

		try {
			//			 write it to file
			out = new ObjectOutputStream(fos);
			out.writeObject(job);
			// Closing flushes the buffered object data to the file, and an error here is handled
			// by the IOException catch below.
			out.close();

		} catch (InvalidClassException e) {

			log.writeLog(APP_NAME, e);
			try { fos.close(); } catch (IOException ce) { }
			// The partial file is removed so that no half-written job stays in the directory for a
			// reader to fail on.
			file.delete();
			fos = null;
			out = null;

			throw new DBException(job.getClass().getName() + " is invalid");
		} catch (NotSerializableException e) {

			log.writeLog(APP_NAME, e);
			try { fos.close(); } catch (IOException ce) { }
			file.delete();
			fos = null;
			out = null;

			throw new DBException(job.getClass().getName()
					+ " is not Serialzable");
		} catch (IOException e) {

			log.writeLog(APP_NAME, e);
			try { fos.close(); } catch (IOException ce) { }
			file.delete();
			fos = null;
			out = null;

			throw new DBException("Cannot serialize object");
		}

		return fileLocation;
	}

}
