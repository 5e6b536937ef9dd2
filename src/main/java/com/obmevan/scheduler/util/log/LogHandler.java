package com.obmevan.scheduler.util.log;

/**
 * LogHandler class is like an entry point for the application for logging the log messages.
 * Original purpose of introducing this class is to encapsulate the following
 * (1) Application name for which the messages are logged
 * (2) User name
 *    Usually the user name is not specified as a parameter to the writeLog() function, which is a must
 *    every time one is supposed to use the logging mechanism. So the purpose of this class is to pass the username
 *    only the first time when writeLog method is getting called repeatedly.
 * (3) LogManager : General console
 */

public class LogHandler
{
    String appName;
    String userName;
    LogManager appLogManager;
    

    /**
     * Constructor
     * @param appLogManager is the general console
     * @param appName is the application name for which logging has to be done
     * @param userName is the user name which uses the application or the for whom the logging is done
     */
    public LogHandler(LogManager appLogManager, String appName, String userName)
    {
        this.appName = appName;
        this.userName = userName;
        this.appLogManager = appLogManager;
    }

    /**
     * Writes the message passed to the log.
     * @param message Message to be written to the log file by the console
     * @return boolean true if successful, false in case there is a problem
     */
    public boolean writeLog(String message)
    {
        try
        {
            appLogManager.writeLog(appName, userName, message);
        }
        catch(Exception eobj)
        {   
            return false;
        }
        return true;
    }

}
