/*
 * Starts a TestServer, writes the Basket pipeline and a one-word template into the bts cartridge's
 * release folder under the shared directory, then creates the site "shop". In the same setup it
 * adds an offer CAM-1 with a minimum and step of 0.5 and a USD price of 99.00 for Everyone. Only
 * after all of this is the servlet engine started. Each test sends GET requests for a Basket start
 * node under the shop path, using a session ID of its own so the baskets stay apart. It then reads
 * that session's basket back through SessionMgr and BasketMgr to check its type, status,
 * quantities or gross total.
 */
package com.cyrinor.beehive.bts.pipelet.orderprocess.basket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import com.cyrinor.beehive.btc.internal.common.BTCPreferenceConstants;
import com.cyrinor.beehive.btc.capi.tax.BasicTaxRateProviderImpl;
import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.basket.Basket;
import com.cyrinor.beehive.bts.capi.orderprocess.basket.BasketConstants;
import com.cyrinor.beehive.bts.capi.orderprocess.basket.BasketMgr;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.request.SessionMgr;
import com.cyrinor.beehive.core.capi.user.UserGroup;
import com.cyrinor.beehive.core.capi.user.UserGroupMgr;
import com.cyrinor.beehive.core.internal.environment.TestServer;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.xcs.capi.price.ProductPriceMgr;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.capi.product.ProductMgr;

/**
 * The basket of an anonymous user, through requests to the servlet engine as a shop's visitor sends
 * them, on the database that the database initialisation makes (TestServer): the site "shop" with an
 * application of the cartridges core, xcs, btc and bts, a product with a price for the user group
 * 'Everyone', and a pipeline of the test's own in the bts cartridge of the test's share.
 */
@Tag("server")
class BasketServerTest
{
    /**
     * Create: a new basket of the type STANDARD with the product of the parameter ProductRefID; Update: the
     * basket, its quantities from the parameters Quantity_&lt;line&gt;; Calculate: the basket, by the rule set
     * BasketRuleSet.
     */
    private static final String PIPELINE = """
        <?xml version="1.0" encoding="UTF-8"?>
        <pipeline:Pipeline xmi:version="2.0" xmlns:xmi="http://www.omg.org/XMI" xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance" xmlns:pipeline="http://www.cyrinor.de/pipeline/2010" name="Basket">
          <nodes xsi:type="pipeline:StartNode" name="Create" nodeID="Start0">
            <nodeSuccessors name="next" next="//@nodes.1"/>
          </nodes>
          <nodes xsi:type="pipeline:PipeletNode" nodeID="Pipelet0" before="//@nodes.0/@nodeSuccessors.0" cartridgeName="bts" pipeletName="CreateBasket">
            <nodeSuccessors name="next" next="//@nodes.2"/>
            <configurationValues name="BasketType" value="STANDARD"/>
          </nodes>
          <nodes xsi:type="pipeline:PipeletNode" nodeID="Pipelet1" before="//@nodes.1/@nodeSuccessors.0" cartridgeName="bts" pipeletName="AddProductToBasket">
            <nodeSuccessors name="next" next="//@nodes.9"/>
          </nodes>
          <nodes xsi:type="pipeline:StartNode" name="Update" nodeID="Start1">
            <nodeSuccessors name="next" next="//@nodes.4"/>
          </nodes>
          <nodes xsi:type="pipeline:PipeletNode" nodeID="Pipelet2" before="//@nodes.3/@nodeSuccessors.0" cartridgeName="bts" pipeletName="GetBasket">
            <nodeSuccessors name="next" next="//@nodes.5"/>
            <configurationValues name="BasketType" value="STANDARD"/>
          </nodes>
          <nodes xsi:type="pipeline:PipeletNode" nodeID="Pipelet3" before="//@nodes.4/@nodeSuccessors.0" cartridgeName="bts" pipeletName="UpdateBasketQuantities">
            <nodeSuccessors name="next" next="//@nodes.9"/>
            <configurationValues name="AdjustQuantities" value="false"/>
          </nodes>
          <nodes xsi:type="pipeline:StartNode" name="Calculate" nodeID="Start2">
            <nodeSuccessors name="next" next="//@nodes.7"/>
          </nodes>
          <nodes xsi:type="pipeline:PipeletNode" nodeID="Pipelet4" before="//@nodes.6/@nodeSuccessors.0" cartridgeName="bts" pipeletName="GetBasket">
            <nodeSuccessors name="next" next="//@nodes.8"/>
            <configurationValues name="BasketType" value="STANDARD"/>
          </nodes>
          <nodes xsi:type="pipeline:PipeletNode" nodeID="Pipelet5" before="//@nodes.7/@nodeSuccessors.0" cartridgeName="core" pipeletName="SetDictionaryValue">
            <nodeSuccessors name="next" next="//@nodes.10"/>
            <configurationValues name="Name" value="CalculationRuleSetName"/>
            <configurationValues name="Value" value="BasketRuleSet"/>
          </nodes>
          <nodes xsi:type="pipeline:InteractionNode" nodeID="Interaction0" before="//@nodes.2/@nodeSuccessors.0 //@nodes.5/@nodeSuccessors.0 //@nodes.10/@nodeSuccessors.0">
            <template referencedName="test/Basket"/>
          </nodes>
          <nodes xsi:type="pipeline:PipeletNode" nodeID="Pipelet6" before="//@nodes.8/@nodeSuccessors.0" cartridgeName="bts" pipeletName="CalculateLineItemCtnrRuleBased">
            <nodeSuccessors name="next" next="//@nodes.9"/>
          </nodes>
        </pipeline:Pipeline>
        """;

