/*
 * The first test builds the ORM manager by hand with Guice from the core class list in
 * orm.resource. It creates the tables and stores two DomainPOs that are linked through sitePO. It
 * then checks a row with plain JDBC, clears the class cache, reloads the objects and removes both.
 * The second test starts the ORM through TestORM and checks with an object listener that a create
 * which was rolled back is not reported at the next commit.
 */
package com.cyrinor.beehive.core.internal.domain;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.cyrinor.beehive.core.internal.environment.ORMClassNames;
import com.cyrinor.beehive.core.internal.environment.ORMMgrImpl;
import com.cyrinor.beehive.core.internal.environment.TestORM;
import com.cyrinor.beehive.orm.capi.common.AbstractORMObjectListener;
import com.cyrinor.beehive.orm.capi.description.TableDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;
import com.cyrinor.beehive.orm.capi.engine.ORMObjectVisibilityVerifier;
import com.cyrinor.beehive.orm.capi.jdbc.TypeMapping;
import com.cyrinor.beehive.orm.capi.monitoring.ConnectionMonitor;
import com.cyrinor.beehive.orm.capi.transaction.Transaction;
import com.cyrinor.beehive.orm.internal.jdbc.JDBCManagerInternal;
import com.cyrinor.beehive.orm.internal.jdbc.JDBCStatementStringHandler;
import com.cyrinor.beehive.orm.internal.modules.ORMModule;
import com.cyrinor.beehive.orm.internal.query.SQLManagerInternal;
import com.cyrinor.beehive.orm.oracle.internal.jdbc.OracleJDBCManagerImpl;
import com.cyrinor.beehive.orm.oracle.internal.jdbc.OracleJDBCStatementStringHandler;
import com.cyrinor.beehive.orm.oracle.internal.jdbc.OracleSQLManagerImpl;
import com.cyrinor.beehive.orm.oracle.internal.jdbc.OracleTypeMapping;
import com.cyrinor.beehive.orm.oracle.internal.monitoring.OracleConnectionMonitorImpl;
import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.TypeLiteral;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Builds the ORM engine as the server does, through the ORM manager, the engine factory of the ORM
 * module and the Oracle layer's bindings, on H2 in Oracle mode; the manager deploys the
 * descriptors of the ORM classes of the cartridge 'core'. The test creates their tables from the
 * deployed table descriptions and stores, finds and removes DomainPOs through their factory.
 */
