/*
 * Runs the inherited staging-group removal migration unless a cartridge named
 * bc_product_configuration is in the cartridge manager's list. If it is there, the migration logs
 * a warning and returns true without running; prepare() is inherited unchanged.
 */
package com.cyrinor.beehive.xcs.dbmigrate.preparer.staging;

import com.cyrinor.beehive.core.capi.cartridge.Cartridge;
import com.cyrinor.beehive.core.capi.cartridge.CartridgeMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.dbmigrate.preparer.staging.RemoveStagingGroupsWithEntitiesPreparer;

import java.util.Iterator;

import javax.inject.Inject;

/**
 * For more information see {@link RemoveStagingGroupsWithEntitiesPreparer}.
 */
public class RemoveStagingGroupsWithEntitiesForBcProductConfigurationPreparer extends RemoveStagingGroupsWithEntitiesPreparer
{
	@Inject
	private CartridgeMgr cartridgeMgr;
	
    @Override
	public boolean migrate()
	{
    	Iterator<? extends Cartridge> i =  cartridgeMgr.createCartridgesIterator();
    	while(i.hasNext()) {
    		// The name match is exact and case-sensitive, and the first match ends the scan, so
    		// super.migrate() is not reached on that path.
    		if(i.next().getName().equals("bc_product_configuration")) {
    			Logger.warn(this, "Skipping migration. Cartridge 'bc_product_configuration' is found in cartridgelist.");
    			return true;
    		}
    	}
		
		return super.migrate();
	}
}
