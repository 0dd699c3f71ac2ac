/*
 * Tests the payment proxy against a database that database starts once for the class, holding one
 * payment instrument "PII-1" with three transactions. Each test builds the proxy around a
 * java.lang.reflect.Proxy service that answers only getCapabilities and processAuthorize, and
 * injects the instrument and basket factories of the shared engine with Guice. It then calls the
 * proxy with a faked context whose payment ID is the instrument ID. The tests check which
 * transaction reaches the service and how its authorization result is mapped to the API result.
 * proxy reads the static engine, so it works only after database has run.
 */
package com.cyrinor.beehive.bts.capi.payment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.cyrinor.api.data.payment.v1.Payment;
import com.cyrinor.api.data.payment.v1.PaymentContext;
import com.cyrinor.api.service.common.v1.Result;
import com.cyrinor.api.service.payment.v1.capability.Authorize;
import com.cyrinor.api.service.payment.v1.capability.Capture;
import com.cyrinor.api.service.payment.v1.capability.LimitedTender;
import com.cyrinor.api.service.payment.v1.result.AuthorizationResult;
import com.cyrinor.beehive.bts.internal.orderprocess.basket.BasketPO;
import com.cyrinor.beehive.bts.internal.orderprocess.basket.BasketPOFactory;
import com.cyrinor.beehive.bts.internal.payment.PaymentInstrumentInfoPO;
import com.cyrinor.beehive.bts.internal.payment.PaymentInstrumentInfoPOFactory;
import com.cyrinor.beehive.bts.internal.payment.PaymentTransactionPO;
import com.cyrinor.beehive.bts.internal.payment.PaymentTransactionPOFactory;
import com.cyrinor.beehive.core.capi.naming.TestNaming;
import com.cyrinor.beehive.core.internal.environment.ORMMgrImpl;
import com.cyrinor.beehive.core.internal.environment.TestORM;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;
import com.cyrinor.beehive.orm.capi.transaction.Transaction;
import com.google.inject.Guice;

/**
 * The proxy that offers a payment service through the payment API: it finds the latest
 * transaction of the payment instrument in the database, hands it to the service and maps the
 * service's result.
 */
class PaymentServiceProxyTest
{
    private static ORMMgrImpl ormMgr;
    private static ORMEngine engine;

    @BeforeAll
    static void database() throws Exception
    {
        // A LinkedHashMap keeps insertion order, so the "core" class list comes before the "bts"
        // one in the map TestORM.start receives.
        Map<String, List<String>> classes = new LinkedHashMap<>();
        classes.put("core", TestORM.classes("core"));
        classes.put("bts", TestORM.classes("bts"));
        ormMgr = TestORM.start("payment", classes);
        engine = ormMgr.getORMEngine();
        // getFactory returns a general factory; the casts give access to the typed create methods
        // used below.
        PaymentInstrumentInfoPOFactory piis = (PaymentInstrumentInfoPOFactory)engine.getFactory(PaymentInstrumentInfoPO.class);
        PaymentTransactionPOFactory transactions = (PaymentTransactionPOFactory)engine.getFactory(PaymentTransactionPO.class);
        // the database stamps lastModified on each commit: oldest, older, newer, a few
        // milliseconds apart (the stamps are read back to the millisecond)
        Transaction tx = engine.getTransactionManager().getCurrentTransaction();
        // Each of the three blocks fetches the current transaction again after the previous commit
        // and begins it, so the three transactions are committed one by one.
        tx.begin();
        PaymentInstrumentInfoPO pii = piis.create("PII-1", "site");
        // PT-0 carries no amount; as the oldest it is not the one the service should get.
        transactions.create("PT-0", "site", pii).setServiceTransactionID("oldest");
        tx.commit();
        Thread.sleep(5);
        tx = engine.getTransactionManager().getCurrentTransaction();
        tx.begin();
        PaymentTransactionPO older = transactions.create("PT-1", "site", pii);
        older.setServiceTransactionID("older");
        // 10.00 EUR on the middle transaction, which the first test shows is not used.
        older.setAmount(new Money("EUR", new BigDecimal("10.00")));
        tx.commit();
        Thread.sleep(5);
        tx = engine.getTransactionManager().getCurrentTransaction();
        tx.begin();
        PaymentTransactionPO newer = transactions.create("PT-2", "site", pii);
        newer.setServiceTransactionID("newer");
        // 25.50 EUR, the amount the first test expects in the mapped result because PT-2 is the
        // newest.
        newer.setAmount(new Money("EUR", new BigDecimal("25.50")));
        tx.commit();
    }

