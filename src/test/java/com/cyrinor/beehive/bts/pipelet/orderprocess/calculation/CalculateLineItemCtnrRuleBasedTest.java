/*
 * Drives the rule-based calculation pipelet over a basket against a test engine in which three
 * managers are replaced. A component manager proxy forwards to a real one built over the listed
 * cartridges after the engine starts, a fake cartridge manager names those cartridges, and a price
 * manager proxy prices every product at 99.00 USD. The first test commits tax data and a payment
 * service in one transaction and builds and calculates a basket of two cameras and a lens in
 * another. It then checks the totals and the payment cost, and, in a third transaction, that the
 * order's payment transaction takes over the 297.00. The second test expects a rule set no
 * component file defines to be refused, leaving the basket marked for calculation.
 */
package com.cyrinor.beehive.bts.pipelet.orderprocess.calculation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.cyrinor.beehive.app.capi.App;
import com.cyrinor.beehive.btc.capi.tax.BasicTaxRateProviderImpl;
import com.cyrinor.beehive.btc.internal.common.BTCPreferenceConstants;
import com.cyrinor.beehive.btc.internal.tax.TaxJurisdictionPO;
import com.cyrinor.beehive.bts.TestBts;
import com.cyrinor.beehive.bts.capi.orderprocess.basket.Basket;
import com.cyrinor.beehive.bts.capi.orderprocess.basket.BasketMgr;
import com.cyrinor.beehive.bts.capi.orderprocess.fulfillment.FulfillmentMgr;
import com.cyrinor.beehive.bts.capi.orderprocess.fulfillment.Order;
import com.cyrinor.beehive.bts.capi.payment.PaymentConfiguration;
import com.cyrinor.beehive.bts.capi.payment.PaymentCost;
import com.cyrinor.beehive.bts.capi.payment.PaymentInstrumentInfo;
import com.cyrinor.beehive.bts.capi.payment.PaymentService;
import com.cyrinor.beehive.bts.capi.payment.PaymentServiceMgr;
import com.cyrinor.beehive.bts.capi.payment.PaymentTransaction;
import com.cyrinor.beehive.bts.internal.payment.PaymentInstrumentInfoPO;
import com.cyrinor.beehive.bts.internal.payment.PaymentInstrumentInfoPOFactory;
import com.cyrinor.beehive.bts.internal.payment.PaymentServiceConfigurationPO;
import com.cyrinor.beehive.bts.internal.payment.PaymentServiceConfigurationPOFactory;
import com.cyrinor.beehive.bts.pipelet.orderprocess.order.payment.CreatePayment;
import com.cyrinor.beehive.bts.pipelet.orderprocess.payment.ClonePaymentInstrumentInfo;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.cartridge.CartridgeMgr;
import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.naming.TestNaming;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.internal.modules.TestCore;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.orm.capi.transaction.Transaction;
import com.cyrinor.beehive.xcs.TestXcs;
import com.cyrinor.beehive.xcs.capi.price.ProductPriceMapping;
import com.cyrinor.beehive.xcs.capi.price.ProductPriceMgr;
import com.cyrinor.beehive.xcs.common.ProductRef;
import com.cyrinor.component.shipping_data.internal.shippingmethod.ShippingMethodImpl;
import com.cyrinor.component.shipping_data.internal.shippingmethod.ShippingMethodRepositoryImpl;

/**
 * The rule-based calculation of a basket as the pipelet drives it, with the rule set that the
 * cartridge's component file names "BasketRuleSet", the tax rates of the basic tax rate provider the
 * settings name, and the shipping methods of the component "shippingMethodRepository": the basket's
 * totals, the payment cost its lines come to, and the amount of its payment instrument, which the
 * order's payment transaction takes over.
 */
class CalculateLineItemCtnrRuleBasedTest
{
    /**
     * One list feeds the fake cartridge manager, the cartridge engine of the real component
     * manager and the application entered in start, so all three agree on the cartridges.
     */
    private static final List<String> CARTRIDGES = List.of("component", "core", "xcs", "bts");

