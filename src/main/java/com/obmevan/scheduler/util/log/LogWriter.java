package com.obmevan.scheduler.util.log;

import com.obmevan.scheduler.util.AZVector;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/*
 * Every Application has an its own LogFileInfo object to store data in File
 * The LogWriter has an AZVector of LogFileInfo objects to consume all the data
 * The producer puts an array of messages into the LogFileInfo of its application
 * The consumer polls the buffer every 100ms for new data and writes into the file
 *  
 *  */
public class LogWriter implements Runnable {
    /**
     * apps and buffer are parallel. The name at index i owns the LogFileInfo at index i, and both
     * change only under this object's lock.
     */
    AZVector apps;
    AZVector buffer;
    boolean dataReadyToConsume;
    // Time for polling the buffer to consume in milliseconds
    public int sleepTime = 100;
    /**
     * Constructor()
     * 
     */
    public LogWriter() {
        this.apps = new AZVector(10);
        buffer = new AZVector(10);
    }
    /**
     * addFileInfo(String, LogFileInfo)
     * 
     * Method to add an Application under LogWriter's control
     * 
     * @param appName
     *            Application Name
     * @param logfileinfo
     *            LogFileInfo object of the Application
     */
    public synchronized void addFileInfo(String appName,
            LogFileInfo logfileinfo) {
        // A name already registered is ignored, and its first LogFileInfo is kept.
        int numApps = apps.size();
        for (int i = 0; i < numApps; i++)
            if (((String)apps.elementAt(i)).equals(appName))
                return;
        apps.addElement(appName);
        buffer.addElement(logfileinfo);
    }
    /**
     * getFileInfo(String)
     * 
     * to get the LogFileInfo object added to buffer
     * 
     * @return LogFileInfo
     * @param appName
     *            Application Name
     */
    public synchronized LogFileInfo getFileInfo(String appName) {
        int pos = -1;
        int numApps = apps.size();
        for (int i = 0; i < numApps; i++)
            if (apps.elementAt(i).equals(appName)) {
                pos = i;
                break;
            }
        if (pos != -1)
            return (LogFileInfo)buffer.elementAt(pos);
        else
            return null;
    }
    /**
     * putItem(String, LogMessage[])
     * 
     * Method for producer to add data for to be consumed
     * 
     * @param appName
     *            Application Name
     * @param messages
     *            Array of messages
     */
    public synchronized void putItem(String appName, LogMessage[] messages) {
        if (appName == null || messages == null)
            return;
        // appName must have been registered through addFileInfo first.
        LogFileInfo logfileinfo = getFileInfo(appName);
        // Each application has at most one pending batch. The producer waits here until the
        // consumer clears dataReady.
        while (logfileinfo.dataReady)
            try {
                wait();
            } catch (InterruptedException e) {}
        logfileinfo.dataReady = true;
        logfileinfo.messages = messages;
        // Wakes the consumer waiting in consumeItems; producers waiting here wake too and wait
        // again.
        notifyAll();
    }
    /**
     * consumeItems(boolean)
     * 
     * Method for consumer to poll the buffer and to consume if there is any
     */
    private synchronized void consumeItems(boolean waitForData) {
        dataReadyToConsume = false;
        int size = apps.size(); // get the no of applications
        for (int i = 0; i < size; i++) // check for data for any application
            if (((LogFileInfo)buffer.elementAt(i)).dataReady) {
                dataReadyToConsume = true;
                break;
            }
        if (!dataReadyToConsume)
            try {
                // A flush returns when nothing is pending; the consumer thread instead waits for
                // putItem.
                if (!waitForData) // called for being flushed
                    return;
                wait();
            } catch (InterruptedException e) {
                // Kept for run, which then ends.
                Thread.currentThread().interrupt();
            }
        for (int i = 0; i < size; i++) {
            LogFileInfo logfileinfo = (LogFileInfo)buffer.elementAt(i);
            if (logfileinfo.dataReady) {
                consume(logfileinfo);
                logfileinfo.dataReady = false;
            }
        }
        // Wakes the producers waiting for their dataReady flags to clear.
        notifyAll();
    }
    /**
     * consume(LogFileInfo)
     * 
     * Method to writes the data of an application into the file
     * 
     * @param logfileinfo
     *            LogFileInfo object of the application
     * 
     */
    private synchronized void consume(LogFileInfo logfileinfo) {
        int size = logfileinfo.messages.length;
        if (size == 0) // size of data array
            return;
        LogMessage[] messages = logfileinfo.messages;
        int remainingEntries = logfileinfo.noOfMessagesLeft;
        // The stream is opened on first use in append mode, so earlier contents of the file are
        // kept.
        if (logfileinfo.outStream == null)
            try {
                StringBuffer path = new StringBuffer();
                if (LogConfig.getConfigDir() != null)
                    path.append(LogConfig.getConfigDir());
                path.append(logfileinfo.fileName);
                logfileinfo.outStream = new FileOutputStream(path.toString(),
                        true);
            } catch (IOException e) {}
        if (size <= remainingEntries) {
            writeToFile(messages, 0, size, logfileinfo.outStream);
            logfileinfo.noOfMessagesLeft -= size;
        } else {
            writeToFile(messages, 0, remainingEntries, logfileinfo.outStream);
            boolean thisIsLastLogFile = false;
            if (!LogFilenameFilter.isLastLogFile(logfileinfo.fileName))
                logfileinfo.fileName = LogFilenameFilter
                        .getNextLogFileName(logfileinfo.fileName);
            else
                thisIsLastLogFile = true;
            StringBuffer path = new StringBuffer();
            if (LogConfig.getConfigDir() != null)
                path.append(LogConfig.getConfigDir());
            path.append(logfileinfo.fileName);
            try {
                if (logfileinfo.outStream != null)
                    logfileinfo.outStream.close();
                // On the last file, the numbered files are shifted down first, so the last name is
                // reused.
                if (thisIsLastLogFile)
                    renameLogFiles(logfileinfo.fileName);
                // false truncates the reused or new file.
                logfileinfo.outStream = new FileOutputStream(path.toString(),
                        false);
            } catch (IOException e) {
                logfileinfo.outStream = null;
            }
            writeToFile(messages, remainingEntries, size, logfileinfo.outStream);
            logfileinfo.noOfMessagesLeft = LogFileInfo.MAXMESSAGES - size
                    + remainingEntries;
        }
    }
    /**
     * writeToFile(LogMessage[], int , int , FileOutputStream )
     * 
     * Method to writes the messages
     * 
     * @param messages
     *            messages to be written
     * @param startAt
     *            start position of data( inclusive)
     * @param endAt
     *            end position of data( exclusive)
     * @param outStream
     *            output stream used by the application
     * 
     */
    private void writeToFile(LogMessage[] messages, int startAt, int endAt,
            FileOutputStream outStream) {
        // With no open file the batch is dropped; the next batch tries to open it again.
        if (outStream == null)
            return;
        for (int i = startAt; i < endAt; i++) {
            String logMessage = messages[i].toString() + "\n";
            // Encoded with the platform default charset.
            byte[] logMessageBytes = logMessage.getBytes();
            try {
                outStream.write(logMessageBytes, 0, logMessageBytes.length);
            } catch (IOException e) {
                // A failed write is reported, and the remaining messages are still attempted.
                System.err.println(e.getMessage());
                System.err.println(logMessage);
            }
        }
    }
    /**
     * renameLogFiles()
     * 
     * To rename the log files to start from 1 to max
     */
    private void renameLogFiles(String lastLogFile) {
        char[] charArray = lastLogFile.toCharArray();
        StringBuffer appName = new StringBuffer("");
        int i = 0;
        // The application name is taken as everything before the first digit of the file name.
        while (i < charArray.length && (!Character.isDigit(charArray[i]))) {
            appName = appName.append(charArray[i]);
            i++;
        }
        String strAppName = appName.toString();
        LogFilenameFilter filenameFilter = new LogFilenameFilter(strAppName);
        File f = new File(LogConfig.getConfigDir(), filenameFilter
                .getLogFileName(1));
        try {
            f.delete();
        } catch (SecurityException e) {
            System.err.println(e.getMessage());
            return;
        }
        // After file 1 is deleted, each file from 2 to 999 is renamed to the number below it.
        for (int count = 2; count < 1000; count++) {
            File f1 = new File(LogConfig.getConfigDir(), filenameFilter
                    .getLogFileName(count));
            try {
                f1.renameTo(f);
            } catch (SecurityException e) {
                System.err.println(e.getMessage());
                break;
            }
            f = new File(LogConfig.getConfigDir(), filenameFilter
                    .getLogFileName(count));
        }
    }
    /*
     * Consumer's Thread execution
     */
    public void run() {
        // The consumer runs until it is interrupted. It pauses sleepTime milliseconds after each
        // round.
        while (true) {
            consumeItems(true);
            try {
                Thread.sleep(sleepTime);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
    /**
     * Method to flush all the data from buffer immeadiately
     * 
     */
    public void flushAllData() {
        // Writes pending batches without waiting for new data.
        consumeItems(false);
    }
    /**
     * close()
     * 
     * Method to close all the open OutPutStreams
     */
    public synchronized void close() {
        // to flush the data and then close output streams
        consumeItems(false);
        // Pending data is written before the streams are closed.
        for (int i = 0; i < buffer.size(); i++) {
            LogFileInfo logfileinfo = (LogFileInfo)buffer.elementAt(i);
            try {
                if (logfileinfo.outStream != null) {
                    System.out.println("Closing outputStream of ..."
                            + logfileinfo.fileName);
                    logfileinfo.outStream.close();
                }
            } catch (IOException e) {}
        }
    }
}
