package com.obmevan.scheduler.common.converter;

import com.obmevan.scheduler.common.JobIfc;
import com.obmevan.scheduler.common.UserInfoIfc;

import java.io.Serializable;

/**
 *This class defines the actioninfo parameters between the client and server
 *USE: When client sends a request to server, it packs all request information in this class
 *And also stores the type of action user requested
 */
public class ActionInfo implements Serializable{

	/**
	 * This static final constant specifies the user wants to add a job
	 */
	public static final int ADD_ACTION      	= 0;

	/**
	 * This static final constant specifies user wants to modify job
	 */
	public static final int EDIT_ACTION       	= 1;

	/**
	 * This static final constant specifies user wants to delete job
	 */
	public static final int DELETE_ACTION       = 2;

	/**
	 * This static final constant specifies the user wants to monitor job
	 */
	public static final int MONITOR_ACTION      = 3;

	/**
	 * This static final constant specifies user is not doing anything
	 */
	public static final int NO_ACTION       	= 4;

	/**
	 * This Object holds the input job from the user
	 */
	public JobIfc job;

	/**
	 * This object is stored to know for whom user is displaying the jobs
	 */
	public UserInfoIfc forWhom;

	/**
	 * This object is stored to know who is requesting,as job can be given
	 * by organizer Iin behalf of others
	 */
	public UserInfoIfc byWhom;

	/**
     *In the monitor action,the user can query with String
     *It resturns all jobs starts with String
     *Ex:there are 1 tree jobs abc123,abc345,abc678
     *user can pass abc to monitor all the three jobs.
     */
    public String jobName;

	/**
	 * Variable to store type of action the user wants
	 */
	public int type=NO_ACTION;

	/**
	 * To server-mainly for debug purpose
	 * @return String of actioninfo data
	 */
	public String toString() {
		// Debug output only. Null fields print as "null" instead of failing, because string
		// concatenation converts null references.
		String output = "";
		// type is one of the *_ACTION codes and stays NO_ACTION (4) unless a caller sets it.
		output += "Type: " + type;
		output += " jobName: " + jobName;
		// forWhom, byWhom and job are printed through their own toString.
		output += " For Whom: " + forWhom;
		output += " By Whom: " + byWhom;
		output += "JobInfo: " + job;
		return output;
    }
}
