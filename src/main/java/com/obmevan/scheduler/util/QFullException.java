/*
 * Checked exception with no fields or message, named for a full queue.
 */
package com.obmevan.scheduler.util;

public class QFullException extends Exception { }
