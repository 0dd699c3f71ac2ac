/*
 * On start, gets the cartridge names with dependencies from the injected cartridge engine and
 * passes them to the injected migration tool, which migrates them in that order. Both fields are
 * filled by field injection.
 */
package com.cyrinor.beehive.objectgraph.guice.capi.naming;

import com.cyrinor.platform.cartridge.capi.CartridgeEngine;
import com.cyrinor.platform.objectgraph.capi.Activator;

import java.util.List;

import javax.inject.Inject;

/**
 * {@code Activator} implementation which runs the {@link NamingMgrMigrationTool}
 * for all cartridges.
 */
public class NamingMgrMigrationToolActivator implements Activator
{
    @Inject
    private CartridgeEngine cartridgeEngine;

    @Inject
    private NamingMgrMigrationTool tool;

    public void start()
    {
        final List<String> cartridgeList = cartridgeEngine.getCartridgeNamesWithDependencies();

        tool.batchMigrate(cartridgeList);
    }
}
