package com.obmevan.scheduler.util.log;

import com.obmevan.scheduler.util.AZVector;

import java.util.Date;

/**
 * Ring buffer of the recent messages of one application. Messages get increasing LSNs. When
 * flushMessageCount messages are pending they are handed to the LogWriter. Reads are answered from
 * the ring first and from the log files through LogReader for anything older.
 */
public class LogCache
{
    private String applicationName;
    /**
     * Last sequence number handed out. writeLog increments it before building a message, so the
     * first message after construction gets lsn + 1.
     */
    private int LSN;
    private LogMessage[] logMessages;

    private int cacheSize = 500;
    private int flushMessageCount = 10;
    private LogWriter logWriter;
    private Thread logWriterThread;
    private int currentIndex;
    //updated when you reach the index cacheSize i.e. max - , after updating set it to true. No more reset.
    private boolean cacheReused = false;
    /**
     * Ring slot of the oldest message not yet handed to the writer. It equals currentIndex when
     * nothing is pending.
     */
    private int startFlushPointer;
    private LogReader logReader;
    private Object logCacheLock = new Object();
    private boolean started = false;

    public LogCache(String applicationName, int lsn, LogWriter logWriter)
    {
        this.applicationName = applicationName;
        this.LSN = lsn;
        this.logWriter = logWriter;
        // A zero-length array means the ring is not allocated yet. writeLog allocates cacheSize
        // slots on the first write, which is why setCacheSize only takes effect before that.
        logMessages = new LogMessage[0];
        logReader = new LogReader(this.applicationName);
    }

    public void setCacheSize(int cacheSize)
    {
        synchronized(logCacheLock)
        {
            if(logMessages.length == 0 //only when cache is empty
            && flushMessageCount < cacheSize) //the cache must be larger than the flush count
                this.cacheSize = cacheSize;
        }
    }

    public void setMessageFlushCount(int flushMessageCount)
    {
        synchronized(logCacheLock)
        {
            if(cacheSize > flushMessageCount)
                this.flushMessageCount = flushMessageCount;
        }
    }

    private LogMessage[] getMessagesTobeFlushed()
    {
        synchronized(logCacheLock)
        {
            // flushMessageCount is kept below cacheSize, so the pending count never reaches
            // cacheSize. Equal pointers can therefore only mean nothing is pending.
            if(startFlushPointer == currentIndex) 
                return new LogMessage[0]; //Cool !!! nothing to flush

            if(startFlushPointer < currentIndex) //normal
            {
                int length = currentIndex - startFlushPointer;
                LogMessage[] messages = new LogMessage[length];
                System.arraycopy(logMessages, startFlushPointer, messages, 0, length);
                return messages;
            }
            else //you need to refer both parts of the table
            {
                // Wrapped case, oldest first: cacheSize 500, startFlushPointer 495 and
                // currentIndex 3 give 5 + 3 = 8 messages.
                int firstLength = cacheSize - startFlushPointer;
                int secondLength = currentIndex;
                LogMessage[] messages = new LogMessage[firstLength+secondLength];
                //copy the first part into the array
                System.arraycopy(logMessages, startFlushPointer, messages, 0, firstLength);

                //copy the second part into array
                if(currentIndex!= 0) //only when there is a second part
                    System.arraycopy(logMessages, 0, messages, firstLength, currentIndex);

                return messages;
            }
        }
    }
    public void writeLog(String userName, String message)
    {
        String timeStamp = LogConfig.LOG_TIMESTAMP_FORMAT.format(new Date());
        // Starts the writer thread on the first write only.
        start();

        synchronized(logCacheLock)
        {
            LSN++;
            LogMessage logMessage = new LogMessage(LSN, applicationName, userName, timeStamp, message);

            //initialize here only
            if(logMessages.length == 0)
                logMessages = new LogMessage[cacheSize];

            // After the ring wraps this overwrites the oldest slot. That message was already
            // handed to the writer, since the pending count stays below cacheSize.
            logMessages[currentIndex] = logMessage;

            //reset current index
            if(currentIndex == (cacheSize -1))//this is the last index
            {
                // Never reset. From here on, readers must scan both parts of the ring.
                cacheReused = true;
                currentIndex = 0;
            }
            else
                currentIndex++;

            //should i flush ??
            int numberOfUnFlushedMessages;
            // Equal pointers after the increment fall into the else branch. Example: cacheSize
            // 500, start 495, current 3 gives 3 + 500 - 495 = 8 pending.
            if(startFlushPointer < currentIndex) //one part
            {
                numberOfUnFlushedMessages = currentIndex - startFlushPointer;
            }
            else //two parts
            {
                numberOfUnFlushedMessages = currentIndex + cacheSize - startFlushPointer;
            }

            if(numberOfUnFlushedMessages >= flushMessageCount)
            {
                LogMessage[] messages = getMessagesTobeFlushed();
                logWriter.putItem(applicationName, messages);
                //change the flushpoint only after the thing is put into the writer's flush queue
                startFlushPointer = currentIndex;
            }
        }
    }

