package com.obmevan.scheduler.util;

import java.util.EventListener;

/**
*This is an EventListener that will catch AZProcessEvent.
*Multiple instances of this interface can be attached to an AZProcess.
*{@link #fireEvent} is called when the AZProcessMonitor detects that
*a monitored AZProcess has expired
*/
public interface AZProcessListener extends EventListener
{
	/**
	*Called when the AZProcessMonitor detects that a monitored AZProcess 
	*has expired
	*@param regEvent the event which encapsulates the AZProcess
	*/
	public void fireEvent(AZProcessEvent regEvent);
}
