package com.obmevan.scheduler.xml.adapter;

import com.obmevan.scheduler.util.AZProperty;
import com.obmevan.scheduler.util.AZPropertyException;
import com.obmevan.scheduler.xml.XMLElement;
import com.obmevan.scheduler.xml.XMLException;
import com.obmevan.scheduler.xml.XMLLoader;
import com.obmevan.scheduler.xml.XMLUtility;

import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Implements the interface <code>XMLElement</code>, and provides
 * functionality to extract out information about <i>com.obmevan.scheduler.util.AZProperty</i>
 * information from xml document,and convert the information into a 
 * AZProperty object.
 * 
 * @see AZProperty
 */
public class PropertyAdapter implements XMLElement
{

	/**
	 * Method implemented from <code>XMLElement</code> interface that 
	 * is responsible for constructing a <code>AZProperty</code> object 
	 * from the specified xml tag <i>&lt;Property&gt;</i>
	 * 
	 * @param node is the node that contains the information about a <code>AZProperty</code> object.
	 * @param loader is not used by this adapter.
	 * @return the <code>AZProperty</code> object constructed as a java.lang.Object.
	 * @see com.obmevan.scheduler.xml.XMLElement#readElement(Node,XMLLoader)
	 * @see XMLException
	 */
	public Object readElement(Node node,XMLLoader loader) throws XMLException
	{
		// Only the name and value attributes are read; any extra attribute is rejected by the
		// count check below.
		String propertyName             = null;
		String propertyValue   			= null;
		Hashtable propertyHash 			= null;
		AZProperty property				= null;
		if (node==null)
		{
			throw new XMLException("Null node object passed");
		}//end of if (node==null)
		
		// An AZPropertyException or a RuntimeException is rewrapped as an XMLException with the
		// same message, and an XMLException passes through as it is, so callers only ever see
		// XMLException.
		try
		{
			propertyHash = XMLUtility.getAttributeAsProperties(node); 
			// Between one and two attributes are allowed, and both name and value are then
			// required, so in effect exactly two are accepted. For example, <Property name="a"
			// value="b"/> gives a size of 2, while adding a third attribute gives 3 and is
			// refused.
			if (propertyHash==null || propertyHash.size()<=0 || propertyHash.size()>2)
			{
				throw new XMLException("No properties defined for: "+node.getNodeName());
			}//end of if
			
			// A non-String value in the table would raise a ClassCastException here, which the
			// RuntimeException handler turns into an XMLException.
			propertyName = (String)propertyHash.get("name");
			if (propertyName==null)
			{
				throw new XMLException("No value specified for attribute name for: "+node.getNodeName());
			}//end of if
			propertyValue = (String)propertyHash.get("value");
			if (propertyValue==null)
			{
				throw new XMLException("No value specified for attribute value for: "+node.getNodeName());
			}//end of if
			
			property = new AZProperty(propertyName,propertyValue);
		}
		catch(AZPropertyException propEx)
		{
			property = null;
			throw new XMLException(propEx.getMessage());
		}
		catch(XMLException xmlEx)
		{
			property = null;
			throw xmlEx;
		}
		catch(RuntimeException rtEx)
		{
			property = null;
			throw new XMLException(rtEx.getMessage());
		}
		
		return property;
	}//end of readElement(Node node,XMLLoader loader) throws XMLException

	/**
	 * Dummy implementation of <code>XMLElement</code> interface method
	 * 
	 * @param doc is the xml <i>Document</i> object
	 * @param obj is the object to be converted to a xml tag.
	 * @return always null.
	 * @see com.obmevan.scheduler.xml.XMLElement#writeElement(Document,Object)
	 * @see XMLException
	 */
	public Node writeElement(Document doc,Object obj) throws XMLException
	{
		// Properties are only read by this adapter, never written.
		return null;
	}//end of writeElement(Document doc,Object obj) throws XMLException

}//end of class PropertyAdapter
