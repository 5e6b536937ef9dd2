package com.obmevan.scheduler.xml.adapter;

import com.obmevan.scheduler.common.converter.OptionParameter;
import com.obmevan.scheduler.xml.XMLElement;
import com.obmevan.scheduler.xml.XMLException;
import com.obmevan.scheduler.xml.XMLLoader;
import com.obmevan.scheduler.xml.XMLUtility;

import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Adapter for a <code>OptionParameter</code> XML attribute.
 * @see OptionParameter
 */
public class OptionAdapter implements XMLElement {
	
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
		Hashtable				properties			= null;
		OptionParameter			optParam			= null;
		if (eNode == null)
			throw (new XMLException("Null node object passed"));
		optParam = new OptionParameter();
		try {
			/* Validate the XML Node against the DTD */
			if ((loader != null) && 
					(loader.validate(eNode) != null))
				throw (new XMLException(eNode + " does not match DTD"));
			// Get the attributes of this XML node
			properties = XMLUtility.getAttributeAsProperties(eNode);
			if (properties == null)
				throw (new XMLException("Attributes for element " +
						eNode.getNodeName() + " not defined"));
			
			String type = (String)properties.get("type");
			if (type.equalsIgnoreCase("Specific")) {
				optParam.setType(type);
				int value = 
				XMLUtility.getParsedInt(properties.get("from"));
				optParam.setFromValue(value);
			}
			if (type.equalsIgnoreCase("Range")) {
				optParam.setType(type);
				int from = XMLUtility.getParsedInt(properties.get("from"));
				int to = XMLUtility.getParsedInt(properties.get("to"));
				int step = XMLUtility.getParsedInt(properties.get("step"));
				optParam.setFromValue(from);
				optParam.setToValue(to);
				// An unset step is Integer.MAX_VALUE ("no step") for Parameter, not getParsedInt's MIN_VALUE.
				optParam.setStepValue(step == Integer.MIN_VALUE ? Integer.MAX_VALUE : step);
			}
			if (type.equalsIgnoreCase("Values")) {
				optParam.setType(type);
				String value = (String)properties.get("values");
				optParam.setValues(value);
			}
			return (optParam);
		} catch (Exception e) {
			properties = null;
			optParam = null;
			throw (new XMLException(e.getMessage()));
		}
	}
	
	/**
	 * Writing is not supported by this adapter.
	 * @param doc The document to which the Element would belong
	 * @param object The <code>OptionParameter</code> object to convert
	 * @return Always <code>null</code>
	 * @exception XMLException if an error occurs or data is not in proper form
	 */
	public Node writeElement(Document doc, Object object) 
			throws XMLException {
		return (null);
	}
}
