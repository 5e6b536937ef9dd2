package com.obmevan.scheduler.xml.adapter;

import com.obmevan.scheduler.xml.XMLElement;
import com.obmevan.scheduler.xml.XMLException;
import com.obmevan.scheduler.xml.XMLLoader;
import com.obmevan.scheduler.xml.XMLUtility;

import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Adapter for a "delete" <code>ActionInfo</code> element.
 * @see ActionInfo
 */
public class DeleteAdapter implements XMLElement {
	
	/**
	 * This method reads a Delete action info from a job name
	 * @param eNode The Element that contains this object data
	 * @param loader The XMLLoader object that created this adapter
	 * @return A job name string for deletion
	 * @exception XMLException if an error occurs or data is not in proper form
	 */
	public Object readElement(Node eNode, XMLLoader loader) 
			throws XMLException {
		Hashtable			properties			= null;
		Object				value				= null;
		if (eNode == null)
			throw (new XMLException("Null node object passed"));
		try {
			properties = XMLUtility.getAttributeAsProperties(eNode);
			if (properties == null)
				throw (new XMLException(
						"No properties defined for: " + eNode.getNodeName()));
			value = properties.get("jobname");
			if (value == null)
				throw (new XMLException(
						"No value specified for attribute jobname for: " + 
						eNode.getNodeName()));
			return (value);
		} catch (XMLException xme) {
			properties = null;
			throw (xme);
		} catch (RuntimeException re) {
			properties = null;
			throw (new XMLException(re.getMessage()));
		}
	}
	
	/**
	 * Writing is not supported by this adapter.
	 * @param doc The document to which the Element would belong
	 * @param object The object to convert
	 * @return Always <code>null</code>
	 * @exception XMLException if an error occurs or data is not in proper form
	 */
	public Node writeElement(Document doc, Object object) 
			throws XMLException {
		return (null);
	}
}
