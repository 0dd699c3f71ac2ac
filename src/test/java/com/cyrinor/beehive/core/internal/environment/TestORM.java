package com.cyrinor.beehive.core.internal.environment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.cyrinor.beehive.core.internal.domain.DomainPOPersistenceTest;
import com.cyrinor.beehive.orm.capi.description.TableDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;
import com.cyrinor.beehive.orm.capi.engine.ORMObjectVisibilityVerifier;
import com.cyrinor.beehive.orm.capi.jdbc.TypeMapping;
import com.cyrinor.beehive.orm.capi.monitoring.ConnectionMonitor;
import com.cyrinor.beehive.orm.internal.jdbc.JDBCManagerInternal;
import com.cyrinor.beehive.orm.internal.jdbc.JDBCStatementStringHandler;
import com.cyrinor.beehive.orm.internal.modules.ORMModule;
import com.cyrinor.beehive.orm.internal.query.SQLManagerInternal;
import com.cyrinor.beehive.orm.oracle.internal.jdbc.OracleJDBCManagerImpl;
import com.cyrinor.beehive.orm.oracle.internal.jdbc.OracleJDBCStatementStringHandler;
import com.cyrinor.beehive.orm.oracle.internal.jdbc.OracleSQLManagerImpl;
import com.cyrinor.beehive.orm.oracle.internal.monitoring.OracleConnectionMonitorImpl;
import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.TypeLiteral;

/**
 * Test helper: the ORM manager as the server builds it (see DomainPOPersistenceTest), on an H2
 * database in Oracle mode, with a table for every deployed class.
 */
public final class TestORM
{
    private TestORM()
    {
    }

    /**
     * The ORM classes a cartridge lists in its orm.resource.
     */
    public static List<String> classes(String cartridge) throws Exception
    {
        List<String> names = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(TestORM.class.getClassLoader()
            .getResourceAsStream("resources/" + cartridge + "/orm/orm.resource"), StandardCharsets.UTF_8)))
        {
            for (String line = in.readLine(); line != null; line = in.readLine())
            {
                line = line.trim();
                if (line.length() > 0 && line.charAt(0) != '#')
                {
                    names.add(line);
                }
            }
        }
        return names;
    }

    /**
     * Starts the ORM engine on the named in-memory database with the given classes by cartridge.
     */
    public static ORMMgrImpl start(String database, Map<String, List<String>> classes)
    {
        ORMMgrImpl ormMgr = Guice.createInjector(new ORMModule(), new AbstractModule()
        {
            @Override
            protected void configure()
            {
                bind(TypeMapping.class).to(DomainPOPersistenceTest.H2TypeMapping.class);
                bind(JDBCManagerInternal.class).to(OracleJDBCManagerImpl.class);
                bind(SQLManagerInternal.class).to(OracleSQLManagerImpl.class);
                bind(JDBCStatementStringHandler.class).to(OracleJDBCStatementStringHandler.class);
                bind(ConnectionMonitor.class).to(OracleConnectionMonitorImpl.class);
                bind(ORMObjectVisibilityVerifier.class).toInstance(object -> true);
                bind(new TypeLiteral<Map<String, List<String>>>() {}).annotatedWith(ORMClassNames.class).toInstance(classes);
            }
        }).getInstance(ORMMgrImpl.class);
        System.setProperty("cyrinor.jdbc.dataSourceFactory", DomainPOPersistenceTest.H2DataSourceFactory.class.getName());
        System.setProperty("cyrinor.jdbc.url",
            "jdbc:h2:mem:" + database + ";MODE=Oracle;DB_CLOSE_DELAY=-1;NON_KEYWORDS=VALUE,DAY,MONTH,YEAR");
        System.setProperty("cyrinor.jdbc.timestampFunction", DomainPOPersistenceTest.TIMESTAMP_FUNCTION);
        try
        {
            ORMEngine engine = ormMgr.getORMEngine();
            for (TableDescription table : engine.getDescriptionManager().getTableDescriptions())
            {
                engine.getQueryManager().executeCreateTableQuery(table);
            }
        }
        finally
        {
            System.clearProperty("cyrinor.jdbc.dataSourceFactory");
            System.clearProperty("cyrinor.jdbc.url");
            System.clearProperty("cyrinor.jdbc.timestampFunction");
        }
        return ormMgr;
    }
}
