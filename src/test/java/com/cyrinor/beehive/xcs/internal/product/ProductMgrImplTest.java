package com.cyrinor.beehive.xcs.internal.product;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyrinor.beehive.core.capi.common.LoopException;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.naming.TestNaming;
import com.cyrinor.beehive.core.internal.domain.DomainPO;
import com.cyrinor.beehive.foundation.quantity.Quantity;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;
import com.cyrinor.beehive.orm.capi.transaction.Transaction;
import com.cyrinor.beehive.xcs.TestXcs;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.capi.product.ProductLink;
import com.cyrinor.beehive.xcs.capi.product.ProductLinkConstants;
import com.cyrinor.beehive.xcs.capi.product.ProductMgr;
import com.cyrinor.beehive.core.capi.common.SystemException;
import java.util.Iterator;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Runs the product job through the product manager as the xcs naming module binds it, on the ORM
 * engine of the cartridges 'core' and 'xcs' with the basic product type of the database preparer:
 * create an item and a bundle, bundle the item, refuse a loop, find the product by its SKU (through
 * the cartridge's query) and update it, remove the item and with it its place in the bundle.
 */
public class ProductMgrImplTest
{
    @AfterEach
    public void reset()
    {
        TestNaming.reset();
    }

    @Test
    public void createBundleFindUpdateAndRemoveProducts() throws Exception
    {
        ORMEngine engine = TestXcs.start("productmgr");
        ProductMgr productMgr = NamingMgr.getManager(ProductMgr.class);

        Transaction tx = engine.getTransactionManager().getCurrentTransaction();
        tx.begin();
        DomainPO domain = TestXcs.domain("D-1", "shop");
        Product item = productMgr.createProductItem(domain);
        item.setSKU("SKU-1");
        item.putString("color", "red");
        Product bundle = productMgr.createProductBundle(domain);
        bundle.setSKU("BUNDLE-1");
        productMgr.addToBundledProducts(bundle, item, new Quantity("2", "pcs"));
        assertThrows(LoopException.class, () -> productMgr.addToBundledProducts(bundle, bundle, new Quantity("1", "pcs")));
        String itemID = item.getUUID();
        String bundleID = bundle.getUUID();
        tx.commit();

        engine.getCacheManager().clearCache(engine.getDescriptionManager().getClassDescription(ProductPO.class));
        Product found = productMgr.getProductBySKU("SKU-1", domain);
        assertEquals(itemID, found.getUUID());
        assertTrue(found.isProductItem() && found.isBundled());
        // the custom attribute, in the XML attributes column the cartridge adds to the table
        assertEquals("red", found.getString("color"));
        // the item has the attributes of the basic product type, which the preparer made
        assertEquals(productMgr.getProductByUUID(itemID).getProductTypeID(),
            NamingMgr.getManager(com.cyrinor.beehive.xcs.capi.producttype.ProductTypeMgr.class).getBasicProductType().getUUID());
        assertTrue(productMgr.isIndirectBound(item, productMgr.getProductByUUID(bundleID)));

        tx = engine.getTransactionManager().getCurrentTransaction();
        tx.begin();
        productMgr.getProductByUUID(itemID).setManufacturerName("Acme");
        tx.commit();
        assertEquals("Acme", productMgr.resolveProductFromID(itemID, domain).getManufacturerName());

        tx = engine.getTransactionManager().getCurrentTransaction();
        tx.begin();
        productMgr.remove(productMgr.getProductByUUID(itemID));
        tx.commit();
        assertNull(productMgr.resolveProductFromID(itemID, domain));
        assertNull(productMgr.getProductBySKU("SKU-1", domain));
        assertNull(productMgr.getBundleAssignment(itemID, bundleID));
        assertFalse(productMgr.getProductByUUID(bundleID).createBundledProductsIterator().hasNext());
    }

    /**
     * A product link is created with a type code name of the registry the naming module binds and
     * read back with its type; a name the registry doesn't hold creates no link.
     */
    @Test
    public void linkProductsByTypeCode() throws Exception
    {
        ORMEngine engine = TestXcs.start("productlink");
        ProductMgr productMgr = NamingMgr.getManager(ProductMgr.class);

        Transaction tx = engine.getTransactionManager().getCurrentTransaction();
        tx.begin();
        DomainPO domain = TestXcs.domain("D-1", "shop");
        Product camera = productMgr.createProductItem(domain);
        Product bag = productMgr.createProductItem(domain);
        productMgr.createProductLink(domain, null, camera, bag, ProductLinkConstants.ACCESSORY);
        assertThrows(SystemException.class, () -> productMgr.createProductLink(domain, null, camera, bag, "ES_Unknown"));
        tx.commit();

        engine.getCacheManager().clearCache(engine.getDescriptionManager().getClassDescription(ProductLinkPO.class));
        Iterator<ProductLink> links = productMgr.createOutgoingProductLinksIterator(domain, camera);
        ProductLink link = links.next();
        assertFalse(links.hasNext());
        assertEquals(ProductLinkConstants.ACCESSORY, link.getTypeCode());
        assertEquals(bag.getUUID(), link.getTargetProduct().getUUID());
        assertTrue(productMgr.isProductLinkExisting(domain, camera, bag, ProductLinkConstants.ACCESSORY));
        assertFalse(productMgr.isProductLinkExisting(domain, camera, bag, ProductLinkConstants.WARRANTY));
    }
}
