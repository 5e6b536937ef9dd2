package com.obmevan.scheduler.common;

import com.obmevan.scheduler.util.AZResourceException;
import com.obmevan.scheduler.util.AZResourceManager;

import java.util.MissingResourceException;

/**
 * <p>
 * Reads system property values from the Scheduler and SchedulerError property files
 * and provides methods to read the values
 * <p>
 **/
public class ConfigReader {
    
    /**
     * <code>SCHEDULER_PROPFILE</code> - file containing the system property values
     */
    
    public static final String SCHEDULER_PROPFILE = "Scheduler";
    
    /**
     * <code>ERROR_PROPFILE</code> - file containing the custom error messages
     */
    
    public static final String ERROR_PROPFILE     = "SchedulerError";
    
     
    /**
     * <code>propFileList</code> - array of property files
     */
    
    private static final String propFileList[] = {
        SCHEDULER_PROPFILE,
        ERROR_PROPFILE
    };
    
    /**
     * <code>KEY_XXX constants</code> - key values to fetch the system property values
     */
    
    // Communication type key
    private static final String KEY_COMM_TYPE      = "communicationtype";
    
    // Communication type classes keys
    private static final String KEY_STUB_CLASS          = "stub.class";
    private static final String KEY_PROXY_CLASS         = "proxy.class";
    private static final String KEY_XMLEXEC_CLASS       = "xmljobexecutor.class";
    private static final String KEY_USER_CLASS          = "user.class";
    private static final String KEY_DBADAPTER_CLASS     = "dbadapter.class";
    
    private static final String KEY_JOBRUNNER_CLASS     = "jobrunner.class";
    private static final String KEY_STORAGE_CLASS       = "storage.class";
    
    
    // Remote hosts and ports keys
    private static final String KEY_SERVER_HOST    = "server.host";
    private static final String KEY_SERVER_PORT    = "server.port";
    
    private static final String KEY_JOBRUNNER_HOST = "jobrunner.host";
    private static final String KEY_JOBRUNNER_PORT = "jobrunner.port";
    
    private static final String KEY_STORAGE_HOST   = "storage.host";
    private static final String KEY_STORAGE_PORT   = "storage.port";
    
    // Engine params keys
    private static final String KEY_MAX_Q_SIZE     = "engine.maxjobqsize";
    private static final String KEY_MIN_Q_SIZE     = "engine.minjobqsize";
    private static final String KEY_REFRESH_TIME   = "engine.refreshtime";
    private static final String KEY_THRESHOLD_TIME = "engine.cachethresholdtime";
    private static final String KEY_MAX_THREADS    = "engine.maxthreads";
    
    // DBAdapter params keys
    private static final String KEY_DRIVER         = "dbstorage.drivername";
    private static final String KEY_FILE           = "dbstorage.filelocation";
    private static final String KEY_DSN            = "dbstorage.datasource";
    private static final String KEY_USER           = "dbstorage.username";
    private static final String KEY_PASSWORD       = "dbstorage.password";
    private static final String KEY_DATEFMT        = "dbstorage.dateformat";
    private static final String KEY_DBDATEFMT      = "dbstorage.dbdateformat";
    
    // JNDI params keys
    private static final String KEY_LOOKUP_JOBRUNNER = "lookup.jobrunner";
    private static final String KEY_LOOKUP_STORAGE   = "lookup.storage";
    private static final String KEY_LOOKUP_SCHEDULER = "lookup.scheduler";
    
    
    /**
     * <code>def_XXX constants</code> - default values to use if keys do not exist
     */
    
    private static final int    defJobMaxQ = 25;
    private static final int    defJobMinQ = 5;
    private static final int    defRefreshTime = 30;
    private static final int    defThresholdTime = 60;
    private static final int    defMaxThreads = 25;
    
    private static final String defStubClass = "com.obmevan.scheduler.connection.api.ClientStub";
    private static final String defProxyClass = "com.obmevan.scheduler.connection.api.ServerProxy";
    private static final String defDBAdapterClass = "com.obmevan.scheduler.storage.jdbc.JDBCAdapter";
    private static final String defUserClass = "com.obmevan.scheduler.def.DefaultUser";
    private static final String defXMLExecutorClass = "com.obmevan.scheduler.common.converter.XMLJobExecutor";
    private static final String defStorageClass = "com.obmevan.scheduler.storage.jdbc.JDBCAdapter";
    private static final String defJobRunnerClass = "com.obmevan.scheduler.jobrunner.remote.JobRunnerStub";

    
    private static final String defLookupStorage   = "Storage";
    private static final String defLookupScheduler = "Scheduler";
    private static final String defLookupJobRunner = "JobRunner";
    
