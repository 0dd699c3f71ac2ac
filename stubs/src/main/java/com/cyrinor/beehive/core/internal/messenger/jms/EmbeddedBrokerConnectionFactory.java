package com.cyrinor.beehive.core.internal.messenger.jms;

import org.apache.activemq.ActiveMQConnectionFactory;

import com.cyrinor.beehive.core.capi.messenger.jms.CyrinorConnectionFactory;
import com.cyrinor.beehive.core.internal.environment.ServerEnvironment;

/**
 * STAND-IN. The JMS broker of the messenger pools is a server that can't be had here. A pool whose
 * setting 'connectionFactory' names this class connects to ActiveMQ's broker at the URL of the
 * pool's setting 'brokerURL', e.g. vm://localhost: a broker embedded in the server's JVM, made on
 * the first connection, with no network.
 */
public class EmbeddedBrokerConnectionFactory extends ActiveMQConnectionFactory implements CyrinorConnectionFactory
{
    private String propertyBase;

    @Override
    public void setPropertyBase(String propertyBase)
    {
        this.propertyBase = propertyBase;
        setBrokerURL(ServerEnvironment.getInstance().getProperties().getProperty(propertyBase + "brokerURL"));
    }

    @Override
    public String getPropertyBase()
    {
        return propertyBase;
    }
}
