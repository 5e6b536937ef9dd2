package com.obmevan.scheduler.util;

import java.util.EventObject;

/**
 * Event class which encapsulates a process
 * Only used for {@link AZProcessListener}
 */
public class AZProcessEvent extends EventObject
{
	// stores underlying process for this instance
	private AZProcess process;
	/**
	Constructor
	@param process to be encapsulated by this event
	*/
	public AZProcessEvent(AZProcess process)
	{
		// the process is also the source of this event
		super(process);
		// Kept as AZProcess so toString needs no cast from getSource; EventObject already rejects
		// a null source with IllegalArgumentException.
		this.process = process;
	}	
	
	/**
	 * Returns String representation of this object; identical to
	 * {@link AZProcess#toString()}
	 *@return String representation of this object
	*/
	public String toString()
	{
		if(process != null)
			return process.toString();
		return null;
	}	
}
