package com.obmevan.scheduler.xml.adapter;

import com.obmevan.scheduler.common.converter.ActionInfo;
import com.obmevan.scheduler.xml.XMLElement;
import com.obmevan.scheduler.xml.XMLException;
import com.obmevan.scheduler.xml.XMLLoader;
import com.obmevan.scheduler.xml.XMLUtility;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Adapter for a list of <code>ActionInfo</code> objects.
 * @see ActionInfo
 */
public class ActionListAdapter implements XMLElement {

	/**
	 * This method reads a list of ActionInfo objects from an element node
	 * @param eNode The Element that contains this object data
	 * @param loader The XMLLoader object that created this adapter
	 * @return An <code>ActionInfo</code> array
	 * @see ActionInfo
	 * @exception XMLException if an error occurs or data is not in proper form
	 */
	public Object readElement(Node eNode, XMLLoader loader) 
			throws XMLException {
		Element[]		elements		= null;
		Node			cNode			= null;
		ActionInfo[]	actionList		= null;
		Object			object			= null;
		XMLElement		adapter			= null;
		if (eNode == null)
			throw (new XMLException("Null node object passed"));
		try {
			if ((loader != null) && 
					(loader.validate(eNode) != null))
				throw (new XMLException(eNode + " does not match DTD"));
			if (!(eNode instanceof Element))
				throw (new XMLException("Node is not of type Element"));
			elements = XMLUtility.getElementsByTagName(
					((Element)eNode).getChildNodes(), "ActionInfo");
			if (elements == null || elements.length <= 0)
				throw (new XMLException(
						"No child nodes of type Job defined for: " + 
						eNode.getNodeName()));
			actionList = new ActionInfo[elements.length];
			for (int i = 0; i < elements.length; i++) {
				cNode = elements[i];
				adapter = XMLUtility.getInstanceForXMLElement(cNode);
				object = adapter.readElement(cNode, loader);
				if (object == null || !(object instanceof ActionInfo))
					continue;
				actionList[i] = (ActionInfo)object;
			}
			return (actionList);
		} catch (XMLException xme) {
			adapter = null;
			object = null;
			elements = null;
			throw (xme);
		} catch (RuntimeException re) {
			adapter = null;
			object = null;
			elements = null;
			throw (new XMLException(re.getMessage()));
		}
	}
	
	/**
	 * Writing is not supported by this adapter.
	 * @param doc The document to which the Element would belong
	 * @param actionList The <code>ActionInfo</code> array to convert
	 * @return Always <code>null</code>
	 * @exception XMLException if an error occurs or data is not in proper form
	 * @see ActionInfo
	 */
	public Node writeElement(Document doc, Object actionList) 
			throws XMLException {
		return (null);
	}
}
