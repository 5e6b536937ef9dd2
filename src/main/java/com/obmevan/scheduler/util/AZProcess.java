package com.obmevan.scheduler.util;

import java.io.IOException;
import java.io.InputStreamReader;

/**
*Class which provides a high level interface for creating and managing system processes.
*For every instance, two asynchronous readers are started which read the output and error
*streams of the underlying process.
*/

public class AZProcess
{
	/**
	 * Indicates the underlying process for the instance of this class
	 */
	protected Process proc;
	/**
	 * Indicates the AsycRead thread for reading Error stream,
	 * initialized for every instance of this class
	 */
	protected AsyncRead err;
	/**
	 * Initialized for every instance of this class, indicates the
	 * AsycRead Thread for reading Output stream
	 */
	protected AsyncRead in;
	/**
	 * Readers over the process's output and error streams, handed to the two AsyncRead instances.
	 */
	private InputStreamReader in_c, err_c;
	
	// Indicates System or custom id for the underlying process
	private String processId;
	// To hold the exitValue of the process
	private int exitCode;
	// For timed-wait on the underlying process
	private Object appLock = new Object();
	
	/**
	*AZProcess
	*@exception AZProcessException if process could not be created
	*/
	protected AZProcess()
		throws AZProcessException
	{

	}
	
	/**
	*AZProcess
	*@param processName String value which can uniquely identify this process
	*@param cmd String value specifying the command to execute
	*@param timeOut for which the calling method should wait for this process to be started
	*@exception AZProcessException if process could not be created within the timeout or cmd 
	*			does not specify a valid system parameter
	*/
	public AZProcess(String processName, String cmd, int timeOut)
		throws AZProcessException
	{
		init(processName, cmd, timeOut);
	}

	/**
	*AZProcess
	*@param processName String value which can uniquely the process specified
	*@param proc Process the underlying process
	*@param timeOut for which the calling method should wait for this process to be started
	*@exception AZProcessException if process could not be created within the timeout or cmd 
	*			does not specify a valid system parameter
	*/
	public AZProcess(String processName, Process proc, int timeOut)
		throws AZProcessException
	{	
		init(processName, proc, timeOut);
	}
	
	/**
	*Message passed for GC when GC of this instance is inevitable.
	*All references to underlying objects will be expired
	*@throws Throwable in case of errors which vm might throw
	*/
	protected void finalize() 
		throws Throwable
	{
		// Destroys the process if this object is collected while the process still runs.
		shutdown();
		appLock = null;
		proc = null;
		processId = null;
		err = null;
		in = null;
		err_c = null;
		in_c = null;
	}
	
	/**
	*initializes an instance of this class with a commandline obj, process
	*@param regName String value which can uniquely identify this process
	*@param cmd String value specifying the command to execute
	*@param timeOut for which the calling method should wait for this process to be started
    *@exception AZProcessException if process could not be created within the timeout or cmd 
	*			does not specify a valid system parameter
	*/
	protected void init(String regName, String cmd, int timeOut)
		throws AZProcessException
	{
		if((cmd == null) ||(cmd.length() <= 0))
			throw new AZProcessException("Null or zero-length command passed");
		
		try
		{
			proc = Runtime.getRuntime().exec(cmd);
		}
		catch(IOException e)
		{
			// Only the message of the IOException is kept.
			throw new AZProcessException(e.getMessage());
		}
		
		init(regName, proc, timeOut);
	}
	
	/**
	*initializes an instance of this class with a commandline obj, process
	*@param regName String value which can uniquely the process specified
	*@param theProcess Process the underlying process
	*@param timeOut for which the calling method should wait for this process to be started
    *@exception AZProcessException if process could not be created within the timeout or cmd 
	*			does not specify a valid system parameter
	*/
	protected void init(String regName, Process theProcess, int timeOut)
		throws AZProcessException
	{
		if(theProcess == null)
		{
			shutdown();
			throw new AZProcessException("Failed to create process");
		}
		
		if((regName == null) ||(regName.length() <= 0))
			{
			// On the command path proc already holds the launched process, so shutdown destroys it
			// before rejecting the name.
			shutdown();
			throw new AZProcessException("Null or zero-length processName passed");
			}

		proc = theProcess;
		processId = regName;
		// Both streams get a reader, since a full, unread pipe can block the child process.
		in_c = new InputStreamReader(proc.getInputStream());
		err_c = new InputStreamReader(proc.getErrorStream());
		
		in = new AsyncRead(this, in_c, false);
		err = new AsyncRead(this, err_c, true);
		
		// Wait at most the time specified as timeOut
		synchronized(appLock)
		{
			try
			{
				// timeOut is in milliseconds: 0 does not wait, and a negative value throws
				// IllegalArgumentException. An interrupt ends the wait early and falls through to
				// the check below.
				if(timeOut != 0) appLock.wait(timeOut);
			}
			catch (InterruptedException e)
			{
			}
		}			

		// if the process has already ended then kill it off and complain...
		if(hasExpired())
		{
			// A process that already ended within the wait counts as a failed start, whatever its
			// exit code.
			shutdown();
			throw new AZProcessException(this + " did not start.");
		}
	}