public class DomainPOPersistenceTest
{
    @Test
    public void storeFindRemoveDomain() throws Exception
    {
        // the ORM classes of the cartridge 'core', bound as the ORM factories module binds them
        List<String> classNames = new ArrayList<>();
        // Each line of the class path resource is trimmed, and every line that is neither blank
        // nor starting with # is one class name.
        try (BufferedReader in = new BufferedReader(new InputStreamReader(getClass().getClassLoader()
                        .getResourceAsStream("resources/core/orm/orm.resource"), StandardCharsets.UTF_8)))
        {
            for (String line = in.readLine(); line != null; line = in.readLine())
            {
                line = line.trim();
                if (line.length() > 0 && line.charAt(0) != '#')
                {
                    classNames.add(line);
                }
            }
        }
        Map<String, List<String>> ormClassesByCartridge = Collections.singletonMap("core", classNames);
        // Guice combines ORMModule with these bindings, and getInstance builds the manager with
        // them injected.
        ORMMgrImpl ormMgr = Guice.createInjector(new ORMModule(), new AbstractModule()
        {
            @Override
            protected void configure()
            {
                // the bindings of the Oracle layer (ORMOracleModule) the engine uses
                bind(TypeMapping.class).to(OracleTypeMapping.class);
                bind(JDBCManagerInternal.class).to(OracleJDBCManagerImpl.class);
                bind(SQLManagerInternal.class).to(OracleSQLManagerImpl.class);
                bind(JDBCStatementStringHandler.class).to(OracleJDBCStatementStringHandler.class);
                bind(ConnectionMonitor.class).to(OracleConnectionMonitorImpl.class);
                // The visibility verifier accepts every object.
                bind(ORMObjectVisibilityVerifier.class).toInstance(object -> true);
                // A TypeLiteral is needed to bind the generic Map type, and the binding is
                // qualified by @ORMClassNames.
                bind(new TypeLiteral<Map<String, List<String>>>() {}).annotatedWith(ORMClassNames.class)
                    .toInstance(ormClassesByCartridge);
            }
        }).getInstance(ORMMgrImpl.class);

        // the server properties the ORM manager reads: the shipped database settings
        TestORM.useDatabase("ormdesc");
        ORMEngine engine;
        // The engine is built while "ormdesc" is selected; the finally clears the selection even
        // if getORMEngine throws.
        try
        {
            engine = ormMgr.getORMEngine();
        }
        finally
        {
            TestORM.useDatabase(null);
        }
        // Each listed class name must yield exactly one class description.
        assertEquals(classNames.size(), engine.getDescriptionManager().getClassDescriptions().size());

        // the schema: a table for each table description of the deployed classes
        for (TableDescription table : engine.getDescriptionManager().getTableDescriptions())
        {
            // All tables exist before the first insert.
            engine.getQueryManager().executeCreateTableQuery(table);
        }

        DomainPOFactory factory = (DomainPOFactory)engine.getFactory(DomainPO.class);
        // The current transaction must begin before objects are created.
        Transaction tx = engine.getTransactionManager().getCurrentTransaction();
        tx.begin();
        // The arguments are UUID, domainID and typeCode, as the SELECT below shows: "site-1" in
        // domainID and 3 in typeCode.
        DomainPO domain = factory.create("D-1", "site-1", 3);
        domain.setStatus(2);
        DomainPO unit = factory.create("D-2", "site-1", 1);
        // Links D-2 to D-1; the relation is checked from both sides after the reload.
        unit.setSitePO(domain);
        tx.commit();

        // A separate JDBC connection reads what the commit wrote to the database, not the ORM
        // cache.
        try (Connection con = TestORM.connect("ormdesc");
             PreparedStatement ps = con.prepareStatement("SELECT domainID, typeCode, status FROM Domain WHERE UUID = ?"))
        {
            ps.setString(1, "D-1");
            try (ResultSet rs = ps.executeQuery())
            {
                // If no row came back, the getString that follows would throw SQLException.
                rs.next();
                assertEquals("site-1", rs.getString(1));
                assertEquals(3, rs.getInt(2));
                assertEquals(2, rs.getInt(3));
            }
        }

        // With the class cache cleared, the lookup below has to load from the database.
        engine.getCacheManager().clearCache(engine.getDescriptionManager().getClassDescription(DomainPO.class));
        DomainPO found = factory.getObjectByPrimaryKey(new DomainPOKey("D-1"));
        assertNotNull(found);
        assertEquals("site-1", found.getDomainID());
        assertEquals(3, found.getTypeCode());
        assertEquals(2, found.getStatus());
        // Both D-1 and D-2 carry domainID "site-1", so there are 2.
        assertEquals(2, factory.getObjectsByDomainID("site-1").size());
        // the relation sitePO and its inverse unitsPO, through the foreign key siteID
        assertEquals(1, found.getUnitsPOCount());
        assertEquals("D-1", factory.getObjectByPrimaryKey(new DomainPOKey("D-2")).getSitePO().getUUID());

        tx = engine.getTransactionManager().getCurrentTransaction();
        tx.begin();
        // D-2, which points at D-1 through siteID, is removed first.
        factory.remove(new DomainPOKey("D-2"));
        factory.remove(new DomainPOKey("D-1"));
        tx.commit();
        // After the commit, a lookup of a removed key gives null rather than throwing.
        assertNull(factory.getObjectByPrimaryKey(new DomainPOKey("D-1")));
        assertNull(factory.getObjectByPrimaryKey(new DomainPOKey("D-2")));
        ormMgr.onShutdownHook();
    }

    /**
     * A create that was stored and then rolled back reaches no after-commit hook of the next commit.
     */
    @Test
    public void rolledBackCreateReachesNoHookOfTheNextCommit() throws Exception
    {
        // TestORM.start builds the manager on the database "ormhooks" with the core classes.
        ORMMgrImpl ormMgr = TestORM.start("ormhooks", Collections.singletonMap("core", TestORM.classes("core")));
        ORMEngine engine = ormMgr.getORMEngine();
        DomainPOFactory factory = (DomainPOFactory)engine.getFactory(DomainPO.class);
        List<DomainPO> created = new ArrayList<>();
        // The listener records every objectCreated call in order.
        factory.addObjectListener(new AbstractORMObjectListener<DomainPO>()
        {
            @Override
            public void objectCreated(DomainPO object)
            {
                created.add(object);
            }
        });
        Transaction tx = engine.getTransactionManager().getCurrentTransaction();
        tx.begin();
        factory.create("D-3", "site-3", 3);
        // store writes D-3 inside the transaction, and rollback then discards it; the listener
        // must not report it at the next commit.
        tx.store();
        tx.rollback();
        // The transaction is fetched again after the rollback and begun anew.
        tx = engine.getTransactionManager().getCurrentTransaction();
        tx.begin();
        DomainPO stored = factory.create("D-4", "site-3", 3);
        tx.commit();
        // Only D-4 is reported, exactly once.
        assertEquals(List.of(stored), created);
        ormMgr.onShutdownHook();
    }
}
