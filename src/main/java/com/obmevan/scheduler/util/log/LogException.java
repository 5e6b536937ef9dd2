/*
 * Checked exception that carries only a message string.
 */
package com.obmevan.scheduler.util.log;

public class LogException extends Exception
{
    public LogException(String mssg)
    {
        super(mssg);
    }
}
