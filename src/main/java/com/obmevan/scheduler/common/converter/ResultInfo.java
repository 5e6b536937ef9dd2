package com.obmevan.scheduler.common.converter;

import com.obmevan.scheduler.common.JobIfc;

import java.io.Serializable;

/**
 *This class defines the results information between the server and client
 *USE: When server sends a response to client, it stores all response information in this class
 *And also stores the type of response server sending
 */
public class ResultInfo implements Serializable {

	/**
	 * This static final constant specifies the result is jusr boolean answer for client query
	 */
	public static final int BOOLEAN_TYPE      	= 1;

	/**
	 * This static final constant specifies the result is set of jobs for client query
	 */
	public static final int ARRAY_TYPE      	= 2;

	/**This Object holds the Array of jobs from server*/
	public JobIfc []jobs;
	
	/**This Object holds the result of a boolean query*/
	public boolean bResult = false;
	
	/**Variable to store type of result server sending to the client*/
	public int returnType=BOOLEAN_TYPE;

	/**This function is used to set the objects BOOLEAN_TYPE, while returning to client
	 * 
	 */       
	public void setResult(int type,boolean result){
		// Only the type and flag change; any array stored earlier stays in jobs.
		returnType = type;
		bResult = result;
	}
	
	/**This function is used to set the object as ARRAY_TYPE, while returning to client
	 * 
	 */      
	public void setResult(int type, JobIfc []iJobs){
		returnType = type;
		// A null array leaves jobs as it was (null on a new object), while returnType still
		// changes.
		if(iJobs!=null){
			jobs = new JobIfc[iJobs.length];
			// The array is copied, so later changes to the caller's array don't reach this result;
			// the JobIfc objects themselves are shared.
			System.arraycopy(iJobs,0,jobs,0,iJobs.length);
		}
    
	}
	
	/**This function is used to get the result of boolean query
	 */ 
	public boolean getBooleanResult(){return bResult;}
	
	/**This function is used to get the result of array query
	 */ 
	public JobIfc[] getArrayResult(){return jobs;}
	
	/**This function is used to get the result type of the query
	 */ 	
	public int getType(){return returnType;}

}