    private static final String CommTypeAPI        = "api";
    private static final String CommTypeRMI        = "rmi";
    private static final String CommTypeSocket     = "socket";
    private static final String DefCommType        = CommTypeAPI;
    /**
     * These three values must stay consecutive and in the same order as allowedCommTypes.
     * getCommunicationType adds the array index to COMM_TYPE_API.
     */
    public  static final int    COMM_TYPE_API      = 1000;
    public  static final int    COMM_TYPE_RMI      = COMM_TYPE_API + 1;
    public  static final int    COMM_TYPE_SOCKET   = COMM_TYPE_RMI + 1;
    private static final int    DefNCommType       = COMM_TYPE_API;
    
    // array of all allowed comm types
    private static final String allowedCommTypes[] = {
        CommTypeAPI,
        CommTypeRMI,
        CommTypeSocket
    };
    
    private static final String defServerHost     = "localhost";
    /**
     * 1099 is the standard RMI registry port. Server, job runner and storage all default to it on
     * localhost.
     */
    private static final int    defServerPort     = 1099;
    
    private static final String defJobRunnerHost  = "localhost";
    private static final int    defJobRunnerPort  = 1099;
    
    private static final String defStorageHost    = "localhost";
    private static final int    defStoragePort    = 1099;
    
    private static final String defErrMsg         = "Unknown Error";
    
    private static final String defDBDriver       = "sun.jdbc.odbc.JdbcOdbcDriver";
    private static final String defDateFmt        = "MM/dd/yyyy hh:mm:ss a";
    /**
     * This is not a SimpleDateFormat pattern, because 'i' is not a valid letter there. It must not
     * be passed where getDateFormat's pattern is expected.
     */
    private static final String defDBDateFmt      = "mm/dd/yyyy hh:mi:ss am";
    
    /**
     * <code>E_XXX constants</code>
     * key values passed to getErrorMsg()
     */
    public static final String E_NULL_JOBID      = "NullJobId";
    public static final String E_NULL_EXEC_JOBS  = "NullExecJobs";
    
    public static final String E_AZ_START        = "SchedulerStart";
    public static final String E_AZ_STOP         = "SchedulerStop";
    
    public static final String E_NULL_STORAGE_ADAPTER = "NullStorageAdapter";
    
    /**
     * <code>PRIVATE MEMBERS</code>
     */
    
    /**
     * <code>reader</code> - handle to self
     */
    private static ConfigReader reader = null;
    
    // create singleton
    static {
        // This block must stay below propFileList. Static initializers run in text order, so
        // moving it up would hand the constructor a null array.
        reader = new ConfigReader();
    }
    
    /**
     * Property files that fail to load are skipped without notice. Every getter then falls back to
     * its default, so the reader works with no files at all.
     */
    private ConfigReader() {
        for (int i = 0; i < propFileList.length; i++) {
            try {            
                // add property file to the bundle
                azMgr.add(propFileList[i]);
            }
            catch (NullPointerException ex) {}
            catch (MissingResourceException ex) {}
            catch (ExceptionInInitializerError ex) {}
            
        }
    }
    
    /**
     * Instance field initializers run before the constructor body, so azMgr is ready for the loop
     * above even though it is declared after it.
     */
    private AZResourceManager azMgr = new AZResourceManager();
    
    /**
     * <code>PUBLIC METHODS</code>
     */
    
    public static ConfigReader getInstance() {
        // Always returns the one instance created when the class loads. It is never null.
        return reader;
    }
    
    /**
     * returns the communication type
     */
    public int getCommunicationType() {
        String commType = null;
        int    nCommType = DefNCommType;
        commType = getValue(this.SCHEDULER_PROPFILE, this.KEY_COMM_TYPE,DefCommType);
        if (commType == null || commType.length() <= 0)
           commType = DefCommType;
        // The match ignores case. For example, "RMI" is found at index 1 and gives 1001, while an
        // unknown value such as "corba" leaves the API default of 1000.
        for (int i = 0; i < allowedCommTypes.length; i++) {
            if (commType.equalsIgnoreCase(allowedCommTypes[i])) {
                nCommType = (COMM_TYPE_API + i);
                break;
            }
        }
        return nCommType;
    }
 
