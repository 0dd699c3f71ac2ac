package com.cyrinor.beehive.bts.pipelet.orderprocess.calculation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.cyrinor.beehive.bts.TestBts;
import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.basket.Basket;
import com.cyrinor.beehive.bts.capi.orderprocess.basket.BasketMgr;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.ComputedProductLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.LineItemCtnrCalculationRuleSet;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules.CreateInitialProductItemsRule;
import com.cyrinor.beehive.bts.internal.orderprocess.basket.BasketPO;
import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.beehive.orm.capi.transaction.Transaction;
import com.cyrinor.component.spreadsheet.capi.CalculationRule.GroupOut;
import com.cyrinor.component.spreadsheet.capi.CellSelector.Group;

/**
 * The rule-based calculation of a basket as the pipelet drives it: the rule set named in the
 * dictionary comes from the component manager, the calculator runs its rules over the basket, and
 * the resulting spread sheet is stored with the basket, which is then no longer marked for
 * recalculation. No rule set ships with the program, so the set here holds one of its rules: a
 * computed item for each independent line, in position order, with the line's quantity.
 */
class CalculateLineItemCtnrRuleBasedTest
{
    @BeforeAll
    static void start() throws Exception
    {
        LineItemCtnrCalculationRuleSet ruleSet = new LineItemCtnrCalculationRuleSet()
        {
            @Override
            protected void defineRules()
            {
                addRule("createItems", new CreateInitialProductItemsRule(new GroupOut<ComputedProductLineItem>(new Group<>("PLIs"))));
            }
        };
        ComponentMgr components = (ComponentMgr)Proxy.newProxyInstance(ComponentMgr.class.getClassLoader(),
            new Class<?>[] { ComponentMgr.class }, (proxy, method, args) -> "getComponent".equals(method.getName())
                && "BasketRuleSet".equals(args[0]) ? ruleSet : null);
        TestBts.start("calculation", Map.of(ComponentMgr.class, components), Map.of());
    }

    @AfterAll
    static void stop()
    {
        TestBts.stop();
    }

    @Test
    void ruleSetOfTheDictionaryCalculatesAndStoresTheSpreadSheet() throws Exception
    {
        BasketMgr basketMgr = (BasketMgr)NamingMgr.getInstance().lookupManager("BasketMgr");
        Transaction tx = TestBts.engine.getTransactionManager().getCurrentTransaction();
        tx.begin();
        Basket basket = basketMgr.createBasket(new User("U-1"), TestBts.shop, 1, "USD");
        ProductLineItem first = basketMgr.addProduct(TestBts.CAMERA, new BigDecimal("2"), basket, 0, true);
        ProductLineItem second = basketMgr.addProduct(TestBts.CAMERA, new BigDecimal("3"), basket, 0, true);
        basket.setCalculationInvalid(true);

        PipelineDictionaryImpl dict = new PipelineDictionaryImpl();
        dict.put(CalculateLineItemCtnrRuleBased.DN_CALCULATION_TARGET, basket);
        dict.put(CalculateLineItemCtnrRuleBased.DN_CURRENT_DOMAIN, TestBts.shop);
        dict.put(CalculateLineItemCtnrRuleBased.DN_CALCULATION_RULE_SET_NAME, "BasketRuleSet");
        dict.put(CalculateLineItemCtnrRuleBased.DN_CALCULATION_CONTEXT, new HashMap<String, Object>());
        CalculateLineItemCtnrRuleBased pipelet = new CalculateLineItemCtnrRuleBased();
        pipelet.setConfiguration(new Hashtable<>());
        NamingMgr.injectMembers(pipelet);
        assertEquals(CalculateLineItemCtnrRuleBased.PIPELET_NEXT, pipelet.execute(dict));
        String basketID = basket.getUUID();
        tx.commit();

        TestBts.engine.getCacheManager().clearCache(TestBts.engine.getDescriptionManager().getClassDescription(BasketPO.class));
        Basket stored = basketMgr.getOpenBasket(basketID);
        assertEquals("false", stored.isCalculationInvalid());
        List<ComputedProductLineItem> items = stored.getComputedItems(new Group<ComputedProductLineItem>("PLIs"));
        assertEquals(2, items.size());
        assertEquals(first.getUUID(), items.get(0).getProductLineItemUUID());
        assertEquals(second.getUUID(), items.get(1).getProductLineItemUUID());
        assertEquals(0, new BigDecimal("3").compareTo(items.get(1).getQuantity().getValue()));
    }
}
