/*
 * Base class for messenger factories that read their settings from the server properties under a
 * key prefix set in initialize. getProperty joins the prefix and the key, and the three getters
 * parse the producer TTL, the consumer timeout and the producer priority. Each getter falls back
 * to a fixed default when the value is missing or does not parse.
 */
package com.cyrinor.beehive.core.internal.messenger;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.messenger.MessengerException;
import com.cyrinor.beehive.core.capi.messenger.MessengerFactory;
import com.cyrinor.beehive.core.internal.environment.ServerEnvironment;

import java.util.Properties;

abstract public class MessengerFactoryImpl implements MessengerFactory
{
    /**
     * Taken when the object is built, so ServerEnvironment must already hold its properties before
     * a subclass is created.
     */
    private Properties serverProperties = ServerEnvironment.getInstance().getProperties();
    private String propertyBase;

    @Override
    public String getPropertyBase()
    {
        return propertyBase;
    }

    /**
     * @see com.cyrinor.beehive.core.capi.messenger.MessengerFactory#initialize(String)
     */
    @Override
    public void initialize(String propertyBase) throws MessengerException
    {
        this.propertyBase = propertyBase;
    }

    /**
     * The prefix and name are joined with no separator: "jms." plus "writeTTL" gives
     * "jms.writeTTL", so the prefix must carry its own dot. With a null default, a missing key
     * returns null.
     */
    protected String getProperty(String propertyBase, String propertyName, String defaultValue)
    {
        String theProperty = serverProperties.getProperty(propertyBase + propertyName);

        if ((theProperty == null) && (defaultValue != null))
        {
            theProperty = defaultValue;
        }

        return theProperty;
    }

    /**
     * @see com.cyrinor.beehive.core.capi.messenger.MessengerFactory#getMessageProducerTTL()
     */
    @Override
    public long getMessageProducerTTL()
    {
        // initialize must run first; otherwise the prefix is null and the key starts with the text
        // "null".
        String ttlString = getProperty(getPropertyBase(), "writeTTL", null);
        long ttl;
        try
        {
            // Long.parseLong throws NumberFormatException for null as well as bad text, so a
            // missing key also leads to the 300000 ms default.
            ttl = Long.parseLong(ttlString);
        }
        catch (NumberFormatException nfex)
        {
            // Default to 5 minutes
            ttl = 300000;
            Logger.debug(this, "Set MessageProducer ttl to default value: {}", ttl); //$NON-NLS-1$
        }

        return ttl;
    }

    /**
     * @see com.cyrinor.beehive.core.capi.messenger.MessengerFactory#getMessageConsumerTimeout()
     */
    @Override
    public long getMessageConsumerTimeout()
    {
        String toString = getProperty(getPropertyBase(), "readTimeout", null);
        long to;
        try
        {
            // A missing or unparsable value leads to the 600000 ms default.
            to = Long.parseLong(toString);
        }
        catch (NumberFormatException nfex)
        {
            // Default to 10 minutes
            to = 600000;
            Logger.debug(this, "Set MessageConsumer timeout to default value: {}", to); //$NON-NLS-1$
        }

        return to;
    }

    /**
     * @see com.cyrinor.beehive.core.capi.messenger.MessengerFactory#getMessageProducerPriority()
     */
    @Override
    public int getMessageProducerPriority()
    {
        String prioString = getProperty(getPropertyBase(), "writePriority", null);
        int prio;
        try
        {
            // Integer.parseInt throws NumberFormatException for null too, so a missing key leads
            // to priority 4.
            prio = Integer.parseInt(prioString);
        }
        catch (NumberFormatException nfex)
        {
            // Default priority
            prio = 4;
            Logger.debug(this, "Set MessageProducer priority to default value: {}", prio); //$NON-NLS-1$
        }

        return prio;
    }
}