	/**
	*Determines whether the underlying process has expired
	*In effect, interrogates the underlying process object to recognize 
	*that it has ended (if it has). If it has ended, then this
	*method also updates {@link #exitCode}	
	*@return true if the process has ended, otherwise false.
	*/
	public boolean hasExpired()
	{
		// Integer.MIN_VALUE marks "still running", so a process that really exits with that value
		// is reported as running.
		int tmp = Integer.MIN_VALUE;
		
		try 
		{
			// exitValue throws IllegalThreadStateException until the process ends.
			tmp = proc.exitValue();
		} 
		catch (IllegalThreadStateException itse) 
		{
			// Process has not ended.
			tmp = Integer.MIN_VALUE;
		} 
		finally 
		{
			if (tmp != Integer.MIN_VALUE) 
			{
				// exitCode is set only here, so it reads 0 until the end has been seen.
				exitCode = tmp;
				return true;
			}
		}

		return false;
	}
		
	/**
	*Returns a String representation of this object
	*<P>This method is provided for debug purposes
	*@return a String representation of this object
	*/
	public String toString()
	{
		return processId + " " + proc + " " + exitCode;
	}
	
	/**
	*Compares the 'id' of this instance with the 'id' of otherAzProcess
	*@param otherAZProcess Object to which the comparison is performed
	@return true if both are equal, else false
	*/
	public boolean equals(Object otherAZProcess)
	{
		boolean flag = false;
		String name = null;

		if(otherAZProcess != null)
			if(otherAZProcess instanceof AZProcess)
			{
				name = ((AZProcess)otherAZProcess).getId();
				// Ids compare case-sensitively, and a null or empty id never matches anything, not
				// even this instance.
				if((name != null) &&(name.length() > 0))
					if((processId != null) &&(processId.length() > 0))
						if(processId.equals(name))
							flag = true;
			}		
		return flag;
	}

	public int hashCode()
	{
		return (processId == null) ? 0 : processId.hashCode();
	}
	
	/**
	*Destroys the underlying process
	*/
	public void shutdown()
	{
		try
		{
			// Returns quietly when no process was set, and errors from destroy are swallowed, so
			// it may be called more than once.
			if(proc == null)
				return;
			proc.destroy();

		}
		catch(RuntimeException e)
		{
		}
		catch(Throwable th)
		{
		}
	}	
	
	/**
	*Gets the process id used in created this object
	*@return the String representation of the process id
	*/
	public String getId()
	{
		return(processId);
	}

	/**
	*Gets the underlying process object
	*@return the underlying process object
	*/
	public Process getProcess()
	{
		return(proc);
	}
	
	/**
	*Custom method exposed in order to access value provided by the err/out 
	*stream reading thread
	*@param result the data from the output/error stream
	*@param errorStream indicates whether the data is from the error stream
	*or from the output stream
	*/
	public void setString(String result, boolean errorStream)
	{
		// Both streams are echoed to System.err, tagged with the id.
		if(errorStream)
			System.err.println(getId() + " ErrStream: " + result);
		else
			System.err.println(getId() + " OutputStream: " + result);
	}

	/**
	*Closes the InputStreamReader passed as the parameter, if it is not null
	*@param in the reader to be closed
	*/
	private void close(InputStreamReader in)
	{
		if(in != null)
		{
			try
			{
				in.close();
			}
			catch(IOException e)
			{
			}
		}
	}
	
	
	/**
	*Shuts down the err/out stream reading thread
	*/
	private void close(Thread thread)
	{
		if((thread != null) && thread.isAlive())
			thread.interrupt();
	}
}
