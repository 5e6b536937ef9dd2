/*
 * Runs a batch of job actions read from an XML document against the scheduler proxy given to
 * setBIUnit, which must be set before executeAction is called. executeAction reads the document
 * through the shared XMLReader and expects it to yield an ActionInfo array. It maps each action
 * type to an addJob, editJob, deleteJob or monitorJobs call on that proxy. Setup failures throw
 * XMLException, while a failing action only marks its own result false.
 */
package com.obmevan.scheduler.common.converter;

import com.obmevan.scheduler.common.JobIfc;
import com.obmevan.scheduler.common.Proxy2SchedulerIfc;
import com.obmevan.scheduler.util.Logger;
import com.obmevan.scheduler.util.log.LogWrapper;
import com.obmevan.scheduler.xml.XMLException;
import com.obmevan.scheduler.xml.XMLReader;

import java.net.URL;

/**
 * Executes the Actions specified in XML file.
 */
public class XMLJobExecutor implements XMLJobExecutorIfc{
	/**
	 * Target of every action; executeAction throws XMLException while this is null.
	 */
	private Proxy2SchedulerIfc biunit;
	private static String APP_NAME = "XMLJobExecutor";
	private LogWrapper log = LogWrapper.getInstance();
	
	public ResultInfo[] executeAction(URL url) throws XMLException{
		if (url == null) {
			Logger.log(Logger.DEBUG,"XML file not found");
			log.writeLog(APP_NAME,"XML file not found");
			throw new XMLException("XML file not found");
		}
		ActionInfo[] actionSet = null;
		JobIfc job = null;
		XMLReader reader = null;

		if (biunit == null) {
			Logger.log(Logger.DEBUG,"Reference to BiUnit not set");
			log.writeLog(APP_NAME,"Reference to BiUnit not set");
			throw new XMLException("Reference to BiUnit not set");
		}
		reader = XMLReader.getInstance();	
		if (reader == null) {
			Logger.log(Logger.DEBUG,"Reference to XMLReader not set");
			log.writeLog(APP_NAME,"Reference XMLReader to not set");
			throw new XMLException("Reference XMLReader to not set");
		}
		try {
			Object obj = reader.readDocument(url);
			// The reader returns an Object, and anything other than an ActionInfo array is
			// reported as actions not obtained.
			actionSet = (ActionInfo[]) obj;
		}catch (ClassCastException ce) {
			Logger.log(Logger.DEBUG,ce);
			log.writeLog(APP_NAME,ce);
			throw new XMLException("Actions were not obtained");
		}
		if (actionSet == null || actionSet.length == 0) {
			Logger.log(Logger.DEBUG,"Actions were not obtained");
			log.writeLog(APP_NAME,"Actions were not obtained");
			throw new XMLException("Actions were not obtained");
		}
			
		// result[i] always belongs to actionSet[i], so callers can match outcomes to actions by
		// position.
		ResultInfo[] result = new ResultInfo[actionSet.length];
		int len = actionSet.length;
		for (int i=0; i <len; i++) {
			result[i] = new ResultInfo();
			job = actionSet[i].job;
			if (job != null) {
				// The job is tagged with the forWhom user before dispatch. DELETE and MONITOR
				// actions pass jobName and forWhom to the proxy instead of the job.
				job.setUserInfo(actionSet[i].forWhom);
			}
			try{
			switch (actionSet[i].type) {
				case ActionInfo.ADD_ACTION:
					result[i].setResult(ResultInfo.BOOLEAN_TYPE,
										biunit.addJob(job,
										actionSet[i].byWhom));
					break;
				case ActionInfo.EDIT_ACTION:
					result[i].setResult(ResultInfo.BOOLEAN_TYPE,
										biunit.editJob(job,
										actionSet[i].byWhom));
					break;
				case ActionInfo.DELETE_ACTION:
					result[i].setResult(ResultInfo.BOOLEAN_TYPE,
										biunit.deleteJob(actionSet[i].jobName,
										actionSet[i].forWhom,
										actionSet[i].byWhom));
					break;
				case ActionInfo.MONITOR_ACTION:
					result[i].setResult(ResultInfo.ARRAY_TYPE,
							 biunit.monitorJobs(actionSet[i].jobName,
									 			actionSet[i].forWhom,
												actionSet[i].byWhom));
					break;
				// An unknown action type gives a false result rather than an exception.
				default:
					result[i].setResult(ResultInfo.BOOLEAN_TYPE,
										false);
					break;
			}
			}catch (Exception e){
				Logger.log(Logger.DEBUG,e);
				log.writeLog(APP_NAME,e);
				result[i].setResult(ResultInfo.BOOLEAN_TYPE,false);
			}finally{
				job = null;
			}
		}
		return result;
	}

	public void setBIUnit(Proxy2SchedulerIfc ref) {
		this.biunit = ref;
	}
}
