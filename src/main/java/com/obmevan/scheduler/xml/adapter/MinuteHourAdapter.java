package com.obmevan.scheduler.xml.adapter;

import com.obmevan.scheduler.xml.XMLElement;
import com.obmevan.scheduler.xml.XMLException;
import com.obmevan.scheduler.xml.XMLLoader;
import com.obmevan.scheduler.xml.XMLUtility;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Adapter to read hours / minutes or schedule time.
 */
public class MinuteHourAdapter implements XMLElement {

	/**
	 * This method reads an array of time objects from an element node
	 * @param eNode The Element that contains this object data
	 * @param loader The XMLLoader object that created this adapter
	 * @return Array of time values
	 * @exception XMLException if an error occurs or data is not in proper form
	 */
	public Object readElement(Node eNode, XMLLoader loader) 
			throws XMLException {
		NodeList		nodeList		= null;
		Object[]		children			= null;
		Object			dataObject			= null;
		Node			node				= null;
		int				count			= 0;
		XMLElement		elementType		= null;
		if (eNode == null)
			throw (new XMLException("Null node object passed"));
		try {
			/* Validate the XML Node against the DTD */
			if ((loader != null) && 
					(loader.validate(eNode) != null))
				throw (new XMLException(eNode + " does not match DTD"));
			nodeList = eNode.getChildNodes();
			if (nodeList != null && nodeList.getLength() > 0) {
				count = nodeList.getLength();
				children = new Object[count];
				count = 0;
				for (int i = 0; i < children.length; i++) {
					node = nodeList.item(i);
					// Text nodes are skipped
					if (node == null || node.getNodeType() == Node.TEXT_NODE)
						continue;
					elementType = XMLUtility.getInstanceForXMLElement(node);
					dataObject = elementType.readElement(node, loader);
					children[count++] = dataObject;
				}
			} else {
				throw (new XMLException(
						"No child nodes defined for: " + eNode.getNodeName()));
			}
			// Only the slots filled by elements are returned.
			return (java.util.Arrays.copyOf(children, count));
		} catch (XMLException xme) {
			nodeList = null;
			node = null;
			elementType = null;
			dataObject = null;
			children = null;
			throw (xme);
		}
	}
	
	/**
	 * Writing is not supported by this adapter.
	 * @param doc The document to which the Element would belong
	 * @param action The object to convert
	 * @return Always <code>null</code>
	 * @exception XMLException if an error occurs or data is not in proper form
	 */
	public Node writeElement(Document doc, Object action) 
			throws XMLException {
		return (null);
	}
}
