package com.obmevan.scheduler.util.log;

import com.obmevan.scheduler.util.AZVector;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.StringTokenizer;

/**
 * One LogCache per application, kept in two parallel vectors that share an index. All caches share
 * a single LogWriter.
 */
public class LogManager
{
   private AZVector appNames; //common list for holding the application names
   private AZVector logCaches; //list of the caches for each application
   private Thread logWriterThread;
   private LogWriter logWriter;
   /**
    * Guards both vectors so their indexes stay aligned.
    */
   private Object appLogLock = new Object();


    public LogManager()
    {
        appNames = new AZVector(20); //grows by 20 objects each time
        logCaches = new AZVector(20); //grows by 20 objects each time
    }

    /**
     * Must run before writeLog. Until then logWriter is null, and writeLog calls getFileInfo on
     * it.
     */
    public void startManager()
    {
        logWriter = new LogWriter();
        logWriterThread = new Thread(logWriter);
        logWriterThread.start();
    }


    //will have the file name of the last file and the number of messages left in that file,
    // as well as the log message numbers to be added into the system
    private LogFileInfo getLogFileInfo(String applicationName)
    {
       LogFileInfo logFileInfo = new LogFileInfo();
       logFileInfo.fileName = getLastLogFileNamePresent(applicationName);

       if(logFileInfo.fileName == null) //no lof files present for the appname
       {
           LogFilenameFilter filter = new LogFilenameFilter(applicationName);
           logFileInfo.fileName = filter.getLogFileName(1); //the 1st log file
       }

       //number of messages present in the last log file
       int lsn = getLSNFor(applicationName);
       // Messages in the last file, then the room left. lsn 2500 leaves 1000 - 500 = 500. lsn 2000
       // leaves 0, a full file. lsn 0 leaves 1000.
       logFileInfo.noOfMessagesLeft = lsn % LogFileInfo.MAXMESSAGES;
       if(lsn == 0 || logFileInfo.noOfMessagesLeft != 0)
           logFileInfo.noOfMessagesLeft = LogFileInfo.MAXMESSAGES - logFileInfo.noOfMessagesLeft;

       //create the output stream
       if(lsn == 0)
       {
           File logFile = new File(LogConfig.getConfigDir(), logFileInfo.fileName);
           try
           {
               // Appended, so a file whose last number could not be read keeps its contents.
               logFileInfo.outStream = new FileOutputStream(logFile, true);
           }
           catch(IOException e) {logFileInfo = null;}
       }
       return logFileInfo;
    }

    /**
     * Highest-numbered log file of the application, reading exactly three digits after appName.
     * Null when there is none.
     */
    private String getLastLogFileNamePresent(String appName)
    {
       File dir = new File(LogConfig.getConfigDir()); //directory
       LogFilenameFilter filter = new LogFilenameFilter(appName);
       String[] fileNames = dir.list(filter);

       if(fileNames == null || fileNames.length == 0)
           return null;
       else
       {
           String lastFile = fileNames[0];//start with a default
           int nameLength = appName.length();
           int maxNum = Integer.valueOf(lastFile.substring(nameLength,nameLength+3)).intValue();
           int num = 0;
           for(int i=1;i<fileNames.length;i++)
           {
               num = Integer.valueOf(fileNames[i].substring(nameLength,nameLength+3)).intValue();
               if(num > maxNum) {
                   maxNum = num;
                   lastFile = fileNames[i];
               }
           }
           return lastFile;
       }
    }

    //reads and says what is the latest log number for the application
    //very assuming.. but hopefully works till we havent gone mad and the last log is still teh one inthe file !!
    private int getLSNFor(String applicationName)
    {
        String lastFile = getLastLogFileNamePresent(applicationName);

        if(lastFile ==  null)
            return 0;
        else
        {
            int lsn = 0;
            try
            {
                File logFile = new File(LogConfig.getConfigDir(), lastFile);
                RandomAccessFile in = new RandomAccessFile(logFile, "r");
                long fileLength = in.length(); // number of bytes in the file
                lsn = getLSNFromFile(in, fileLength);
                in.close();
                return lsn;
            }
            catch(Exception e) {return 0;}
        }
    }

     /**
    * Used by the getLSNFor method
    * @return : the LSN of the last log message, 0 in case there is an error
    * Extracts the LSN part by reading the file till that portion.
    * @param in : RandomAccessFile from which the LSN has to be retrieved
    * @param endPosition : The position (chars) from where one has to search for the LSN
    *        Becoz randome accessfile does not allw you to reverse reading at a time. eg jump to position 0.
    */
    private int getLSNFromFile(RandomAccessFile in, long endPosition)
    {
        if(endPosition <= 0)
            return 0;

        // Only the last 2000 bytes are read. The first line there may be cut, but only the last
        // line is kept.
        long pos = 2000;
        if(endPosition > pos)//file length is large
        {
            endPosition = endPosition-pos;
            try
            {
                in.seek(endPosition);
            }
            catch(IOException e1) {return 0;}
        }

        String lastLine = "";
        String str = "";
        try
        {
            // Lines that do not start with a digit, such as an empty line, are not records.
            while((str = in.readLine()) != null)
                if(str.length() > 0 && Character.isDigit(str.charAt(0)))
                    lastLine = str;
        }
        catch(IOException e) {return 0;}

        StringTokenizer st = new StringTokenizer(lastLine, ",");
        try
        {
            // The LSN is the first field of the line, as written by LogMessage.toString. An empty
            // last line makes nextToken throw NoSuchElementException, which getLSNFor turns into
            // 0.
            return  Integer.valueOf(st.nextToken()).intValue();
        }
        catch(NumberFormatException eobj)//need to check for one more last line (same functionality) as i do not have the functionality
        {                              //to readingly back and fro
            // Retries on a window ending earlier by the length of that line.
            return getLSNFromFile(in, endPosition-lastLine.length());//if file and last line is only present then problem :o( which i hope will not come
        }
    }

