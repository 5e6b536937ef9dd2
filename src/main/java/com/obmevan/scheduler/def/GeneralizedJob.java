package com.obmevan.scheduler.def;

import com.obmevan.scheduler.common.JobIfc;
import com.obmevan.scheduler.common.UserInfoIfc;
import com.obmevan.scheduler.engine.ScheduleData;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * An instance of this class is a generalised 'Job' object and serves as
 * the basic job entity for general purposes.
 * This class uses the <code>Hashtable</code> class to store all the 
 * properties of a job. The main key that the hashtable uses is the 
 * String <strong>executionString</strong>. 
 * This hash key contains the command that can be executed on the server to
 * carry out the job run.
 * Other properties such as the job status and the scheduling data are stored
 * in the class level variables. These attributes can be accessed via the given
 * mutators and accessors.
 *
 * Any property/attribute that needs to be stored in the Hashtable can be 
 * stored in it using the following format :<br>
 *     
 * <blockquote><pre>
 *     hashTable.put(<i>key</i>, <i>value</i>);
 * </pre></blockquote>
 * 
 * The other properties such as jobName, status and timeout can be set using the
 * setter methods.
 */
public class GeneralizedJob implements JobIfc 
{
	/**
	 * Hashtable rejects null keys and values with a NullPointerException, so addProperty cannot
	 * store a null property.
	 */
	private	Hashtable 		keyTable = new Hashtable();
	private ScheduleData 	jobScheduleData = null;
	/**
	 * Starts at 0; the meaning of each status value is left to the storage implementation.
	 */
	private	int 			iJobStatus = 0;
	private	int				iJobTimeout = 1000;
	private	String			sJobName = null;
	private UserInfoIfc			userInfo;
	
	/**
	 * This constructor just calls super().
	 * User is expected to use the mutator methods to setup the class.
	 */	
	public GeneralizedJob()
	{
		super();
	}
	
	/**
	 * This method returns the scheduling data associated with the fired
	 * job. The returned ScheduleData object will give you all the information
	 * present in it.
	 * @return ScheduleData
	 * @see ScheduleData
	 */
	public ScheduleData getSchedule()
	{
		return jobScheduleData;
	}
	
	/**
	 * This method returns the name of the job instance.
	 * @return String
	 */
	public String getName()
	{
		return sJobName;
	}
	
	/**
	 * This method returns the status of the job instance. This status
	 * is to be interpreted by the <code>Scheduler2StorageIfc</code>
	 * implementation.
	 * @return int
	 */
	public int getStatus()
	{
		return iJobStatus;
	}
	
	/**
	 * This method returns the timeout of the job in milliseconds.
	 * The default timeout is 1000ms.
	 * @return int
	 */
	public int getTimeout()
	{
		return iJobTimeout;
	}
	
	/**
	 * This method returns the enumeration of keys that are currently
	 * present in the Hashtable.
	 * @return Enumeration
	 */
	public Enumeration getKeys()
	{
		return keyTable.keys();
	}
	
	/**
	 * This method gets the properties present in the hashtable
	 * for the hashkey provided as a parameter. 
	 * @param sHashKey
	 * @return Object
	 */
	public Object getValue(String sHashKey)
	{
		return keyTable.get(sHashKey);
	}
	
	/**
	 * This method returns the userInfo corresponding to the 
	 * generic job instance.
	 * @return UserInfoIfc
	 */
	public UserInfoIfc getUserInfo()
	{
		return userInfo;
	}
	
	/**
	 * This method is called by the <code>Scheduler</code> when the 
	 * job is supposed to be run. It looks up "executionString" in the
	 * Hashtable and executes it as a command.
	 * 
	 * @return boolean false if there is no execution string or it
	 *         could not be executed
	 */
	public boolean runJob()
	{
		// The stored value must be a String; any other type under this key throws
		// ClassCastException here rather than returning false.
		String 	sExec = (String)getValue("executionString");
	
		if(sExec == null)
		{
			return false;
		}
		
		try
		{
			// The command is split on whitespace, as Runtime.exec(String) does, so an argument
			// cannot contain a space. Its output is discarded and its input closed, so no pipe is
			// left open. The call returns once the process is launched, so true means only that
			// the command started, not that it succeeded.
			new ProcessBuilder(sExec.trim().split("\\s+")).redirectErrorStream(true)
				.redirectOutput(ProcessBuilder.Redirect.DISCARD).start().getOutputStream().close();
		}
		catch(IOException ioe)
		{
			// Raised when the command cannot be started, for example when the program is not
			// found.
			return false;
		}
		
		return true;
	}
	
	/**
	 * This method has no implementation and always returns <strong>true</strong>
	 * @return boolean
	 * @see com.obmevan.scheduler.common.JobIfc#preAction()
	 */
	public boolean preAction()
	{
		return true;
	}
	
	/**
	 * This method has no implementation and always returns <strong>true</strong>
	 * @return boolean
	 * @see com.obmevan.scheduler.common.JobIfc#postAction()
	 */
	public boolean postAction()
	{
		return true;
	}

	/**
	 * This method adds property to the Hashtable. All the properties that required
	 * to be accessible thru <code>runJob()</code> method must put put in the 
	 * Hashtable via this method.
	 * @param sHashKey
	 * @param oValue
	 * @see com.obmevan.scheduler.common.JobIfc#runJob()
	 */
	public void addProperty(String sHashKey, Object oValue)
	{
		// A later call with the same key replaces the earlier value.
		keyTable.put(sHashKey, oValue);
	}
	
	/**
	 * This method must be used to set the schedule for the job.
	 * @param sched
	 */
	public void setSchedule(ScheduleData sched)
	{
		jobScheduleData = sched;
	}
	
	/**
	 * This method must be used to set the name of the job.
	 * @param sName
	 */
	public void setName(String sName)
	{
		sJobName = sName;
	}
	
	/**
	 * This method must be used to set the status of the job.
	 * @param iStat
	 */
	public void setStatus(int iStat)
	{
		iJobStatus = iStat;
	}

	/**
	 * This method must be used to set the timeout for the job in milliseconds.
	 * @param iTime
	 */
	public void setTimeout(int iTime)
	{
		iJobTimeout = iTime;
	}
	
	/**
	 * This method must be used to set the UserInfo of the job.
	 * @param userInfo
	 */
	public void setUserInfo(UserInfoIfc userInfo)
	{
		this.userInfo = userInfo;
	}
	

	/**
	 * The timeout and the stored properties are not included.
	 */
	public String toString()
	{
		return "JobName: " + sJobName + " schedule: " + jobScheduleData + " status: " + iJobStatus
				+ " userInfo: " + userInfo;
	}
}
