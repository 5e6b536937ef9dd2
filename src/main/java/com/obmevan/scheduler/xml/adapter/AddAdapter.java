package com.obmevan.scheduler.xml.adapter;

import com.obmevan.scheduler.common.JobIfc;
import com.obmevan.scheduler.xml.XMLElement;
import com.obmevan.scheduler.xml.XMLException;
import com.obmevan.scheduler.xml.XMLLoader;
import com.obmevan.scheduler.xml.XMLUtility;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Adapter for an "Add" <code>ActionInfo</code> object containing 
 * the <code>JobIfc</code>.
 * @see ActionInfo
 */
public class AddAdapter implements XMLElement {
	
	/**
	 * This method reads the job of an "Add" action from an element node
	 * @param eNode The Element that contains this object data
	 * @param loader The XMLLoader object that created this adapter
	 * @return An <code>JobIfc</code> object
	 * @exception XMLException if an error occurs or data is not in proper form
	 */
	public Object readElement(Node eNode, XMLLoader loader) 
			throws XMLException {
		Element[]		elements			= null;
		Object			job					= null;
		XMLElement		adapter				= null;
		if (eNode == null)
			throw (new XMLException("Null node object passed"));
		/* Validate the XML Node against the DTD */
		if ((loader != null) && 
				(loader.validate(eNode) != null))
			throw (new XMLException(eNode + " does not match DTD"));
		try {
			if (!(eNode instanceof Element))
				throw (new XMLException("Node is not of type Element"));
			elements = XMLUtility.getElementsByTagName(
					((Element)eNode).getChildNodes(), "Job");
			if (elements == null || elements.length != 1)
				throw (new XMLException(
						"No child nodes of type Job defined for: " + 
						eNode.getNodeName()));
			adapter = XMLUtility.getInstanceForXMLElement(elements[0]);
			if ((job = adapter.readElement(elements[0], loader)) == null ||
					!(job instanceof JobIfc))
				throw (new XMLException(
						"Failed to construct JobIfc object defined for: " + 
						eNode.getNodeName()));
			return (job);
		} catch (XMLException xme) {
			throw (xme);
		} catch (RuntimeException re) {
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
