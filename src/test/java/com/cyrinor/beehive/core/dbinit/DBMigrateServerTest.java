/*
 * Runs the database migration once, before any test, on a fresh test server, and each test then
 * checks one of its effects. Before migrating, the setup registers an application for the core
 * cartridge only and creates the site "shop" with an "Obsolete" attribute. It also writes two
 * localization property files into the site's directory. The tests share the static fields site
 * and migrated, so they rely on migrate() having finished first. None of them writes data, so
 * their order does not matter.
 */
package com.cyrinor.beehive.core.dbinit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.currency.CurrencyMgr;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.ApplicationTypeImpl;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPO;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.localization.LocalizationProvider;
import com.cyrinor.beehive.core.capi.localization.context.LocalizationContext;
import com.cyrinor.beehive.core.capi.locking.Resource;
import com.cyrinor.beehive.core.capi.locking.ResourceMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.internal.app.AppEngineImpl;
import com.cyrinor.beehive.core.internal.app.SiteAppProviderImpl;
import com.cyrinor.beehive.core.internal.environment.DBMigrateMain;
import com.cyrinor.beehive.core.internal.environment.TestServer;
import com.cyrinor.beehive.core.internal.localization.hook.LocalizationApplicationLifecycleHook;

/**
 * The database migration (DBMigrateMain), begun behind the licence check on the database that the
 * initialisation made (TestServer), which holds a site "shop" with its application and the site's old
 * localization property files: the core cartridge's migration of the operator
 * (resources/core/dbinit/dbmigrate.properties of the tests) runs through, and its changes are there.
 */
@Tag("server")
class DBMigrateServerTest
{
    /**
     * Result of DBMigrateMain.migrate. Each JDBC check asserts it first, so a failed migration is
     * reported as such rather than as a missing row or column.
     */
    private static boolean migrated;

    /**
     * Static rather than local because it is assigned inside the transaction lambda, and the tests
     * read it afterwards.
     */
    private static Domain site;

    @BeforeAll
    static void migrate() throws Exception
    {
        // The server must be up before any manager is looked up through NamingMgr. The env it
        // returns is handed to the migration at the end.
        var env = TestServer.start();
        // the site, whose application gets a localization repository, and its old property files
        ApplicationTypeImpl app = new ApplicationTypeImpl();
        app.setID("test.shop");
        // The application's cartridge list is just "core", so only that cartridge's code takes
        // part for it.
        app.setCartridgeListProvider(() -> List.of("core"));
        // The listener is set before addApp and registerApp, the steps through which the
        // application joins the site.
        app.addApplicationLifecycleListener(new LocalizationApplicationLifecycleHook());
        ComponentMgr componentMgr = NamingMgr.getManager(ComponentMgr.class);
        ((AppEngineImpl)componentMgr.getGlobalComponentInstance("AppEngine")).addApp(app);
        DomainMgr domainMgr = NamingMgr.getManager(DomainMgr.class);
        // Site, attribute and registration are written in one transaction, so all of them are
        // committed before the migration reads the database.
        TestServer.inTransaction(() -> {
            // The "Obsolete" attribute put on the site here is the value attributeValueIsRemoved
            // later expects to be gone.
            site = domainMgr.createSite("shop", domainMgr.getRootSite());
            ((ExtensibleObjectPO)site).putString("Obsolete", "old");
            ((SiteAppProviderImpl)componentMgr.getGlobalComponentInstance("SiteAppProvider")).registerApp(site, site, app, "shop");
        });
        // The folder sits under the active base directory of site "shop". createDirectories does
        // nothing if it already exists.
        Path folder = Path.of(FileUtils.getActiveSiteBaseDirectory("shop"), "localizations", "checkout");
        Files.createDirectories(folder);
        // written as property files usually are, in ISO-8859-1
        Files.writeString(folder.resolve("checkout_en_US.properties"), "checkout.title=Your order\ncheckout.note=Caf\u00e9\n",
            StandardCharsets.ISO_8859_1);
        // No charset is given, so writeString uses UTF-8. The text is plain ASCII, so it is the
        // same bytes in either encoding.
        Files.writeString(folder.resolve("checkout_de_DE.properties"), "checkout.title=Ihre Bestellung\n");

        // Called last, once the database rows and files it has to migrate exist.
        migrated = DBMigrateMain.migrate(env);
    }

    @AfterAll
    static void stop()
    {
        // Runs once after all tests, since the server is shared by the whole class.
        TestServer.stop();
    }

    @Test
    void currencyIsAdded()
    {
        CurrencyMgr currencyMgr = NamingMgr.getManager(CurrencyMgr.class);
        // These values exist only if the migration added or changed the currencies as its
        // properties file describes.
        assertEquals("Swiss Franc", currencyMgr.getCurrency("CHF").getCurrencyName());
        assertEquals("CA$", currencyMgr.getCurrency("CAD").getCurrencySymbol());
        assertEquals("USD", currencyMgr.getLeadCurrencyMnemonic());
    }

