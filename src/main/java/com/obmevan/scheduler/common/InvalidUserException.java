/*
 * Checked exception holding only a message; unlike AgentException, it is not a JobException.
 */
package com.obmevan.scheduler.common;

public class InvalidUserException extends Exception {
    public InvalidUserException(String error) {
        super(error);
    }
}
