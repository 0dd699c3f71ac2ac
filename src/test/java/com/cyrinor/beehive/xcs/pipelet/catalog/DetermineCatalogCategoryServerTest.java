/*
 * Checks the DetermineCatalogCategory pipelet on the server that TestServer.Running provides. Two
 * categories are created under one root in a transaction, one online and one offline. The pipelet
 * then runs on each inside the site's default application context, once with its default
 * configuration and once with ONLINE_CAT_ONLY set to "false".
 */
package com.cyrinor.beehive.xcs.pipelet.catalog;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Hashtable;

import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import com.cyrinor.beehive.core.capi.domain.ApplicationContext;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.internal.environment.TestServer;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogCategory;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogMgr;

/**
 * On the server begun behind the licence check, the pipelet DetermineCatalogCategory finds a category by its ID: an
 * offline one only where it is configured to find offline categories too.
 */
@Tag("server")
@ExtendWith(TestServer.Running.class)
class DetermineCatalogCategoryServerTest
{
    /**
     * Builds a new pipelet on each call, configures it, initialises it and runs it on a dictionary
     * that holds only the category's UUID under "CatalogCategoryID", returning the result of
     * execute. A null setting leaves ONLINE_CAT_ONLY out of the configuration, so the pipelet's
     * default applies.
     */
    private static int determine(String onlineCategoriesOnly, CatalogCategory category) throws Exception
    {
        DetermineCatalogCategory pipelet = new DetermineCatalogCategory();
        Hashtable<String, Object> configuration = new Hashtable<>();
        if (onlineCategoriesOnly != null)
        {
            configuration.put(DetermineCatalogCategory.ONLINE_CAT_ONLY, onlineCategoriesOnly);
        }
        // The configuration is set before init is called.
        pipelet.setConfiguration(configuration);
        pipelet.init();
        PipelineDictionaryImpl dict = new PipelineDictionaryImpl();
        dict.put("CatalogCategoryID", category.getUUID());
        return pipelet.execute(dict);
    }

    @Test
    void findsAnOfflineCategoryOnlyWhereConfiguredTo() throws Exception
    {
        CatalogMgr catalogMgr = NamingMgr.getManager(CatalogMgr.class);
        Domain shop = TestServer.site("shop", "xcs", "core");
        // The array lets the transaction lambda hand both categories out to the rest of the test.
        CatalogCategory[] categories = new CatalogCategory[2];
        TestServer.inTransaction(() -> {
            CatalogCategory root = catalogMgr.createRootCatalogCategory(shop);
            categories[0] = catalogMgr.createCatalogCategory(shop, root);
            categories[0].setOnline(true);
            categories[1] = catalogMgr.createCatalogCategory(shop, root);
            categories[1].setOnline(false);
        });

        // in the application of the site, as a storefront pipeline runs
        try (ApplicationContext context = shop.getDefaultApplication().forceApplicationContext())
        {
            // With the default configuration the online category gives 1 and the offline one gives
            // 2; with "false" the offline category gives 1, the same result as the online one.
            assertEquals(1, determine(null, categories[0]));
            assertEquals(2, determine(null, categories[1]));
            assertEquals(1, determine("false", categories[1]));
        }
    }
}
