package com.cyrinor.beehive.core.pipelet.cartridge;

import com.cyrinor.beehive.core.capi.cartridge.Cartridge;
import com.cyrinor.beehive.core.capi.cartridge.CartridgeMgr;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

import javax.inject.Inject;

/**
 * This pipelet adds the {@link Cartridge} object for a given id to the pipeline dictionary.
 * In any case the cartridges are stored as an iterator to the 'Cartridges' key
 * in the pipeline dictionary.
 * 
 *   Configuration properties:
 * 
 *   <ul>
 *   <li> cartridge (optional) The cartridge id.
 *   </ul> 
 * 
 *   Pipeline dictionary input:
 * 
 *   none
 *   
 *   Pipeline dictionary output:
 * 
 *   <ul>
 *   <li> Cartridges (Iterator) the cartridges iterator
 *   <li> Cartridge (Cartridge) the found cartridge
 *   </ul> 
 *   
 *   Return codes:
 *   
 *   <ul>
 *   <li>1 (next)</li>
 *   </ul>
 */
public class GetCartridgeInformation extends Pipelet {
	@Inject
    private CartridgeMgr mgr;
    private String cartridgeID = null;

    @Override
    public void init() throws PipelineInitializationException {
        // The cartridge ID is read once from the pipelet configuration, so it is fixed for this
        // instance. Without it, only the iterator is produced.
        cartridgeID = (String) getConfiguration().get("cartridge");
    }

    @Override
    public int execute(PipelineDictionary dictionary) {
        // This entry is put on every call, whether or not a cartridge ID is configured.
        dictionary.put("Cartridges", mgr.createCartridgesIterator());

        if (cartridgeID != null) {
            Cartridge cartridge = mgr.getCartridge(cartridgeID);
            // An unknown ID is only logged as a warning. In that case Cartridge is not put, and
            // the return code is still 1.
            if (cartridge == null) {
                Logger.log(LogScope.WARN, "core", this, "core.StdInfo1", "Couldn't lookup information for cartridge " + cartridgeID);
            } else {
                dictionary.put("Cartridge", cartridge);
            }
        }

        return 1;
    }
}
