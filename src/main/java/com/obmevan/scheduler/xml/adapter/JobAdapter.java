package com.obmevan.scheduler.xml.adapter;

import com.obmevan.scheduler.common.JobIfc;
import com.obmevan.scheduler.engine.ScheduleData;
import com.obmevan.scheduler.util.AZProperty;
import com.obmevan.scheduler.util.AZUtility;
import com.obmevan.scheduler.util.AZUtilityException;
import com.obmevan.scheduler.xml.XMLElement;
import com.obmevan.scheduler.xml.XMLException;
import com.obmevan.scheduler.xml.XMLLoader;
import com.obmevan.scheduler.xml.XMLUtility;

import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Job adapter class to read <code>JobIfc</code> objects
 * in XML.
 * @see JobIfc
 */
public class JobAdapter implements XMLElement {

	private static final int	CLASSNAME_SET						= 0;
	private static final int	EXECUTIONSTR_SET					= 1;
	private static final int	NONE_SET							= 2;

	private static final String	defClassName						= 
		"com.obmevan.scheduler.def.GeneralizedJob";

	/**
	 * This method reads a job from an element node
	 * @param eNode The Element that contains the job data
	 * @param loader The XMLLoader object that created this adapter
	 * @return JobIfc object read from the XML element
	 * @exception XMLException if an error occurs or data is not in proper form
	 */
	public Object readElement(Node eNode, XMLLoader loader) 
			throws XMLException {
		Element[]		elements		= null;
		NodeList		childNodes		= null;
		Node			node			= null;
		Hashtable		properties		= null;
		JobIfc			job				= null;
		String			className 		= null;
		Object			jobObject		= null;
		Object			object			= null;
		XMLElement		elementType		= null;
		int				iSet			= NONE_SET;
		
		if (eNode == null)
			throw (new XMLException("Null node object passed"));
		
		try {
			/* Validate the XML Node against the DTD */
			if ((loader != null) && 
					(loader.validate(eNode) != null))
				throw (new XMLException(eNode + " does not match DTD"));
			
			if (!(eNode instanceof Element))
				throw (new XMLException("Node is not of type Element"));
			
			// Get the child nodes of this XML node
			childNodes = ((Element)eNode).getChildNodes();
			elements = XMLUtility.getElementsByTagName(childNodes, "ClassName");
			if (elements != null && elements.length > 0) {
				iSet = CLASSNAME_SET;
				elementType = XMLUtility.getInstanceForXMLElement(elements[0]);
				// Instantiate the JobIfc object based on the class name defn
				className = (String)elementType.readElement(elements[0], loader);
			}
			
			if (className == null || className.length() <= 0)
				className = defClassName; 
		
			jobObject = AZUtility.newInstance(className);
			
			if (jobObject == null)
				throw (new XMLException(className + 
						" could not instantiate the class"));
			
			if (!(jobObject instanceof JobIfc))
				throw (new XMLException(className + 
						" does not implement JobIfc"));
			
			job = (JobIfc)jobObject;
			jobObject = null;
			
			// Get ScheduleData
			elements = XMLUtility.getElementsByTagName(childNodes, "ScheduleData");
			if (elements == null || elements.length <= 0)
				throw (new XMLException(
						"No child nodes of type ScheduleData defined for: " + 
						eNode.getNodeName()));
			elementType = XMLUtility.getInstanceForXMLElement(elements[0]);
			// Set the schedule data for the job
			job.setSchedule((ScheduleData)elementType.readElement(elements[0], loader));
			
			// Get properties
			elements = XMLUtility.getElementsByTagName(childNodes, "Property");
			if (elements != null && elements.length > 0) {
				for (int i = 0; i < elements.length; i++) {
					node = elements[i];
					object = XMLUtility.getInstanceForXMLElement(node).
							readElement(node, loader);
					if (object == null || !(object instanceof AZProperty))
						continue;
					AZProperty prop = (AZProperty)object;
					job.addProperty(prop.getName(), prop.getValue());
				}
			}
			
			// Execution String
			elements = XMLUtility.getElementsByTagName(childNodes, "ExecutionString");
			if (elements != null && elements.length > 0) {
				node = elements[0];
				object = XMLUtility.getInstanceForXMLElement(node).
						readElement(node, loader);
				if ((object != null) && (object instanceof String)) {
					String str = (String)object;
					if (str != null && str.length() > 0) {
						iSet = EXECUTIONSTR_SET;
						job.addProperty("executionString", str);
					}
				}
			}
			
			if (iSet == NONE_SET)
				throw (new XMLException("Neither ClassName or ExecutionString is set"));

			properties = XMLUtility.getAttributeAsProperties(eNode);
			if (properties == null)
				throw (new XMLException(
						"No attributes defined for: " + eNode.getNodeName()));
		
			Object value = properties.get("jobname");
			if (value == null)
				throw (new XMLException("No value defined for attribute jobname for: " + 
						eNode.getNodeName()));
			if (value instanceof String)
				job.setName((String)value);

			value = properties.get("timeout");
			if (value == null)
				throw (new XMLException("No value defined for attribute timeout for: " + 
						eNode.getNodeName()));
			job.setTimeout(XMLUtility.getParsedInt(value));

			return (job);
		} catch (AZUtilityException aze) {
			aze.printStackTrace();
			throw (new XMLException(aze.getMessage()));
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
