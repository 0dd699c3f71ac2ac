/*
 * Starts the xcs test environment and registers a dynamic DOUBLE attribute "weight" on ProductPO
 * through the ORM manager. It then has the manager collect the direct custom attributes and lists
 * their names for each class name. Naming is reset after each test, so each start begins from
 * empty bindings.
 */
package com.cyrinor.beehive.core.internal.domain;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.cyrinor.beehive.core.capi.domain.DirectCustomAttributesMgr;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.naming.TestNaming;
import com.cyrinor.beehive.orm.capi.description.AttributeType;
import com.cyrinor.beehive.orm.capi.description.ColumnType;
import com.cyrinor.beehive.xcs.TestXcs;
import com.cyrinor.beehive.xcs.internal.product.DerivedProductPO;
import com.cyrinor.beehive.xcs.internal.product.ProductPO;

/**
 * The direct custom attributes registered at the start: the dynamic attributes of the ORM classes,
 * but not the XML custom attribute columns and the sorting columns that the xcs cartridge adds to the
 * product classes.
 */
class DirectCustomAttributesMgrImplTest
{
    @AfterEach
    void reset()
    {
        TestNaming.reset();
    }

    @Test
    void dynamicAttributesButNotTheXMLAndSortingColumns() throws Exception
    {
        TestXcs.start("dca");
        // The attribute is added before addDirectCustomAttributes, so that the collection that
        // follows includes it.
        NamingMgr.getManager(ORMMgr.class).addDynamicAttribute(ProductPO.class, "weight", AttributeType.DOUBLE, true,
            null, "weight", new ColumnType("DOUBLE"));
        DirectCustomAttributesMgrImpl mgr = (DirectCustomAttributesMgrImpl)NamingMgr.getManager(DirectCustomAttributesMgr.class);
        mgr.addDirectCustomAttributes();

        // The expected list holds only "weight"; the other columns on ProductPO are not listed.
        assertEquals(List.of("weight"), names(mgr.createDirectCustomAttributeNamesIterator(ProductPO.class.getName())));
        // The attribute added to ProductPO is not listed for DerivedProductPO, and nothing else is
        // either.
        assertEquals(List.of(), names(mgr.createDirectCustomAttributeNamesIterator(DerivedProductPO.class.getName())));
    }

    /**
     * Drains the iterator in its order, so the result can be compared with List.of.
     */
    private static List<String> names(Iterator<String> it)
    {
        List<String> names = new ArrayList<>();
        it.forEachRemaining(names::add);
        return names;
    }
}
