package com.cyrinor.beehive.core.internal.cartridge;

import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.cache.CacheListenerException;
import com.cyrinor.beehive.core.capi.cartridge.Cartridge;
import com.cyrinor.beehive.core.capi.cartridge.CartridgeMgr;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.environment.LifecycleListenerException;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.dbinit.capi.DBInit;
import com.cyrinor.beehive.foundation.util.Iterators;
import com.cyrinor.beehive.runtime.CyrinorRuntimeProperties;
import com.cyrinor.platform.cartridge.capi.CartridgeEngine;
import com.cyrinor.platform.cartridge.capi.CartridgeException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.Vector;

/**
 * The cartridge manager is the central point for all operations related to
 * cartridges. It is the entry point for the whole cartridge sub system.<br>
 * The CartridgeMgrImpl has following responsibilities:<br>
 * <br>
 * + It holds all objects from cartridges, enables the access to all node
 * related cartridges. To get the CartridgeMgrImpl object use the
 * <code>CartridgeMgrImpl.getInstance()</code> method.<br>
 * + It loads the cartridges known to the cartridge engine and starts them by
 * issuing the onInitHook and onStartupHook. onInitHook is called first when
 * a cartridge is loaded. Second the onStartupHook is called.<br>
 */
public class CartridgeMgrImpl implements CartridgeMgr
{
    private static class SingletonHolder
    {
        /**
         * Holder idiom: the instance is created on the first getInstance call, under the JVM's
         * class initialization guarantees.
         */
        private final static CartridgeMgr INSTANCE = new CartridgeMgrImpl();
    }

    /**
     * Returns the system instance.
     *
     * @return the system instance.
     */
    public static CartridgeMgr getInstance()
    {
        return CartridgeMgrImpl.SingletonHolder.INSTANCE;
    }

    /**
     * Maps cartridge names (String) to cartridge objects.
     */
    private final Map<String,Cartridge> cartridgesStarted;

    /**
     * Maps cartridge names (String) to cartridge objects. Used for cartridge
     * that are initializing, but not started yet.
     */
    private final Map<String,Cartridge> cartridgesInitialized;

    /**
     * The cartridge engine that provides the cartridges.
     */
    private CartridgeEngine cartridgeEngine = null;

    /**
     * Flag, indicates if the system is currently starting.
     */
    private boolean startingCartridges = false;

    /**
     * Do NOT instantiate the CartridgeMgr directly. Use the singleton.
     * <p>
     * Instantiates the CartridgeMgr class.
     */
    private CartridgeMgrImpl()
    {
        // Both maps are LinkedHashMaps, so iteration follows insertion order. For
        // cartridgesStarted that is the start order, which every lifecycle hook below iterates in.
        this.cartridgesInitialized = new LinkedHashMap<String,Cartridge>();
        this.cartridgesStarted = new LinkedHashMap<String,Cartridge>();
    }


    /**
     * Returns an iterator for the collections of all cartridge names.
     *
     * @return an iterator of cartridge names (Strings)
     */
    public java.util.Iterator<String> createCartridgeNamesIterator()
    {
        if (this.startingCartridges)
        {
            // While startCartridges runs, cartridgesStarted is only partly filled, so all listing
            // accessors refuse with IllegalStateException.
            throw new IllegalStateException("Illegal method invocation during cartridge startup!");
        }

        // This iterator is live over the map, not a copy. Any change to the map during iteration
        // causes a ConcurrentModificationException. getCartridgeNames returns a copy instead.
        return this.cartridgesStarted.keySet().iterator();
    }

    /**
     * Returns a list of all cartridge names.
     *
     * @return a list of cartridge names (Strings)
     */
    public List<String> getCartridgeNames()
    {
        if (this.startingCartridges)
        {
            throw new IllegalStateException("Illegal method invocation during cartridge startup!");
        }

        return new ArrayList<String>(this.cartridgesStarted.keySet());
    }


    /**
     * Returns an iterator of all cartridges.
     *
     * @return an iterator of cartridge objects
     */
    public java.util.Iterator<? extends Cartridge> createCartridgesIterator()
    {
        if (this.startingCartridges)
        {
            throw new IllegalStateException("Illegal method invocation during cartridge startup!");
        }

        return this.cartridgesStarted.values().iterator();
    }


