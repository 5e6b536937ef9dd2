/*
 * Recognizes and builds numbered log file names made of appName, three digits, then .log. accept
 * narrows a directory listing to one application's files, and getLogFileName builds the name for a
 * given number. The static helpers step that number forward or back by reading the three
 * characters just before the four-character suffix.
 */
package com.obmevan.scheduler.util.log;

import java.io.File;
import java.io.FilenameFilter;

public class LogFilenameFilter implements FilenameFilter
{
   String appName;

   public LogFilenameFilter(String appName)
   {
       this.appName = appName;
   }

   /**
    * Accepts a name only if it starts with appName, has only digits between appName and its first
    * dot, and ends from that dot with .log in any case; an empty digit run, as in appName.log,
    * also passes.
    */
   public boolean accept(File dir, String name)
   {
       if(dir == null || name == null)
           return false;

       int nameLength = name.length();
       int appNameLength = appName.length();

       if(nameLength < appNameLength)
       {
           return false;
       }
       else
       {
           if(!(name.startsWith(appName)))  //check you are starting with appname
               return false;

           int appNameIndex = name.indexOf(appName);
           if(appNameIndex == -1)
               return false;

           int dotIndex = name.indexOf(46);//dot
           if(dotIndex == -1)
               return false;

           //check the chars betwn
           String snum = name.substring(appNameIndex+appNameLength, dotIndex);
           char c;
           for(int i=0;i< snum.length();i++)
           {
               c = snum.charAt(i);
               if(!(c >= 48 && c <= 57)) //not a digit
                   return false;
           }

           //check for the .log at the end
           String str = name.substring(dotIndex, name.length()); //includes the dot
           if(!str.equalsIgnoreCase(".log"))
               return false;

           return true;
       }
   }
   
   //gets the next log file name after your file name 
   public static String getNextLogFileName(String logFile)
   {
       if(logFile == null || logFile.length() <  7)
           return null;

       int len = logFile.length();
       // Adding 1001 and then dropping the first character gives the next number zero-padded to
       // three digits: 7 becomes 1008 and then 008, while 999 wraps to 001.
       int num = Integer.valueOf(logFile.substring(len-7, len-4)).intValue();
       if(num < 999)
           num = num + 1001;
       else
           num = 1001;

       String snum = String.valueOf(num) ;
       return logFile.substring(0,len-7) + snum.substring(1) + ".log";

   }
    
   public static String getPreviousLogFileName(String logFile)
   {
       if(logFile == null || logFile.length() <  7)
           return null;

       int len = logFile.length();
       int num = Integer.valueOf(logFile.substring(len-7, len-4)).intValue();
       // File 001 has no predecessor; otherwise 999 plus the number, with its first digit dropped,
       // steps back one: 8 becomes 1007 and then 007.
       if(num == 1)
           return null;

       num = 999 + num;

       String snum = String.valueOf(num) ;
       return logFile.substring(0,len-7) + snum.substring(1) + ".log";

   }


   /**
    * True only when the three digits are 999, the last number before wrapping.
    */
   public static boolean isLastLogFile(String fileName)
   {
       if(fileName == null || fileName.length() < 7)
           return false;
       
       String str = fileName.substring(fileName.length() - 7, fileName.length() -4);
       for(int i=0; i< 3;i++)
       {
           if(str.charAt(i) != '9')
               return false;
       }

       return true;
   }

   public String getLogFileName(int number)
   {
       StringBuffer buf = new StringBuffer();
       buf.append(appName);
       String n = String.valueOf(1000 + number);
       n = n.substring(1);
       buf.append(n);
       buf.append(".log");
       return buf.toString();

   }

}