   //binary search for the lsn between the given indices
   //returns the index of the message with that lsn, or -1 if it is not present
   private int search(int start, int last, int lsn)
   {
       // Relies on LSNs rising with the slot index. That holds inside each part of the ring, so
       // callers search the two parts separately. Gives -1 when start > last.
       synchronized(logCacheLock)
       {
            int middle = 0;
            while (start <= last)
            {
                middle = (start + last)/2;
                int messageLSN = logMessages[middle].logSequenceNumber;
                if (messageLSN == lsn)
                {
                    return middle;
                }
                else
                {
                    if (lsn > messageLSN)
                    {
                        start = middle + 1;
                    }
                    else
                    {
                        last = middle - 1;
                    }
                }
            }
            return -1;
      }
    }

    /**
     * Walks back from the newest message and collects up to numberOfMessages messages of userName
     * with an LSN below LSN (any LSN when LSN is negative). It fills the array from the end, so
     * the result is oldest first. Example: asking for 5 and finding 3 leaves remaining 2 and
     * returns slots 2 to 4.
     */
    private LogMessage[] getLastNMessagesFromCache(int numberOfMessages, int LSN, String userName)
    {
        if(cacheEmpty())
            return new LogMessage[0];

        LogMessage[] cachedMessages = new LogMessage[numberOfMessages];
        int remaining = numberOfMessages;

        synchronized(logCacheLock)
        {
            //get them from the far space end
            for(int i=currentIndex-1;i >= 0 && remaining!=0; i--)// utilize the space from just behind the current index
            {
                if((LSN < 0 || logMessages[i].logSequenceNumber < LSN) && (logMessages[i].userName.equals(userName)))
                {
                    cachedMessages[--remaining] = logMessages[i];
                }
            }

            // After a wrap, the older messages lie from cacheSize - 1 down to currentIndex.
            if(cacheReused)
            {
                // you have to uestilize the first part of it
                for(int i=cacheSize-1;i >= currentIndex && remaining!=0; i--)
                {
                    if((LSN < 0 || logMessages[i].logSequenceNumber < LSN)&& (logMessages[i].userName.equals(userName)))
                    {
                        cachedMessages[--remaining] = logMessages[i];
                    }
                }
            }
        }
        //take a part of the thing
        LogMessage[] messages = new LogMessage[0];
        if(remaining < numberOfMessages)
        {
           int arrayLength = (numberOfMessages - remaining);
           messages = new LogMessage[arrayLength];
           System.arraycopy(cachedMessages, remaining, messages, 0, arrayLength);
        }
        return messages;
    }

    /**
     * Returns messages1 followed by messages2. When one side is empty the other array itself is
     * returned.
     */
    private LogMessage[] mergeMessages(LogMessage[] messages1, LogMessage[] messages2)
    {
        if(messages1.length == 0)
            return messages2;
        if(messages2.length == 0)
            return messages1;

        LogMessage[] messages = new LogMessage[messages1.length+messages2.length];
        System.arraycopy(messages1, 0, messages, 0, messages1.length);
        System.arraycopy(messages2, 0, messages, messages1.length, messages2.length);
        return messages;
    }

    //get messages from just before the request LSN
    private LogMessage[] getLastNMessages(int numberOfMessages, int LSN, String userName) throws LogException
    {
        LogMessage[] cacheMessages = getLastNMessagesFromCache(numberOfMessages, LSN, userName);
        if(cacheMessages.length == numberOfMessages) //requrest fulfilled in the cache itsels
            return cacheMessages;
        else
        {
           int numberOfMessages2 = 0;
           if(cacheMessages.length == 0)// no use in the merging
              return logReader.getLastNLogMessages(numberOfMessages, LSN, userName);
           else
           {
               numberOfMessages2 = numberOfMessages - cacheMessages.length;
               // The shortfall comes from the files, older than the oldest cached match, so file
               // messages go in front.
               LogMessage[] fileMessages = logReader.getLastNLogMessages(numberOfMessages2, cacheMessages[0].logSequenceNumber, userName);
               return mergeMessages(fileMessages, cacheMessages);
           }
        }
    }

