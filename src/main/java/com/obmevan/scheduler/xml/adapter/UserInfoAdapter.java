package com.obmevan.scheduler.xml.adapter;

import com.obmevan.scheduler.common.ConfigReader;
import com.obmevan.scheduler.common.UserInfoIfc;
import com.obmevan.scheduler.util.AZProperty;
import com.obmevan.scheduler.util.AZUtility;
import com.obmevan.scheduler.util.AZUtilityException;
import com.obmevan.scheduler.xml.XMLElement;
import com.obmevan.scheduler.xml.XMLException;
import com.obmevan.scheduler.xml.XMLLoader;
import com.obmevan.scheduler.xml.XMLUtility;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Implements the interface <code>XMLElement</code>, and provides
 * functionality to extract out user information
 * from xml document,and convert the information into a 
 * com.obmevan.scheduler.common.UserInfoIfc object.
 * 
 * @see com.obmevan.scheduler.common.UserInfoIfc
 */
public class UserInfoAdapter implements XMLElement
{
	/**
	 * An <code>UserInfoIfc</code> object will be constructed by this 
	 * adapter. This variable holds the class of the object to 
	 * be constructed, loaded by the class name given by 
	 * the <code>ConfigReader</code>.
	 * @see ConfigReader
	 */
	private static Class userClass = null;
	
	//static block that will be executed once.
	static
	{
		// This block runs once, when the class is initialized. If it throws, the first use fails
		// with ExceptionInInitializerError, and every later use of the class fails with
		// NoClassDefFoundError.
		try
		{
			userClass = AZUtility.getClass(ConfigReader.getInstance().getUserClass());
			// The configured class must be found on the classpath and must implement UserInfoIfc;
			// otherwise the adapter cannot be used at all.
			if(userClass==null)
			{	throw new IllegalArgumentException(ConfigReader.getInstance().getUserClass()+" not found in the ClassPath");	}
			else if(!AZUtility.doesImplement(userClass,"com.obmevan.scheduler.common.UserInfoIfc"))
			{	throw new IllegalArgumentException(ConfigReader.getInstance().getUserClass()+" does not implement UserInfoIfc");	}
		}
		catch(AZUtilityException utilEx)
		{
			throw new IllegalArgumentException(utilEx.getMessage());
		}
	}//end of static block
	
	/**
	 * Method implemented from <code>XMLElement</code> interface that 
	 * is responsible for constructing a <code>com.obmevan.scheduler.common.UserInfoIfc</code> object 
	 * from the specified xml tag <i>&lt;UserInfo&gt;</i>
	 * 
	 * @param node is the node that contains the information about a <code>com.obmevan.scheduler.common.UserInfoIfc</code> object.
	 * @param loader is used to validate the xml tags with the specified DTD. If 
	 * no value is passed, then the tags are not validated against any DTD.
	 * @return the <code>com.obmevan.scheduler.common.UserInfoIfc</code> object constructed as a java.lang.Object,
	 * or null if it could not be constructed.
	 * @see com.obmevan.scheduler.xml.XMLElement#readElement(Node,XMLLoader)
	 * @see XMLException
	 */
	public Object readElement(Node node,XMLLoader loader) throws XMLException
	{
		UserInfoIfc userInfo		= null;
		Element[] 	childNodes		= null;
		Element   	childNode 		= null;
		Object 		obj		        = null;		
		Element 	rootNode 		= null;
		NodeList 	childNodeList 	= null;
		if(node==null) throw new XMLException("Null node object passed");

		try
		{
			//validate the node
			if(loader!=null)
			{
				// validate returns null when the node matches the DTD; any other result counts as
				// a mismatch.
				if(loader.validate(node)!=null)
					throw new XMLException(node+" does not match DTD");
			}//end of if

			if(!(node instanceof Element))
				throw new XMLException("Node is not of type Element");
				
			rootNode = (Element)node;
			// A new instance is created for each call, which requires the configured class to have
			// an accessible no-argument constructor.
			userInfo = (UserInfoIfc)userClass.newInstance();
			childNodeList = rootNode.getChildNodes();
			if(childNodeList!=null && childNodeList.getLength() > 0 )
			{
				// Only children tagged Property are read; other child elements are ignored.
				childNodes = XMLUtility.getElementsByTagName(childNodeList,"Property");
				if(childNodes!=null && childNodes.length>0)
				{
					for(int itr=0;itr<childNodes.length;itr++ )
					{
						childNode = childNodes[itr];
						obj = XMLUtility.getInstanceForXMLElement(childNode).readElement(childNode,loader);
						// Results that are not an AZProperty are skipped. Properties are added in
						// document order, and duplicate names are all passed to addProperty.
						if(obj!=null && obj instanceof AZProperty)
						{
							AZProperty prop = (AZProperty)obj;
							userInfo.addProperty(prop.getName(),prop.getValue());
						}//end of if
					}//end of for
				}//end of if
			}//end of if
		}
		catch(RuntimeException rx)
		{
			userInfo = null;
			rx.printStackTrace();
			throw new XMLException(rx.getMessage());
		}//end of try
		catch(XMLException xe)
		{
			userInfo = null;
			throw xe;
		}
		catch(Exception ex)
		{
			userInfo = null;
		}//end of catch
		
		return userInfo;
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
		return null;
	}//end of writeElement(Document doc,Object obj) throws XMLException

}//end of class UserInfoAdapter