    /**
     * Every request path is this prefix plus a "Basket-<start node>" call and its parameters, so
     * all requests run under the locale en_US and the currency USD that the assertions depend on.
     */
    private static final String SHOP = "/servlet/Beehive/JOB/shop/en_US/shop/USD/";

    private static int port;

    private static Domain shop;

    @BeforeAll
    static void start() throws Exception
    {
        TestServer.start();
        // The system property cyrinor.SharedDirectory must be set by the time start runs; the
        // pipeline and template are written beneath it.
        Path share = Paths.get(System.getProperty("cyrinor.SharedDirectory"));
        Path bts = share.resolve("system/cartridges/bts/release");
        // Parent directories are created first because Files.writeString does not create them. The
        // file name Basket matches the pipeline name used in the request paths.
        Files.createDirectories(bts.resolve("pipelines"));
        Files.writeString(bts.resolve("pipelines/Basket.pipeline"), PIPELINE);
        Files.createDirectories(bts.resolve("templates/default/test"));
        // The interaction node's template test/Basket renders only the word basket; the tests
        // check the response status and never the page.
        Files.writeString(bts.resolve("templates/default/test/Basket.isml"), "basket");

        // The site gets the cartridges core, xcs, btc and bts, so the bts pipeline written above
        // can be reached from it.
        shop = TestServer.site("shop", "core", "xcs", "btc", "bts");
        UserGroup everyone = NamingMgr.getManager(UserGroupMgr.class).getEveryoneUserGroup();
        // Product and price creation run in one transaction, so the offer and its price are
        // committed before any request arrives.
        TestServer.inTransaction(() -> {
            // an offer of the shop, as the basket takes by default
            ProductMgr productMgr = NamingMgr.getManager(ProductMgr.class);
            Product master = productMgr.createProductItem(shop);
            master.setSKU("CAM");
            // The offer is made from the master item in the same shop; the baskets take the offer
            // CAM-1, not the master CAM.
            Product camera = productMgr.createOffer(shop, master);
            camera.setSKU("CAM-1");
            // sold in half pieces
            camera.setMinOrderQuantityValue(new BigDecimal("0.5"));
            camera.setStepQuantityValue(new BigDecimal("0.5"));
            // Online and available are both set so that AddProductToBasket can take the offer.
            camera.setOnline(true);
            camera.setAvailable(true);
            // The price is bound to the ID and domain of the Everyone group in USD. An anonymous
            // visitor's basket is priced from it: 99.00 per piece.
            NamingMgr.getManager(ProductPriceMgr.class)
                .createUserGroupPrice(camera.getProductRef(), everyone.getID(), everyone.getDomainID(), "USD")
                .setValue(new BigDecimal("99.00"));
        });
        port = TestServer.startServletEngine();
    }

    @AfterAll
    static void stop() throws Exception
    {
        // Stops the servlet engine together with the server, reversing what start brought up.
        TestServer.stopWithServletEngine();
    }

