/*
 * Tests list, cost and sale prices through the price manager on a test engine that is given a
 * proxy UserGroupMgr. Products and their prices are created in one committed transaction after the
 * domain's own transaction. A ProductPriceMapping holding both products and the fake group is then
 * passed to getPrices, whose result replaces it. The test checks which price each entry ends up
 * with.
 */
package com.cyrinor.beehive.xcs.internal.price;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.naming.TestNaming;
import com.cyrinor.beehive.core.capi.user.UserGroup;
import com.cyrinor.beehive.core.capi.user.UserGroupMgr;
import com.cyrinor.beehive.core.internal.domain.DomainPO;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;
import com.cyrinor.beehive.orm.capi.transaction.Transaction;
import com.cyrinor.beehive.xcs.TestXcs;
import com.cyrinor.beehive.xcs.capi.price.ProductPriceMapping;
import com.cyrinor.beehive.xcs.capi.price.ProductPriceMgr;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.capi.product.ProductMgr;

import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Runs the price job through the price manager and the price providers of the xcs modules, with the
 * price type registry of the cartridge's components: list and cost prices of a product, and the sale
 * price, which the user group price of a group of the user gives where it is lower than the list
 * price, and the list price (the last fallback provider) gives otherwise.
 */
public class ProductPriceMgrImplTest
{
    @AfterEach
    public void reset()
    {
        TestNaming.reset();
    }

    @Test
    public void listCostAndSalePricesThroughTheProviders() throws Exception
    {
        // A fake group with ID "Everyone" in domain "SYS", the same pair the user group prices
        // below are created for.
        UserGroup everyone = TestNaming.fake(UserGroup.class, Map.of("getID", "Everyone", "getDomainID", "SYS"));
        UserGroupMgr userGroupMgr = (UserGroupMgr)Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] { UserGroupMgr.class }, (proxy, method, args) -> List.of(everyone).iterator());
        // The map hands this proxy to the engine as the UserGroupMgr.
        ORMEngine engine = TestXcs.start("prices", Map.of(UserGroupMgr.class, userGroupMgr));
        ProductMgr productMgr = NamingMgr.getManager(ProductMgr.class);
        ProductPriceMgr priceMgr = NamingMgr.getManager(ProductPriceMgr.class);

        Transaction tx = engine.getTransactionManager().getCurrentTransaction();
        tx.begin();
        DomainPO domain = TestXcs.domain("D-1", "shop");
        tx.commit();
        tx = engine.getTransactionManager().getCurrentTransaction();
        tx.begin();
        Product camera = productMgr.createProductItem(domain);
        camera.setSKU("CAM-1");
        priceMgr.createProductListPrice(camera, new Money("EUR", "100.00"));
        priceMgr.createProductCostPrice(camera, new Money("EUR", "60.00"));
        // Group price 90.00 is below the camera's list price of 100.00.
        priceMgr.createUserGroupPrice(camera.getProductRef(), "Everyone", "SYS", "EUR").setValue(new BigDecimal("90.00"));
        Product lens = productMgr.createProductItem(domain);
        lens.setSKU("LENS-1");
        priceMgr.createProductListPrice(lens, new Money("EUR", "40.00"));
        // Group price 45.00 is above the lens's list price of 40.00.
        priceMgr.createUserGroupPrice(lens.getProductRef(), "Everyone", "SYS", "EUR").setValue(new BigDecimal("45.00"));
        tx.commit();

        assertEquals(new Money("EUR", "100.00"), camera.getListPrice("EUR").getAmount());
        assertEquals(new Money("EUR", "60.00"), camera.getCostPrice("EUR").getAmount());
        // There is no USD price, so the lookup gives null.
        assertNull(camera.getListPrice("USD"));

        ProductPriceMapping prices = new ProductPriceMapping();
        prices.setUserGroups(List.of(everyone));
        prices.createEntry(camera);
        prices.createEntry(lens);
        // getPrices returns the mapping that is checked from here on.
        prices = priceMgr.getPrices(null, prices, "EUR", null);
        // For the camera the group price wins, because 90.00 is lower than 100.00.
        assertEquals(new Money("EUR", "90.00"), prices.getProductPrice(camera.getProductRef()));
        // For the lens the list price stays, because 45.00 is higher than 40.00.
        assertEquals(new Money("EUR", "40.00"), prices.getProductPrice(lens.getProductRef()));
        // The camera's entry records which price type supplied its price.
        assertEquals("SalePrice", prices.getEntry(camera.getProductRef()).getPriceTypeRegistryName());
    }
}
