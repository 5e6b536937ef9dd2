package com.obmevan.scheduler.util;

//This class inherits the Thread class, and is responsible for retrieving
// Integers from the Queue

class QueueReader extends Thread {
    // Used to access the Queue from which Integers will be retrieved
    private Queue q;
    QueueReader(Queue q) {
        super();
        this.q = q;
    }
    // An override of the Thread class run() method
    public void run () {
        // Never exits. An interrupt only skips to the next iteration.
        while (true) {
            try {
                //Retrieve obj from the Queue
                System.out.print("Deleting .. ");
                Integer obj =
                        (Integer)q.waitingDeleteQ();
                //Print a message to the shell
                System.out.println(" : " +obj);
                // The pause is 50 ms per unit of value, e.g. a value of 40 pauses 2 s.
                sleep(50*obj.intValue());
            } catch (InterruptedException e) { }
        }
    }
}