    private static final ProductRef LENS = new ProductRef("LENS-1", "shop");

    /**
     * The configuration opened in start; kept so stop can close it.
     */
    private static AutoCloseable settings;

    @BeforeAll
    static void start() throws Exception
    {
        // the component manager over the component files, made once the naming graph stands
        ComponentMgr[] components = new ComponentMgr[1];
        // TestBts.start needs a component manager before the real one can be built, so this proxy
        // stands in and forwards each call to whatever components[0] holds at call time, which is
        // set right after the engine starts.
        ComponentMgr componentMgr = (ComponentMgr)Proxy.newProxyInstance(ComponentMgr.class.getClassLoader(),
            new Class<?>[] { ComponentMgr.class }, (proxy, method, args) -> {
                try
                {
                    return method.invoke(components[0], args);
                }
                catch (InvocationTargetException e)
                {
                    // Unwrapping the reflection wrapper lets callers see the delegate's own
                    // exception.
                    throw e.getCause();
                }
            });
        // The fake answers getCartridgeNames with a mutable copy of the cartridge list.
        CartridgeMgr cartridgeMgr = TestNaming.fake(CartridgeMgr.class, Map.of("getCartridgeNames", new ArrayList<>(CARTRIDGES)));
        // the sale price of each product, as the price manager of the catalog cartridge gives it
        ProductPriceMgr prices = (ProductPriceMgr)Proxy.newProxyInstance(ProductPriceMgr.class.getClassLoader(),
            new Class<?>[] { ProductPriceMgr.class }, (proxy, method, args) -> {
                // Every call is answered the same way: the second argument is taken as the
                // mapping, each product it holds is priced 99.00 USD, and the mapping itself is
                // returned.
                ProductPriceMapping mapping = (ProductPriceMapping)args[1];
                for (Iterator<? extends ProductRef> refs = mapping.createProductRefsIterator(); refs.hasNext();)
                {
                    mapping.putProductPrice(refs.next(), new Money("USD", new BigDecimal("99.00")), false);
                }
                return mapping;
            });
        // The three managers override the engine's own, and LENS is passed in the product map
        // alongside the camera the engine already knows.
        TestBts.start("calculation", Map.of(ComponentMgr.class, componentMgr, CartridgeMgr.class, cartridgeMgr,
            ProductPriceMgr.class, prices), Map.of(LENS, true));
        components[0] = TestXcs.componentMgr(TestXcs.cartridgeEngine(CARTRIDGES), cartridgeMgr);
        // Pushes the application context that the test reads, and that stop discards again.
        TestXcs.enterApplication(CARTRIDGES);
        // the settings of the cluster, which name the tax rate provider
        settings = TestCore.shippedConfiguration();
    }

    @AfterAll
    static void stop() throws Exception
    {
        // Teardown undoes start in reverse: settings, then the application context stack, then the
        // engine.
        settings.close();
        AppContextUtil.discardAppContextStack();
        TestBts.stop();
    }

