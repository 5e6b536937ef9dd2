package com.obmevan.scheduler.util.log;

import com.obmevan.scheduler.util.AZVector;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/**
 * Reads back the log files of one application and filters their lines by user name and sequence
 * number. Files are addressed by a number; minFileIndex and maxFileIndex bound the numbers in use,
 * and 0 in both means no file was found.
 */
public class LogReader {
    private String appName;
    private int logSeqTokenNumber;
    private int userNameTokenNumber;
    private LogFilenameFilter filenameFilter;    
    private int minFileIndex;
    private int maxFileIndex;
    /**
     * Constructor for LogReader
     * 
     * @param appName
     *            Application Name
     */
    public LogReader(String appName) {
        this.appName = appName;
        this.filenameFilter = new LogFilenameFilter(appName);
        this.logSeqTokenNumber = LogMessage.LOGSEQ_TOKENNUMBER;
        this.userNameTokenNumber = LogMessage.USERNAME_TOKENNUMBER;
        this.initFileIndex();
    }
    /**
     * initFileIndex()
     * to calculate the minFileIndex and maxFileIndex
     */    
    private void initFileIndex() {
        //To get all file names in the configdir under the string appName
        File confDir = new File(LogConfig.getConfigDir());
        // list returns null when the directory cannot be read. Then both indexes stay 0, which the
        // public readers treat as no files.
        String[] existingLogFiles = confDir.list(filenameFilter);
        if (existingLogFiles == null || existingLogFiles.length == 0)
            return;
        // get a substring number from the log file name       
        int appNameLength = appName.length();
        // The file number is the three characters that follow the application name. For an appName
        // of length 5, characters 5 to 7 are parsed.
        int fileNumberDigits = 3;
        int beginIndex = appNameLength;
        int endIndex = appNameLength + fileNumberDigits;
        // initialize maxNumber and minNumber
        minFileIndex = Integer.valueOf(
                existingLogFiles[0].substring(beginIndex, endIndex)).
                intValue();
        maxFileIndex = minFileIndex;
        for (int i = 1; i < existingLogFiles.length; i++) {
            int no = Integer.valueOf(
                    existingLogFiles[i].substring(beginIndex, endIndex)).
                    intValue();
            // The else is enough because the first name set both bounds, so a number can never be
            // above the maximum and below the minimum at once.
            if (no > maxFileIndex)
                maxFileIndex = no;
            else if (no < minFileIndex)
                minFileIndex = no;
        }
    }
    /**
     * getFirstLSNFromFile(int)
     * To get the log sequence number of the first message in the Log File
     */    
    private int getFirstLSNFromFile(int fileIndex) throws IOException {
        String filename = filenameFilter.getLogFileName(fileIndex);
        StringBuffer path = new StringBuffer();
        //to get the configuration directory
        if (LogConfig.getConfigDir() != null)
            path.append(LogConfig.getConfigDir());
        path.append(filename);
        // To create a new BufferedReader
        BufferedReader br
                = new BufferedReader(new FileReader(path.toString()));
        // Only the first line is read. Its sequence token is taken as the lowest number in that
        // file. An empty file is reported as unreadable.
        String line = br.readLine();
        br.close();
        if (line == null)
            throw new IOException(filename + " is empty");
        int flsn = 
                Integer.parseInt(getToken(line, logSeqTokenNumber));
        return flsn;
    }
    /**
     * getFileIndex(int)
     * To find the index of the Log File whose first log sequence number
     * is not greater than the given sequence number
     */    
    private int getFileIndex(int sequenceNumber) {
        // Walks down from the newest file to the first one whose opening number is not above
        // sequenceNumber. Files that cannot be read are skipped. If none match, minFileIndex is
        // returned without being checked, and 0 is returned when no files exist.
        int index = LogReader.this.getLastLogFileIndexPresent();
        System.out.println("LastLogFileIndexPresent: " + index);
        for (; index != minFileIndex; index --) {
            try {
                int firstLogSequenceNumber;
                firstLogSequenceNumber = this.getFirstLSNFromFile(index);
                if (sequenceNumber >= firstLogSequenceNumber) {
                    break;
                }
            } catch (IOException e) {
            }
        }
        return index;    
    }    
    /**
     * getLastLogFileIndexPresent()
     * to calculate the maxFileIndex of the current log files
     */    
    private int getLastLogFileIndexPresent() {
        // Probes forward from the known maximum while the next numbered file exists, so files
        // created since construction are counted. The maximum can only grow here.
        int fileNo = maxFileIndex + 1;
        String filename = filenameFilter.getLogFileName(fileNo);
        try {
        while (new File(LogConfig.getConfigDir(), filename).exists()) {
            filename = filenameFilter.getLogFileName(++fileNo);
        };
        fileNo--;
        if (maxFileIndex != fileNo)
            maxFileIndex = fileNo;
        // Raises a minimum of 0 to 1 once files exist. With min 0 and max 0 and files 1 and 2 now
        // present, the result is max 2, min 1, so index 0 keeps meaning no files.
        if (maxFileIndex != 0 && minFileIndex == 0)
            minFileIndex = 1;
        return maxFileIndex;
        } catch (SecurityException e) {
            return maxFileIndex;
        }
    }
    /**
     * mergeMessages(LogMessage[] , LogMessage[])
     * merge two LogMessages array into one array.
     * If any one of the array is zero length, then the other one is returned
     */    
    private LogMessage[] mergeMessages(LogMessage[] messages1,
            LogMessage[] messages2) {
        // May return one of the arguments itself instead of a new array. When both are empty,
        // messages2 is returned.
        if (messages1.length == 0)
            return messages2;
        if (messages2.length == 0)
            return messages1;
        LogMessage[] messages;
        messages = new LogMessage[messages1.length + messages2.length];
        System.arraycopy(messages1, 0, messages, 0, messages1.length);
        System.arraycopy(messages2, 0, messages, messages1.length,
                messages2.length);
        return messages;
    }
    /**
     * getLastNLogMessages(int, int, String)
     * To retrieve the last n log messages from the log file
     */
    public LogMessage[] getLastNLogMessages(int maxNumberOfMessages,
            int currentSequenceNumber, String userName) throws LogException {
        //NOTE:: the order will be maintained so that the last message has the highest
        //sequence number i.e. seqno of message[0] < seqno of message[1]        
        LogMessage[] messages = new LogMessage[0];
        // Files are read newest to oldest. Each batch is placed in front so the result stays in
        // ascending sequence order. A negative currentSequenceNumber starts from the newest file;
        // otherwise the search starts at the file holding the number just below it.
        int fileNumber;
        int noOfMessagesToRetrieve = maxNumberOfMessages;
        if (currentSequenceNumber < 0)
        //To get the last n messages from the end of the file
            fileNumber = LogReader.this.getLastLogFileIndexPresent();
        else            
            fileNumber = LogReader.this.getFileIndex(currentSequenceNumber - 1);
        // Index 0 means no log file exists.
        if (fileNumber == 0)
            return messages;
        LogMessage[] fileMessages = new LogMessage[0];
        while (fileNumber >= minFileIndex && messages.length < maxNumberOfMessages) {
            String filename = filenameFilter.getLogFileName(fileNumber);
            try {
                //To read from the file into a buffer
                fileMessages = readIntoBuffer(noOfMessagesToRetrieve,
                        currentSequenceNumber, userName, filename);
            } catch (java.io.FileNotFoundException e) {
                // A missing file is skipped and the next older one is tried.
                fileNumber--;
                continue;
            } catch (java.io.IOException e) {
                throw new LogException("Error Reading " + e.getMessage());
            }
            //merge all messages into one messages array
            messages = mergeMessages(fileMessages, messages);            
            // After a batch, only messages below its lowest number are wanted, and the remaining
            // count shrinks. For 10 requested and 4 found, the next older file is asked for its
            // last 6 below the lowest of those 4.
            if (fileMessages.length != 0) {
                currentSequenceNumber = fileMessages[0].logSequenceNumber;
                noOfMessagesToRetrieve -= fileMessages.length;
            }            
            fileNumber--;
        }
        return messages;
    }
    /**
     * getAllLogMessagesSince(int, String)
     * To get the log messages since the given sequence number from the log
     * file
     */
    public LogMessage[] getAllLogMessagesSince(int currentSequenceNumber,
            String userName) throws LogException {
        LogMessage[] messages = new LogMessage[0];
        // The +1 finds the file holding the first message after currentSequenceNumber.
        // maxFileIndex was just refreshed by that lookup.
        int fileNumber = getFileIndex(currentSequenceNumber + 1);        
        if (fileNumber == 0)
            return messages;
        LogMessage[] fileMessages = new LogMessage[0];
        while (fileNumber <= maxFileIndex) {
            String filename = filenameFilter.getLogFileName(fileNumber);
            System.err.println("Filename: " + filename);
            try {
                //To read from the file into a buffer
                fileMessages = readIntoBuffer(currentSequenceNumber, userName, filename);
            } catch (java.io.FileNotFoundException e) {
                fileNumber++;
                continue;
            } catch (java.io.IOException e) {
                throw new LogException("Error Reading " + e.getMessage());
            }
            //to merge messages array with all messages since
            messages = mergeMessages(messages, fileMessages);
            fileNumber++;
            // The next file only yields messages above the highest number read so far.
            if (fileMessages.length != 0)
                currentSequenceNumber = fileMessages[fileMessages.length - 1].logSequenceNumber;            
        }
        return messages;
    }
    /**
     * getMessagesInRange(int, int, String)
     * To retrieve messages between the given sequence range from the log file
     */
    public LogMessage[] getMessagesInRange(int fromSeqNumber, int toSeqNumber,
            String userName) throws LogException {        
        // Both bounds are exclusive. fromSeqNumber 10 and toSeqNumber 20 give this user's messages
        // 11 to 19, and the +1 and -1 pick the files that hold those ends.
        int startFileNo = getFileIndex(fromSeqNumber + 1);
        int endFileNo = getFileIndex(toSeqNumber - 1);
        LogMessage[] msgs = new LogMessage[0];
        if (startFileNo == 0 || endFileNo == 0)
            return msgs;
        LogMessage[] msgsInFile = new LogMessage[0];
        while (startFileNo <= endFileNo) {
            String file = filenameFilter.getLogFileName(startFileNo);
            try {
                //To read the range of messages from the file
                msgsInFile = readRangeOfMessages(fromSeqNumber, toSeqNumber,
                        userName, file);
            } catch (java.io.FileNotFoundException e) {
                startFileNo++;
                continue;
            } catch (java.io.IOException e) {
                throw new LogException("Error Reading " + e.getMessage());
            }
            msgs = mergeMessages(msgs, msgsInFile);
            startFileNo++;
        }
        return msgs;
    }    
    /**
     * getToken(String, int)
     * To get nth token from the delimited string
     */
    private String getToken(String logLine, int noOfToken) {
        // Tokens are counted from 1 and split on commas, so ",," holds an empty token. A
        // noOfToken of 0 returns "", and too few tokens throw ArrayIndexOutOfBoundsException.
        String[] tokens = logLine.split(",", noOfToken + 1);
        String token = "";
        if (noOfToken > 0)
            token = tokens[noOfToken - 1];
        return token;
    }
    /**
     * readIntoBuffer(int, int, String, String)
     * To read the last messages below the given sequence number from the file
     */
    private LogMessage[] readIntoBuffer(int messagesToRead, int maxSequenceNumber,
            String userName, String filename)
            throws FileNotFoundException, IOException {
        // To create a Vector and fill it with the messages of the file
        LogMessage[] messages = new LogMessage[0];
        // A request for zero messages returns at once without opening the file.
        if (messagesToRead == 0)
            return messages;
        // Keeps the last messagesToRead matching lines in two chunks. lastMessages fills up, and
        // when it is full it is copied to messages and restarted.
        AZVector lastMessages = new AZVector(messagesToRead);
        StringBuffer filepath = new StringBuffer();
        //To get the configuration directory
        if (LogConfig.getConfigDir() != null)
            filepath.append(LogConfig.getConfigDir());
        //filename is appended to the config dir to get the complete path
        filepath.append(filename);
        // use a new BufferedReader
        BufferedReader br = new BufferedReader(new FileReader(filepath.toString()));
        // Read the file contents
        if (br.ready()) {
            String logLine = "";
            while ((logLine = br.readLine()) != null) {
                // A positive maxSequenceNumber is an exclusive upper bound, and reading stops at
                // the first line reaching it. This assumes numbers ascend within a file. A bound
                // of 0 or less reads the whole file.
                if (maxSequenceNumber > 0 &&
                        Integer.parseInt(getToken(logLine,
                        logSeqTokenNumber))
                        >= maxSequenceNumber)
                    break;
                if (getToken(logLine, userNameTokenNumber).equals(userName)) {
                    LogMessage message = LogMessage.valueOf(logLine);
                    if (lastMessages.size() == messagesToRead) {
                        if (messages.length == 0)
                            messages = new LogMessage[messagesToRead];
                        lastMessages.copyInto(messages);
                        lastMessages.removeAllElements();
                    }
                    lastMessages.addElement(message);
                }
            }
        }
        br.close();
        LogMessage[] temp = new LogMessage[0];
        int messagesRead = lastMessages.size();
        if (messagesRead != 0) {
            // The final chunk alone is the answer when no earlier chunk was filled or when it is
            // exactly full.
            if (messages.length == 0 || messagesRead == messagesToRead) {
                temp = new LogMessage[messagesRead];
                lastMessages.copyInto(temp);
            } else {
                // Joins the tail of the previous full chunk with the partial chunk. For 3 wanted
                // and matches m1 to m5, messages holds m1,m2,m3 and the chunk holds m4,m5, so the
                // result is m3,m4,m5.
                temp = new LogMessage[messagesToRead];
                System.arraycopy(messages, messagesRead, temp, 0,
                        messagesToRead - messagesRead);
                messages = new LogMessage[messagesRead];
                lastMessages.copyInto(messages);
                System.arraycopy(messages, 0, temp,
                        messagesToRead - messagesRead, messagesRead);
            }
        }
        return temp;
    }
    /**
     * readRangeOfMessages(int, int, String, String)
     * To read the messages within a range from the file into an AZVector
     */    
    private LogMessage[] readRangeOfMessages(int fromSequenceNumber,
            int toSequenceNumber, String userName,
            String filename) throws FileNotFoundException, IOException {
        AZVector messages = new AZVector(100);
        StringBuffer filepath = new StringBuffer();
        //To get the configuration directory
        if (LogConfig.getConfigDir() != null)
            filepath.append(LogConfig.getConfigDir());
        //filename is appended to the config dir to get the complete path
        filepath.append(filename);
        // use a new BufferedReader
        BufferedReader br = new BufferedReader(new FileReader(filepath.toString()));
        if (br.ready()) {
            String logLine = "";
            while ((logLine = br.readLine()) != null) {
                int seqNumberFromLog = Integer.parseInt(getToken(logLine,
                        logSeqTokenNumber));
                // Stops at the first number reaching the upper bound; only numbers above
                // fromSequenceNumber are kept.
                if (seqNumberFromLog >= toSequenceNumber)
                    break;
                if (seqNumberFromLog > fromSequenceNumber &&
                        getToken(logLine, userNameTokenNumber).equals(userName))
                    messages.addElement(LogMessage.valueOf(logLine));
            }
        }
        br.close();
        LogMessage[] temp = new LogMessage[0];
        if (messages.size() != 0) {
            temp = new LogMessage[messages.size()];
            messages.copyInto(temp);
        }
        return temp;
    }
    /**
     * readIntoBuffer(int, String, String)
     * To read all messages since the given sequence number from the file into an AZVector
     */    
    private LogMessage[] readIntoBuffer(int currentSequenceNumber,
            String userName, String filename)
            throws FileNotFoundException, IOException {
        AZVector messages = new AZVector(100);
        StringBuffer filepath = new StringBuffer();
        //To get the configuration directory
        if (LogConfig.getConfigDir() != null)
            filepath.append(LogConfig.getConfigDir());
        //filename is appended to the config dir to get the complete path
        filepath.append(filename);
        // use a new BufferedReader
        BufferedReader br = new BufferedReader(new FileReader(filepath.toString()));
        if (br.ready()) {
            String logLine = "";
            // Reads the whole file with no early stop and keeps every matching line numbered above
            // currentSequenceNumber.
            while ((logLine = br.readLine()) != null)
                if (Integer.parseInt(getToken(logLine,
                        logSeqTokenNumber)) >
                        currentSequenceNumber &&
                        getToken(logLine, userNameTokenNumber).equals(userName))
                    messages.addElement(LogMessage.valueOf(logLine));
        }
        br.close();
        LogMessage[] temp = new LogMessage[0];
        if (messages.size() != 0) {
            temp = new LogMessage[messages.size()];
            messages.copyInto(temp);
        }
        return temp;
    }    
}
