package com.cyrinor.beehive.xcs.dbmigrate.preparer.database;

import com.cyrinor.beehive.core.capi.cartridge.Cartridge;
import com.cyrinor.beehive.core.capi.cartridge.CartridgeMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.dbmigrate.preparer.database.ExecuteSQLScriptPreparer;

import java.util.Iterator;

import javax.inject.Inject;

/**
 * Shall execute an additional SQL file, but only if the BC cartridge with the name 'bc_product_configuration' is not
 * included in the cartridge list.
 */
public class ExecuteSQLScriptForBcProductConfigurationPreparer extends ExecuteSQLScriptPreparer {

    @Inject
    private CartridgeMgr cartridgeMgr;

    @Override
    public boolean migrate() {
        Iterator<? extends Cartridge> cartridgeIterator = this.cartridgeMgr.createCartridgesIterator();
        while (cartridgeIterator.hasNext()) {
            // The name match is exact and case-sensitive; the first match ends the scan.
            if (cartridgeIterator.next().getName().equals("bc_product_configuration")) {
                Logger.warn(this, "Skipping migration. Cartridge 'bc_product_configuration' is found in cartridgelist.");  //NON-NLS-1
                // Returning true reports the step as successful even though the script does not
                // run.
                return true;
            }
        }
        // The script runs only when no cartridge in the list has that name.
        return super.migrate();
    }
}
