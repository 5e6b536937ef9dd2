/*
 * Integer job status codes 0 to 3; STATUS_FIRST and STATUS_LAST bound the valid range.
 */
package com.obmevan.scheduler.common;

public interface JobStatusConst {

    static final int STATUS_DUE          = 0;
    static final int STATUS_OVERDUE      = 1;
    static final int STATUS_LOADED       = 2;
    static final int STATUS_EXECUTED     = 3;

    static final int STATUS_FIRST        = STATUS_DUE;
    static final int STATUS_LAST         = STATUS_EXECUTED;
        
}
