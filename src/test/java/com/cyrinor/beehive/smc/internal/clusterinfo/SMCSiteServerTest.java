package com.cyrinor.beehive.smc.internal.clusterinfo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.List;

import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.internal.environment.TestServer;
import com.cyrinor.beehive.core.internal.registration.ServerRegistrationMgr;

/**
 * On the server begun behind the licence check on an empty database, the database initialisation makes
 * the site SMC with its default application of the app smc (the cartridge smc and those it depends on),
 * in which the cluster information handler works on each event.
 */
@Tag("server")
class SMCSiteServerTest
{
    @Test
    void clusterInfoEventRunsInTheDefaultApplicationOfSiteSMC() throws Exception
    {
        TestServer.start();
        try
        {
            Domain site = NamingMgr.getManager(DomainMgr.class).getDomainByName("SMC");
            assertEquals("root", site.getParentSite().getDomainName());
            assertEquals("smc", site.getDefaultApplication().getApplicationType().getID());
            // the cartridges smc and monitor and those they depend on, each before its dependencies
            assertEquals(List.of("smc", "monitor", "core", "orm", "file", "businessobject", "component"),
                site.getDefaultApplication().getApplicationType().getCartridgeNamesList());

            // without the local server the handler returns before it reads the site
            assertNotNull(NamingMgr.getManager(ServerRegistrationMgr.class).getLocalServerInfo());
            NamingMgr.getObjectGraph().getInstance(ClusterInfoEventHandler.class)
                .handleEvent(new ClusterInfoConfigurationChangeEvent(), "PropertiesChanged");
        }
        finally
        {
            TestServer.stop();
        }
    }
}
