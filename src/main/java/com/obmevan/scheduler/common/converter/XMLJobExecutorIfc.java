package com.obmevan.scheduler.common.converter;

import com.obmevan.scheduler.common.Proxy2SMIfc;
import com.obmevan.scheduler.xml.XMLException;

import java.net.URL;

/**
 * Executes the Actions specified in XML file.
 */
public interface XMLJobExecutorIfc extends Proxy2SMIfc{
 	
	/**
	 * Executes the Actions specified in XML file
	 * @param url URL of the XML file
	 * @return Result information
	 */
	public ResultInfo[] executeAction(URL url) throws XMLException;
}
