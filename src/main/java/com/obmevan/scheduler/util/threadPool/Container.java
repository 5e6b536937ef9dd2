package com.obmevan.scheduler.util.threadPool;

public class Container implements threadRunnable { 
	/** Default methodName to be executed */
	private static final String METHOD_NAME = "execute";

	/** The object to be run on a thread*/
	private Object job;

	/** The constructor that stores the object to be run */
	public Container(Object job) {
		this.job = job;
	}

	/** Returns the job object */
	public Object getObject() {
		return job;
	}

	/** Returns the default methodName */
	public String getMethodName() {
		return METHOD_NAME;
	}

	/** Returns the default method arguments */
	public Object[] getArguments() {
		return null;
	}
}
