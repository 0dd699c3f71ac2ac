/*
 * Checks the product variation manager looked up through NamingMgr, on an ORM engine that TestXcs
 * starts for each test. The first test makes two shirts that differ only in "color" into the
 * mastered products of a new master. It then expects a single product to be refused with
 * ProductVariationException, and checks that with three caps, the last of which has no "size",
 * only "color" is varied. The second test binds products to a category and expects them to have no
 * category once mastered. Setup and the variation run in separate transactions, and results are
 * read back by UUID after the commit.
 */
package com.cyrinor.beehive.xcs.internal.productvariation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.naming.TestNaming;
import com.cyrinor.beehive.core.internal.domain.DomainPO;
import com.cyrinor.beehive.foundation.util.Iterators;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;
import com.cyrinor.beehive.orm.capi.transaction.Transaction;
import com.cyrinor.beehive.xcs.TestXcs;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogCategory;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogMgr;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.capi.product.ProductMgr;
import com.cyrinor.beehive.xcs.capi.productvariation.ProductVariationException;
import com.cyrinor.beehive.xcs.capi.productvariation.ProductVariationMgr;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Runs the variation job through the variation manager the xcs naming module binds: a product master
 * built over products whose attributes differ, with those products as its mastered products; products
 * that don't differ make no master.
 */
public class ProductVariationMgrImplTest
{
    /**
     * Runs after every test, so each test starts from reset naming state rather than the bindings
     * left by the one before.
     */
    @AfterEach
    public void reset()
    {
        TestNaming.reset();
    }

    @Test
    public void masterOverProductsThatDiffer() throws Exception
    {
        ORMEngine engine = TestXcs.start("variations");
        ProductMgr productMgr = NamingMgr.getManager(ProductMgr.class);
        ProductVariationMgr variationMgr = NamingMgr.getManager(ProductVariationMgr.class);

        // The domain is made and committed in a transaction of its own, before any product is
        // created in it.
        Transaction tx = engine.getTransactionManager().getCurrentTransaction();
        tx.begin();
        DomainPO domain = TestXcs.domain("D-1", "shop");
        tx.commit();
        // After a commit, the current transaction is fetched again from the transaction manager
        // instead of the committed one being begun anew.
        tx = engine.getTransactionManager().getCurrentTransaction();
        tx.begin();
        List<Product> shirts = new ArrayList<>();
        for (String color : List.of("red", "blue"))
        {
            Product shirt = productMgr.createProductItem(domain);
            shirt.setSKU("SHIRT-" + color);
            shirt.putString("color", color);
            shirts.add(shirt);
        }
        // The master is created in the same transaction as the products it masters; the list is
        // handed over as a resettable iterator.
        Product master = variationMgr.createProductVariation(Iterators.createResettableIterator(shirts), domain);
        // Only the UUID is kept, so the master can be read back after the commit.
        String masterID = master.getUUID();
        tx.commit();

        // Reading by UUID after the commit checks what was stored, not the object held in the
        // transaction.
        master = productMgr.getProductByUUID(masterID);
        assertTrue(master.isProductMaster());
        List<String> skus = new ArrayList<>();
        for (Iterator<Product> mastered = master.createMasteredProductsIterator(); mastered.hasNext();)
        {
            Product shirt = mastered.next();
            assertTrue(shirt.isMastered());
            skus.add(shirt.getSKU());
        }
        // The iterator's order isn't relied on: sorting puts "SHIRT-blue" before "SHIRT-red".
        skus.sort(null);
        assertEquals(List.of("SHIRT-blue", "SHIRT-red"), skus);

        // one product alone makes no master
        assertThrows(ProductVariationException.class,
            () -> variationMgr.createProductVariation(Iterators.createResettableIterator(List.of(shirts.get(0))), domain));

        // an attribute that a later product lacks is not varied
        tx = engine.getTransactionManager().getCurrentTransaction();
        tx.begin();
        List<Product> caps = new ArrayList<>();
        // Red gets size "S" and blue gets "M", so "size" differs between them, but green has no
        // "size" at all; "color" differs across all three, so only it is expected to vary.
        for (String color : List.of("red", "blue", "green"))
        {
            Product cap = productMgr.createProductItem(domain);
            cap.setSKU("CAP-" + color);
            cap.putString("color", color);
            if (!color.equals("green"))
            {
                cap.putString("size", color.equals("red") ? "S" : "M");
            }
            caps.add(cap);
        }
        master = variationMgr.createProductVariation(Iterators.createResettableIterator(caps), domain);
        List<String> varied = new ArrayList<>();
        // The varied attributes are read inside the transaction, before it commits.
        master.createVariableVariationAttributesIterator().forEachRemaining(a -> varied.add(a.getName()));
        tx.commit();
        assertEquals(List.of("color"), varied);
    }

    @Test
    public void productsOfACategoryLeaveItWhenMastered() throws Exception
    {
        ORMEngine engine = TestXcs.start("variations-catalog");
        ProductMgr productMgr = NamingMgr.getManager(ProductMgr.class);
        ProductVariationMgr variationMgr = NamingMgr.getManager(ProductVariationMgr.class);
        CatalogMgr catalogMgr = NamingMgr.getManager(CatalogMgr.class);

        Transaction tx = engine.getTransactionManager().getCurrentTransaction();
        tx.begin();
        DomainPO domain = TestXcs.domain("D-1", "shop");
        // A root category is made first and the shirts' category is made under it; each shirt is
        // bound to that category in the transaction that creates it.
        CatalogCategory shirtsCategory = catalogMgr.createCatalogCategory(domain, catalogMgr.createRootCatalogCategory(domain));
        List<Product> shirts = new ArrayList<>();
        for (String color : List.of("red", "blue"))
        {
            Product shirt = productMgr.createProductItem(domain);
            shirt.setSKU("SHIRT-" + color);
            shirt.putString("color", color);
            catalogMgr.bind(shirtsCategory, shirt, domain);
            shirts.add(shirt);
        }
        tx.commit();
        tx = engine.getTransactionManager().getCurrentTransaction();
        tx.begin();
        // The variation runs in a later transaction, so the category bindings are already
        // committed when the products are mastered.
        variationMgr.createProductVariation(Iterators.createResettableIterator(shirts), domain);
        tx.commit();

        for (Product shirt : shirts)
        {
            // Each shirt is read again by UUID after the commit, and none may still be in a
            // category.
            assertFalse(productMgr.getProductByUUID(shirt.getUUID()).hasCatalogCategories());
        }
    }
}
