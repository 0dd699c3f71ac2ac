package com.cyrinor.beehive.core.dbinit.capi;

import com.cyrinor.beehive.core.capi.cartridge.Cartridge;

import java.util.List;

/**
 * Executes the preparers of cartridges to initialize the database.
 * 
 */
public interface DBInit
{

    /**
     * Loads preparer configurations found inside the cartridges definitions.
     * 
     * @param name
     *            the configuration key
     * @return the list of preparers.
     */
    List<PreparerConfig> loadPreparerConfigs(String name);

    /**
     * Returns names of cartridges to be prepared.
     */
    List<String> getCartridgesToPrepare();

    /**
     * Cleans the database before executing preparers.
     */
    void setCleanDB(boolean v);

    /**
     * Enables moving of indices.
     */
    void setMoveIndices(boolean v);

    /**
     * Enables the Monitoring of statements
     */
    void setEnableMonitoring(boolean v);

    /**
     * Enables the Constraints
     */
    void setEnableConstraints(boolean v);

    /**
     * Enables dropping of useless indexes.
     */
    void setEnableUselessIndexesDropping(boolean v);

    /**
     * Prepares the given cartridge for the given phase.
     * 
     * @param cartridge
     *            the cartridge to prepare
     * @param phase
     *            the phase
     */
    boolean prepareCartridge(Cartridge cartridge, String phase);

    /**
     * wrapper for prepareCartridge(cartridge, null)
     */
    boolean prepareCartridge(Cartridge cartridge);

    /**
     * execute the given preparer. This method can be called to execute a complete or incomplete preparer
     * configuration or to execute a single preparer.
     * 
     * @param preparer
     *            the preparer object
     * @return true, if the execution of the preparer was successful
     */
    boolean execute(Preparable preparer);

}
