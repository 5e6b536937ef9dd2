/*
 * Writes messages and exceptions to standard output behind a debug switch that is fixed once, when
 * the class loads. The static block reads the "debug" system property, and log prints ALWAYS
 * messages unconditionally and every other type only when that switch is on.
 */
package com.obmevan.scheduler.util;

/**
 *  This class contains static methods to log exceptions and other messages
 *  to the console.
 */
public abstract class Logger
{

    public static final int DEBUG = 0;
    public static final int ALWAYS = 1;
    private static boolean debug;
    private static final String DEBUG_KEY = "debug";
    private static final String DEBUG_KEY_DEFAULT = "true";

    static
    {
        String debugVar = null;
        /*
        * Determine whether "debug" flag is set
        */
        try
        {
            // If the property is absent, the value falls back to "true", so debug output is on
            // unless the property is set to something else.
            debugVar = System.getProperty(DEBUG_KEY, DEBUG_KEY_DEFAULT);
            if(debugVar != null && debugVar.length() > 0)
            {
                // Boolean(String) is true only for "true" in any letter case, so values like "yes"
                // or "1" turn debug off.
                Boolean debugObj = new Boolean(debugVar);
                if(debugObj != null)
                    debug = debugObj.booleanValue();
            }
        }
        catch(RuntimeException re)
        {
            debug = false;
        }
        catch(Exception e)
        {
            debug = false;
        }
        finally
        {
            debugVar = null;
        }
    }

    public static void log(int type, Object data)
    {
        // Null data is dropped before the type is checked, even for ALWAYS.
        if (data == null)
            return;
        /*
        * ALWAYS messages are written unconditionally, others only in debug mode.
        */
        switch(type)
        {
            case ALWAYS:
                if (data instanceof Exception)
                {
                    System.out.println(((Exception)data).getMessage());
                    ((Exception)data).printStackTrace();
                }
                else
                    System.out.println(data.toString());
                break;
            default:
                // Any type other than ALWAYS lands here, including DEBUG and unknown values such
                // as 7.
                if(debug)
                {
                    if (data instanceof Exception)
                    {
                        System.out.println(((Exception)data).getMessage());
                        ((Exception)data).printStackTrace();
                    }
                    else
                        System.out.println(data.toString());
                }
                break;
        }
    }
//End of Logger
}