    @Test
    void basketIsCalculatedTaxedShippedAndPaid() throws Exception
    {
        BasketMgr basketMgr = (BasketMgr)NamingMgr.getInstance().lookupManager("BasketMgr");
        BasicTaxRateProviderImpl taxes = (BasicTaxRateProviderImpl)NamingMgr.getInstance()
            .lookupProvider(BTCPreferenceConstants.DEFAULT_TAX_RATE_PROVIDER_NAME);
        PaymentServiceMgr paymentServiceMgr = NamingMgr.getManager(PaymentServiceMgr.class);
        App app = AppContextUtil.getCurrentAppContext().getApp();
        // Registering "Standard" in the application's repository lets the basket's shipping method
        // ID resolve, as the check after the calculation requires.
        ShippingMethodImpl standard = new ShippingMethodImpl();
        standard.setId("Standard");
        ((ShippingMethodRepositoryImpl)app.getNamedObject("shippingMethodRepository")).addShippingMethod(standard);

        // Tax data and the payment service are committed in their own transaction before the
        // basket is built in the next one.
        Transaction tx = TestBts.engine.getTransactionManager().getCurrentTransaction();
        tx.begin();
        // the shop's full tax of 19%, in its default jurisdiction
        TaxJurisdictionPO jurisdiction = taxes.obtainTaxJurisdiction(TestBts.shop, "US");
        taxes.setDefaultTaxJurisdiction(jurisdiction);
        taxes.createTaxRate(taxes.obtainTaxClass(TestBts.shop, "FullTax"), jurisdiction, new BigDecimal("0.19"));
        // a payment service the shop configures
        ((PaymentServiceConfigurationPOFactory)TestBts.engine.getFactory(PaymentServiceConfigurationPO.class))
            .create(TestBts.shop, "Invoice", "Invoice");
        tx.commit();

        tx = TestBts.engine.getTransactionManager().getCurrentTransaction();
        tx.begin();

        Basket basket = basketMgr.createBasket(new User("U-1"), TestBts.shop, 1, "USD");
        basketMgr.addProduct(TestBts.CAMERA, new BigDecimal("2"), basket, 0, true);
        basketMgr.addProduct(LENS, new BigDecimal("1"), basket, 0, true);
        basket.setShippingMethodID("Standard");
        PaymentService invoice = paymentServiceMgr.getPaymentServiceByID("Invoice", TestBts.shop, "Invoice");
        PaymentInstrumentInfo pii = ((PaymentInstrumentInfoPOFactory)TestBts.engine.getFactory(PaymentInstrumentInfoPO.class))
            .create(TestBts.shop);
        pii.setPaymentService(invoice);
        // The instrument is tied to the basket by its origin UUID and then added to it as the
        // basket's only instrument.
        pii.setOriginUUID(basket.getUUID());
        basket.addToPaymentInstrumentInfo(pii);
        // Marking the calculation invalid makes the pipelet recalculate; the first assertion after
        // the run checks that the flag, a string, is cleared to "false".
        basket.setCalculationInvalid(true);

        PipelineDictionaryImpl dict = new PipelineDictionaryImpl();
        dict.put(CalculateLineItemCtnrRuleBased.DN_CALCULATION_TARGET, basket);
        dict.put(CalculateLineItemCtnrRuleBased.DN_CURRENT_DOMAIN, TestBts.shop);
        dict.put(CalculateLineItemCtnrRuleBased.DN_CALCULATION_RULE_SET_NAME, "BasketRuleSet");
        dict.put(CalculateLineItemCtnrRuleBased.DN_CALCULATION_CONTEXT, new HashMap<String, Object>());
        CalculateLineItemCtnrRuleBased pipelet = new CalculateLineItemCtnrRuleBased();
        // An empty configuration; the pipelet takes all of its input from the dictionary.
        pipelet.setConfiguration(new Hashtable<>());
        // The pipelet's dependencies are injected before execute, which needs them.
        NamingMgr.injectMembers(pipelet);
        assertEquals(CalculateLineItemCtnrRuleBased.PIPELET_NEXT, pipelet.execute(dict));
        tx.commit();

        // 3 x 99.00 gross; the tax included in the lines of 198.00 and 99.00 at 19%
        assertEquals("false", basket.isCalculationInvalid());
        assertEquals(new Money("USD", new BigDecimal("297.00")), basket.getGrandTotalGrossPricePC());
        // The tax included at 19% is gross × 0.19 / 1.19: 198.00 gives 31.61 and 99.00 gives
        // 15.81, which makes 47.42.
        assertEquals(new Money("USD", new BigDecimal("47.42")), basket.getGrandTotalTaxPC());
        // Net is gross less included tax: 297.00 − 47.42 = 249.58.
        assertEquals(new Money("USD", new BigDecimal("249.58")), basket.getGrandTotalNetPricePC());
        // The basket's only instrument is assigned the whole gross total.
        assertEquals(new Money("USD", new BigDecimal("297.00")), pii.getCalculatedPaymentAmount());
        assertEquals("Standard", basket.getShippingMethod().getId());

        // a payment cost applies below its threshold only: none applies where the subtotal lies
        // above the thresholds of all the costs
        PaymentConfiguration costs = TestNaming.fake(PaymentConfiguration.class, Map.of("getPaymentCosts", List.of(
            TestNaming.fake(PaymentCost.class, Map.of("getPaymentCost", new Money("USD", new BigDecimal("5.00")),
                "getThreshold", new Money("USD", new BigDecimal("100.00")))),
            TestNaming.fake(PaymentCost.class, Map.of("getPaymentCost", new Money("USD", new BigDecimal("3.00")),
                "getThreshold", new Money("USD", new BigDecimal("200.00"))))).iterator()));
        // The subtotal of 297.00 lies above both thresholds, 100.00 and 200.00, so neither the
        // 5.00 nor the 3.00 cost applies and the result is not available.
        assertFalse(paymentServiceMgr.calculatePaymentCost(basket, basket.createProductLineItemsIterator(), costs).isAvailable());

        // the order of the basket is paid its total
        tx = TestBts.engine.getTransactionManager().getCurrentTransaction();
        tx.begin();
        // The order is made from the calculated and committed basket.
        Order order = NamingMgr.getManager(FulfillmentMgr.class).createOrder(basket, 1);
        dict = new PipelineDictionaryImpl();
        dict.put(ClonePaymentInstrumentInfo.DN_ORIGINAL_PAYMENT_INSTRUMENT_INFO, pii);
        dict.put(ClonePaymentInstrumentInfo.DN_DOMAIN, TestBts.shop);
        // The clone pipelet copies the basket's instrument into the shop, and its result is added
        // to the order, so CreatePayment finds an instrument on the order.
        new ClonePaymentInstrumentInfo().execute(dict);
        order.addToPaymentInstrumentInfo((PaymentInstrumentInfo)dict.get(ClonePaymentInstrumentInfo.DN_CLONED_PAYMENT_INSTRUMENT_INFO));
        dict.put("Order", order);
        CreatePayment createPayment = new CreatePayment();
        createPayment.setConfiguration(new Hashtable<>());
        NamingMgr.injectMembers(createPayment);
        // CreatePayment reads the order from the dictionary entry "Order" and returns 1.
        assertEquals(1, createPayment.execute(dict));
        tx.commit();
        // The order's first instrument is the clone added above, and its first payment transaction
        // carries the amount checked below.
        PaymentInstrumentInfo orderPII = (PaymentInstrumentInfo)order.createPaymentInstrumentInfoIterator().next();
        PaymentTransaction payment = orderPII.createPaymentTransactionIterator().next();
        assertEquals(new Money("USD", new BigDecimal("297.00")), payment.getAmount());
    }

