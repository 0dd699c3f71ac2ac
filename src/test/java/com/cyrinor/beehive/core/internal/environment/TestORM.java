package com.cyrinor.beehive.core.internal.environment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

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
import com.cyrinor.beehive.orm.oracle.internal.jdbc.OracleTypeMapping;
import com.cyrinor.beehive.orm.oracle.internal.monitoring.OracleConnectionMonitorImpl;
import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.TypeLiteral;

/**
 * Test helper: the ORM manager as the server builds it (see DomainPOPersistenceTest), on the Oracle
 * stand-in as the shipped settings name it (an in-memory database of the given name), with a table for
 * every deployed class.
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
                bind(TypeMapping.class).to(OracleTypeMapping.class);
                bind(JDBCManagerInternal.class).to(OracleJDBCManagerImpl.class);
                bind(SQLManagerInternal.class).to(OracleSQLManagerImpl.class);
                bind(JDBCStatementStringHandler.class).to(OracleJDBCStatementStringHandler.class);
                bind(ConnectionMonitor.class).to(OracleConnectionMonitorImpl.class);
                bind(ORMObjectVisibilityVerifier.class).toInstance(object -> true);
                bind(new TypeLiteral<Map<String, List<String>>>() {}).annotatedWith(ORMClassNames.class).toInstance(classes);
            }
        }).getInstance(ORMMgrImpl.class);
        useDatabase(database);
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
            useDatabase(null);
        }
        return ormMgr;
    }

    /**
     * The database settings (cyrinor.jdbc.*) of the shipped server/ settings: the Oracle stand-in.
     */
    public static Properties databaseSettings() throws IOException
    {
        Properties shipped = new Properties();
        try (InputStream in = Files.newInputStream(Paths.get("server/share/system/config/cluster/appserver.properties")))
        {
            shipped.load(in);
        }
        Properties settings = new Properties();
        for (String key : shipped.stringPropertyNames())
        {
            if (key.startsWith("cyrinor.jdbc."))
            {
                settings.setProperty(key, shipped.getProperty(key));
            }
        }
        return settings;
    }

    /**
     * A connection of its own to the given in-memory database, by the shipped settings, in the schema of the
     * user's name, where the stand-in keeps the tables.
     */
    public static Connection connect(String database) throws IOException, SQLException
    {
        Properties settings = databaseSettings();
        return DriverManager.getConnection(url(settings, database) + ";SCHEMA="
            + settings.getProperty("cyrinor.jdbc.user").toUpperCase(), settings.getProperty("cyrinor.jdbc.user"),
            settings.getProperty("cyrinor.jdbc.password"));
    }

    private static String url(Properties settings, String database)
    {
        return settings.getProperty("cyrinor.jdbc.url").replaceFirst("^jdbc:h2:[^;]*", "jdbc:h2:mem:" + database);
    }

    /**
     * Sets the database settings as system properties, which the ORM manager reads when it builds its
     * engine, with the URL naming the given in-memory database; null clears them.
     */
    public static void useDatabase(String database)
    {
        try
        {
            Properties settings = databaseSettings();
            for (String key : settings.stringPropertyNames())
            {
                if (database == null)
                {
                    System.clearProperty(key);
                }
                else
                {
                    System.setProperty(key, key.equals("cyrinor.jdbc.url") ? url(settings, database) : settings.getProperty(key));
                }
            }
        }
        catch (IOException ex)
        {
            throw new UncheckedIOException(ex);
        }
    }
}
