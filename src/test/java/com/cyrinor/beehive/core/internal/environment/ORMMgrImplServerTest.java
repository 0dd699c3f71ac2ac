package com.cyrinor.beehive.core.internal.environment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;
import com.cyrinor.beehive.orm.capi.transaction.Transaction;

/**
 * The server has one ORM engine: objects that the managers make are stored in the transaction begun, as a
 * pipeline request begins it, on the engine of the ORMMgr.
 */
@Tag("server")
class ORMMgrImplServerTest
{
    @Test
    void managersStoreInTheTransactionOfTheOneEngine() throws Exception
    {
        // the engine asked for before any manager that holds ORM factories, as a table preparer may ask
        TestServer.start(() -> ((ORMMgr)NamingMgr.getInstance().lookupManager("ORMMgr")).getORMEngine());
        try
        {
            ORMEngine engine = ((ORMMgr)NamingMgr.getInstance().lookupManager("ORMMgr")).getORMEngine();
            assertSame(engine, NamingMgr.getObjectGraph().getInstance(ORMEngine.class));
            DomainMgr domainMgr = (DomainMgr)NamingMgr.getInstance().lookupManager(DomainMgr.REGISTRY_NAME);
            LocaleMgr localeMgr = (LocaleMgr)NamingMgr.getInstance().lookupManager(LocaleMgr.REGISTRY_NAME);

            Transaction txn = engine.getTransactionManager().getCurrentTransaction();
            txn.begin();
            // the system domain, the root site and en_US are the database initialisation's
            domainMgr.createSite("shop", domainMgr.getRootSite());
            localeMgr.createLocale("de", "DE", "EUR");
            txn.commit();

            engine.getCacheManager().clearCache();
            assertNotNull(domainMgr.getSiteByName("shop"));
            assertEquals("EUR", localeMgr.getLocaleBy("de_DE").getCurrencyCode());
        }
        finally
        {
            TestServer.stop();
        }
    }
}
