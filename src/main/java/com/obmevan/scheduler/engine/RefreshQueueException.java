/*
 * Checked exception the RefreshQueue constructor throws for null or non-positive arguments.
 */
package com.obmevan.scheduler.engine;

/**
 * RefreshQueueException class
 *
 */
public class RefreshQueueException extends Exception {

    public RefreshQueueException(String s) {
        super(s);
    }

}
