/*
 * Checked error for agent calls; a JobException subtype, so JobException handlers catch it too.
 */
package com.obmevan.scheduler.common;

public class AgentException extends JobException {
    public AgentException(String errorMessage) {
        super(errorMessage);
    }
}
