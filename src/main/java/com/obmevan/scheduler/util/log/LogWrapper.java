package com.obmevan.scheduler.util.log;

import com.obmevan.scheduler.util.AZResource;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * LogWrapper wraps a LogManager
 * To encapsulate the functionalities of LogManager in larger chunks
 */
public class LogWrapper {
    /**
     * Field initializers run before this body, so logmgr exists when it is started. Debug output
     * stays off when the resource or its key cannot be read.
     */
    private LogWrapper() {
        logmgr.startManager();
        try {
            resource = new AZResource(PROPERTY_FILE);
            bVal = resource.getResourceBool(DEBUG_KEY);
        } catch (Exception e) {
            bVal = D_DEBUG;
        }
    }
    private LogManager logmgr = new LogManager();
    private AZResource resource;
    // instance of LogWrapper
    private static LogWrapper logWrap = null;
    // for debug key
    private boolean bVal;
    //Debug message in the log
    private static final String DEBUG = "[debug]";
    //Error message in the log
    private static final String ERROR = "[error]";
    //Exception message in the log
    private static final String EXCEPTION = "[exception]";    
    //Property file name
    private static final String PROPERTY_FILE = "Scheduler";
    //User_Name for the log messages
    private static final String USER = "";
    //Debug key
    private static final String DEBUG_KEY = "debug";
    //Default debug value
    private static final boolean D_DEBUG = false;
    /**
     * get the instance of the LogWrapper
     * 
     * @return LogWrapper
     */
    static public LogWrapper getInstance() {
        // Always the instance built when the class was loaded.
        return logWrap;
    }
    /**
     * debug message into a log file 
     * @param appName Application Name
     * @param dString Debug String
     */
    public void debug(String appName, String dString) {
        if(appName == null || dString == null)
            return;
        if(bVal) {
            // Each debug line is flushed at once.
            logmgr.writeLog(appName, USER, DEBUG+dString);
            logmgr.flushAllLogs();
        }
    }
    /**
     * error message into a log file 
     * @param appName Application Name
     * @param eString Error String
     */    
    public void writeLog(String appName, String eString) {
        if(appName == null || eString == null)
            return;
        logmgr.writeLog(appName, USER, ERROR+eString);
        logmgr.flushAllLogs();
    }
    /**
     * exception message into a log file 
     * @param appName Application Name
     * @param e Exception
     */    
    public void writeLog(String appName, Exception e) {
        if(appName == null || e == null)
            return;
        // The trace also goes to standard error. The logged text passes through writeLog, so it
        // starts with "[error][exception]".
        e.printStackTrace();
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        writeLog(appName, EXCEPTION+sw.toString());
    }    
    /**
     * to stop the manager
     */    
    public void shutdown() {
        logmgr.stopManager();
    }
    // an instance is created at loading time itself if this class is used
    static {
        // Runs after the null initializer of logWrap declared above it, so the instance is not
        // overwritten.
        logWrap = new LogWrapper();
    }    
}