    public LogMessage[] getLastNLogMessages(int numberOfMessages, String userName) throws LogException
    {
        // -1 means no upper LSN bound.
        return getLastNMessages(numberOfMessages, -1, userName);

    }

    public LogMessage[] getLastNLogMessages(int numberOfMessages, int LSN, String userName) throws LogException
    {
        return getLastNMessages(numberOfMessages, LSN, userName);
    }

    /**
     * index is the slot holding atLSN. The scan starts one past it, wrapping at cacheSize, and
     * returns that user's messages up to the newest.
     */
    private LogMessage[] getAllMessagesFromIndex(String userName, int index)
    {
       if(index == (cacheSize-1))
           index = 0;
       else
           index++;

       AZVector messageVector = new AZVector();
       synchronized(logCacheLock)
       {
           //check if it is the last message 
           if(index == currentIndex)
               return new LogMessage[0];

           if(index < currentIndex) //one option
           {
               for(int i=index;i < currentIndex;i++)
               {
                   if(logMessages[i].userName.equals(userName))
                       messageVector.addElement(logMessages[i]);
               }
           }
           else //two options
           {
               //get the remaining messages from the index
               for(int i=index;i< cacheSize;i++)
               {
                   if(logMessages[i].userName.equals(userName))
                       messageVector.addElement(logMessages[i]);
               }
               //now start from 0 and get till current 
               for(int j=0;j<currentIndex;j++)
               {
                   if(logMessages[j].userName.equals(userName))
                       messageVector.addElement(logMessages[j]);
               }
           }
       }
       LogMessage[] messages = new LogMessage[0];
       if(messageVector.size() != 0)
       {
           messages = new LogMessage[messageVector.size()];
           messageVector.copyInto(messages);
       }

       return messages;
    }

    public LogMessage[] getAllLogMessagesSince(int atLSN, String userName) throws LogException
    {
        if(cacheEmpty())
            return logReader.getAllLogMessagesSince(atLSN, userName);

        int index = 0;
        synchronized(logCacheLock)
        {
            // Nothing newer than atLSN exists.
            if(this.LSN <= atLSN)
                return new LogMessage[0];

           //getin the search surface
            index = search(0, currentIndex - 1, atLSN);

            //still did not find get in the seond pary
            if(index == -1 && cacheReused)
                index = search(currentIndex, cacheSize - 1, atLSN);
        }
        if(index != -1)//found the messages within the same cache -- cool get the messages now files not required
        {
            return getAllMessagesFromIndex(userName, index);
        }

        //nope - try the file guys
        LogMessage[] cacheMessages = getLastNMessagesFromCache(cacheSize, -1, userName);
        if(cacheMessages.length == 0)
            return logReader.getAllLogMessagesSince(atLSN, userName);
        else
        {
            LogMessage[] fileMessages = logReader.getMessagesInRange(atLSN, cacheMessages[0].logSequenceNumber, userName);
            return mergeMessages(fileMessages, cacheMessages);
        }
    }
   

    public boolean cacheEmpty()
    {
        boolean empty = false;
        synchronized(logCacheLock)
        {
            // Empty only before the first write. After a wrap, currentIndex 0 still means a full
            // ring.
            if(cacheReused == false && currentIndex == 0)
                empty = true;
        }

        return empty;
    }

    public void close()
    {
        // Pending messages go to the writer queue before the writer is told to write everything.
        flushMessages();
        logWriter.flushAllData();
        if(logWriterThread != null)
            logWriterThread.interrupt();
    }

    public void flushMessages()
    {
        synchronized(logCacheLock)
        {
            LogMessage[] messages = getMessagesTobeFlushed();
            if(messages.length != 0)
            {
                logWriter.putItem(applicationName, messages);
                startFlushPointer = currentIndex;
            }
        }
    }

    //start the cache
    public synchronized void start()
    {
        // Later calls do nothing.
        if(started == false)
        {
            logWriterThread = new Thread(logWriter);
            logWriterThread.start();
            started = true;
        }
    }
}
