package com.cyrinor.beehive.jmx.capi.registration;

/**
 * Frees the resources (connections, transactions) that a call of an MBean through the MBean server left
 * open on the calling thread.
 */
public interface MBeanResourceCleanupHandler
{
    /**
     * Called after each call of an attribute or operation of the given MBean.
     *
     * @param mBean
     *            the called MBean
     */
    public void cleanupResources(Object mBean);
}