    @Test
    void resourceIsAddedAtTheSite()
    {
        // The resource is looked up by name in the scope of the site. Its UUID and parent name
        // must match what the migration wrote.
        Resource resource = NamingMgr.getManager(ResourceMgr.class).getResource("Imports", site);
        assertEquals("8c2bVh4AKl0AAAGF3Pq6ZIwJ", resource.getUUID());
        assertEquals("Cluster", resource.getParentResource().getName());
    }

    @Test
    void localizationPropertiesOfTheSiteAreInItsApplicationsRepository()
    {
        // The site has exactly one registered application, so the first one from the iterator is
        // it.
        Application application = NamingMgr.getManager(DomainMgr.class).getApplications(site).iterator().next();
        // The expected texts come from the en_US file, so this relies on the lead locale resolving
        // to that file rather than the de_DE one.
        LocalizationContext context = LocalizationContext.create(application,
            NamingMgr.getManager(LocaleMgr.class).getLeadLocale());
        assertEquals("Your order", NamingMgr.getProvider(LocalizationProvider.class).getText(context, "checkout.title"));
        // In ISO-8859-1 the é is the single byte E9, which alone is not valid UTF-8. The text only
        // matches if the migration read the file in ISO-8859-1.
        assertEquals("Caf\u00e9", NamingMgr.getProvider(LocalizationProvider.class).getText(context, "checkout.note"));
    }

    @Test
    void sqlScriptWithItsDefaultLoggingRunsAndTheMigrationEndsWithSuccess() throws Exception
    {
        assertTrue(migrated);
        // Reads the table by plain JDBC through the ORM engine's data source, not through the
        // managers.
        try (Connection con = ((ORMMgr)NamingMgr.getInstance().lookupManager("ORMMgr")).getORMEngine()
            .getJDBCManager().getDataSource().getConnection();
            PreparedStatement stmt = con.prepareStatement("SELECT COUNT(*) FROM MigratedDomain WHERE UUID = ?"))
        {
            // Exactly one MigratedDomain row with the site's UUID shows that the SQL script ran.
            stmt.setString(1, site.getUUID());
            try (ResultSet rs = stmt.executeQuery())
            {
                // The return of next() is not checked because COUNT(*) always yields exactly one
                // row.
                rs.next();
                assertEquals(1, rs.getInt(1));
            }
        }
    }

    /** ParametrizedSQLScriptPreparer: the parameter, a name with a dollar sign, stands in the script as it is. */
    @Test
    void parameterOfAScriptIsPutInAsItIs() throws Exception
    {
        assertTrue(migrated);
        try (Connection con = ((ORMMgr)NamingMgr.getInstance().lookupManager("ORMMgr")).getORMEngine()
            .getJDBCManager().getDataSource().getConnection();
            PreparedStatement stmt = con.prepareStatement("SELECT COUNT(*) FROM MigratedDomain WHERE UUID = ?"))
        {
            // The literal includes the dollar sign. A count of 1 shows the script parameter went
            // in unchanged instead of being read as a placeholder.
            stmt.setString(1, "SYS$SHOP");
            try (ResultSet rs = stmt.executeQuery())
            {
                rs.next();
                assertEquals(1, rs.getInt(1));
            }
        }
    }

    /** RemoveAVPreparer: the site's attribute value of that name is gone from the database. */
    @Test
    void attributeValueIsRemoved() throws Exception
    {
        assertTrue(migrated);
        try (Connection con = ((ORMMgr)NamingMgr.getInstance().lookupManager("ORMMgr")).getORMEngine()
            .getJDBCManager().getDataSource().getConnection();
            PreparedStatement stmt = con.prepareStatement("SELECT COUNT(*) FROM Domain_AV WHERE ownerID = ? AND name = ?"))
        {
            // Attribute values are keyed by owner UUID and name. A count of 0 means the site's
            // "Obsolete" row was deleted.
            stmt.setString(1, site.getUUID());
            stmt.setString(2, "Obsolete");
            try (ResultSet rs = stmt.executeQuery())
            {
                rs.next();
                assertEquals(0, rs.getInt(1));
            }
        }
    }

    /**
     * SetTableColumnUnusedPreparer (staging_ddl.alter_table): the column set unused is gone; a column that
     * the table does not have is passed over (the error that the preparer names to ignore).
     */
    @Test
    void columnSetUnusedIsGoneAndAMissingOneIsPassedOver() throws Exception
    {
        assertTrue(migrated);
        // user_tab_columns is Oracle's dictionary view of the current schema's columns.
        try (Connection con = ((ORMMgr)NamingMgr.getInstance().lookupManager("ORMMgr")).getORMEngine()
            .getJDBCManager().getDataSource().getConnection();
            PreparedStatement stmt = con.prepareStatement("SELECT column_name FROM user_tab_columns WHERE table_name = ?"))
        {
            // Upper case, because Oracle stores unquoted identifiers that way.
            stmt.setString(1, "MIGRATEDDOMAIN");
            try (ResultSet rs = stmt.executeQuery())
            {
                rs.next();
                // Columns set unused no longer appear in user_tab_columns. UUID as the first and
                // only row means every other column is gone.
                assertEquals("UUID", rs.getString(1));
                assertTrue(!rs.next());
            }
        }
    }
}
