package com.obmevan.scheduler.util.threadPool;

/** This exception is thrown when attempting to start a ThreadpoolThread that is already running. */
public class ThreadpoolException extends Exception {
    public ThreadpoolException() {
	super();
    }

    public ThreadpoolException(String message) {
	super(message);
    }
}