    /**
     * returns the stub classname
     */
    public String getStubClass() {
        return getValue(this.SCHEDULER_PROPFILE,this.KEY_STUB_CLASS,defStubClass);
    }
    
    /**
     * returns the proxy classname
     */
    public String getProxyClass() {
        return getValue(this.SCHEDULER_PROPFILE,this.KEY_PROXY_CLASS,defProxyClass);
    }
     
    /**
     * returns the XMLJobExecutor classname
     */
    public String getXMLJobExecutorClass() {
        return getValue(this.SCHEDULER_PROPFILE,this.KEY_XMLEXEC_CLASS,defXMLExecutorClass);
    }
    
    /**
     * returns the DBAdapter classname
     */
    public String getDBAdapterClass() {
        return getValue(this.SCHEDULER_PROPFILE,this.KEY_DBADAPTER_CLASS,defDBAdapterClass);
    }
    
    /**
     * returns the User classname
     */
    public String getUserClass() {
        return getValue(this.SCHEDULER_PROPFILE,this.KEY_USER_CLASS,defUserClass);
    }
    
    /**
     * returns the JobRunner classname
     */
    public String getJobRunnerClass() {
        return getValue(this.SCHEDULER_PROPFILE,this.KEY_JOBRUNNER_CLASS,defJobRunnerClass);
    }
    
    /**
     * returns the Storage classname
     */
    public String getStorageClass() {
        return getValue(this.SCHEDULER_PROPFILE,this.KEY_STORAGE_CLASS,defStorageClass);
    }
    
    /**
     * returns the server name
     */
    public String getServerName() {
        // The server name is the same value as the scheduler lookup key, default "Scheduler".
        return getSchedulerKey();
    }
    
    /**
     * returns the server host address
     */
    public String getServerHost() {
        return getValue(this.SCHEDULER_PROPFILE,this.KEY_SERVER_HOST,defServerHost);
    }
    
    /**
     * returns the server port
     */
    public int getServerPort() {
        return getIntValue(this.SCHEDULER_PROPFILE,this.KEY_SERVER_PORT,defServerPort);
    }
    
    /**
     * returns the jobrunner name
     */
    public String getJobRunnerName() {
        // The job runner name is the same value as its lookup key, default "JobRunner".
        return getJobRunnerKey();
    }
    
    /**
     * returns the jobrunner host address
     */
    public String getJobRunnerHost() {
        return getValue(this.SCHEDULER_PROPFILE,this.KEY_JOBRUNNER_HOST,defJobRunnerHost);
    }
    
    /**
     * returns the jobrunner port
     */
    public int getJobRunnerPort() {
        return getIntValue(this.SCHEDULER_PROPFILE,this.KEY_JOBRUNNER_PORT,defJobRunnerPort);
    }
    
    /**
     * returns the storage name
     */
    public String getStorageName() {
        // The storage name is the same value as its lookup key, default "Storage".
        return getStorageKey();
    }
    
    /**
     * returns the storage host address
     */
    public String getStorageHost() {
        return getValue(this.SCHEDULER_PROPFILE,this.KEY_STORAGE_HOST,defStorageHost);
    }
    
    /**
     * returns the storage port
     */
    public int getStoragePort() {
        return getIntValue(this.SCHEDULER_PROPFILE,this.KEY_STORAGE_PORT,defStoragePort);
    }
    
    /**
     * returns the name of the object in JNDI lookup service
     */
    public String getStorageKey() {
        return getValue(this.SCHEDULER_PROPFILE,this.KEY_LOOKUP_STORAGE, defLookupStorage);
    }

    /**
     * returns the name of the jobrunner object in JNDI lookup service
     */
    public String getJobRunnerKey() {
        return getValue(this.SCHEDULER_PROPFILE,this.KEY_LOOKUP_JOBRUNNER, defLookupJobRunner);
    }
    
    /**
     * returns the name of the scheduler object in JNDI lookup service
     */
    public String getSchedulerKey() {
        return getValue(this.SCHEDULER_PROPFILE,this.KEY_LOOKUP_SCHEDULER, defLookupScheduler);
    }
    
    
    
    /**
     * returns the JDBC/ODBC driver name
     */
    public String getDriver() {
        return getValue(this.SCHEDULER_PROPFILE,this.KEY_DRIVER,defDBDriver);
    }
    
