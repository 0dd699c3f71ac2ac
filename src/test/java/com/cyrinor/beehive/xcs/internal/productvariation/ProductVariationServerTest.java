/*
 * Runs against the server that TestServer.Running provides, in transactions opened by
 * TestServer.inTransaction. One transaction creates a site and two shirts that differ in "color",
 * and binds only the red one to a new category. A second transaction creates the variation and
 * checks, before committing, that each shirt's variation points to the new master. After the
 * commit each shirt is read again: its variation names it as the mastered product, the master
 * lists both SKUs, and the red shirt has no category, lists only "color" as a custom attribute
 * name and keeps its name.
 */
package com.cyrinor.beehive.xcs.internal.productvariation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.internal.environment.TestServer;
import com.cyrinor.beehive.foundation.util.Iterators;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogMgr;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.capi.product.ProductMgr;
import com.cyrinor.beehive.xcs.capi.productvariation.ProductVariationMgr;

/**
 * On the server begun behind the licence check, two products whose custom attribute differs, one of
 * them in a category, become the variations of a new master, each knowing its variation in the same
 * transaction and after it, and a product lists its custom attribute names.
 */
@Tag("server")
@ExtendWith(TestServer.Running.class)
class ProductVariationServerTest
{
    @Test
    void variationOfTwoProducts() throws Exception
    {
        // DomainMgr is looked up by its name string, unlike the other managers, which are looked
        // up by class.
        DomainMgr domainMgr = (DomainMgr)NamingMgr.getInstance().lookupManager("DomainMgr");
        ProductMgr productMgr = NamingMgr.getManager(ProductMgr.class);
        ProductVariationMgr variationMgr = NamingMgr.getManager(ProductVariationMgr.class);
        CatalogMgr catalogMgr = NamingMgr.getManager(CatalogMgr.class);
        List<Product> shirts = new ArrayList<>();
        // A one-element array lets the lambda below store the master's UUID for use after its
        // transaction ends.
        String[] masterID = new String[1];
        TestServer.inTransaction(() -> {
            Domain shop = domainMgr.createSite("shop", domainMgr.getRootSite());
            for (String color : List.of("red", "blue"))
            {
                Product shirt = productMgr.createProductItem(shop);
                shirt.setSKU("SHIRT-" + color);
                shirt.setName("Shirt");
                shirt.putString("color", color);
                shirts.add(shirt);
            }
            // Only the red shirt, the first in the list, is bound to the category; the check on
            // hasCatalogCategories below is made on that shirt.
            catalogMgr.bind(catalogMgr.createCatalogCategory(shop, catalogMgr.createRootCatalogCategory(shop)), shirts.get(0), shop);
        });
        TestServer.inTransaction(() -> {
            // The domain passed in is the one the first shirt belongs to, the site created above.
            masterID[0] = variationMgr.createProductVariation(Iterators.createResettableIterator(shirts),
                shirts.get(0).getDomain()).getUUID();
            // each variant knows its variation in the transaction that made it
            for (Product shirt : shirts)
            {
                // The SKU is the assertion message, so a failure names the shirt.
                assertEquals(masterID[0], shirt.getProductVariation().getProductMaster().getUUID(), shirt.getSKU());
            }
        });
        // and after the commit
        for (Product shirt : shirts)
        {
            // After the commit each shirt is read again, and its variation's mastered product must
            // be that same shirt.
            assertEquals(shirt.getUUID(), productMgr.getProductByUUID(shirt.getUUID()).getProductVariation()
                .getMasteredProduct().getUUID());
        }

        Product master = productMgr.getProductByUUID(masterID[0]);
        assertTrue(master.isProductMaster());
        List<String> skus = new ArrayList<>();
        // The mastered products iterator is untyped here, so each element is cast to Product.
        master.createMasteredProductsIterator().forEachRemaining(p -> skus.add(((Product)p).getSKU()));
        skus.sort(null);
        assertEquals(List.of("SHIRT-blue", "SHIRT-red"), skus);

        Product red = productMgr.getProductByUUID(shirts.get(0).getUUID());
        assertFalse(red.hasCatalogCategories());
        List<String> names = new ArrayList<>();
        // Only "color", the value set with putString, is expected here, not the SKU or the name
        // set with their own setters.
        for (Iterator<?> it = red.createCustomProductAttributeNamesIterator(); it.hasNext();)
        {
            names.add((String)it.next());
        }
        names.sort(null);
        assertEquals(List.of("color"), names);
        assertEquals("Shirt", red.getName());
    }
}
