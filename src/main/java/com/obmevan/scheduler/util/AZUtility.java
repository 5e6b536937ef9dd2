package com.obmevan.scheduler.util;

import java.text.MessageFormat;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.ResourceBundle;

/**
 * A  utility class containing static utility methods needed by the framework.
 * Contains methods to convert a resource bundle or dictionary to a String,
 * to get a class, to check whether a class implements an interface
 * and to get an object of the class with no arguments in the constructor
 */
 
public class AZUtility
{
	/**
	 * Each entry renders as "Key: a Value: 1 ", trailing space included, so entries run on without
	 * another separator.
	 */
	private static final MessageFormat keyFormat = new MessageFormat("Key: {0} Value: {1} ");
	private static final String ERROR_001 = "Null or zero-length class name passed";
	
    /**
     * Gets a String representation of the ResourceBundle and its contents
     *@param resourceBundle the bundle to be converted to a String
     *@return String String representation of the bundle
     */
     public static String toString(ResourceBundle resourceBundle)
	{
		return toString(resourceBundle, keyFormat);
	  }

    /**
     * Gets a String representation of the ResourceBundle and its contents
     *@param resourceBundle the bundle to be converted to a String
     *@param messageFormat the format in which the key, value pair should be converted
     *@return String String representation of the bundle
     */
     public static String toString(ResourceBundle resourceBundle, MessageFormat messageFormat)
    {    	
    	Object[] argArray = new Object[2];
    	Object keyObj = null;
		String temp = "";
		
    	if(resourceBundle == null)
    		// can't get string for a null bundle
    		return null;
	 	if(messageFormat == null)
	 		// can't go on with a null key-value message format
	 		return null;			
		// getKeys also returns keys from parent bundles, each resolved through getObject.
		Enumeration keys = resourceBundle.getKeys();
		if(keys == null)
			// can't go on with empty property list
			return null;
    	while(keys.hasMoreElements())
    	{
    		keyObj = keys.nextElement();
    		if(keyObj == null)
    			// may hit this
    			continue;
	    	try
	    	{
		    	argArray[0] = keyObj;
    			// getObject can throw MissingResourceException or ClassCastException; the catch
    			// below skips that entry.
    			argArray[1] = resourceBundle.getObject((String)argArray[0]);
		    	if(argArray[1] != null)
    				temp = temp + messageFormat.format(argArray);
    		}
   			catch(RuntimeException rne)
   			{
   				continue;
   			}
   			finally
   			{
		   		// Cleared each round so a failed entry leaves nothing for the next.
		   		argArray[0] = null;
		    	argArray[1] = null;	    			    			
   			}
    	}	    		
	    // An empty bundle gives an empty string, not null.
	    return temp;   	    	
    }

    /**
     * Gets a String representation of the Dictionary and its contents
     *@param dictionary properties list: to be converted to a String
     *@return String String representation of the dictionary
     */
     public static String toString(Dictionary dictionary)
	{
		return toString(dictionary, keyFormat);
	  }
		
    /**
     * Gets a String representation of the Dictionary and its contents
     *@param dictionary properties list: to be converted to a String
     *@param messageFormat the format in which the key, value pair should be converted
     *@return String String representation of the dictionary
     */
     public static String toString(Dictionary dictionary, MessageFormat messageFormat)
    {
    	Enumeration keys = null;
    	Object[] argArray = new Object[2];
    	Object keyObj = null;
		String temp = "";
		
    	if(dictionary == null)
    		// can't get string for a null hash table
    		return null;
	 	if(messageFormat == null)
	 		// can't go on with a null key-value message format
	 		return null;			
		// Unlike the bundle version, nothing is caught here; an exception from get or format
		// reaches the caller.
		keys = dictionary.keys();
		if(keys == null)
			// can't go on with empty property list
			return null;
    	while(keys.hasMoreElements())
    	{
    		keyObj = keys.nextElement();
    		if(keyObj == null)
    			// may hit this
    			continue;
	    	try
	    	{
		    	argArray[0] = keyObj;
    			argArray[1] = dictionary.get(argArray[0]);
		    	if(argArray[1] != null)
    				temp = temp + messageFormat.format(argArray);
    		}
   			finally
   			{
		   		argArray[0] = null;
		    	argArray[1] = null;	    			    			
   			}
    	}	    		
	    return temp;   	    	
    }		

	/**
	 * Gets the class with the Package name if class name is valid
	 *@param className name of the class that is to be got; it must be specified
     		withe the package name, e.g., com.obmevan.scheduler.clone
	 *@return Class Class which is the type of the class got on valid className
	 *@throws AZUtilityException if invalid class name is passed
	 */
	public static Class getClass(String className)
		throws AZUtilityException
	{
		Class theClass = null;
		
		try
		{
			if((className == null) || (className.length() <= 0))
				throw new AZUtilityException(ERROR_001);				
			// The name must be fully qualified; Class.forName also runs the class's static
			// initialization.
			theClass = Class.forName(className);
		}
		catch(ClassNotFoundException e)
		{
			throw new AZUtilityException(e.getMessage());
		}

		return theClass;
	}
    /**
     * Determines if the class type passed directly implements the interface name
     * that was sent
     *@param theClass java.lang.Class must be a class ie interfaceName must be sent
     *@param interfaceName String whose class is got and compared for
     *@return boolean true if theClass is an instance of the interface, otherwise false
     */
	 
    public static boolean doesImplement(Class theClass, String interfaceName)
		throws AZUtilityException
    {
    	Class tmpClass = null;
    	Class[] interfaceList = null;
    	boolean flag = false;
    	try
    	{
	    	if(theClass == null)
	    		return flag;
	    	// An unknown interfaceName throws AZUtilityException; a null theClass has already
	    	// returned false without that check.
	    	tmpClass = getClass(interfaceName);
	    	// an array of interfaces implemented by this theClass
	    	interfaceList = theClass.getInterfaces();
	    	// if it is null there is nothing to check
			if(interfaceList != null)
			{
				// iterate to check if the requested interface is one among them
				for(int i = 0; i < interfaceList.length; i++)
				{
					// Only interfaces declared directly on theClass count; those from superclasses
					// or superinterfaces give false.
					if(interfaceList[i].equals(tmpClass))
					{
						flag = true;
						break;
					}
				}
		    }
	    }
	    finally
	    {
	    	tmpClass = null;
	    	interfaceList = null;
	    }
    	return flag;
    }
	
    /**
     * Creates a new instance of the class type specifed using its
     * default constructor (with no arguments)
     *@param className String name of the class type whose new instance is to be returned
     *@return Object a new instance of the class className with the default constructor,
     *@throws AZUtilityException if an error occurs with the class name sent
     */
    public static Object newInstance(String className)
		throws AZUtilityException
    {		
    	Object calledObj = null;
		Class theClass = null;
    	try
    	{
			theClass = getClass(className);
			// Needs an accessible no-arg constructor; failures in getClass pass through as
			// AZUtilityException unchanged.
			calledObj = theClass.newInstance();			
    	}
    	catch(InstantiationException ie)
    	{
    		ie.printStackTrace();
    		throw new AZUtilityException(ie.getMessage());
    	}
    	catch(IllegalAccessException iae)
    	{
    		iae.printStackTrace();
    		throw new AZUtilityException(iae.getMessage());		
    	}		
		finally
		{
			theClass = null;
		}
		return calledObj;
    }
}