    /**
     * Returns a list of all cartridges.
     *
     * @return a list of cartridge objects
     */
    public List<Cartridge> getCartridges()
    {
        if (this.startingCartridges)
        {
            throw new IllegalStateException("Illegal method invocation during cartridge startup!");
        }

        return new ArrayList<Cartridge>(this.cartridgesStarted.values());
    }


    /**
     * Returns a cartridge object whose name is specified (a cartridge must be
     * already started).
     * For performance reasons, this returns <code>null</code> for
     * already references cartridges, if the cartridge has not been started yet.
     * For cartridge references use <code>getCartridge(aCartridgeName, false)</code>.
     *
     * @param aCartridgeName the name of the cartridge
     * @return the cartridge object for given cartridge name, <code>null</code>
     *         if no cartridge exists for given name
     */
    public Cartridge getCartridge(String aCartridgeName)
    {
        return getCartridge(aCartridgeName, true);
    }


    /**
     * Returns a cartridge object whose name is specified.
     *
     * @param aCartridgeName the name of the cartridge
     * @param onlyIfStarted indicates that only started cartridges should be returned.
     *             If set to false, already initialized but not started cartridges are also returned.
     * @return the cartridge object for given cartridge name, <code>null</code>
     *         if no cartridge exists for given name ( or it is not started yet and
     *         onlyIfStarted is set to true)
     */
    public Cartridge getCartridge(String aCartridgeName, boolean onlyIfStarted)
    {
        // Started cartridges take precedence. The initialized map is consulted only when
        // onlyIfStarted is false.
        Cartridge cartridge = this.cartridgesStarted.get(aCartridgeName);

        if (cartridge == null && !onlyIfStarted)
        {
            cartridge = this.cartridgesInitialized.get(aCartridgeName);
        }

        return cartridge;
    }


    /**
     * Loads and starts all cartridges known to the cartridge engine and
     * initializes their dynamic attribute classes.
     *
     * @throws LifecycleListenerException if a cartridge fails to start
     */
    private void startAllCartridges()
    throws LifecycleListenerException
    {
        // The engine supplies names with dependencies, so cartridges start in dependency order.
        Iterator<String> cartridgeNameIter = this.cartridgeEngine.getCartridgeNamesWithDependencies().iterator();

        startCartridges(cartridgeNameIter);

        // This must follow startCartridges. Its finally block has reset startingCartridges by
        // then; otherwise initDynamicAttributeClasses would throw IllegalStateException.
        initDynamicAttributeClasses();
    }

    /**
     * Initialize the cartridges dynamic attribute classes.
     */
    public void initDynamicAttributeClasses()
    {
        if (this.startingCartridges)
        {
            throw new IllegalStateException("Illegal method invocation during cartridge startup!");
        }
        for (Cartridge cartridge : this.cartridgesStarted.values())
        {
            if (cartridge != null)
            {
                Logger.debug(this,
                             "initalize dynamic attribute classes of Cartridge '" + cartridge.getName() + "'.");
                cartridge.initDynamicAttributeClasses();
            }
        }
    }

    /**
     * Load and start all cartridges specified in given iterator.<br/>
     *
     * @param cartridgeNameIter an iterator over all cartridge names to load and start
     * @param pathList string  with path to cache files (now ignored)
     * @throws LifecycleListenerException
     *
     * @deprecated Use {@link #startCartridges(Iterator)} instead.
     */
    @Deprecated
    public void startCartridges(Iterator<String> cartridgeNameIter, List<String> pathList)
    throws LifecycleListenerException
    {
        startCartridges(cartridgeNameIter);
    }


