package com.obmevan.scheduler.util;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This class is used to retrieve ResourceBundle properties in our
 * application as Strings, int and boolean values.
 * The property file name is passed as an argument in the constructor.
 */
public class AZResource
{
	private static final String ERROR_001 = "Null or zero-length property file name passed";
	private static final String ERROR_002 = "Null or zero-length lookup key passed";

	private ResourceBundle resourceBundle;
	private Locale locale;

	/**
	 * Constructs AZResource using the base name and default locale, refer {@link java.util.ResourceBundle#getBundle(String)}
	 *@param baseName String that is the base of the name of the property file
	 */
	public AZResource(String baseName)
		throws NullPointerException, MissingResourceException
	{
		this(baseName, null, null);
	}
	
	/**
	 * Constructs AZResource using the base name and the specified locale
	 *@param baseName String that is the base of the name of the property file
	 *@param language String value containing the language for this localizer
	 *@param country String value containing the country for this localizer
	 */
	public AZResource(String baseName, String language, String country)
		throws NullPointerException, MissingResourceException
	{
		// An empty base name is reported as NullPointerException, the same as a null one.
		if((baseName == null) || (baseName.length() <= 0))
			throw new NullPointerException(ERROR_001);

		locale = setLocale(language, country);

		// Without both language and country the JVM default locale is used.
		if(locale != null)
			resourceBundle = ResourceBundle.getBundle(baseName, locale);
		else
			resourceBundle = ResourceBundle.getBundle(baseName);
	}

	/**
	 * Gets the value for a resource key
	 *@param key resource key, attempts to trim() it
	 */
	public String getResource(String key)
		throws AZResourceException
	{
		String value = null;
		try
		{
			// Only the key is trimmed; the value is returned as stored, spaces included.
			if((key == null) || (key.length() <= 0))
				throw new AZResourceException(ERROR_002);

			value = resourceBundle.getString(key.trim());
		}
		catch(MissingResourceException rse)
		{
			// A missing key surfaces as AZResourceException carrying the bundle's message.
			throw new AZResourceException(rse.getMessage());
		}

		return value;
	}
	
	/**
	 * Attempts to return the value associated with a String key into
	 * an integer by calling.getResource() and then Integer.parseInt()
	 *@param key resource key, the value associated with which is to be 
	 *converted to an int and returned
	 */
	public int getIntResource(String key)
		throws AZResourceException
	{
		String tmpStr = null;
		// Returned when the value is empty, so Integer.MIN_VALUE means no number was found.
		int tmpInt = Integer.MIN_VALUE;
		
		try
		{
			if((key == null) || (key.length() <= 0))
				throw new AZResourceException(ERROR_002);

			tmpStr = getResource(key);
			// The value is trimmed before parsing: " 42 " gives 42, while "4.2" throws
			// AZResourceException.
			if((tmpStr != null) && (tmpStr.length()>0))			
				tmpInt = Integer.parseInt(tmpStr.trim());								
		}
		catch(NumberFormatException nfe)
		{
			throw new AZResourceException(nfe.getMessage());
		}

		return tmpInt;
	}
	
	/**
	 * Attempts to return the value associated with a String key into
	 * a boolean literal by calling ResourceBundle.getString() and then Boolean.valueOf()
	 *@param key resource key, the value associated with which is to be 
	 *converted to an boolean literal and returned
	 */
	public boolean getResourceBool(String key)
		throws AZResourceException
	{
		boolean value = false;
		try
		{
			if((key == null) || (key.length() <= 0))
				throw new AZResourceException(ERROR_002);

			// Reads the bundle directly and does not trim the value. Only "true" in any case is
			// true, so "true " or "yes" gives false.
			value = (Boolean.valueOf(resourceBundle.getString(key.trim()))).booleanValue();
		}
		catch(MissingResourceException rse)
		{
			value = false;
			throw new AZResourceException(rse.getMessage());
		}
		
		return value;
	}
	
	/**
	 * Builds the locale for this instance of AZResource
	 *@param language String value that is the language name for the locale, typical "en"
	 *@param country String value that is the country name for the locale, typical "US"
	 *@return Locale value set or null if either language or country is null or empty
	 */
	private Locale setLocale(String language, String country)
	{
		Locale tmpLocale = null;
		// Both parts must be non-empty, e.g. ("en", "US"); one alone gives null and the default
		// locale.
		if((language != null) && (language.length() != 0) &&
			(country != null) && (country.length() != 0))
			tmpLocale = new Locale(language, country);
		return tmpLocale;
	}
	
	/**
	 * Gets the locale set for the AZResource
	 *@return String representation of the locale set, refer {@link java.util.Locale#toString}
	 */
	public String getLocale()
	{
		if(locale != null)
			return locale.toString();
		return null;
	}
	
	/**
	 * Gets all the key-value pairs encapsulated in this resource
	 *@return String representation of all the key-value pairs
	 */
	public String toString()
	{
		return AZUtility.toString(resourceBundle);
	}
}