    @AfterAll
    static void shutdown()
    {
        // Stops the manager started in database.
        ormMgr.onShutdownHook();
    }

    /** A payment service that authorizes with the given status and records the transaction it got. */
    private static PaymentServiceProxy proxy(int authStatus, int errorCode, AtomicReference<PaymentTransaction> seen)
    {
        // Authorization supported and open tender; capabilitiesFollowTheService relies on these to
        // get Authorize but not Capture or LimitedTender.
        PaymentServiceCapabilities capabilities = TestNaming.fake(PaymentServiceCapabilities.class,
            Map.of("isAuthorizationSupported", true, "isOpenTender", true));
        PaymentService service = (PaymentService)Proxy.newProxyInstance(PaymentService.class.getClassLoader(),
            new Class<?>[] { PaymentService.class }, (p, m, a) -> {
                // The handler dispatches on the invoked method's name alone, whatever its
                // parameter types.
                switch (m.getName())
                {
                    case "getCapabilities":
                        return capabilities;
                    case "processAuthorize":
                        // Records the first argument, the transaction the proxy picked, for the
                        // test to inspect afterwards.
                        seen.set((PaymentTransaction)a[0]);
                        PaymentAuthorizationResult result = new PaymentAuthorizationResult();
                        result.setAuthStatus(authStatus);
                        result.setErrorCode(errorCode);
                        // The single additional data entry, which the first test counts as the one
                        // attribute of the output.
                        result.setAdditionalData("reference", "R-7");
                        return result;
                    default:
                        // Every other method of the service returns null.
                        return null;
                }
            });
        PaymentServiceProxy proxy = new PaymentServiceProxy(service);
        // injectMembers works on an object already built, so the service comes in through the
        // constructor and the two factories through these bindings.
        Guice.createInjector(binder -> {
            binder.bind(PaymentInstrumentInfoPOFactory.class).toInstance(
                (PaymentInstrumentInfoPOFactory)engine.getFactory(PaymentInstrumentInfoPO.class));
            binder.bind(BasketPOFactory.class).toInstance((BasketPOFactory)engine.getFactory(BasketPO.class));
        }).injectMembers(proxy);
        return proxy;
    }

    private static PaymentContext context(String paymentID)
    {
        // The payment's ID is the instrument ID, "PII-1" in every test here.
        Payment payment = TestNaming.fake(Payment.class, Map.of("getId", paymentID));
        return TestNaming.fake(PaymentContext.class, Map.of("getPayment", payment));
    }

    @Test
    void authorizationRunsOnTheLatestTransaction()
    {
        AtomicReference<PaymentTransaction> seen = new AtomicReference<>();
        // AUTH_OK with error code 0, so the mapped result should be a success.
        Result<AuthorizationResult> result = proxy(PaymentAuthorizationResult.AUTH_OK, 0, seen).authorize(context("PII-1"), null, null);
        // The newest of the three transactions, PT-2, is the one handed to the service.
        assertEquals("newer", seen.get().getServiceTransactionID());
        assertEquals("Success", result.getState());
        assertEquals("newer", result.getOutput().getTransactionID());
        // compareTo ignores scale, so 25.50 and 25.5 count as equal, which BigDecimal.equals would
        // not.
        assertEquals(0, new BigDecimal("25.50").compareTo(result.getOutput().getTransactionAmount().getValue()));
        assertEquals("EUR", result.getOutput().getTransactionAmount().getCurrency());
        assertEquals(1, result.getOutput().getAttributes().size());
    }

    @Test
    void failedAuthorizationReportsTheErrorCode()
    {
        // AUTH_ERROR with error code 42.
        Result<AuthorizationResult> result = proxy(PaymentAuthorizationResult.AUTH_ERROR, 42, new AtomicReference<>())
            .authorize(context("PII-1"), null, null);
        assertEquals("Failure", result.getState());
        // The integer error code comes back as the string "42" in the first error.
        assertEquals("42", result.getErrors().get(0).getCode());
    }

    @Test
    void capabilitiesFollowTheService()
    {
        // Status and code do not matter here because nothing is authorized.
        PaymentServiceProxy proxy = proxy(0, 0, new AtomicReference<>());
        // The proxy itself serves as the Authorize capability.
        assertSame(proxy, proxy.getCapability(Authorize.class));
        assertNull(proxy.getCapability(Capture.class));
        assertNull(proxy.getCapability(LimitedTender.class));
        // With capture not supported, capture returns null rather than a result.
        assertNull(proxy.capture(context("PII-1"), null, null));
    }
}