    /**
     * returns the datasource name
     */
    public String getDSN() {
        // There is no default, so this returns null when the key is missing or empty, and callers
        // must handle null. The same holds for the user, password and file location getters.
        return getValue(this.SCHEDULER_PROPFILE,this.KEY_DSN,null);
    }
    
    /**
     * returns the database user name
     */
    public String getUser() {
        return getValue(this.SCHEDULER_PROPFILE,this.KEY_USER,null);
    }
    
    /**
     * returns the database password
     */
    public String getPassword() {
        return getValue(this.SCHEDULER_PROPFILE,this.KEY_PASSWORD,null);
    }
    
    /**
     * returns the file name if used
     */
    public String getFileLocation() {
        return getValue(this.SCHEDULER_PROPFILE,this.KEY_FILE,null);
    }
    
    /**
     * returns the default date format
     */
    public String getDateFormat() {
        return getValue(this.SCHEDULER_PROPFILE,this.KEY_DATEFMT,defDateFmt);
    }
    
    /** 
     * returns the default date format used to parse the dates
     * when obtained from the database 
     */
    public String getDBDateFormat() {
        return getValue(this.SCHEDULER_PROPFILE,this.KEY_DBDATEFMT,defDBDateFmt);
    }
    /**
     * returns the refresh time
     */
    public int getRefreshTime() {
        // checks for <= 0 and > defRefreshTime
        // insures that if refresh time is illegal 
        // that defRefreshTime is used
        int refreshTime = getIntValue(this.SCHEDULER_PROPFILE,this.KEY_REFRESH_TIME,defRefreshTime);
        // The value is capped to the range 1..30. For example, 45 becomes 30 and 15 stays 15. Zero
        // or negative values were already replaced by 30 in getIntValue.
        if (refreshTime <= 0 || refreshTime > defRefreshTime) 
            refreshTime = defRefreshTime;
        return refreshTime;
    }
    
    /**
     * returns the threshold time
     */
    public int getThresholdTime() {
        return getIntValue(this.SCHEDULER_PROPFILE,this.KEY_THRESHOLD_TIME,defThresholdTime);
    }
    
    /**
     * returns the max num threads
     */
    public int getMaxThreads() {
        // Zero or negative settings fall back to the default here and in the queue size getters.
        // No check relates the min and max queue sizes.
        return getIntValue(this.SCHEDULER_PROPFILE,this.KEY_MAX_THREADS,defMaxThreads);
    }

    /**
     * using local cache
     * returns the max job Q size
     */
    public int getMaxJobQ() {
        return getIntValue(this.SCHEDULER_PROPFILE,this.KEY_MAX_Q_SIZE,defJobMaxQ);
    }
    

    /**
     * using local cache
     * returns the min job Q size
     */
    public int getMinJobQ() {
        return getIntValue(this.SCHEDULER_PROPFILE,this.KEY_MIN_Q_SIZE,defJobMinQ);
    }
    
    /**
     * returns the corresponding error msg fetch from file
     */
    public String getErrorMsg(String key) {
        // An unknown key, or a missing error file, yields "Unknown Error".
        return getValue(this.ERROR_PROPFILE,key,defErrMsg);
    }
    
    /**
     * <code>PRIVATE METHODS</code>
     */
    
    /**
     * convenience method
     * @returns value of the resource
     */
    private String getValue(String propFile, String key, String defValue) {
        // This method never throws. A missing or empty value, an AZResourceException or any
        // RuntimeException all give defValue, which may itself be null.
        String value = null;
        try {                   
            value = azMgr.getResource(propFile,key);         
            if (value == null || value.length() <= 0) value = defValue;
        }
        catch (AZResourceException ex) {
            value = defValue;
        }
        catch (RuntimeException ex) {
            value = defValue;
        }
        return value;
    }
    
    /**
     * Values of 0 or below count as unset and give defValue, so zero can never be configured. Read
     * failures also give defValue.
     */
    private int getIntValue(String propFile, String key, int defValue) {
        int value = 0;
        try {           
            value = azMgr.getIntResource(propFile,key);          
            if (value <= 0) value = defValue;
        }
        catch (AZResourceException ex) {
            value = defValue;
        }
        catch (RuntimeException ex) {
            value = defValue;
        }
        return value;
    }

    
}