    /**
     * Load and start all cartridges specified in given iterator.<br>
     *
     * @param cartridgeNameIter an iterator over all cartridge names to load and start
     * @throws LifecycleListenerException
     */
    private void startCartridges(Iterator<String> cartridgeNameIter)
        throws LifecycleListenerException
    {
        // The flag blocks the listing accessors during startup. The finally block clears it even
        // when a startup failure propagates.
        this.startingCartridges = true;
        try
        {
            while (cartridgeNameIter.hasNext())
            {
                String cartridgeName = cartridgeNameIter.next();
                Logger.debug(this, "start loading Cartridge '" + cartridgeName + "'.");
                Cartridge cartridge = loadCartridge(cartridgeName);
                
                // A cartridge that fails to load is logged and skipped, and the loop continues
                // with the next name.
                if (cartridge == null)
                {
                    Logger.error(this, "ISH-CORE-2174: Cartridge '" + cartridgeName + "' could not be loaded.");
                }
                else
                {
                    try
                    {
                        // call onstartup Hook only when cartridge is enabled
                        if (cartridge.isEnabled())
                        {
                            cartridge.onStartupHook();
                            // Only enabled cartridges whose onStartupHook completes become
                            // started. Disabled ones stay only in cartridgesInitialized and are
                            // visible via getCartridge(name, false).
                            this.cartridgesStarted.put(cartridgeName, cartridge);
                        }
                    }
                    catch (LifecycleListenerException ex)
                    {
                        // The first onStartupHook failure aborts the loop, so the remaining names
                        // are neither loaded nor started.
                        throw new LifecycleListenerException("There was a fatal error during loading Cartridge: "
                                                             + cartridgeName, ex);
                    }
                }
            }
        }
        finally
        {
            this.startingCartridges = false;
        }
    }

    /**
     * Construct a cartridge object for the specified cartridge.
     * <p>
     * Returns a reference to the cartridge object.
     *
     * @param aCartridgeName
     *            Name of the cartridge.
     * @param aPathList
     *            ignored
     * @return a reference to the created cartridge object, <code>null</code>
     *         if the cartridge could not be created e.g. , because the class
     *         name or the cartridge class name could not be found.
     *
     * @deprecated Use {@link #loadCartridge(String)} instead.
     */
    @Deprecated
    public Cartridge loadCartridge(String aCartridgeName, List<String> aPathList)
    {
        return loadCartridge(aCartridgeName);
    }

