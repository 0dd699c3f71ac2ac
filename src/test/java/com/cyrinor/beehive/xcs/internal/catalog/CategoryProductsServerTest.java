package com.cyrinor.beehive.xcs.internal.catalog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.Test;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.request.RequestMgr;
import com.cyrinor.beehive.core.internal.environment.TestServer;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogCategory;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogMgr;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.capi.product.ProductMgr;

/**
 * On the server begun behind the licence check, a category lists the products assigned to it in a
 * domain, through the cartridge's query product/GetAssignedProducts, in a temporary request of the
 * application of the test's own site: all of them, or the online ones only.
 */
@Tag("server")
@ExtendWith(TestServer.Running.class)
class CategoryProductsServerTest
{
    @Test
    void categoryListsItsAssignedProducts() throws Exception
    {
        DomainMgr domainMgr = (DomainMgr)NamingMgr.getInstance().lookupManager("DomainMgr");
        ProductMgr productMgr = NamingMgr.getManager(ProductMgr.class);
        CatalogMgr catalogMgr = NamingMgr.getManager(CatalogMgr.class);
        // the test's own site "shop" with an application of the cartridges core and xcs, in which the
        // query runs, in a temporary request as the program makes one outside the servlet engine
        Domain[] domains = { TestServer.site("shop", "xcs", "core"), null };
        CatalogCategory[] categories = new CatalogCategory[2];
        TestServer.inTransaction(() -> {
            domains[1] = domainMgr.createSite("other", domainMgr.getRootSite());
            categories[0] = catalogMgr.createCatalogCategory(domains[0], catalogMgr.createRootCatalogCategory(domains[0]));
            categories[1] = catalogMgr.createCatalogCategory(domains[0], categories[0]);
            Product online = productMgr.createProductItem(domains[0]);
            online.setSKU("CAM-1");
            online.setOnline(true);
            Product offline = productMgr.createProductItem(domains[0]);
            offline.setSKU("CAM-2");
            offline.setOnline(false);
            productMgr.createProductItem(domains[0]).setSKU("LENS-1");
            catalogMgr.bind(categories[0], offline, domains[0]);
            catalogMgr.bind(categories[0], online, domains[0]);
        });
        Domain shop = domains[0];

        RequestMgr requestMgr = (RequestMgr)NamingMgr.getInstance().lookupManager("RequestMgr");
        requestMgr.createTemporaryRequest(shop.getDefaultApplication(), null);
        try
        {
            CatalogCategory category = catalogMgr.resolveCatalogCategoryFromID(categories[0].getUUID());
            assertEquals(List.of("CAM-1", "CAM-2"), skus(category.createProductsIterator(shop)));
            assertEquals(List.of("CAM-1"), skus(category.createOnlineProductsIterator(shop)));
            assertTrue(category.hasProducts(shop));
            assertTrue(category.hasOnlineProducts(shop));
            // the assignments are those of the domain
            assertFalse(category.hasProducts(domains[1]));
            assertFalse(catalogMgr.resolveCatalogCategoryFromID(categories[1].getUUID()).hasProducts(shop));
        }
        finally
        {
            requestMgr.removeCurrentRequest();
        }
    }

    private static List<String> skus(Iterator<?> products)
    {
        List<String> skus = new ArrayList<>();
        products.forEachRemaining(p -> skus.add(((Product)p).getSKU()));
        skus.sort(null);
        return skus;
    }
}
