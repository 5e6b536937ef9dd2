package com.obmevan.scheduler.util;

import java.util.Hashtable;
import java.util.MissingResourceException;

/**
	Simple manager class that manages resources for a single instance
	This class allows all resources to be accessed via a single method, getResource()
	Call add() to add different resource bundles and then call getResource()
	to access any value in any bundle.
*/
public class AZResourceManager
{ 
	/**
	 * Maps each base name to its AZResource; adding the same base name again replaces the earlier
	 * entry, whatever its locale.
	 */
	private Hashtable resourceList;
	
	/**	
		Creates a manager with an empty list of resource bundles
	*/
	public AZResourceManager()
	{
		resourceList = new Hashtable();
	}
	
	/**
		To add a resource bundle to the list
		@param baseName base name of the resource as the argument in the AZResource
		call
	*/
	public void add(String baseName)
		throws NullPointerException, MissingResourceException
	{
		// The bundle loads now, so a missing bundle throws here rather than at lookup.
		AZResource resource = new AZResource(baseName);
		resourceList.put(baseName, resource);
	}

	/**
		To add a resource bundle to the list
		@param baseName base name of the resource
		@param language String value containing the language for this localizer
		@param country String value containing the country for this localizer
	*/
	public void add(String baseName, String language, String country)
		throws NullPointerException, MissingResourceException
	{
		AZResource resource = new AZResource(baseName, language, country);
		resourceList.put(baseName, resource);
	}
	
	/**
		Gets the String value for a key in the named bundle
	*/	
	public String getResource(String bundleName, String key)
		throws AZResourceException
	{
		AZResource resource = null;
		resource = getResourceBundle(bundleName);
		return resource.getResource(key);
	}

	/**
		Gets the int value for a key in the named bundle
	*/		
	public int getIntResource(String bundleName, String key)
		throws AZResourceException
	{
		AZResource resource = null;
		resource = getResourceBundle(bundleName);
		return resource.getIntResource(key);
	}
	
	/**
		Gets the boolean value for a key in the named bundle
	*/		
	public boolean getBoolResource(String bundleName, String key)
		throws AZResourceException
	{
		AZResource resource = null;
		resource = getResourceBundle(bundleName);
		return resource.getResourceBool(key);
	}
	
	/**
		Looks up the named bundle; throws AZResourceException if it has not been added
	*/		
	private AZResource getResourceBundle(String bundleName)
		throws AZResourceException
	{
		Object obj;
		AZResource resource = null;
		
		if((bundleName == null) || (bundleName.length() <= 0))
			throw new AZResourceException("Null or zero-length propertyFile name passed");
				
		if(resourceList != null)
			if(resourceList.size() > 0)
			{			
				// Lookup uses the exact base name given to add.
				obj = resourceList.get(bundleName);
				if(obj != null)
					if(obj instanceof AZResource)
						resource = (AZResource)obj;
			}						
		if(resource == null)
			throw new AZResourceException("Resource bundle not added: " + bundleName);
		return(resource);
	}	
}