    /**
     * Construct a cartridge object for the specified cartridge. This method
     * reads the name of the lifecycle class from the cartridge property
     * <code>classname</code>, obtains the corresponding class by using
     * Class.forName() and creates an instance of this class. If no class is
     * defined, a default cartridge class is used depending on whether the
     * cartridge is ordered before or after the core cartridge.
     * <p>
     * Returns a reference to the cartridge object.
     *
     * @param aCartridgeName
     *            Name of the cartridge.
     * @return a reference to the created cartridge object, <code>null</code>
     *         if the cartridge could not be created e.g. , because the class
     *         name or the cartridge class name could not be found.
     */
    private Cartridge loadCartridge(String aCartridgeName)
    {
        // Null, empty and whitespace-only names are rejected before any lookup.
        if ((aCartridgeName == null) || (aCartridgeName.trim().length() == 0)) {
            Logger.error(this, "Illegal Cartridge name specified.");
            return null;
        }

        // search loaded cartridge list
        Cartridge c = this.cartridgesInitialized.get(aCartridgeName);
        if (c != null)
        {
            // A repeated load returns the existing instance without running onInitHook again.
            Logger.warn(this, "Attempt to load cartridge {} multiple times.", aCartridgeName);
            return c;
        }

        // get cartridge object
        com.cyrinor.platform.cartridge.capi.Cartridge cartridge = cartridgeEngine.getCartridge(aCartridgeName);
        if (cartridge == null)
        {
            Logger.error(this, "Cartridge '{}' has not been initialized by the cartridge engine.", aCartridgeName);
            return null;
        }
        String cartridgeDir = cartridge.getCartridgeDirectory();

        // read cartridge properties
        String className = "";
        Configuration configuration = ConfigurationMgr.getInstance().getClusterConfiguration();

        try
        {
            Cartridge result = null;
            com.cyrinor.platform.cartridge.capi.Cartridge wrappedCartridge = cartridgeEngine.getCartridge(aCartridgeName);
            if (wrappedCartridge == null)
            {
                Logger.error(this, "Cartridge {} could not be loaded! Ignore it and continue.", aCartridgeName);
                return null;
            }
            className = wrappedCartridge.getProperty("classname");
            if (className != null && className.trim().length() > 0)
            {
                Logger.debug(this, "Loading defined class {} as lifecycle class for cartridge {}", className, aCartridgeName);

            	@SuppressWarnings("unchecked")
				Class<? extends Cartridge> cartridgeClass = (Class<? extends Cartridge>) Class.forName(className.trim());
                result = cartridgeClass.newInstance();
            }
            else if (cartridgeEngine.getCartridgeOrder().indexOf("core") <= cartridgeEngine.getCartridgeOrder().indexOf(aCartridgeName))
            {
                // The decision compares the positions of "core" and this cartridge in the
                // cartridge order. For order [a, core, b], a gets ComponentCartridge, while core
                // and b get Cartridge. If "core" is absent, indexOf gives -1 and every cartridge
                // gets Cartridge.
                Logger.debug(this, "Cartridge {} has no cartridge lifecycle class defined, and is after core; falling back to c.i.b.core.capi.Cartridge", aCartridgeName);
                result = new Cartridge();
                className = result.getClass().getName();
            }
            else
            {
                Logger.debug(this, "Cartridge {} has no cartridge lifecycle class defined, and is before core; falling back to c.i.b.core.internal.ComponentCartridge", aCartridgeName);
                result = new ComponentCartridge();
                className = result.getClass().getName();
            }

            // Members are injected before setName and onInitHook, so the hook can already use
            // them.
            NamingMgr.injectMembers(result);
            result.setName(aCartridgeName);
            // The directory property is set before onInitHook so the hook can read it.
            ConfigurationMgr.setString("cyrinor.cartridges." + aCartridgeName + ".directory", cartridgeDir);
            result.onInitHook(configuration.getProperties());

            // A cartridge is registered only after onInitHook succeeds. After a failure nothing is
            // recorded, and a later load tries again.
            this.cartridgesInitialized.put(aCartridgeName, result);

            return result;
        }
        catch (ClassNotFoundException ex)
        {
            Logger.error(this,
                         "The cartridge '{}' could not be created because the main cartridge class could not be found.\nPlease check whether the property 'cyrinor.cartridges.{}.classname' is set correctly. The current value is: '{}'.",
                         aCartridgeName, aCartridgeName, className);
            return null;
        }
        catch (InstantiationException ex)
        {
            Logger.error(this,
                         "The cartridge '{}' could not be created because the main cartridge class could not be instantiated.\nPlease check whether the property 'cyrinor.cartridges.{}.classname' is set correctly. The current value is: '{}'.",
                         aCartridgeName, aCartridgeName, className);
            return null;
        }
        catch (IllegalAccessException ex)
        {
            Logger.error(this,
                         "The cartridge '{}' could not be created because the main cartridge class could not be accessed.\nPlease check whether the property 'cyrinor.cartridges.{}.classname' is set correctly. The current value is: '{}'.",
                         aCartridgeName, aCartridgeName, className);
            return null;
        }
        catch (LifecycleListenerException ex)
        {
            // A failing onInitHook yields null, which startCartridges logs as "could not be
            // loaded" before continuing.
            Logger.error(this, "[core] StackTrace", ex);
            return null;
        }
    }

