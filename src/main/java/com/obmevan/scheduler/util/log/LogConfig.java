/*
 * Holds the logging configuration: the property keys, a shared timestamp format, and an AZResource
 * loaded once when the class initializes. getConfigDir and getMaxMessages read values through that
 * resource and fall back to fixed defaults when the lookup throws AZResourceException.
 */
package com.obmevan.scheduler.util.log;

import com.obmevan.scheduler.util.AZResource;
import com.obmevan.scheduler.util.AZResourceException;

import java.text.SimpleDateFormat;
import java.util.MissingResourceException;
import java.util.TimeZone;

public class LogConfig
{
    public static final String LOG_FILENAME = "Log.FileName";
    public static final String LOG_APPEND_MODE = "Log.end";
    public static final String LOG_LSN = "Log.LSN";
    public static final String RESOURCE_NAME = "LogConfiguration"; //name of the properties file
    public static final String MAX_MESSAGES = "Log.MaxMessages";
    public static final String CONFIG_DIR = "Log.ConfigDirectory";
    public static final String DEFAULT_CONFIG_DIR = "d:\\temp";

    public static SimpleDateFormat LOG_TIMESTAMP_FORMAT = null;

    public static AZResource azResource = null;
    /**
     * Both catches rethrow, so a missing properties resource makes class initialization fail with
     * ExceptionInInitializerError, and every later use of LogConfig then fails as well.
     */
    static //load the properties file
    {
        LOG_TIMESTAMP_FORMAT = new SimpleDateFormat("dd-MMM-yyyy hh:mm a");
        LOG_TIMESTAMP_FORMAT.setTimeZone(TimeZone.getDefault()); //get the default 
        try
        {
           azResource = new AZResource(RESOURCE_NAME);
        }
        catch(NullPointerException e){throw e;}
        catch(MissingResourceException e){ throw e;}
    }

    public static String getConfigDir()
    {
        String resource = null;
        try
        {
            resource = azResource.getResource(LogConfig.CONFIG_DIR);
        }
        catch(AZResourceException e){}
        // A failed lookup leaves resource null, so both a thrown AZResourceException and a null
        // result give DEFAULT_CONFIG_DIR.
        if(resource != null)
            return resource;
        else
            return DEFAULT_CONFIG_DIR;
    }

    /**
     * Returns 1000 whenever the lookup throws AZResourceException.
     */
    public static int getMaxMessages()
    {
        int maxMessages = 1000;
        try
        {
            maxMessages = azResource.getIntResource(LogConfig.MAX_MESSAGES);
        }catch(AZResourceException e){maxMessages = 1000;}

        return maxMessages ;
    }
}