    @Test
    void ruleSetThatNoComponentFileNamesIsRefused() throws Exception
    {
        BasketMgr basketMgr = (BasketMgr)NamingMgr.getInstance().lookupManager("BasketMgr");
        Transaction tx = TestBts.engine.getTransactionManager().getCurrentTransaction();
        tx.begin();
        Basket basket = basketMgr.createBasket(new User("U-2"), TestBts.shop, 1, "USD");
        basket.setCalculationInvalid(true);
        PipelineDictionaryImpl dict = new PipelineDictionaryImpl();
        dict.put(CalculateLineItemCtnrRuleBased.DN_CALCULATION_TARGET, basket);
        dict.put(CalculateLineItemCtnrRuleBased.DN_CURRENT_DOMAIN, TestBts.shop);
        // "OrderRuleSet" is a name for which no component file provides a rule set.
        dict.put(CalculateLineItemCtnrRuleBased.DN_CALCULATION_RULE_SET_NAME, "OrderRuleSet");
        CalculateLineItemCtnrRuleBased pipelet = new CalculateLineItemCtnrRuleBased();
        // Unlike the first test, no configuration is set before execute.
        NamingMgr.injectMembers(pipelet);
        assertThrows(PipeletExecutionException.class, () -> pipelet.execute(dict));
        // The refused calculation leaves the invalid flag at "true".
        assertEquals("true", basket.isCalculationInvalid());
        // Rolling back discards the basket.
        tx.rollback();
    }
}