    /**
     * Invoked during initialization of the <code>CartridgeEngine</code>.
     */
    public void onInitHook(CartridgeEngine cartridgeEngine)
    throws LifecycleListenerException
    {
        // The engine is stored before the early return, so getEngine works even when the engine
        // was already filled.
        this.cartridgeEngine = cartridgeEngine;

        // An engine that already has cartridges keeps its order and cartridge set untouched.
        if (!cartridgeEngine.getCartridgeNames().isEmpty())
            return; // cartridges already read

        Logger.debug(this, "CartridgeMgr onInitHook starts.");

        try
        {
            // gather all cartridges usually to load
            List<String> cartridgeList = createCartridgesToLoadList();

            // pass cartridge order to engine
            this.cartridgeEngine.setCartridgeOrder(cartridgeList);

            // pass source cartridge names to engine
            List<String> sourceCartridgeList =
                CyrinorRuntimeProperties.getInstance().getSourceCartridgeNames();

            // take (startup) cartridges from system property
            String startupCartridges = System.getProperty("cartridges.startup");
            if (startupCartridges != null && !startupCartridges.trim().isEmpty())
            {
                // Leading whitespace yields an empty first name: " a b" splits to ["", "a", "b"].
                List<String> cartridgeNames = Arrays.asList(startupCartridges.split("\\s+"));
                this.cartridgeEngine.addCartridges(cartridgeNames, sourceCartridgeList);
            }
            else
            {
                Logger.debug(this, "System property 'cartridges.startup' is empty. Start all cartridges.");
                this.cartridgeEngine.addCartridges(cartridgeList, sourceCartridgeList);
            }
        }
        catch (CartridgeException ce)
        {
            // A CartridgeException is only logged as a warning. Startup proceeds with whatever the
            // engine holds.
            Logger.warn(this, ce.getMessage());
        }

        Logger.debug(this, "CartridgeMgr onInitHook ends.");
    }


    /**
     * Invoked upon startup.
     */
    public void onStartupHook()
    throws LifecycleListenerException
    {
        Logger.debug(this, "CartridgeMgr onStartupHook starts.");
        startAllCartridges();
    	Logger.debug(this, "CartridgeMgr onStartupHook ends.");
    }


    /**
     * Invoked when the system is up and running.
     */
    public void onReadyHook()
    throws LifecycleListenerException
    {
    	Logger.debug(this, "CartridgeMgr onReadyHook starts.");
        for (Cartridge cartridge : this.cartridgesStarted.values())
        {
            Logger.debug(this, "onReadyHook cartridge '{}'.", cartridge.getName());
            try
            {
                cartridge.onReadyHook();
            }
            catch (LifecycleListenerException ex)
            {
                // The first onReadyHook failure stops the loop, so later cartridges get no
                // onReadyHook.
                throw new LifecycleListenerException("There was a fatal error during execution of onReadyHook() of cartridge : "
                                                     + cartridge.getName(), ex);
            }
        }
    	Logger.debug(this, "CartridgeMgr onReadyHook ends.");
    }


    public void onPreloadCacheHook()
    {
        Logger.debug(this, "CartridgeMgr onPreloadCacheHook starts.");
        for (Iterator<Cartridge> iter = this.cartridgesStarted.values().iterator(); iter.hasNext();)
        {
            Cartridge cartridge = iter.next();
            try
            {
                cartridge.onPreloadCacheHook();
            }
            catch (CacheListenerException ex)
            {
            	// log an error and remove the cartridge from list of started cartridges
            	Logger.error(this, "There was a fatal error during execution of onPreloadCacheHook() " +
            			"cartridge (cartridge is removed from started cartridges list): "+ cartridge.getName(), ex);
            	// Removal must go through the iterator; removing through the map here would throw
            	// ConcurrentModificationException. A removed cartridge gets no later flush or
            	// shutdown hooks.
            	iter.remove();
            }
        }
    	Logger.debug(this, "CartridgeMgr onPreloadCacheHook ends.");
    }


    /**
     * @deprecated (obsolete parameters: do not use)
     */
    @Deprecated
    public void onPreloadCacheHook(String aType, String[] theAffectedEntityBeans)
    {
        onPreloadCacheHook();
    }


    public void onFlushCacheHook()
    {
        Logger.debug(this, "CartridgeMgr onFlushCacheHook starts.");
        for (Cartridge cartridge : this.cartridgesStarted.values())
        {
            try
            {
                cartridge.onFlushCacheHook();
            }
            catch (CacheListenerException ex)
            {
                // Flush failures are logged and the loop continues with the next cartridge.
                Logger.warn(this, "[core] Exception", ex);
            }
        }
    	Logger.debug(this, "CartridgeMgr onFlushCacheHook ends.");
    }


