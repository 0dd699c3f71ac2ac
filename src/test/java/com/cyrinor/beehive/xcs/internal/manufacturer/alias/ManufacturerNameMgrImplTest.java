/*
 * Tests the manufacturer name alias manager obtained from NamingMgr on a test engine. Two names
 * are assigned to the alias 'Acme' in one committed transaction. The test then checks that each
 * name finds the alias and that both share one alias ID. A second alias is refused for an assigned
 * name, and one name is removed through its own alias while the other keeps it.
 */
package com.cyrinor.beehive.xcs.internal.manufacturer.alias;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.RemoveException;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.naming.TestNaming;
import com.cyrinor.beehive.core.internal.domain.DomainPO;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;
import com.cyrinor.beehive.orm.capi.transaction.Transaction;
import com.cyrinor.beehive.xcs.TestXcs;
import com.cyrinor.beehive.xcs.capi.manufacturer.alias.ManufacturerNameMgr;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Runs the manufacturer name alias job through the manager the xcs naming module binds: names
 * assigned to an alias (made on first use), found back to it, refused for a second alias, removed
 * only through their own alias.
 */
public class ManufacturerNameMgrImplTest
{
    @AfterEach
    public void reset()
    {
        TestNaming.reset();
    }

    @Test
    public void assignFindAndRemoveManufacturerNames() throws Exception
    {
        ORMEngine engine = TestXcs.start("manufacturers");
        ManufacturerNameMgr names = NamingMgr.getManager(ManufacturerNameMgr.class);

        Transaction tx = engine.getTransactionManager().getCurrentTransaction();
        tx.begin();
        DomainPO domain = TestXcs.domain("D-1", "shop");
        // Assigns both names in one call. The assertions below show that the alias 'Acme' exists
        // afterwards.
        names.assign(domain, "Acme", List.of("ACME Corp.", "Acme Inc."));
        tx.commit();

        assertEquals("Acme", names.getAliasForName(domain, "ACME Corp.").getNameAlias());
        // Both names resolve to the same alias ID, so one alias holds both.
        assertEquals(names.getAliasIDForName(domain, "ACME Corp."), names.getAliasIDForName(domain, "Acme Inc."));
        assertEquals(1, names.getAliases(domain).size());
        // a name belongs to one alias only
        assertThrows(CreateException.class, () -> names.assign(domain, "Other", "Acme Inc."));
        // Removal through an alias that doesn't hold the name throws RemoveException and leaves
        // the name assigned.
        assertThrows(RemoveException.class, () -> names.removeManufacturerNames(domain, "Other", List.of("Acme Inc.")));

        tx = engine.getTransactionManager().getCurrentTransaction();
        tx.begin();
        // The removal runs in a new current transaction and is committed before the lookups.
        names.removeManufacturerNames(domain, "Acme", List.of("Acme Inc."));
        tx.commit();
        assertNull(names.getAliasForName(domain, "Acme Inc."));
        // Only the removed name loses its alias. "ACME Corp." still resolves to 'Acme'.
        assertEquals("Acme", names.getAliasForName(domain, "ACME Corp.").getNameAlias());
    }
}
