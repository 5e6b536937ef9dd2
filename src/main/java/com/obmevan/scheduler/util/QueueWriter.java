package com.obmevan.scheduler.util;

//This class inherits the Thread class, and is responsible for inserting
// Integers into the Queue
class QueueWriter extends Thread {

    // Used to store the Queue to which Integers will be added
    private Queue q;
    QueueWriter(Queue q) {
        super();
        this.q = q;
    }

    // An override of the Thread class run() method
    public void run() {
        // Never exits. An interrupt only skips to the next iteration.
        while (true) {
            try {
                //Create a Integer and print it to the shell..
                int num = (int) ( Math.random()*100 );
                System.out.println("adding .. " +num);
                q.addQ(new Integer(num));//Add obj to the Queue
                //Sleep for an amount of time proportional to its value
                sleep(100*num);
            } catch (InterruptedException e) { }
        }
    }
}
