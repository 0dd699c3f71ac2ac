package com.cyrinor.beehive.smc.pipelet;

import com.cyrinor.beehive.core.capi.cartridge.Cartridge;
import com.cyrinor.beehive.core.capi.cartridge.CartridgeMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

/**
 * Looks up a cartridge by its ID.
 */
public class GetCartridgeById extends Pipelet
{
    /**
     * Cartridge destination name.
     */
    public static final String DN_CARTRIDGE_ID = "CartridgeID";

    /**
     * Result node name.
     */
    public static final String DN_CARTRIDGE = "Cartridge";

    /**
     * Cartridge manager for lookup.
     */
    private CartridgeMgr mCartridgeMgr = null;

    /**
     * Initializes variables for this class.
     * 
     * @throws PipelineInitializationException
     *             PipelineInitializationException
     */
    @Override
    public void init() throws PipelineInitializationException
    {
        super.init();
        // Looked up once at init and reused for every execute.
        mCartridgeMgr = (CartridgeMgr)NamingMgr.getInstance().lookupManager("CartridgeMgr");
    }

    /**
     * @param dict
     *            PipelineDictionary
     * @throws PipeletExecutionException
     *             PipeletExecutionException
     * @return Execution status
     */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        // Get cartridge id
        String tCartridgeID = (String)dict.get(DN_CARTRIDGE_ID);

        // Check if CartridgeID was supplied in the PipeletDictionary
        if (null == tCartridgeID)
        {
            // A missing ID is treated as a configuration error and thrown rather than returned.
            throw new PipeletExecutionException("Mandatory input parameter '"
                            + DN_CARTRIDGE_ID + "' not available in pipeline dictionary.");
        }

        // Get the Cartridge with the specified name
        Cartridge tCartridge = mCartridgeMgr.getCartridge(tCartridgeID);

        // An unknown ID is only logged; the normal exit is taken without setting Cartridge, so
        // callers must check for it.
        if (null == tCartridge)
        {
            Logger.warn(this, "Couldn't lookup information for CartridgeID {} ",
                            new Object[]{tCartridgeID});
        }
        else
        {
            dict.put(DN_CARTRIDGE, tCartridge);
        }
        return PIPELET_NEXT;
    }

}
