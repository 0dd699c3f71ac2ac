package com.cyrinor.beehive.core.internal.messenger;

import com.cyrinor.beehive.core.capi.cartridge.Cartridge;
import com.cyrinor.beehive.core.capi.cartridge.CartridgeMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.messenger.Messenger;
import com.cyrinor.beehive.core.capi.messenger.MessengerException;
import com.cyrinor.beehive.core.capi.messenger.MessengerFactory;
import com.cyrinor.beehive.core.capi.messenger.MessengerMgr;
import com.cyrinor.beehive.core.capi.messenger.MessengerPool;
import com.cyrinor.beehive.core.internal.environment.ServerEnvironment;
import com.cyrinor.beehive.core.internal.messenger.jms.QueueConnectionMessengerFactoryImpl;
import com.cyrinor.platform.cartridge.capi.ShutdownListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.inject.Inject;

/**
 * Owns one MessengerPool per identifier listed in "cyrinor.messenger.enabled". It registers
 * itself with the core cartridge so that cartridge shutdown closes every pool's factory. The map
 * is filled only while the constructor runs and is read afterwards without locking.
 */
public class MessengerMgrImpl
        implements MessengerMgr, ShutdownListener
{
    /**
     * Properties for messenger configuration.
     */
    private Properties serverProperties;

    /**
     * map of MessengerPool objects.
     */
    private Map<String, MessengerPool> connectionPools = new HashMap<String, MessengerPool>();

    /**
     * Constructor.
     *
     * @param cartridgeMgr
     */
    @Inject
    public MessengerMgrImpl(CartridgeMgr cartridgeMgr)
    {
        // Must be read before initialize runs, because getProperty uses these properties for every
        // pool setting.
        this.serverProperties = ServerEnvironment.getInstance().getProperties();

        try
        {
            // A failure here is only logged, so the manager is still built and holds whatever
            // pools were created.
            initialize(cartridgeMgr);
        }
        catch (MessengerException mex)
        {
            Logger.error(this, "[core] Exception", mex);
        }
    }

    /**
     * Creates and initializes the ConnectionPools defined by the property
     * {cyrinor.messenger.enabled}.
     *
     * @throws MessengerException
     */
    private void initialize(CartridgeMgr cartridgeMgr)
                                                     throws MessengerException
    {
        // Registration happens before any pool exists, so shutdown is wired even when every pool
        // fails to build.
        Cartridge coreCartridge = cartridgeMgr.getCartridge("core");
        if (coreCartridge != null)
        {
            coreCartridge.registerShutdownListener(this);
        }
        else
        {
            Logger
                    .error(this,
                            "MessengerMgr cannot register as ShutdownListener at the core cartridge. "
                                    + "core cartridge lookup returned null. MessenerMgr cleanup may not work properly!");
        }

        // No default is given, so a missing property yields null and no pools are created.
        String enabled = getProperty("cyrinor.messenger.", "enabled", null);
        if ((enabled != null) && !(enabled.equals("")))
        {
            // StringTokenizer splits on whitespace, so "jms1 jms2" creates two pools: "jms1" and
            // "jms2".
            StringTokenizer tokenizer = new StringTokenizer(enabled);
            while (tokenizer.hasMoreTokens())
            {
                // Each pool is caught on its own, so one bad pool definition does not stop the
                // others from being created.
                try
                {
                    createConnectionPool(tokenizer.nextToken());
                }
                catch (MessengerException mex)
                {
                    Logger.error(this, "[core] Exception", mex);
                }
            }
        }
    }

    /**
     * Creates a connection pool for a given id/name.
     *
     * @param poolIdentifier
     */
    public void createConnectionPool(String poolIdentifier)
                                                           throws MessengerException
    {
        // Builds a pool from properties under "cyrinor.messenger.<id>.". For id "jms1" it reads
        // cyrinor.messenger.jms1.transport, .messengerFactory, .poolSize and .poolTimeout.
        Class messengerFactoryClass = null;
        MessengerFactory messengerFactory = null;

        String propertyBase = "cyrinor.messenger." + poolIdentifier + ".";
        String transport = getProperty(propertyBase, "transport", null);
        String messengerFactoryClassName = getProperty(propertyBase, "messengerFactory", null);
        // A missing poolSize becomes "10" and a missing poolTimeout becomes "0". A present but
        // empty or non-numeric value fails to parse and leaves the initial values below in place.
        String poolSizeString = getProperty(propertyBase, "poolSize", Integer.toString(10));
        String poolTimeoutString = getProperty(propertyBase, "poolTimeout", Long.toString(0));
        int poolSize = 10;
        long poolTimeout = 0L;

        // try to read Pool-Size and Pool-Timeout values
        try
        {
            poolSize = Integer.parseInt(poolSizeString);
        }
        catch (NumberFormatException nfex)
        {
            Logger.debug(this, nfex.getMessage(), nfex);
        }

        try
        {
            poolTimeout = Long.parseLong(poolTimeoutString);
        }
        catch (NumberFormatException nfex)
        {
            Logger.debug(this, nfex.getMessage(), nfex);
        }

        // An explicit messengerFactory class name takes precedence over transport. Only the
        // transport "jmsQueue" has a built-in factory.
        if ((messengerFactoryClassName == null) || messengerFactoryClassName.equals(""))
        {
            if ("jmsQueue".equals(transport))
            {
                messengerFactory = new QueueConnectionMessengerFactoryImpl();
            }
            else
            {
                throw new MessengerException("unknown transport or no classname");
            }
        }
        else
        {
            try
            {
                // The class needs an accessible no-argument constructor. A class that is not a
                // MessengerFactory raises ClassCastException, which is not wrapped in a
                // MessengerException.
                messengerFactoryClass = Class.forName(messengerFactoryClassName);
                messengerFactory = (MessengerFactory) messengerFactoryClass.newInstance();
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
        }

        // The factory reads its own settings under the same prefix, so it must be initialized
        // before the pool starts asking it for messengers.
        messengerFactory.initialize(propertyBase);

        MessengerPool pool = new MessengerPoolImpl(poolIdentifier, messengerFactory, poolSize,
                poolTimeout);

        // A repeated identifier replaces the earlier pool in the map.
        connectionPools.put(poolIdentifier, pool);
    }

    /**
     * Gets a messenger from the messengerPool.
     *
     * @param messengerPoolID  the ID of a specified messengerPool
     * @return messenger  the messenger instance
     * @exception MessengerException
     */
    public Messenger checkout(String messengerPoolID)
                                                     throws MessengerException
    {
        // Checking out from an identifier that is not enabled, or whose creation failed, always
        // throws.
        MessengerPool pool = connectionPools.get(messengerPoolID);

        if (pool == null)
        {
            throw new MessengerException("MessengerPool is not available");
        }

        return pool.checkout();
    }

    /**
     * Returns a messenger to the messengerpool.
     *
     * @param messenger   the messenger instance to return
     * @exception MessengerException
     */
    public void checkin(Messenger messenger)
                                            throws MessengerException
    {
        Logger.debug(this, "MGR: Checkin() ");
        // The pool is found through the ID the pool stamped on the messenger at creation, so a
        // messenger can only be returned to the pool it came from.
        MessengerPool pool = connectionPools.get(messenger.getMessengerPoolID());

        if (pool == null)
        {
            throw new MessengerException("MessengerPool is not available");
        }

        pool.checkin(messenger);

    }

    /**
     * Drops a messenger to the messengerpool.
     *
     * @param messenger   the messenger instance to return
     * @exception MessengerException
     */
    public void drop(Messenger messenger)
                                         throws MessengerException
    {
        MessengerPool pool = connectionPools.get(messenger.getMessengerPoolID());

        if (pool == null)
        {
            throw new MessengerException("Messengers MessengerPool is invalid");
        }

        pool.drop(messenger);
    }

    /**
     * Shutdown the messenger manager.
     *
     * @exception MessengerException
     */
    public void shutdown()
                          throws MessengerException
    {
        // Only each factory is shut down. The pools stay in the map and keep their idle
        // messengers.
        for (MessengerPool pool : connectionPools.values())
        {
            pool.getMessengerFactory().shutdown();
        }
    }

    /**
     * method is called by the cartridge manager during the cartridge shutdown process.
     */
    public void onShutdown()
    {
        try
        {
            shutdown();
        }
        catch (MessengerException mex)
        {
            Logger.error(this, "[core] Exception", mex);

        }
    }

    /**
     * return a messaging property from properties.
     *
     * @param propertyBase  the property base string.
     * @param propertyName  the property property string.
     * @param defaultValue  the default value.
     */
    private String getProperty(String propertyBase, String propertyName, String defaultValue)
    {
        // Only a missing key falls back to the default. An empty value is returned as "", which is
        // why callers test for "" separately.
        String theProperty = serverProperties.getProperty(propertyBase + propertyName);
        if ((theProperty == null) && (defaultValue != null))
        {
            theProperty = defaultValue;
        }
        return theProperty;
    }
}
