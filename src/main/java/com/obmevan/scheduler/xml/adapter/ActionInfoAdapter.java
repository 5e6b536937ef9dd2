package com.obmevan.scheduler.xml.adapter;

import com.obmevan.scheduler.common.JobIfc;
import com.obmevan.scheduler.common.UserInfoIfc;
import com.obmevan.scheduler.common.converter.ActionInfo;
import com.obmevan.scheduler.xml.XMLElement;
import com.obmevan.scheduler.xml.XMLException;
import com.obmevan.scheduler.xml.XMLLoader;
import com.obmevan.scheduler.xml.XMLUtility;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Adapter for <code>ActionInfo</code> objects.
 * @see ActionInfo
 */
public class ActionInfoAdapter implements XMLElement {
	
	/**
	 * This method reads an ActionInfo object from an element node
	 * @param eNode The Element that contains this object data
	 * @param loader The XMLLoader object that created this adapter
	 * @return An <code>ActionInfo</code> object
	 * @exception XMLException if an error occurs or data is not in proper form
	 */
	public Object readElement(Node eNode, XMLLoader loader) 
			 	throws XMLException {
		ActionInfo		action			= null;
		Node			cNode			= null;
		Element[]		elements		= null;
		String			nodeName		= null;
		XMLElement		adapter			= null;
		if (eNode == null)
			throw (new XMLException("Null node object passed"));
		try {
			if ((loader != null) && 
					(loader.validate(eNode) != null))
				throw (new XMLException(eNode + " does not match DTD"));
			elements = XMLUtility.getElements(eNode.getChildNodes());
			if (elements == null || elements.length <= 0)
				throw (new XMLException("No child nodes defined for : " + 
						eNode.getNodeName()));
			action = new ActionInfo();
			for (int i = 0; i < elements.length; i++) {
				cNode = elements[i];
				if (cNode == null)
					continue;
				nodeName = cNode.getNodeName();
				if (nodeName == null || nodeName.length() <= 0)
					continue;
				adapter = XMLUtility.getInstanceForXMLElement(cNode);
				if (nodeName.equalsIgnoreCase("ForWhom"))
					action.forWhom = (UserInfoIfc)adapter.readElement(cNode, loader); 
				else if (nodeName.equalsIgnoreCase("ByWhom"))
					action.byWhom = (UserInfoIfc)adapter.readElement(cNode, loader);
				else if (nodeName.equalsIgnoreCase("Add")) {
					action.type = 0;
					action.job = (JobIfc)adapter.readElement(cNode, loader);
				} else if (nodeName.equalsIgnoreCase("Edit")) {
					action.type = 1;
					action.job = (JobIfc)adapter.readElement(cNode, loader);
				} else if (nodeName.equalsIgnoreCase("Delete")) {
					action.type = 2;
					action.jobName = (String)adapter.readElement(cNode, loader);
				} else if (nodeName.equalsIgnoreCase("Monitor")) {
					action.type = 3;
					action.jobName = (String)adapter.readElement(cNode, loader);
				}
			}
			return (action);
		} catch (XMLException xme) {
			adapter = null;
			throw (xme);
		} catch (RuntimeException re) {
			adapter = null;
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
