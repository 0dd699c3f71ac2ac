/*
 * Runs ProductInventoryHandler against proxies built by fake. Every line item is for product A,
 * with a given quantity, a minimum and step 1. The inventory service reports one stock figure for
 * A. validate wires the handler through Guice, with the application's named objects supplying the
 * resolver and severity mapper, and invokes it once. Quantity updates and removals are logged in
 * changes and adjustment results in adjustments, and the tests compare those lists afterwards.
 */
package com.cyrinor.beehive.webhook.basket.orm.internal.handlers;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.foundation.quantity.Quantity;
import com.cyrinor.beehive.xcs.capi.inventory.InventoryContextToSeverityMapper;
import com.cyrinor.beehive.xcs.capi.inventory.InventoryService;
import com.cyrinor.beehive.xcs.capi.inventory.InventoryServiceResolver;
import com.cyrinor.beehive.xcs.capi.inventory.InventoryStatus;
import com.cyrinor.beehive.xcs.capi.product.configuration.ProductConfigurationProvider;
import com.cyrinor.beehive.xcs.common.ProductRef;
import com.cyrinor.beehive.xcs.internal.inventory.InventoryStatusImpl;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.application.capi.CurrentApplicationBOProvider;
import com.cyrinor.component.basket.capi.AdjustBasketResult;
import com.cyrinor.component.basket.capi.BasketBO;
import com.cyrinor.component.basket.capi.BasketProductLineItemBO;
import com.cyrinor.component.basket.capi.BasketValidationContext;
import com.cyrinor.component.basket.capi.RemoveFromBasketResult;
import com.cyrinor.component.basket.capi.UpdateQuantityRecord;
import com.cyrinor.component.basket.internal.BasketValidationResultImpl;
import com.cyrinor.component.product.capi.ProductBO;
import com.google.inject.AbstractModule;
import com.google.inject.Guice;

/**
 * A line item raised to the product's minimum order quantity is still capped by the stock.
 */
class ProductInventoryHandlerMinimumQuantityTest
{
    private static final ProductRef A = new ProductRef("A", "Shop");

