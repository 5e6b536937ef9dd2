/*
 * Holds one log record and converts it to and from a single comma-separated text line. toString
 * writes LSN, application name, user name, timestamp and message in that order, escaping
 * backslashes and line breaks so the record stays on one line. valueOf splits such a line back
 * into fields and undoes the escapes. The token-number constants give the one-based position of
 * each field in that order.
 */
package com.obmevan.scheduler.util.log;

import java.io.Serializable;

public class LogMessage implements Serializable
{
    public static int LOGSEQ_TOKENNUMBER = 1;
    public static int APPNAME_TOKENNUMBER = 2;
    public static int USERNAME_TOKENNUMBER = 3;
    public static int TIMESTAMP_TOKENNUMBER = 4;
    public static int MESSAGE_TOKENNUMBER = 5;

    public int logSequenceNumber;
    public String applicationName;
    public String userName;
    public String timeStamp;
    public String message;

    public LogMessage(int logSequenceNumber, String applicationName, String userName, String timeStamp, String message)
    {
        this.logSequenceNumber = logSequenceNumber;
        this.applicationName = applicationName;
        this.userName = userName;
        this.timeStamp = timeStamp;
        this.message = message;
    }

    public String toString()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append(logSequenceNumber).append(",").append(applicationName).append(",").append(userName).append(",")
               .append(timeStamp).append(",");

        // A null message yields null rather than a line with an empty last field.
        if(message == null)
            return null;

        int length = message.length();
        char c;
        for(int i=0;i<length;i++)
        {
            c = message.charAt(i);
            switch(c)
            {
                case '\\': buffer.append("\\\\"); break;
                case '\n': buffer.append("\\n"); break;
                case '\r': buffer.append("\\r"); break;
                case '\b': buffer.append("\\b"); break;
                case '\f': buffer.append("\\f"); break;
                case '\0': break;
                default: buffer.append(c);
            }
        }
        return buffer.toString();
    }

         /**
    * values of the fields in the line  contains LSN, Application Name, User Name,
    * Date stamp of Message & the actual message in the exact order.
    * @param line : The string representation of the Log message Object.
    */
    public static LogMessage valueOf(String line)
    {
        // Null or empty gives null. A malformed line throws NumberFormatException or
        // ArrayIndexOutOfBoundsException.
        if(line == null || line.length() == 0)
            return null;
        
        // Split at the first four commas only, so empty fields keep their place and the message
        // keeps its own commas.
        String[] fields = line.split(",", 5);
        // Only the message may hold commas: a comma in an earlier field shifts the fields after
        // it, and a non-numeric first field throws NumberFormatException.
        int lsn = Integer.parseInt(fields[0]);
        String appName = fields[1];
        String userName = fields[2];
        String timeStamp = fields[3];
        String message = fields[4];

        StringBuffer buffer = new StringBuffer();
        char c;
        for(int i=0; i< message.length(); i++)
        {
            c = message.charAt(i);
            switch(c)
            {
                case '\0': break;
                // A backslash followed by n, b, f, r or another backslash becomes that single
                // character and skips the pair; after any other character the backslash is kept
                // and the next character is read normally, so \t stays as two characters.
                case '\\': char d = message.charAt(i+1);
                           if(d == 'n')
                           {
                               buffer.append("\n");
                               i++;
                           }
                           else if(d == 'b')
                           {
                               buffer.append("\b");
                               i++;
                           }
                           else if(d == 'f')
                           {
                               buffer.append("\f");
                               i++;
                           }
                           else if(d == 'r')
                           {
                               buffer.append("\r");
                               i++;
                           }
                           else if(d == 'b')
                           {
                               buffer.append("\b");
                               i++;
                           }
                           else if(d == '\\')
                           {
                               buffer.append("\\");
                               i++;
                           }
                           else
                               buffer.append(c);
                           break;
                default: buffer.append(c);
            }
        }
        message = buffer.toString();

        return new LogMessage(lsn, appName, userName, timeStamp, message);
    }
}
