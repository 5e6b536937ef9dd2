package com.obmevan.scheduler.util;

//A Queue class, usable concurrently by multiple threads
public class Queue
{
    /**
     * The elements are kept in arrival order; index 0 is the front.
     */
    protected AZVector q;
    /**
     * Counts threads blocked in waitingDeleteQ, so addQ notifies only when someone is waiting.
     */
    protected int waiting = 0;

    public Queue()
    {
        super();
        q = new AZVector();
    }

    public synchronized int addQ(Object obj)
    {
        q.addElement(obj);
        if (waiting > 0)
            notify();
        // The returned size includes the element just added.
        return(size());
    }

    //Returns an object if the Queue is not empty, or throws a QEmptyException
    // otherwise
    public synchronized Object deleteQ() throws QEmptyException
    {
        Object obj;
        //Before obtaining the Object from the queue, check to see that it is
        // not empty
        if (isEmpty())
            //Throw an exception
            throw new QEmptyException();
        //Obtain the front of the Queue
        obj = q.elementAt(0);
        // Delete the front of the Queue
        q.removeElementAt(0);
        // Return the deleted Object
        return(obj);
    }

    //Wait till the Queue is not empty, or some other thread notifies it of a
    // change in state
    public synchronized Object waitingDeleteQ() throws InterruptedException
    {
        Object obj = null;
        // Emptiness is re-checked after waking, because another reader may take the element first.
        while (isEmpty()) {
            waiting++;
            wait();
            waiting--;
        }
        try {
            // This cannot throw: the lock is held and the loop guarantees an element.
            obj = deleteQ();
        } catch (QEmptyException cannottoccur) { }
        return(obj);
    }

    public synchronized int size()
    {
        return(q.size());
    }

    public synchronized boolean isEmpty()
    {
        return(q.isEmpty());
    }

    public synchronized void list()
    {
        System.out.print(size() + " --- ");
        for (int i = 0; i <size(); i++)
            System.out.print(q.elementAt(i) + " | ");
        System.out.println();
    }

    /**
     * Demo with five writer/reader pairs that run until the process is killed.
     */
    public static void main(String[] args) {
        Queue q = new Queue();
        for (int i=0; i<5; i++) {
            QueueWriter writer = new QueueWriter(q);
            writer.start();
            QueueReader reader = new QueueReader(q);
            reader.start();
        }
    }
}