     /**
     * Adds the application name and LSN of the last entry in the log into the collection
     * Adds up the application name nd makes a logCache then and puts it into the vectors
     * and returns the location of the application name in the vector.
     * @param applicationName to be added
     * @return index of the application name in the global application names vector
     */
    private int addName(String applicationName)
    {
        synchronized(appLogLock)
        {
            //checking if the name is present
            for(int i=0;i<appNames.size();i++)
            {
                if(((String)appNames.elementAt(i)).equals(applicationName))
                    return i;
            }

            //else added a new setup
            int latestLSN = getLSNFor(applicationName);//gets the number of the last log message
            appNames.addElement(applicationName);//adds the application name to the vector
            //start the cache and add into the vectorr
            LogCache cache = new LogCache(applicationName, latestLSN, logWriter);
            logCaches.addElement(cache);//adds the log cache to the vector
            return (appNames.size() -1); 
        }
     }


    public void writeLog(String applicationName, String userName, String message)
    {
        // Null arguments are dropped without any error.
        if(applicationName == null || userName == null || message == null)
            return;

        int index = addName(applicationName); //index of the application name & the log cache
        //need to check for log file info
        synchronized(appLogLock)
        {
            if(logWriter.getFileInfo(applicationName) == null) //not yet available, 1st the cache has to be built then!
            {
                LogFileInfo logFileInfo = getLogFileInfo(applicationName);
                logWriter.addFileInfo(applicationName, logFileInfo);
            }
        }


        // Holding appLogLock serialises writes and reads across all applications.
        synchronized(appLogLock)
        {
            ((LogCache)logCaches.elementAt(index)).writeLog(userName, message);
        }
    }

        /**
     * Gets the last <code>numberOfMessages</code> log messages starting just before the
     * <code> LSN</code> specified
     * @param numberOfMessages The number of messages.
     * @param before The last messages <code>before</code> should start from.
     * @param nameOfApplication The name of the application.
     * @param userName The name of the application user.
     * @return the Array of log messages
     * @exception LogException thrown if there is a file reading or bad format error occurs
     */
    public LogMessage[] getLastNLogMessages(int numberOfMessages, int before, String nameOfApplication, String userName) throws LogException
    {
        int index = addName(nameOfApplication); //index of the application name n the application name vector
        LogMessage[] messages;
        synchronized(appLogLock)
        {
            messages = ((LogCache)logCaches.elementAt(index)).getLastNLogMessages(numberOfMessages, before, userName);
        }
        return messages;
    }

    /**
     * Gets the last number of log messages for an application.
     * @param numberOfMessages The number of messages.
     * @param nameOfApplication The name of the application.
     * @param userName The name of the application user.
     *@return the array of log messages
     * @exception LogException thrown if there is a File reading or other error
     */
    public LogMessage[] getLastNLogMessages(int numberOfMessages, String nameOfApplication, String userName) throws LogException
    {
        int index = addName(nameOfApplication); //index of application name n log cache
        LogMessage[] messages;
        synchronized(appLogLock)
        {
            messages = ((LogCache)logCaches.elementAt(index)).getLastNLogMessages(numberOfMessages, userName);
        }
        return messages;
    }

     /**
      * Gets all the log messages for an application starting with the message after the
      * one whose number is <code>lastLSNread</code>.
      * @param lastLSNread The message number of the last message read.
      * @param nameOfApplication The name of the application.
      * @param userName the name of the user.
      * @return Array of log messages which have a number greater than
      * <code>lastLSNread</code>.
      * @exception LogException thrown if there is a File reading or other error
      */
    public LogMessage[] getAllLogMessagesSince(int lastLSNread, String nameOfApplication, String userName) throws LogException
    {
        int index = addName(nameOfApplication);
        LogMessage[] messages;
        synchronized(appLogLock)
        {
            messages = ((LogCache)logCaches.elementAt(index)).getAllLogMessagesSince(lastLSNread, userName);
        }
        return messages;
    }

      /**
       * Closes all the caches, stops the writer and clears the registered applications.
       */
    public void stopManager()
    {
        synchronized(appLogLock)
        {
            for(int i=0;i<logCaches.size(); i++)
                ((LogCache) logCaches.elementAt(i)).close();

            logWriter.close();
            logWriterThread.interrupt();
            appNames.removeAllElements();
            logCaches.removeAllElements();
        }
    }

    /**
     * Moves pending messages into the writer queue before the writer writes everything.
     */
    public void flushAllLogs()
    {
        synchronized(appLogLock)
        {
            for(int i=0;i<logCaches.size(); i++)
                ((LogCache) logCaches.elementAt(i)).flushMessages();
        }
        logWriter.flushAllData();
    }


    public Enumeration getEntities()
    {
        return null;
    }
}
