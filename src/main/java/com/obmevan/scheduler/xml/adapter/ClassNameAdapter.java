package com.obmevan.scheduler.xml.adapter;

import com.obmevan.scheduler.xml.XMLElement;
import com.obmevan.scheduler.xml.XMLException;
import com.obmevan.scheduler.xml.XMLLoader;
import com.obmevan.scheduler.xml.XMLUtility;

import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Adapter for <code>ClassName</code> XML element. This
 * is used to read the class name for creating a <code>JobIfc</code> object.
 * @see JobIfc
 */
public class ClassNameAdapter implements XMLElement {
	
	/**
	 * This method reads a ClassName from its node
	 * @param eNode The Element that contains this object data
	 * @param loader The XMLLoader object that created this adapter
	 * @return The value of the "value" attribute
	 * @exception XMLException if an error occurs or data is not in proper form
	 */
	public Object readElement(Node eNode, XMLLoader loader) 
					throws XMLException {
		Hashtable		properties			= null;
		Object			value				= null;
		if (eNode == null)
			throw (new XMLException("Null node object passed"));
		try {
			properties = XMLUtility.getAttributeAsProperties(eNode);
			if (properties == null || properties.size() <= 0 ||
					properties.size() > 1)
				throw (new XMLException(
						"No properties defined for: " + eNode.getNodeName()));
			// Get the value
			value = properties.get("value");
			if (value == null)
				throw (new XMLException(
						"No value specified for attribute value for: " + 
						eNode.getNodeName()));
			return (value);
		} catch (XMLException xme) {
			properties = null;
			throw (xme);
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
