/*
 * Checks ProductInventoryHandler on one fixed basket of four line items over products A, B and C,
 * using proxies from fake. validate builds the basket and an inventory service that answers the
 * stock map it is given. It also builds a validation context that records adjustments and
 * failures, then wires the handler with Guice and invokes it once. Line items log quantity updates
 * and the basket logs removals into changes. Each test therefore reads the handler's decisions
 * from changes, adjustments and failures, and stock builds the map for the three products.
 */
package com.cyrinor.beehive.webhook.basket.orm.internal.handlers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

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
 * Basket validation against the stock the inventory service reports.
 */
class ProductInventoryHandlerTest
{
    private static final ProductRef A = new ProductRef("A", "Shop");
    private static final ProductRef B = new ProductRef("B", "Shop");
    private static final ProductRef C = new ProductRef("C", "Shop");

    /** An interface whose methods answer from the map by name; anything else gives null/false. */
    @SuppressWarnings("unchecked")
    private static <T> T fake(Class<T> type, Map<String, Object> answers)
    {
        // A Function answer is applied to the call's arguments and other answers are returned as
        // they are. Overloaded methods share one answer because only the name is matched.
        return (T)Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (p, m, a) -> {
            Object answer = answers.get(m.getName());
            if (answer instanceof java.util.function.Function)
            {
                return ((java.util.function.Function<Object[], Object>)answer).apply(a);
            }
            return answer != null ? answer : m.getReturnType() == boolean.class ? (Object)false : null;
        });
    }

    /**
     * Handler actions in call order: SKU->requested quantity for each update and removed SKU for
     * each removal.
     */
    private final List<String> changes = new ArrayList<>();
    /**
     * Results passed to addAdjustment, filled only when validate allows adjustments.
     */
    private final List<BasketValidationResultImpl> adjustments = new ArrayList<>();
    /**
     * Results passed to addFailure, expected only when adjustments are off.
     */
    private final List<BasketValidationResultImpl> failures = new ArrayList<>();

    /**
     * The product carries the given minimum and step. updateQuantity logs the requested quantity
     * and answers an empty AdjustBasketResult.
     */
    private BasketProductLineItemBO item(String name, ProductRef ref, int quantity, int min, int step)
    {
        ProductBO product = fake(ProductBO.class, Map.of("getMinOrderQuantity", new Quantity(new BigDecimal(min), "pcs"),
            "getStepQuantity", new Quantity(new BigDecimal(step), "pcs"), "getSKU", name));
        AdjustBasketResult ok = fake(AdjustBasketResult.class, Map.of());
        return fake(BasketProductLineItemBO.class, Map.of("getOfferProductRef", ref, "getProductBO", product,
            "getQuantity", new Quantity(new BigDecimal(quantity), "pcs"), "updateQuantity",
            (java.util.function.Function<Object[], Object>)a -> {
                changes.add(name + "->" + ((UpdateQuantityRecord)a[0]).getRequestedQuantity().getValue());
                return ok;
            }));
    }

    private void validate(boolean allowAdjustments, Map<ProductRef, InventoryStatus> stock)
    {
        // L1 (6) and L2 (8) share A, L3 asks 2 of B, and L4 asks 5 of C with minimum and step 2.
        // These numbers fix every outcome asserted below.
        List<BasketProductLineItemBO> items = List.of(item("L1", A, 6, 1, 1), item("L2", A, 8, 1, 1),
            item("L3", B, 2, 1, 1), item("L4", C, 5, 2, 2));
        BasketBO basket = fake(BasketBO.class, Map.of("getProductLineItemBOs", items, "removeLineItem",
            (java.util.function.Function<Object[], Object>)a -> {
                changes.add("removed " + ((BasketProductLineItemBO)a[0]).getProductBO().getSKU());
                return fake(RemoveFromBasketResult.class, Map.of());
            }));
        // The whole map is answered for any request, so a product missing from the map simply has
        // no status.
        InventoryService service = fake(InventoryService.class, Map.of("getInventoryStatusForProducts", stock));
        Map<String, Object> named = new HashMap<>();
        named.put("inventoryServiceResolver", fake(InventoryServiceResolver.class, Map.of("getInventoryService", service)));
        named.put("inventoryContextToSeverityMapper", fake(InventoryContextToSeverityMapper.class, Map.of()));
        ApplicationBO application = fake(ApplicationBO.class, Map.of("getNamedObject",
            (java.util.function.Function<Object[], Object>)a -> named.get(a[0]), "getRepository",
            fake(com.cyrinor.component.repository.capi.RepositoryBO.class, Map.of("getRepositoryID", "repo"))));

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
        // The handler's choice between adjusting and failing depends on allowAdjustments. Both
        // addAdjustment and addFailure record their argument.
        handler.invoke(fake(BasketValidationContext.class, Map.of("getBasket", basket, "getAllowAdjustments",
            allowAdjustments, "addAdjustment", (java.util.function.Function<Object[], Object>)a -> adjustments
                .add((BasketValidationResultImpl)a[0]), "addFailure",
            (java.util.function.Function<Object[], Object>)a -> failures.add((BasketValidationResultImpl)a[0]))));
    }

    /**
     * One InventoryStatusImpl per product, holding the given stock as a BigDecimal.
     */
    private static Map<ProductRef, InventoryStatus> stock(int a, int b, int c)
    {
        return Map.of(A, new InventoryStatusImpl(A, new BigDecimal(a)), B, new InventoryStatusImpl(B, new BigDecimal(b)),
            C, new InventoryStatusImpl(C, new BigDecimal(c)));
    }

    @Test
    void lineItemsAreCutToTheStockLeftForThemOrRemoved()
    {
        // A has 10 and L1 takes 6, so L2's 8 is cut to the 4 left. B has 0, so L3 is removed. L4's
        // 5 fits C's 6 but lies off the 2, 4, 6 steps, and the update recorded is 4.
        validate(true, stock(10, 0, 6));
        assertEquals(List.of("L2->4", "removed L3", "L4->4"), changes);
        assertEquals(List.of("QuantityUpdatedInsufficientInventory", "ProductRemovedNoInventory",
            "QuantityUpdatedInsufficientInventory"), adjustments.stream().map(r -> r.getCode()).toList());
        assertEquals(0, failures.size());
    }

    @Test
    void withoutAdjustmentsEveryShortLineItemFailsTheBasket()
    {
        // No line changes, and the three lines adjusted in the previous test each fail the basket
        // instead.
        validate(false, stock(10, 0, 6));
        assertEquals(List.of(), changes);
        assertEquals(3, failures.size());
        // Only the first failure's code is checked.
        assertEquals("ProductWithMissingInventory", failures.get(0).getCode());
    }

    @Test
    void unspecifiedStockPassesAndAnInvalidStockIsRefused()
    {
        // Only A has a status, with stock UNSPECIFIED_AVAILABLE, and B and C have no entry. Even
        // so, no line is changed or removed.
        validate(true, Map.of(A, new InventoryStatusImpl(A, InventoryStatus.UNSPECIFIED_AVAILABLE)));
        assertEquals(List.of(), changes);
        // This status answers -5 for getStock and null or false for everything else, and invoke
        // then throws IllegalStateException.
        InventoryStatus negative = fake(InventoryStatus.class, Map.of("getStock", new BigDecimal(-5)));
        assertThrows(IllegalStateException.class, () -> validate(true, Map.of(B, negative)));
    }
}
