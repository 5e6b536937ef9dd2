package com.obmevan.scheduler.xml.adapter;

import com.obmevan.scheduler.common.converter.OptionParameter;
import com.obmevan.scheduler.xml.XMLElement;
import com.obmevan.scheduler.xml.XMLException;
import com.obmevan.scheduler.xml.XMLLoader;
import com.obmevan.scheduler.xml.XMLUtility;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Adapter for a <code>OptionParameter</code> XML element. The
 * first child element is read as the option parameter.
 * @see OptionParameter
 */
public class FieldAdapter implements XMLElement {
	
	/**
	 * This method reads an OptionParameters from an element node
	 * @param eNode The Element that contains this object data
	 * @param loader The XMLLoader object that created this adapter
	 * @return an OptionParameter object
	 * @see OptionParameter
	 * @exception XMLException if an error occurs or data is not in proper form
	 */
	public Object readElement(Node eNode, XMLLoader loader) 
			throws XMLException {
		Node					cNode			= null;
		Element[]				elements		= null;
		String					nodeName		= null;
		XMLElement				xmlElement		= null;
		if (eNode == null)
			throw (new XMLException("Null node object passed"));
		try {
			/* Validate the XML Node against the DTD */
			if ((loader != null) && 
					(loader.validate(eNode) != null))
				throw (new XMLException(eNode + " does not match DTD"));
			// Get the child nodes of this XML node
			elements = XMLUtility.getElements(eNode.getChildNodes());
			if (elements == null || elements.length <= 0)
				throw (new XMLException(
						"No child nodes defined for : " + eNode.getNodeName()));
			cNode = elements[0];
			if ((nodeName = cNode.getNodeName()) == null || 
					nodeName.length() <= 0)
				throw (new XMLException(
						"Null or zero-length node name defined for: " + 
						eNode.getNodeName()));
			xmlElement = XMLUtility.getInstanceForXMLElement(cNode);
			return ((OptionParameter)xmlElement.readElement(cNode, loader));
		} catch (Exception e) {
			throw (new XMLException(e.getMessage()));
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
