package com.cyrinor.beehive.core.dbinit.capi;

import com.cyrinor.beehive.core.capi.cartridge.Cartridge;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;

/**
 * A preparer that migrates or prepares the database of a cartridge.
 * 
 */
public interface Preparable
{

    /**
     * Migrate the current cartridge to new data model. This method may be invoked several times. If invoked
     * several times, this method MUST consider that it may have already executed to prevent an exception to
     * interfere with the latest migration status.
     * 
     * @return true if migration was executed, false if migration was skipped or aborted.
     */
    boolean migrate();

    /**
     * Prepare the current cartridge and create DB layout, insert objects and so on.
     * 
     * @return true if preparation was executed.
     */
    boolean prepare();

    /**
     * Set Preparer configuration parameters.
     * 
     * @param parameters
     *            the configuration parameters
     */
    void setParameters(String[] parameters);

    /**
     * Set the cartridge to be migrated/prepared
     * 
     * @param cart
     *            the cartridge
     */
    void setCartridge(Cartridge cart);

    /**
     * Retrieve preparer configuration
     * 
     * @return the configuration
     */
    PreparerConfig getConfiguration();

    /**
     * Set preparer configuration
     * 
     * @param config
     *            the configuration
     */
    void setConfiguration(PreparerConfig config);

    /**
     * Checks the actual parameters of the preparer.
     * 
     * @return true, if the parameters are consistent.
     */
    boolean checkParameters();

    /**
     * If true the execution of prepare happens inside an implicit transaction.
     * 
     * @return determine if implicit transaction is used
     */
    boolean useImplicitTransaction();

    /**
     * Predicate to determine if preparer is a DDL preparer. Returns false by default.
     * 
     * @return true if DDL preparer.
     */
    default boolean isDDL()
    {
        // Default for implementations that do not override it: the preparer is not treated as DDL.
        return false;
    }

    /**
     * Determines whether the class is enabled. An preparer might be disabled due some conditions, for example
     * related to the database. Returns true by default.
     * 
     * @return true if enabled; else false
     */
    default boolean isEnabled()
    {
        // Default when not overridden. Preparer overrides it to compare a required SQL dialect
        // with the data source.
        return true;
    }

    /**
     * static method to get instance of the preparer.
     *
     * @param type
     *            the type of the preparer
     * @return the new preparer instance
     */
    public static <P extends Preparable> P createPreparer(Class<P> type)
    {
        // The instance is obtained from the NamingMgr object graph rather than built with new.
        return NamingMgr.getObjectGraph().getInstance(type);
    }
}
