package com.obmevan.scheduler.xml.adapter;

import com.obmevan.scheduler.common.UserInfoIfc;
import com.obmevan.scheduler.xml.XMLElement;
import com.obmevan.scheduler.xml.XMLException;
import com.obmevan.scheduler.xml.XMLLoader;
import com.obmevan.scheduler.xml.XMLUtility;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Implements the interface <code>XMLElement</code>, and provides
 * functionality to extract out the user information of a job
 * from xml document,and convert the information into a 
 * com.obmevan.scheduler.common.UserInfoIfc object.
 * 
 * @see com.obmevan.scheduler.common.UserInfoIfc
 */
public class WhomAdapter implements XMLElement
{

	/**
	 * Method implemented from <code>XMLElement</code> interface that 
	 * is responsible for constructing a <code>com.obmevan.scheduler.common.UserInfoIfc</code> object 
	 * from the <i>&lt;UserInfo&gt;</i> child of the specified xml tag.
	 * 
	 * @param node is the node that contains the information about a <code>com.obmevan.scheduler.common.UserInfoIfc</code> object.
	 * @param loader is used to validate the xml tags with the specified DTD. If 
	 * no value is passed, then the tags are not validated against any DTD.
	 * @return the object constructed as a java.lang.Object.
	 * @see com.obmevan.scheduler.xml.XMLElement#readElement(Node,XMLLoader)
	 * @see XMLException
	 */
	public Object readElement(Node node,XMLLoader loader) throws XMLException
	{
		// A single adapter and a single result are enough, because exactly one UserInfo child is
		// accepted.
		XMLElement 	xmlAdapter 		= null;
		Object 		obj 			= null;
		Element[] 	elementNodes	= null;

		if(node==null)
		   throw new XMLException("Null node object passed");

		//validate the node
		if(loader!=null)
		{
			// This validation runs outside the try block, so an exception thrown by validate
			// reaches the caller without being wrapped.
			if(loader.validate(node)!=null)
				throw new XMLException(node+" does not match DTD");
		}//end of if

		try
		{
			// The cast below needs an Element, because getChildNodes is taken from the Element
			// before the UserInfo children are searched.
			if(!(node instanceof Element))
				throw new XMLException("Node is not of type Element");

			elementNodes = XMLUtility.getElementsByTagName(((Element)node).getChildNodes(),"UserInfo");
			// Exactly one UserInfo child is required; both zero and two or more are rejected with
			// the same message.
			if(elementNodes==null || elementNodes.length!=1)
				 throw new XMLException("No child nodes of type UserInfo defined for: "+node.getNodeName());


			//Construct the UserInfoIfc information
			xmlAdapter = XMLUtility.getInstanceForXMLElement(elementNodes[0]);
			obj = xmlAdapter.readElement(elementNodes[0],loader);
			if(obj==null || !(obj instanceof UserInfoIfc))
				 throw new XMLException("Failed to construct UserInfoIfc object defined for: "+node.getNodeName());
		}
		catch(XMLException xmlEx)
		{
			obj = null;
			xmlAdapter = null;
			throw xmlEx;
		}//end of try
		catch(RuntimeException runEx)
		{
			obj = null;
			xmlAdapter = null;
			throw new XMLException(runEx.getMessage());
		}//end of catch

		return obj;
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
		// Nothing is written by this adapter; this method always returns null.
		return null;
	}//end of writeElement(Document doc,Object obj) throws XMLException

}//end of class WhomAdapter
