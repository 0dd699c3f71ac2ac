package com.cyrinor.beehive.orm.capi.monitoring;

/**
 * The <code>Monitor</code> interface is the base interface for all
 * monitoring classes.
 */
public interface Monitor
{
    /**
     * Resets the monitored values.
     */
    void reset();
}
