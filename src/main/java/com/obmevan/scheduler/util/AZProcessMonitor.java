package com.obmevan.scheduler.util;

/**
*Monitors lifetimes of external processes in order to trigger external asyncronous
*events. This class is intended to enable further processing dependent upon the 
*lifetime of a system process.
*Newly created processes can be added after this class has begun running.
*<br><br>
*This class periodically inquires the status of each monitored process. If the process has 
*expired then this class fires an event to all processlisteners registered for the process 
*and stops monitoring the process (i.e., removes the AZProcess object
*from the list).

*@see AZProcess
*/

public class AZProcessMonitor extends Thread
{
	// Stores all the processes and their processListeners registered with this instance
	private AZMap listeners = new AZMap();
	
	/**
	*AZProcessMonitor
	*/
	public AZProcessMonitor()
	{
		super();
	}

	/**
	*Adds the process with a process listener to all processes managed by this instance
	*</p></p>Refer {@link AZProcess#AZProcess(String, String, int)}
	*@param processName unique name of this process
	*@param cmd String representing the command to be executed at the OS level
	*@param timeOutValue time to wait until the AZProcess is created; 
	*			refer {@link AZProcess#AZProcess(String, String, int)}
	*@param listener AZProcessListener which needs to be notified of the completion of this process
	*@exception AZProcessException if process could not be created within the timeout or cmd 
	*			does not specify a valid system parameter
	*/
	public void addProcess(String processName, String cmd, int timeOutValue, AZProcessListener listener)
		throws AZProcessException
	{
		// AZProcess will be unqiue for each instance
		AZProcess process = new AZProcess(processName, cmd, timeOutValue);
		// The constructor has already waited up to timeOutValue and thrown if the process ended. A
		// null listener stores nothing, so that process is never polled.
		addProcessListener(process, listener);
	}

	/**
	*Adds the process with a process listener to all processes managed by this instance
	*</p></p>Refer {@link AZProcess#AZProcess(String, Process, int)}
	*@param processName unique name of this process
	*@param process the underlying java.lang.Process
	*@param timeOutValue time to wait until the AZProcess is created; 
	*	refer{@link AZProcess#AZProcess(String, Process, int)}
	*@param listener AZProcessListener which needs to be notified of the completion of this process
	*@exception AZProcessException if process could not be created within the timeout or cmd 
	*			does not specify a valid system parameter			
	*/
	public void addProcess(String processName, Process process, int timeOutValue, AZProcessListener listener)
		throws AZProcessException
	{
		// AZProcess will be unqiue for each instance
		AZProcess rProcess = new AZProcess(processName, process, timeOutValue);
		addProcessListener(rProcess, listener);
	}	

	/**
	*Removes a AZProcess managed by this instance 
	*The process listeners registered to listen on the result of this process 
	*will be removed from this instance
	*<p>If the desire is to fire the event for a AZProcess which has expired, then call
	*{@link #fireProcessEvent(AZProcess) } instead of this.
	*</p>The underlying process for the AZProcess will be destroyed.
	*@param processName unique name of this process
	*@exception AZProcessException if no such processes registered with this instance 
	*			having the name being passed to this method
	*/
	public void removeProcess(String processName)
		throws AZProcessException
	{
		AZProcess process = null;
		Object objArray[] = null;
		
		// get a process with the process name specified
		process = getProcess(processName);
		if(process == null)
			throw new AZProcessException("No process found with id: " + processName);
		
		// get all listeners to this process
		objArray = listeners.getItem(process);
		if((objArray != null) && (objArray.length >0))
		{
			// Unregistering one by one leaves an empty Vector; the key itself is dropped right
			// after.
			for(int i = 0; i < objArray.length; i++)
			{
				if(objArray[i] == null)
					continue;
				if(objArray[i] instanceof AZProcessListener)
					removeProcessListener(process, (AZProcessListener)objArray[i]);
			}
		}
		
		// remove this process from the map
		listeners.remove(process);
		
		// invalidate this process
		process.shutdown();
	}

	/**
	*Registers a listener for the specified process
	*@see AZProcess	
	*@see AZProcessListener#fireEvent
	*/
	public void addProcessListener(AZProcess process, AZProcessListener listener)
	{		
		if(process == null)
			return;
		
		// Without a listener the process is never put in the map, so run never sees it.
		if(listener == null)
			return;
		
		// listeners map a process to multiple listeners
		listeners.put(process, listener);
	}
		