    /** An interface whose methods answer from the map by name; anything else gives null/false. */
    @SuppressWarnings("unchecked")
    private static <T> T fake(Class<T> type, Map<String, Object> answers)
    {
        // Calls are matched by method name only, so overloads share one answer. A Function answer
        // is applied to the call's arguments, which lets a fake record what it receives.
        return (T)Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (p, m, a) -> {
            Object answer = answers.get(m.getName());
            if (answer instanceof java.util.function.Function)
            {
                return ((java.util.function.Function<Object[], Object>)answer).apply(a);
            }
            // A primitive boolean method must not get null back, so unlisted boolean methods
            // answer false.
            return answer != null ? answer : m.getReturnType() == boolean.class ? (Object)false : null;
        });
    }

    /**
     * One entry per handler action, in call order: SKU->new quantity for an update, or removed SKU
     * for a removal.
     */
    private final List<String> changes = new ArrayList<>();
    /**
     * Each result the handler hands to addAdjustment, read afterwards for its code.
     */
    private final List<BasketValidationResultImpl> adjustments = new ArrayList<>();

    /**
     * All items share ref A and so draw on one stock figure. The name becomes the SKU that
     * identifies the line in changes, and updateQuantity answers an empty AdjustBasketResult.
     */
    private BasketProductLineItemBO item(String name, int quantity, int min)
    {
        ProductBO product = fake(ProductBO.class, Map.of("getMinOrderQuantity", new Quantity(new BigDecimal(min), "pcs"),
            "getStepQuantity", new Quantity(BigDecimal.ONE, "pcs"), "getSKU", name));
        AdjustBasketResult ok = fake(AdjustBasketResult.class, Map.of());
        return fake(BasketProductLineItemBO.class, Map.of("getOfferProductRef", A, "getProductBO", product,
            "getQuantity", new Quantity(new BigDecimal(quantity), "pcs"), "updateQuantity",
            (java.util.function.Function<Object[], Object>)a -> {
                changes.add(name + "->" + ((UpdateQuantityRecord)a[0]).getRequestedQuantity().getValue());
                return ok;
            }));
    }

    /**
     * Copied into the inventory status inside validate, so a test must set it before calling
     * validate. JUnit makes a new instance per test, so it starts false each time.
     */
    private boolean onBackOrder;

    private void validate(List<BasketProductLineItemBO> items, int stock)
    {
        BasketBO basket = fake(BasketBO.class, Map.of("getProductLineItemBOs", items, "removeLineItem",
            (java.util.function.Function<Object[], Object>)a -> {
                changes.add("removed " + ((BasketProductLineItemBO)a[0]).getProductBO().getSKU());
                return fake(RemoveFromBasketResult.class, Map.of());
            }));
        // The single status for A carries the whole stock. getInventoryStatusForProducts answers
        // this map whatever products are requested.
        InventoryStatusImpl inventory = new InventoryStatusImpl(A, new BigDecimal(stock));
        inventory.setOnBackOrder(onBackOrder);
        Map<ProductRef, InventoryStatus> status = Map.of(A, inventory);
        InventoryService service = fake(InventoryService.class, Map.of("getInventoryStatusForProducts", status));
        Map<String, Object> named = new HashMap<>();
        named.put("inventoryServiceResolver", fake(InventoryServiceResolver.class, Map.of("getInventoryService", service)));
        named.put("inventoryContextToSeverityMapper", fake(InventoryContextToSeverityMapper.class, Map.of()));
        // getNamedObject looks its first argument up in the named map, and getRepository answers a
        // repository whose ID is repo.
        ApplicationBO application = fake(ApplicationBO.class, Map.of("getNamedObject",
            (java.util.function.Function<Object[], Object>)a -> named.get(a[0]), "getRepository",
            fake(com.cyrinor.component.repository.capi.RepositoryBO.class, Map.of("getRepositoryID", "repo"))));

        // Guice builds the real handler with these three bindings. The current application
        // provider is a lambda that always returns the fake application.
        ProductInventoryHandler handler = Guice.createInjector(new AbstractModule()
        {
            @Override
            protected void configure()
            {
                bind(ProductConfigurationProvider.class).toInstance(fake(ProductConfigurationProvider.class, Map.of()));
                bind(CurrentApplicationBOProvider.class).toInstance(() -> application);
                bind(DomainMgr.class).toInstance(fake(DomainMgr.class, Map.of()));
            }
        }).getInstance(ProductInventoryHandler.class);
        // Adjustments are allowed, so shortfalls are expected to show up as changes and
        // adjustments rather than failures.
        handler.invoke(fake(BasketValidationContext.class, Map.of("getBasket", basket, "getAllowAdjustments", true,
            "addAdjustment", (java.util.function.Function<Object[], Object>)a -> adjustments
                .add((BasketValidationResultImpl)a[0]))));
    }

    @Test
    void aQuantityRaisedToTheMinimumIsNotGrantedBeyondTheStock()
    {
        // 2 asked, minimum 5, only 3 in stock: the minimum cannot be sold, so the item goes.
        validate(List.of(item("L1", 2, 5)), 3);
        // Only the removal is logged, with no update to 5 or 3 before it.
        assertEquals(List.of("removed L1"), changes);
        assertEquals(List.of("ProductRemovedNoInventory"), adjustments.stream().map(r -> r.getCode()).toList());
    }

    @Test
    void theStockLeftStaysForTheNextLineItemOfTheProduct()
    {
        // L1 (2 asked, minimum 5) is removed and consumes none of the 3 in stock, so L2's 1 fits
        // and gets no change.
        validate(List.of(item("L1", 2, 5), item("L2", 1, 1)), 3);
        assertEquals(List.of("removed L1"), changes);
    }

    @Test
    void backOrderedLineItemsKeepTheirQuantityBeyondTheStock()
    {
        // With the status on back order, L1 at 5 and L2 at 2 need 7 against a stock of 3, yet
        // neither line is cut or removed.
        onBackOrder = true;
        validate(List.of(item("L1", 5, 1), item("L2", 2, 1)), 3);
        assertEquals(List.of(), changes);
    }
}
