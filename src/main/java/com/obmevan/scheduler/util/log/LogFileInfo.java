package com.obmevan.scheduler.util.log;

import java.io.FileOutputStream;

/**
 * Writer-side state for the current log file of one application.
 */
public class LogFileInfo
{
   public String fileName; //name of the log file
   /**
    * LogManager uses this to work out the room left in the last file.
    */
   public static int MAXMESSAGES = 1000; //number of messages in one log file

   public int noOfMessagesLeft = 1000;
   public LogMessage[] messages = new LogMessage[0];
   public boolean dataReady = false;
   public FileOutputStream outStream;
}
