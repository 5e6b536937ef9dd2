/*
 * Names an object, a method to call reflectively, and its arguments.
 */
package com.obmevan.scheduler.util.threadPool;

public interface threadRunnable {
    public Object getObject();
    public String getMethodName();
    public Object[] getArguments(); 
}