    /**
     * Invoked when the system is about to shutdown.
     */
    public void onPreShutdownHook()
    {
    	Logger.debug(this, "CartridgeMgr onPreShutdownHook starts.");
        for (Cartridge cartridge : this.cartridgesStarted.values())
        {
            try
            {
                cartridge.onPreShutdownHook();
            }
            catch (LifecycleListenerException ex)
            {
                // Pre-shutdown failures are logged and do not stop the other cartridges.
                Logger.warn(this, "[core] Exception", ex);
            }
        }
    	Logger.debug(this, "CartridgeMgr onPreShutdownHook ends.");
    }


    /**
     * Invoked when the system is about to shutdown.
     */
    public void onShutdownHook()
    {
        Logger.debug(this, "CartridgeMgr onShutdownHook starts.");
        for (Cartridge cartridge : this.cartridgesStarted.values())
        {
            try
            {
                cartridge.onShutdownHook();
            }
            catch (LifecycleListenerException ex)
            {
                Logger.error(this, "[core] Exception", ex);
            }
        }

        // The map is cleared only after every cartridge got its hook. cartridgesInitialized is not
        // cleared.
        this.cartridgesStarted.clear();
        Logger.debug(this, "CartridgeMgr onShutdownHook ends.");
    }


    public boolean onDBInit(DBInit aDBInit, Vector<String> aCartridgeList)
    {
        Logger.debug(this, "CartridgeMgrImpl.onDBInit()");
        boolean result = true;

        // The loop stops at the first false result, so later cartridges get no onDBInit. Only
        // started cartridges take part; unknown or unstarted names are skipped.
        for (int i = 0; i < aCartridgeList.size() && result; ++i)
        {
            Cartridge cartridge = getCartridge(aCartridgeList.elementAt(i));
            if (cartridge != null)
            {
                result &= cartridge.onDBInit(aDBInit);
            }
        }
        return result;
    }


    /**
     * Returns an iterator for all dbinit cartridges.
     *
     * @return an iterator of cartridge names (Strings)
     */
    public Iterator<String> createDBInitCartridgeNamesIterator()
    {
        return Iterators.createIterator(
            CyrinorRuntimeProperties.getInstance().getCartridgeNames(
                new String[] { "dbinit" }));
    }


    @Deprecated
    public Iterator<String> createReversedDependentCartridgeNamesIterator(Iterator<String> cartridgeNameIterator)
    {
        Collection<String> cartridgeNames = new ArrayList<String>();
        while (cartridgeNameIterator.hasNext())
        {
            cartridgeNames.add(cartridgeNameIterator.next());
        }
        // get list from engine
        return this.cartridgeEngine.getReversedDependentCartridgeNames(cartridgeNames).iterator();
    }

    /**
     * Delegates to the cartridge engine.
     */
    public SortedSet<String> getReversedDependentCartridgeNames(Collection<String> cartridgeNames)
    {
        // get list from engine
        return this.cartridgeEngine.getReversedDependentCartridgeNames(cartridgeNames);
    }

    /**
     * Creates an iterator over the cartridge names of the cartridges that shall
     * be loaded.
     * This depends on the dbInitMode property.
     *
     * @return Iterator for cartridge names
     */
    public Iterator<String> createCartridgesToLoadIterator()
    {
        List<String> cartridgeNames = createCartridgesToLoadList();
        return Iterators.createIterator(cartridgeNames);
    }

    /**
     * Creates a list of the cartridge names of the cartridges that shall
     * be loaded.
     * This depends on the dbInitMode property.
     *
     * @return list of cartridge names
     */
    private List<String> createCartridgesToLoadList()
    {
        //dbInitMode
        if (Boolean.getBoolean("dbInitMode"))
        {
            // Boolean.getBoolean is true only when the system property dbInitMode equals "true",
            // ignoring case.
            return CyrinorRuntimeProperties.getInstance().getCartridgeNames(
                new String[] { "", "dbinit" });
        }
        else
        {
            return CyrinorRuntimeProperties.getInstance().getCartridgeNames(
                new String[0]);
        }
    }

    /**
     * Returns the cartridge engine.
     *
     * @return the cartridge engine
     */
    public CartridgeEngine getEngine() {
        return this.cartridgeEngine;
    }
}
