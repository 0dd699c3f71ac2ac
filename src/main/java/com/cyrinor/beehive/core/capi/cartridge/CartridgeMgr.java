package com.cyrinor.beehive.core.capi.cartridge;

import com.cyrinor.beehive.core.capi.common.Manager;
import com.cyrinor.beehive.core.capi.environment.LifecycleListenerException;
import com.cyrinor.beehive.core.dbinit.capi.DBInit;
import com.cyrinor.platform.cartridge.capi.CartridgeEngine;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.Vector;

/**
 * This interface defines the functionality provided by a cartridge manager.
 *
 */
public interface CartridgeMgr extends Manager
{
    /* Naming: name of the manager to be registered in the naming */
    /**
     * Registry name of the manager.
     */
    public static final String REGISTRY_NAME = "CartridgeMgr";

    /**
     * Returns the list with all cartridge names known by this cartridge manager.
     *
     * @return              The list of all cartridge names.
     */
    public List<String> getCartridgeNames();

    /**
     * Returns the iterator over all cartridge names known by this cartridge manager.
     *
     * @return              The iterator over all cartridge names.
     */
    public Iterator<String> createCartridgeNamesIterator();

    /**
     * Returns the list with all cartridge loaded by this cartridge manager.
     *
     * @return              The list of all loaded cartridge instances.
     */
    public List<Cartridge> getCartridges();

    /**
     * Returns the iterator over all cartridges loaded by this cartridge manager.
     *
     * @return              The iterator over all known cartridge instances.
     */
    public Iterator<? extends Cartridge> createCartridgesIterator();

    /**
     * Returns a reference to the cartridge with the given name.
     *
     * @param aCartridgeName    The cartridge name.
     * @return              The reference or the null reference if no cartridge
     *                      with the given name is available.
     */
    public Cartridge getCartridge(String aCartridgeName);

    /**
     * Returns a reference to the cartridge with the given name.
     *
     * @param aCartridgeName The cartridge name.
     * @param initialize     A flag. If true, the cartridge is initialized if not found.
     * @return The reference or the <code>null</code> reference if no cartridge
     *         with the given name is available.
     */
    public Cartridge getCartridge(String aCartridgeName, boolean initialize);

    /**
     * Tells the cartridge to load itself. <br>
     * <b>Attention!!</b><br>
     * When the cartridge loads itself, it also loads the dependent ones
     * automatically. This means that, additionally to this cartridge, all
     * depending ones will be loaded too.
     *
     * @param aCartridgeName   The name of the cartridge to load.
     * @param aJarFileNames    The list of the jar file names to use.
     * @deprecated
     * @return the loaded cartridge
     */
    @Deprecated
    public Cartridge loadCartridge(String aCartridgeName, List<String> aJarFileNames);

    /**
     * The initializing of the cartridges, for which the <code>DBInit</code> class is responsible.
     *
     * @param aDBInit   Current <code>DBInit</code> object.
     * @param cartridgesToBeLoaded The names of all cartridge to be initialized.
     * @return        <code>true</code> if everything could be initialized, <code>false</code> otherwise.
     */
    public boolean onDBInit(DBInit aDBInit, Vector<String> cartridgesToBeLoaded);

    /**
     * Return an iterator over all <code>String</code> objects containing all the
     * cartridge names that are to <code>DBInit</code> for database initialization.
     *
     * @return          The iterator over all <code>String</code> objects containing all the
     *                  cartridge names that are to <code>DBInit</code> for database initialization.
     */
    public Iterator<String> createDBInitCartridgeNamesIterator();

    /**
     *
     * @return the iterator
     */
    public Iterator<String> createCartridgesToLoadIterator();
    
    /**
     * Creates a list in which the cartridges are listed in the reverse order in which they depend on each another.
     * This means that all cartridges in the list depend on the following ones.
     *
     * @param cartridgesIterator   Iterator containing all cartridges that are to be checked.
     * @return                  The list containing all cartridges that are to be checked.
     * @deprecated
     */
    @Deprecated
    public Iterator<String> createReversedDependentCartridgeNamesIterator(Iterator<String> cartridgesIterator);

    /**
     * Orders the Cartridges based on their dependency.
     *
     * @param cartridgeNames the names of the cartridges
     * @return the SortedSet.
     */
    public SortedSet<String> getReversedDependentCartridgeNames(Collection<String> cartridgeNames);
    
    /**
     * Starts all cartridges specified in the iterator.
     *
     * @param aCartridgesIterator   Iterator of the cartridges to be started.
     * @param startExceptions   List of all exceptions that occurred while the
     *                          cartridges are loaded.
     * @throws  LifecycleListenerException
     * @deprecated
     */
    @Deprecated
    public void startCartridges(Iterator<String> aCartridgesIterator, List<String> startExceptions)
            throws LifecycleListenerException;
    
    /**
     * Returns the cartridge engine.
     * @return the cartridge engine
     */
    public CartridgeEngine getEngine();
}