	/**
	*Unregisters a listener from the specified process
	*@see AZProcess
	*/		
	public void removeProcessListener(AZProcess process, AZProcessListener listener)
	{
		if(process == null)
			return;
		
		if(listener == null)
			return;
		
		// Removes one occurrence; a listener added twice stays registered once.
		listeners.remove_2(process, listener);
	}
	
	/**
	*Fires an event to the all registered AZProcessListener of specified process
	*This method will be called when the AZProcess has expired.
	*<p>If the desire is to remove a managed AZProcess, then call {@link #removeProcess(String) }
	*instead
	*<br><br>
	*This method attempts to cast the array of registered 
	*listeners returned for the specified process into an array of AZProcessListeners;
	*it does this by calling 
	*{@link AZMap#getItem(Object)}.
	*If an array of AZProcessListeners is not returned, even if there are some (previously) registered, 	
	*this method does nothing.
	*@param process AZProcess to be processed whose registered AZProcessListener are notified
	*@see AZProcess
	*@see AZMap#getItem(Object)
	*@see AZProcessListener#fireEvent
	*/
	public void fireProcessEvent(AZProcess process)
	{
		AZProcessListener[] processListener = null;
		Object[] objArray = null;
		AZProcessEvent rProcessEvent = null;
		
		if(process == null)
			return;
		
		// all the listeneres registered for this process
		objArray = listeners.getItem(process);
		
		if((objArray == null) || (objArray.length <= 0))
			return;
			
		try
		{
			processListener = (AZProcessListener[])objArray;
		}
		catch(RuntimeException rte)
		{
			processListener = null;
			rte = null;
		}
		
		if(processListener == null)
			return;
		
		rProcessEvent = new AZProcessEvent(process);
		// Listeners run on the calling thread. From run, an exception thrown by one skips the rest
		// and ends the monitor thread.
		for(int i = 0; i < processListener.length; i++)
			processListener[i].fireEvent(rProcessEvent);
	}

	/**
	*Checks the AZProcesses managed by this instance every 1000ms and fires events
	*to the registered AZProcessListeners for each managed AZProcess if the AZProcess
	*has stopped execution; such a process is then no longer monitored.
	*@see AZProcess#hasExpired
	*/
	public void run()
	{
		AZProcess[] process = null;
		while(true)
		{	
			// A fresh snapshot each round, so processes added meanwhile are picked up on the next
			// pass.
			process = getProcesses();
			if((process != null) && (process.length > 0))
			{	
				for(int i = 0; i < process.length; i++)
				{
					if(process[i].hasExpired())
					{
						// Listeners are told before the entry is removed, because fireProcessEvent
						// looks them up in the map.
						fireProcessEvent(process[i]);
						listeners.remove(process[i]);
					}
				}
			}

			try
			{
				// An expired process is noticed up to about one second after it ends.
				Thread.sleep(1000);
			}
			catch(InterruptedException e)
			{
				// An interrupt during the sleep is the only way this loop ends.
				break;
			}
		}
	}
	
	/**
	*Returns AZProcess with the name appName passed
	*@param appName String repesenting the name of the process
	*@exception AZProcessException if invalid appName is passed to this method
	*/
	public AZProcess getProcess(String appName) 
		throws AZProcessException
	{
		AZProcess[] processObjects = null;
		AZProcess process = null;
		
		if((appName == null) || (appName.length() <= 0))
			throw new AZProcessException("Null or zero-length appName passed");
		
		// all the processes added to this instance of AZProcessMonitor		
		processObjects = getProcesses();

		if((processObjects == null) || (processObjects.length <=0))
			return process;
		
		// match each AZProcess in the array for the process name specified and return it
		for(int i = 0; i < processObjects.length; i++)
		{
			// getId may be null; equalsIgnoreCase then gives false.
			if(appName.equalsIgnoreCase(processObjects[i].getId()))
			{
				process = processObjects[i];
				break;
			}
		}
		return(process);
	}

	/**
	*Returns the AZProcesses managed by this instance
	*@return AZProcess[] array of AZProcess added, or null if the keys could not be
	*converted into an array of AZProcess
	*@see AZMap#keys
	*@see VectorArray#EnumToArray
	*/
	public AZProcess[] getProcesses()
	{
		AZProcess[] processes = null;
		
		try
		{
			// Keys are the registered AZProcess objects. If the conversion yields another array
			// type, the cast fails and null is returned, and run skips that round.
			processes = (AZProcess[])VectorArray.EnumToArray(listeners.keys());
		}
		catch(RuntimeException rte)
		{
			processes = null;
		}
		return(processes);
	}
}
