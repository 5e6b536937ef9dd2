package com.obmevan.scheduler.engine;

import java.util.EventListener;

/**
 * QueueListenerIfc class
 *
 * Listener notified when the job queue needs a refresh
 */
public interface QueueListenerIfc extends EventListener {
    /**
     * GenericEventInvoker calls this by name when a JobQueue drops to its threshold or below.
     */
    public void onRefresh();
}
