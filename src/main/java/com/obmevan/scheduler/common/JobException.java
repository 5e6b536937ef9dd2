/*
 * Checked exception holding only a message; AgentException extends it.
 */
package com.obmevan.scheduler.common;

public class JobException extends Exception {
    public JobException(String errorMessage) {
        super(errorMessage);
    }
}
