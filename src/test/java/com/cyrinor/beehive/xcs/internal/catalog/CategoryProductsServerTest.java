package com.cyrinor.beehive.xcs.internal.catalog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.currency.CurrencyMgr;
import com.cyrinor.beehive.core.capi.domain.ApplicationTypeImpl;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.preference.PreferenceDefinitionMgr;
import com.cyrinor.beehive.core.internal.app.AppEngineImpl;
import com.cyrinor.beehive.core.internal.app.SiteAppProviderImpl;
import com.cyrinor.beehive.core.internal.currency.CurrencyConstants;
import com.cyrinor.beehive.core.internal.currency.CurrencyPOFactory;
import com.cyrinor.beehive.core.internal.environment.TestServer;
import com.cyrinor.beehive.orm.capi.transaction.Transaction;
import com.cyrinor.beehive.xcs.TestXcs;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogCategory;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogMgr;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.capi.product.ProductMgr;
import com.cyrinor.beehive.xcs.dbinit.preparer.producttype.PrepareBasicProductType;

/**
 * On the server begun behind the licence check, a category lists the products assigned to it in a
 * domain, through the cartridge's query product/GetAssignedProducts, outside a request (in the lead
 * currency and locale and the root site): all of them, or the online ones only.
 */
@Tag("server")
class CategoryProductsServerTest
{
    @BeforeAll
    static void start() throws Exception
    {
        TestServer.start();
    }

    @AfterAll
    static void stop()
    {
        TestServer.stop();
    }

    @Test
    void categoryListsItsAssignedProducts() throws Exception
    {
        DomainMgr domainMgr = (DomainMgr)NamingMgr.getInstance().lookupManager("DomainMgr");
        ProductMgr productMgr = NamingMgr.getManager(ProductMgr.class);
        CatalogMgr catalogMgr = NamingMgr.getManager(CatalogMgr.class);
        // the data the database preparers write first: the system domain, the lead locale and
        // currency, the product columns of the locale, as the cartridge adds them at its start,
        // and the basic product type
        inTransaction(() -> domainMgr.createSystemDomain());
        inTransaction(() -> {
            ((LocaleMgr)NamingMgr.getInstance().lookupManager("LocaleMgr")).createLocale("en", "US", "USD")
                .setAsLeadLocale(true);
            NamingMgr.getObjectGraph().getInstance(CurrencyPOFactory.class).create("USD", 0.01, 840, 100, 2, "$", "US$",
                "c", "US Dollar", "Cent");
            // a string preference (value type 3)
            ((PreferenceDefinitionMgr)NamingMgr.getInstance().lookupManager("PreferenceDefinitionMgr"))
                .createPreferenceDefinition(CurrencyConstants.LEAD_CURRENCY_MNEMONIC).setValueType(3);
        });
        inTransaction(() -> {
            NamingMgr.getManager(CurrencyMgr.class).setLeadCurrencyMnemonic("USD");
            TestXcs.attributeColumns(((ORMMgr)NamingMgr.getInstance().lookupManager("ORMMgr")).getORMEngine());
            new PrepareBasicProductType().prepare();
        });
        Transaction tx = transaction();
        tx.begin();
        Domain root = domainMgr.createRootSite();
        // the root site's application, in which the query runs outside a request
        ComponentMgr componentMgr = NamingMgr.getManager(ComponentMgr.class);
        ApplicationTypeImpl type = new ApplicationTypeImpl();
        type.setID("catalog");
        type.setCartridgeListProvider(() -> List.of("core", "xcs"));
        ((AppEngineImpl)componentMgr.getGlobalComponentInstance("AppEngine")).addApp(type);
        ((SiteAppProviderImpl)componentMgr.getGlobalComponentInstance("SiteAppProvider")).registerApp(root, root, type, "catalog");
        Domain shop = domainMgr.createSite("shop", root);
        Domain other = domainMgr.createSite("other", domainMgr.getRootSite());
        CatalogCategory cameras = catalogMgr.createCatalogCategory(shop, catalogMgr.createRootCatalogCategory(shop));
        CatalogCategory empty = catalogMgr.createCatalogCategory(shop, cameras);
        Product online = productMgr.createProductItem(shop);
        online.setSKU("CAM-1");
        online.setOnline(true);
        Product offline = productMgr.createProductItem(shop);
        offline.setSKU("CAM-2");
        offline.setOnline(false);
        productMgr.createProductItem(shop).setSKU("LENS-1");
        catalogMgr.bind(cameras, offline, shop);
        catalogMgr.bind(cameras, online, shop);
        tx.commit();

        CatalogCategory category = catalogMgr.resolveCatalogCategoryFromID(cameras.getUUID());
        assertEquals(List.of("CAM-1", "CAM-2"), skus(category.createProductsIterator(shop)));
        assertEquals(List.of("CAM-1"), skus(category.createOnlineProductsIterator(shop)));
        assertTrue(category.hasProducts(shop));
        assertTrue(category.hasOnlineProducts(shop));
        // the assignments are those of the domain
        assertFalse(category.hasProducts(other));
        assertFalse(catalogMgr.resolveCatalogCategoryFromID(empty.getUUID()).hasProducts(shop));
    }

    private interface Work
    {
        void run() throws Exception;
    }

    private static void inTransaction(Work work) throws Exception
    {
        Transaction tx = transaction();
        tx.begin();
        work.run();
        tx.commit();
    }

    private static Transaction transaction()
    {
        return ((ORMMgr)NamingMgr.getInstance().lookupManager("ORMMgr")).getORMEngine().getTransactionManager()
            .getCurrentTransaction();
    }

    private static List<String> skus(Iterator<?> products)
    {
        List<String> skus = new ArrayList<>();
        products.forEachRemaining(p -> skus.add(((Product)p).getSKU()));
        skus.sort(null);
        return skus;
    }
}
