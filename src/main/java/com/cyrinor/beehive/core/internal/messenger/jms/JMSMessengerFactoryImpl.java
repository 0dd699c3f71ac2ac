/*
 * Resolves a JMS ConnectionFactory from properties under this factory's property base and builds
 * messengers through subclass hooks. getConnectionFactory first tries a JNDI lookup when both
 * providerURL and contextFactory are set; if that yields nothing, it instantiates the
 * connectionFactory property as a class name. The result is cached in a field, so once one call
 * succeeds, later calls return that object without reading properties again. createMessenger
 * builds a connection, then a session, then the messenger, and removeMessenger tears them down in
 * the reverse order.
 */
package com.cyrinor.beehive.core.internal.messenger.jms;

import com.cyrinor.beehive.core.capi.file.FileTools;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.messenger.Messenger;
import com.cyrinor.beehive.core.capi.messenger.MessengerException;
import com.cyrinor.beehive.core.capi.messenger.jms.CyrinorConnectionFactory;
import com.cyrinor.beehive.core.capi.messenger.jms.JMSMessenger;
import com.cyrinor.beehive.core.capi.messenger.jms.JMSMessengerFactory;
import com.cyrinor.beehive.core.internal.messenger.MessengerFactoryImpl;

import java.util.Hashtable;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.JMSException;
import javax.jms.Session;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

public abstract class JMSMessengerFactoryImpl extends MessengerFactoryImpl implements JMSMessengerFactory
{
    /**
     * The JMS connection fabric.
     */
    private ConnectionFactory connectionFactory = null;


    /**
     * Prepends "file:" and inserts a leading slash when internalPath lacks one. For example,
     * "opt/share" and "jndi" become "file:/opt/share/jndi" before FileTools.adjustSeparator is
     * applied.
     */
    private String getInternalProviderFile(String internalPath, String path)
    {
        StringBuffer provider = new StringBuffer();
        provider.append("file:");
        if (!internalPath.startsWith("/"))
        {
            provider.append("/");
        }
        provider.append(internalPath).append("/").append(path);
        return FileTools.adjustSeparator(provider.toString());
    }

    /**
     * Gets the JMS connection fabric.
     *
     * @return connectionFabric the connection fabric
     */
    public ConnectionFactory getConnectionFactory()
                                                  throws MessengerException
    {
        // Lazy initialisation: the properties are only read while no factory has been obtained
        // yet.
        if (connectionFactory == null)
        {
            String provider = getProperty(getPropertyBase(), "providerURL", null);
            String contextFactory = getProperty(getPropertyBase(), "contextFactory", null);
            String connectionFactoryName = getProperty(getPropertyBase(), "connectionFactory", null);

            // The JNDI route is taken only when both values are non-empty; otherwise control falls
            // through to the class-name route below.
            if ((provider != null) && (provider.length() > 0) && (contextFactory != null)
                    && (contextFactory.length() > 0))
            {
                // try to connect to JNDI ConnectionFactory
                Hashtable env = new Hashtable();
                env.put(Context.INITIAL_CONTEXT_FACTORY, contextFactory);

                // The substring lengths match the prefixes: "isshare:" is 8 characters,
                // "issystemshare:" 14 and "isclusterconfig:" 16. After a rewrite the provider
                // starts with "file:", so none of the later prefix checks can match it.
                if (provider.startsWith("isshare:"))
                {
                    provider = getInternalProviderFile(FileUtils.getSharedDirectory(), provider.substring(8));
                }

                if (provider.startsWith("issystemshare:"))
                {
                    provider = getInternalProviderFile(FileUtils.getSystemSharedDirectory(), provider.substring(14));
                }

                if (provider.startsWith("isclusterconfig:"))
                {
                    provider = getInternalProviderFile(FileUtils.getClusterConfigDirectory(), provider.substring(16));
                }

                env.put(Context.PROVIDER_URL, provider);

                try
                {
                    InitialContext ctx = new InitialContext(env);

                    // connectionFactoryName serves here as the JNDI name and, in the fallback
                    // below, as a class name.
                    connectionFactory = (ConnectionFactory) ctx.lookup(connectionFactoryName);
                }
                catch (NamingException ex)
                {
                    // Lookup and cast failures are logged only at debug level. They leave the
                    // field null, which lets the class-name fallback run.
                    Logger.debug(this, ex.getMessage(), ex);
                }
                catch (ClassCastException ex)
                {
                    Logger.debug(this, ex.getMessage(), ex);
                }
            }

            // Runs when JNDI was not configured or produced no factory. Unlike the JNDI route,
            // failures here are rethrown as MessengerException.
            if ((connectionFactory == null) && (connectionFactoryName != null)
                    && (connectionFactoryName.length() > 0))
            {
                // create ConnectionFactory class
                try
                {
                    Class connectionFactoryClass = Class.forName(connectionFactoryName);

                    connectionFactory = (ConnectionFactory) connectionFactoryClass.newInstance();
                }
                catch (ClassNotFoundException cnfex)
                {
                    throw new MessengerException("MessengerFactory creation problem", cnfex);
                }
                catch (IllegalAccessException iaex)
                {
                    throw new MessengerException("MessengerFactory creation problem", iaex);
                }
                catch (InstantiationException iex)
                {
                    throw new MessengerException("MessengerFactory creation problem", iex);
                }

                // check for CyrinorConnectionFactory instance
                if (connectionFactory instanceof CyrinorConnectionFactory)
                {
                    ((CyrinorConnectionFactory) connectionFactory).setPropertyBase(getPropertyBase());
                }
            }
        }
        // Returns null if neither route is configured, for example when connectionFactory is
        // unset.
        return connectionFactory;
    }

    /**
     * Creates a JMSMessenger.
     *
     * @return messenger  the messenger instance
     */
    public Messenger createMessenger()
                                      throws MessengerException
    {
        Connection _connection;
        Session _session;
        Messenger _messenger;

        // The order is required because the session is created from the connection and the
        // messenger from both.
        _connection = createConnection();
        _session = createSession(_connection);
        _messenger = createMessenger(_connection, _session);

        return _messenger;
    }

    /**
     * Removes a JMSMessenger.
     *
     * @param messenger   the destroying JMSMessenger instance
     * @exception MessengerException
     */
    public void removeMessenger(Messenger messenger)
                                                    throws MessengerException
    {
        ((JMSMessenger) messenger).close();
        // The messenger's own close runs first, then the session is closed before the connection,
        // which reverses the creation order in createMessenger.
        removeSession(((JMSMessenger) messenger).getSession());
        removeConnection(((JMSMessenger) messenger).getConnection());
    }

    /**
     * This method is called by the JMS ExceptionListener to notify the Component
     * that may potentially executes a reconnect that is specific to the brokerimplementation.
     */
    public void onException(JMSException exception)
    {
    }

    /**
     * Stop the factory and close the the internal resources.
     */
    public void shutdown()
    {
    }

}