    /** Sends the request in the session of the web adapter's header; the page is the pipeline's. */
    private static void request(String session, String path) throws IOException
    {
        HttpURLConnection connection = (HttpURLConnection)new URL("http://127.0.0.1:" + port + SHOP + path).openConnection();
        // The session travels in the header X-IS-SESSION_ID. Reusing the same string continues one
        // session, as visitor2 does across its create and both updates.
        connection.setRequestProperty("X-IS-SESSION_ID", session);
        // A 200 alone does not pass: X-IS-HTTPResponseStatus must also be absent. The path serves
        // as the failure message of both assertions.
        assertEquals(200, connection.getResponseCode(), path);
        assertNull(connection.getHeaderField("X-IS-HTTPResponseStatus"), path);
    }

    /** The basket that the session holds, the one basket of its user. */
    private static Basket basket(String session) throws Exception
    {
        // Under SESSION_BASKET_UUID_NAME the session holds a map whose values are basket UUIDs.
        // Exactly one entry is expected, and its value is resolved as an open basket.
        Map<?, ?> baskets = (Map<?, ?>)NamingMgr.getManager(SessionMgr.class).getSession(session, shop)
            .getObject(BasketConstants.SESSION_BASKET_UUID_NAME);
        assertEquals(1, baskets.size());
        return NamingMgr.getManager(BasketMgr.class).getOpenBasket((String)baskets.values().iterator().next());
    }

    @Test
    void createBasketMakesABasketOfTheConfiguredType() throws Exception
    {
        // Creates a basket holding the offer CAM-1 of shop. No Quantity parameter is sent here,
        // unlike the calculation test.
        request("visitor1", "Basket-Create?ProductRefID=CAM-1@shop");
        Basket basket = basket("visitor1");
        // STANDARD comes from the BasketType value in the Create node's configuration; the new
        // basket's status is OPEN.
        assertEquals("STANDARD", basket.getBasketTypeStateName());
        assertEquals("OPEN", basket.getStatusStateName());
        assertEquals(1, basket.getProductLineItemsCount());
    }

    @Test
    void quantityIsReadInTheFormatOfTheRequestsLocale() throws Exception
    {
        request("visitor2", "Basket-Create?ProductRefID=CAM-1@shop");
        // The line's UUID names the request parameter Quantity_<UUID> in the updates that follow.
        String line = ((ProductLineItem)basket("visitor2").createProductLineItemsIterator().next()).getUUID();
        // under en_US "." is the decimal separator
        request("visitor2", "Basket-Update?Quantity_" + line + "=2.5");
        // 2.5 meets the 0.5 minimum and is a whole number of steps, 5 × 0.5. compareTo ignores
        // scale, so 2.50 would pass as well.
        assertEquals(0, new BigDecimal("2.5").compareTo(basket("visitor2").getProductLineItemForUUID(line).getQuantity().getValue()));
        // what the format does not read leaves the line as it is
        request("visitor2", "Basket-Update?Quantity_" + line + "=abc");
        // The failed parse left no trace: the line still holds 2.5 from the previous update.
        assertEquals(0, new BigDecimal("2.5").compareTo(basket("visitor2").getProductLineItemForUUID(line).getQuantity().getValue()));
    }

    @Test
    void anonymousUsersBasketIsCalculatedAtThePriceOfEveryone() throws Exception
    {
        // the shop's taxes: its default jurisdiction
        BasicTaxRateProviderImpl taxes = (BasicTaxRateProviderImpl)NamingMgr.getInstance()
            .lookupProvider(BTCPreferenceConstants.DEFAULT_TAX_RATE_PROVIDER_NAME);
        // The US jurisdiction is obtained for shop and made the default in its own transaction,
        // before the basket is created.
        TestServer.inTransaction(() -> taxes.setDefaultTaxJurisdiction(taxes.obtainTaxJurisdiction(shop, "US")));
        // Quantity=2 on the create request puts two pieces of CAM-1 on the single line.
        request("visitor3", "Basket-Create?ProductRefID=CAM-1@shop&Quantity=2");
        // Calculate loads the STANDARD basket, puts BasketRuleSet into the dictionary as
        // CalculationRuleSetName, and then runs CalculateLineItemCtnrRuleBased.
        request("visitor3", "Basket-Calculate");
        Money total = basket("visitor3").getGrandTotalGrossPricePC();
        assertEquals("USD", total.getCurrencyMnemonic());
        // Trace: 2 pieces × 99.00 = 198.00 gross. The comparison ignores scale, and
        // total.toString() serves as the failure message.
        assertEquals(0, new BigDecimal("198.00").compareTo(total.getValue()), total.toString());
    }
}
