package com.cyrinor.beehive.core.dbinit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import com.cyrinor.beehive.bts.capi.state.StateDefinitionMgr;
import com.cyrinor.beehive.core.capi.currency.Currency;
import com.cyrinor.beehive.core.capi.currency.CurrencyMgr;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.domain.RelationDefinition;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.jdbc.JDBCMetaDataMgr;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.locking.ResourceMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.preference.PreferenceDefinitionMgr;
import com.cyrinor.beehive.core.internal.environment.ServerEnvironment;
import com.cyrinor.beehive.core.internal.environment.TestServer;
import com.cyrinor.beehive.orm.capi.description.TableDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

/**
 * The database initialisation, begun behind the licence check: the server starting on an empty stand-in
 * database (TestServer) runs the preparers of the dbinit cartridges, which make the tables and the data
 * the code reads; the server then runs.
 */
@Tag("server")
class DBInitTest
{
    private static ServerEnvironment env;

    @BeforeAll
    static void start() throws Exception
    {
        env = TestServer.start();
    }

    @AfterAll
    static void stop()
    {
        TestServer.stop();
    }

    @Test
    void emptyDatabaseGetsTablesAndDataAndTheServerRuns() throws Exception
    {
        assertEquals("running", env.getServerStatus());
        ORMEngine engine = ((ORMMgr)NamingMgr.getInstance().lookupManager("ORMMgr")).getORMEngine();
        JDBCMetaDataMgr metaData = NamingMgr.getObjectGraph().getInstance(JDBCMetaDataMgr.class);
        try (Connection con = engine.getJDBCManager().getDataSource().getConnection())
        {
            for (TableDescription table : engine.getDescriptionManager().getTableDescriptions())
            {
                assertEquals("TABLE", metaData.getObjectType(con, table.getTableName().toUpperCase()), table.getTableName());
            }
        }

        DomainMgr domainMgr = (DomainMgr)NamingMgr.getInstance().lookupManager("DomainMgr");
        assertNotNull(domainMgr.getSystemDomain());
        assertNotNull(domainMgr.getRootSite());
        assertEquals("en_US", ((LocaleMgr)NamingMgr.getInstance().lookupManager("LocaleMgr")).getLeadLocale().getLocaleID());

        ResourceMgr resourceMgr = (ResourceMgr)NamingMgr.getInstance().lookupManager("ResourceMgr");
        assertEquals("Cluster", resourceMgr.getResource("Schedules").getParentResource().getName());

        CurrencyMgr currencyMgr = (CurrencyMgr)NamingMgr.getInstance().lookupManager("CurrencyMgr");
        assertEquals("USD", currencyMgr.getLeadCurrencyMnemonic());
        List<String> active = new ArrayList<>();
        currencyMgr.createActiveCurrenciesIterator().forEachRemaining(c -> active.add(((Currency)c).getMnemonic()));
        assertEquals(List.of("EUR", "USD"), active.stream().sorted().toList());
        assertEquals("\u00a3", currencyMgr.getCurrency("GBP").getCurrencySymbol());
        assertFalse(currencyMgr.isActiveCurrency("GBP", domainMgr.getSystemDomain()));

        PreferenceDefinitionMgr preferences = (PreferenceDefinitionMgr)NamingMgr.getInstance()
            .lookupManager("PreferenceDefinitionMgr");
        for (String name : new String[] { "LeadCurrencyMnemonic", "ActiveCurrencies", "JAASConfiguration" })
        {
            assertEquals(3, preferences.getPreferenceDefinition(name).getValueType(), name);
        }

        RelationDefinition repository = domainMgr.getRelationDefinition("LOCALIZATION_REPOSITORY");
        assertEquals(4, repository.getCardinalities());
        assertEquals("Localization repository", repository.getRelationDefinitionInformation()
            .getDisplayName(((LocaleMgr)NamingMgr.getInstance().lookupManager("LocaleMgr")).getLeadLocale()));
        assertNotNull(domainMgr.getRelationDefinition("REPOSITORY"));

        StateDefinitionMgr states = (StateDefinitionMgr)NamingMgr.getInstance().lookupManager("StateDefinitionMgr");
        assertEquals(3, states.getStateDefinition("OrderStatus", "NEW").getStateId());
        assertTrue(states.getStateDefinition("OrderType", 0).getStateName().equals("SELLER"));
    }
}
