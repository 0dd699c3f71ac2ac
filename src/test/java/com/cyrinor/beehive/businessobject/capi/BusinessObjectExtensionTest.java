/*
 * Checks how a business object reaches its extensions through the factories of its context. The
 * context holds the inventory extension factory for categories and BrokenFactory, which always
 * throws. Category and Plain let the tests compare an object the factories extend with one they
 * don't. The tests check that each object gets its own extension, cached and found by ID, by type
 * and in the list of extensions. They also check that an object of another type gets none, and
 * that a failing factory yields null and is called only once for repeated lookups.
 */
package com.cyrinor.beehive.businessobject.capi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

import com.cyrinor.beehive.webhook.capi.inventory.catalogcategory.CatalogCategoryBOInventoryExtension;
import com.cyrinor.beehive.webhook.capi.inventory.catalogcategory.CatalogCategoryBOInventoryExtensionFactory;
import com.cyrinor.component.catalog.capi.CatalogCategoryBO;

/**
 * Extensions of business objects, found through the factories of a context as the webhook cartridge
 * registers them.
 */
class BusinessObjectExtensionTest
{
    /**
     * Implementing CatalogCategoryBO makes this type one the inventory extension factory serves;
     * Plain does not implement it.
     */
    static class Category extends AbstractBusinessObject implements CatalogCategoryBO
    {
        Category(String id, BusinessObjectContext context)
        {
            super(id, context);
        }
    }

    static class Plain extends AbstractBusinessObject
    {
        Plain(BusinessObjectContext context)
        {
            super("plain", context);
        }
    }

    /** A factory whose extension cannot be built. */
    static class BrokenFactory extends AbstractBusinessObjectExtensionFactory<Category>
    {
        static final String EXTENSION_ID = "Broken";
        /**
         * Counts createExtension calls so the test can check that a failed creation is not retried
         * on the next lookup.
         */
        final AtomicInteger calls = new AtomicInteger();

        @Override
        public BusinessObjectExtension<Category> createExtension(Category bo)
        {
            calls.incrementAndGet();
            throw new IllegalStateException("no backend");
        }

        @Override
        public Class<Category> getExtendedType()
        {
            return Category.class;
        }
    }

    /**
     * JUnit makes a new test instance per test method by default, so each test gets a fresh
     * factory whose count starts at 0.
     */
    private final BrokenFactory broken = new BrokenFactory();
    private final BusinessObjectContext context = new BusinessObjectContext(
        List.of(new CatalogCategoryBOInventoryExtensionFactory(), broken));

    @Test
    void anExtensionIsCreatedOncePerObjectAndFoundByIdAndType()
    {
        Category category = new Category("c1", context);
        CatalogCategoryBOInventoryExtension byId = category.getExtension(CatalogCategoryBOInventoryExtension.EXTENSION_ID);
        assertSame(category, byId.getExtendedObject());
        // The second lookup returns the same instance, so the extension is built once and kept on
        // the object.
        assertSame(byId, category.getExtension(CatalogCategoryBOInventoryExtension.EXTENSION_ID));
        assertSame(byId, category.getExtension(CatalogCategoryBOInventoryExtension.class));
        assertTrue(category.getExtensions().contains(byId));

        CatalogCategoryBOInventoryExtension other = new Category("c2", context)
            .getExtension(CatalogCategoryBOInventoryExtension.class);
        // The extension of another category is found by the literal ID "Inventory" through its own
        // extended object.
        assertSame(other, other.getExtendedObject().getExtension("Inventory"));
        // Each object has its own extension instance.
        assertTrue(other != byId);
    }

    @Test
    void objectsOfOtherTypesAndFailingFactoriesGiveNoExtension()
    {
        Plain plain = new Plain(context);
        assertNull(plain.getExtension("Inventory"));
        assertNull(plain.getExtension(CatalogCategoryBOInventoryExtension.class));

        Category category = new Category("c3", context);
        // Both lookups of the failing extension give null, and the count of 1 below shows the
        // factory ran only for the first.
        assertNull(category.getExtension("Broken"));
        assertNull(category.getExtension("Broken"));
        assertEquals(1, broken.calls.get());
    }
}
