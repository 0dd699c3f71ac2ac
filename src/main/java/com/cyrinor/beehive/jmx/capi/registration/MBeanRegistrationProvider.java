package com.cyrinor.beehive.jmx.capi.registration;

import javax.management.MBeanRegistrationException;

/**
 * Registers objects as MBeans at the MBean server of the server process.
 */
public interface MBeanRegistrationProvider
{
    /**
     * Registers the given object as an MBean. An MBean that is already registered under the same name is
     * replaced.
     *
     * @param name
     *            the key properties of the object name, e.g. <code>type=Cache,id=X</code>
     * @param mBean
     *            the object to register
     * @throws MBeanRegistrationException
     *             if the object can't be registered
     */
    public void registerMBean(String name, Object mBean)
        throws MBeanRegistrationException;
}
