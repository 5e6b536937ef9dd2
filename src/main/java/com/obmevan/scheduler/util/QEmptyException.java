/*
 * Checked exception that Queue.deleteQ throws when asked to take from an empty queue.
 */
package com.obmevan.scheduler.util;

public class QEmptyException extends Exception { }
