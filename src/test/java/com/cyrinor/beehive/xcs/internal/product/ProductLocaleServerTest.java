/*
 * Two tests on a running server, each writing through TestServer.inTransaction and reading back
 * afterwards. The first creates a locale at run time and a product named in both the default and
 * the new locale. It clears the product cache and checks both names. The second stores site and
 * product attributes and counts rows in five tables. It then writes cluster localization files and
 * runs the database initialisation again. It expects the same counts, fr_FR as lead locale, and
 * the attributes intact. counts() and engine() are shared helpers.
 */
package com.cyrinor.beehive.xcs.internal.product;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.internal.environment.DBInitMain;
import com.cyrinor.beehive.core.internal.environment.ServerEnvironment;
import com.cyrinor.beehive.core.internal.environment.TestServer;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.capi.product.ProductMgr;

/**
 * On the server begun behind the licence check: a locale added after the database initialisation, and
 * products in it; the database initialisation run a second time, on the database that holds data, with
 * another lead locale.
 */
@Tag("server")
@ExtendWith(TestServer.Running.class)
class ProductLocaleServerTest
{
    @Test
    void productNamedInALocaleAddedLater() throws Exception
    {
        LocaleMgr localeMgr = NamingMgr.getManager(LocaleMgr.class);
        ProductMgr productMgr = NamingMgr.getManager(ProductMgr.class);
        DomainMgr domainMgr = NamingMgr.getManager(DomainMgr.class);
        // A one-element array, because a lambda can only capture effectively final locals. The
        // array carries the created locale out of the transaction.
        LocaleInformation[] german = new LocaleInformation[1];
        // The locale is committed in its own transaction before any product uses it.
        TestServer.inTransaction(() -> german[0] = localeMgr.createLocale("de", "DE", "EUR"));

        String[] uuid = new String[1];
        TestServer.inTransaction(() -> {
            Product shirt = productMgr.createProductItem(domainMgr.createSite("shop", domainMgr.getRootSite()));
            shirt.setSKU("SHIRT");
            shirt.setName("Shirt");
            // The localized name is stored beside the default name, not in place of it.
            shirt.setName("Hemd", german[0]);
            uuid[0] = shirt.getUUID();
        });
        // Clearing the ProductPO cache makes the lookup below read from the database rather than
        // return the cached object.
        engine().getCacheManager().clearCache(engine().getDescriptionManager().getClassDescription(ProductPO.class));

        Product shirt = productMgr.getProductByUUID(uuid[0]);
        assertEquals("Hemd", shirt.getName(localeMgr.getLocaleBy("de_DE")));
        // Without a locale, getName still gives the name set without one.
        assertEquals("Shirt", shirt.getName());
    }

    @Test
    void initialisationRunAgainWithAnotherLeadLocaleKeepsTheData() throws Exception
    {
        DomainMgr domainMgr = NamingMgr.getManager(DomainMgr.class);
        ProductMgr productMgr = NamingMgr.getManager(ProductMgr.class);
        String[] uuid = new String[1];
        TestServer.inTransaction(() -> {
            Domain site = domainMgr.createSite("outlet", domainMgr.getRootSite());
            site.putString("motto", "cheap");
            Product cap = productMgr.createProductItem(site);
            cap.setSKU("CAP");
            cap.putString("color", "red");
            uuid[0] = cap.getUUID();
        });
        // The row counts are taken after the new site and product have been committed.
        Map<String, Integer> before = counts();

        // the locales of the cluster configuration: fr_FR, with the regional settings of en_US, the lead locale
        Path cluster = Path.of(FileUtils.getClusterConfigDirectory());
        // Both files go into the cluster configuration directory before prepare runs. The lead
        // locale assertion below depends on what they contain.
        Files.writeString(cluster.resolve("localization.properties"), "en_US = en US USD false\nfr_FR = fr FR EUR true\n");
        try (InputStream settings = getClass().getResourceAsStream("/com/cyrinor/beehive/core/dbinit/data/localization/en_US.properties"))
        {
            // Without a replace option Files.copy throws if fr_FR.properties already exists there.
            Files.copy(settings, cluster.resolve("fr_FR.properties"));
        }
        // prepare must report success.
        assertTrue(DBInitMain.prepare(ServerEnvironment.getInstance()));

        // The same counts in all five tables mean the second initialisation added or removed no
        // rows there.
        assertEquals(before, counts());
        LocaleMgr localeMgr = NamingMgr.getManager(LocaleMgr.class);
        assertEquals("fr_FR", localeMgr.getLeadLocale().getLocaleID());
        // The site attribute written before the rerun is still readable.
        assertEquals("cheap", domainMgr.getDomainByName("outlet").getString("motto"));
        assertEquals("red", productMgr.getProductByUUID(uuid[0]).getString("color"));
    }

    /** The numbers of the sites, applications, currencies and locking resources in the database. */
    private static Map<String, Integer> counts() throws Exception
    {
        // LinkedHashMap keeps the query order, so a failing comparison lists the tables in that
        // order. Map equality itself ignores order.
        Map<String, Integer> counts = new LinkedHashMap<>();
        try (Connection con = engine().getJDBCManager().getDataSource().getConnection();
            Statement stmt = con.createStatement())
        {
            for (String table : new String[] { "DOMAIN", "APPLICATION", "CURRENCY", "ISRESOURCE", "RESOURCELOCK" })
            {
                try (ResultSet rs = stmt.executeQuery("SELECT COUNT(*) FROM " + table))
                {
                    // COUNT(*) yields exactly one row, so a single next() is enough.
                    rs.next();
                    counts.put(table, rs.getInt(1));
                    // Each table must already hold rows, so the later equality never compares
                    // empty tables.
                    assertTrue(rs.getInt(1) > 0, table);
                }
            }
        }
        return counts;
    }

    private static ORMEngine engine()
    {
        // The engine comes from the manager registered as "ORMMgr", cast to ORMMgr.
        return ((ORMMgr)NamingMgr.getInstance().lookupManager("ORMMgr")).getORMEngine();
    }
}
