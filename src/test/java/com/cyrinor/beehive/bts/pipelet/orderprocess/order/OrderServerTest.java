/*
 * Runs order creation end to end on a started server. Start creates the site "shop", deploys the
 * test's pipeline, and in one transaction creates a master product and its offer "CAM-1", online
 * and available, priced 82.00 USD for the group Everyone. Each helper runs one start node through
 * run, which fails the test unless the pipeline ends at "Next" without an exception. basket makes
 * a basket and optionally its addresses, orders consolidates baskets and collects the new orders,
 * and quantities and assertOwnAddresses read the results. The tests compare addresses copied by
 * the pipeline and by the fulfillment manager, look addresses up by type number, and merge two
 * baskets into one order.
 */
package com.cyrinor.beehive.bts.pipelet.orderprocess.order;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.StaticAddress;
import com.cyrinor.beehive.bts.capi.orderprocess.basket.Basket;
import com.cyrinor.beehive.bts.capi.orderprocess.fulfillment.FulfillmentMgr;
import com.cyrinor.beehive.core.capi.domain.ApplicationContext;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineResult;
import com.cyrinor.beehive.core.capi.user.UserGroup;
import com.cyrinor.beehive.core.capi.user.UserGroupMgr;
import com.cyrinor.beehive.core.internal.environment.TestServer;
import com.cyrinor.beehive.xcs.capi.price.ProductPriceMgr;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.capi.product.ProductMgr;

/**
 * Orders of an anonymous visitor's baskets, on the database that the database initialisation makes
 * (TestServer): the site "shop" with an application of the cartridges core, xcs, btc and bts, an offer with a
 * price for the user group 'Everyone', and a pipeline of the test's own in the site's pipeline directory that
 * makes a basket, gives it an invoice-to and a ship-to address and consolidates baskets into new orders.
 */
@Tag("server")
class OrderServerTest
{
    /**
     * Basket: a new basket of the type STANDARD with the product of ProductRefID; Addresses: an invoice-to and a
     * ship-to address of the LineItemCtnr, of the LastName given; Order: the Baskets into new orders of the
     * type SELLER, split by the default mode; OrderNoSplit: the same, all into one order.
     */
    private static final String PIPELINE = """
        <?xml version="1.0" encoding="UTF-8"?>
        <pipeline:Pipeline xmi:version="2.0" xmlns:xmi="http://www.omg.org/XMI" xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance" xmlns:pipeline="http://www.cyrinor.de/pipeline/2010" name="Order">
          <nodes xsi:type="pipeline:StartNode" name="Basket" nodeID="Start0">
            <nodeSuccessors name="next" next="//@nodes.1"/>
          </nodes>
          <nodes xsi:type="pipeline:PipeletNode" nodeID="Pipelet0" before="//@nodes.0/@nodeSuccessors.0" cartridgeName="bts" pipeletName="CreateBasket">
            <nodeSuccessors name="next" next="//@nodes.2"/>
            <configurationValues name="BasketType" value="STANDARD"/>
          </nodes>
          <nodes xsi:type="pipeline:PipeletNode" nodeID="Pipelet1" before="//@nodes.1/@nodeSuccessors.0" cartridgeName="bts" pipeletName="AddProductToBasket">
            <nodeSuccessors name="next" next="//@nodes.3"/>
          </nodes>
          <nodes xsi:type="pipeline:EndNode" name="Next" nodeID="End0" before="//@nodes.2/@nodeSuccessors.0 //@nodes.6/@nodeSuccessors.0 //@nodes.8/@nodeSuccessors.0 //@nodes.10/@nodeSuccessors.0"/>
          <nodes xsi:type="pipeline:StartNode" name="Addresses" nodeID="Start1">
            <nodeSuccessors name="next" next="//@nodes.5"/>
          </nodes>
          <nodes xsi:type="pipeline:PipeletNode" nodeID="Pipelet2" before="//@nodes.4/@nodeSuccessors.0" cartridgeName="bts" pipeletName="CreateStaticAddress">
            <nodeSuccessors name="next" next="//@nodes.6"/>
            <configurationValues name="AddressName" value="Invoice"/>
            <configurationValues name="AssignAsShipToAddress" value="false"/>
            <configurationValues name="AssignAsShipFrom" value="false"/>
            <configurationValues name="AssignAsServiceTo" value="false"/>
            <configurationValues name="AssignAsInstallTo" value="false"/>
          </nodes>
          <nodes xsi:type="pipeline:PipeletNode" nodeID="Pipelet3" before="//@nodes.5/@nodeSuccessors.0" cartridgeName="bts" pipeletName="CreateStaticAddress">
            <nodeSuccessors name="next" next="//@nodes.3"/>
            <configurationValues name="AddressName" value="Shipping"/>
            <configurationValues name="AssignAsInvoiceToAddress" value="false"/>
            <configurationValues name="AssignAsShipFrom" value="false"/>
            <configurationValues name="AssignAsServiceTo" value="false"/>
            <configurationValues name="AssignAsInstallTo" value="false"/>
          </nodes>
          <nodes xsi:type="pipeline:StartNode" name="Order" nodeID="Start2">
            <nodeSuccessors name="next" next="//@nodes.8"/>
          </nodes>
          <nodes xsi:type="pipeline:PipeletNode" nodeID="Pipelet4" before="//@nodes.7/@nodeSuccessors.0" cartridgeName="bts" pipeletName="ConsolidateBasketsIntoNewOrders">
            <nodeSuccessors name="next" next="//@nodes.3"/>
            <configurationValues name="OrderType" value="SELLER"/>
          </nodes>
          <nodes xsi:type="pipeline:StartNode" name="OrderNoSplit" nodeID="Start3">
            <nodeSuccessors name="next" next="//@nodes.10"/>
          </nodes>
          <nodes xsi:type="pipeline:PipeletNode" nodeID="Pipelet5" before="//@nodes.9/@nodeSuccessors.0" cartridgeName="bts" pipeletName="ConsolidateBasketsIntoNewOrders">
            <nodeSuccessors name="next" next="//@nodes.3"/>
            <configurationValues name="OrderType" value="SELLER"/>
            <configurationValues name="SplitMode" value="NoSplit"/>
          </nodes>
        </pipeline:Pipeline>
        """;

    /**
     * Set in start; run uses its default application for every pipeline call.
     */
    private static Domain shop;

    @BeforeAll
    static void start() throws Exception
    {
        TestServer.start();
        shop = TestServer.site("shop", "core", "xcs", "btc", "bts");
        TestServer.pipeline("shop", "Order", PIPELINE);
        // The group is looked up before the transaction; its ID and domain ID key the price below.
        UserGroup everyone = NamingMgr.getManager(UserGroupMgr.class).getEveryoneUserGroup();
        TestServer.inTransaction(() -> {
            ProductMgr productMgr = NamingMgr.getManager(ProductMgr.class);
            Product master = productMgr.createProductItem(shop);
            master.setSKU("CAM");
            // The offer, not the master, is what the baskets buy: its SKU "CAM-1" is the one named
            // in basket()'s ProductRefID.
            Product camera = productMgr.createOffer(shop, master);
            camera.setSKU("CAM-1");
            camera.setOnline(true);
            camera.setAvailable(true);
            // A user-group price in USD for Everyone, so the anonymous visitor's basket has a
            // price for the offer.
            NamingMgr.getManager(ProductPriceMgr.class)
                .createUserGroupPrice(camera.getProductRef(), everyone.getID(), everyone.getDomainID(), "USD")
                .setValue(new BigDecimal("82.00"));
        });
    }

    @AfterAll
    static void stop()
    {
        TestServer.stop();
    }

    /** Runs the start node of the pipeline Order in a request of no user of the shop's application. */
    private static PipelineResult run(String start, Map<String, Object> parameters) throws Exception
    {
        PipelineResult result = TestServer.runPipeline(shop.getDefaultApplication(), "Order", start, parameters);
        // The start node's name is the failure message, so a failure shows which start node
        // failed.
        assertNull(result.getException(), start);
        // Every start node of the pipeline leads to the end node "Next"; any other end name means
        // another path was taken.
        assertEquals("Next", result.getEndName(), start);
        return result;
    }

    /** A new basket of the anonymous visitor with the given quantity of the offer, with addresses of the name given (or none). */
    private static Basket basket(String quantity, String lastName) throws Exception
    {
        // The quantity is passed as a string; the new basket is read from the dictionary entry
        // "Basket".
        Basket basket = (Basket)run("Basket", Map.of("ProductRefID", "CAM-1@shop", "Quantity", quantity))
            .getPipelineDictionary().get("Basket");
        // A null name skips the Addresses start node, leaving the basket with no addresses, as the
        // no-split test uses it.
        if (lastName != null)
        {
            // Addresses creates an invoice-to address ("Invoice") and a ship-to address
            // ("Shipping") for the basket, both of the given last name.
            run("Addresses", Map.of("LineItemCtnr", basket, "LastName", lastName));
        }
        return basket;
    }

    private static List<LineItemCtnr> orders(Iterator<?> baskets, String start) throws Exception
    {
        List<LineItemCtnr> orders = new ArrayList<>();
        ((Iterator<?>)run(start, Map.of("Baskets", baskets)).getPipelineDictionary().get("ConsolidatedOrders"))
            .forEachRemaining(order -> orders.add((LineItemCtnr)order));
        return orders;
    }

    /** The quantities of the order's product line items, in ascending order. */
    private static List<BigDecimal> quantities(LineItemCtnr order)
    {
        List<BigDecimal> quantities = new ArrayList<>();
        for (Iterator<?> it = order.createProductLineItemsIterator(); it.hasNext();)
        {
            // stripTrailingZeros matters because List.equals uses BigDecimal.equals, which
            // compares scale: a stored 2.000 would not equal new BigDecimal("2") without it.
            quantities.add(((ProductLineItem)it.next()).getQuantity().getValue().stripTrailingZeros());
        }
        // Natural ordering makes the result independent of line order, e.g. lines of 4 and 1 give
        // [1, 4].
        quantities.sort(null);
        return quantities;
    }

    /** The order's invoice-to and ship-to addresses are its own copies of the basket's, of the basket's name. */
    private static void assertOwnAddresses(Basket basket, LineItemCtnr order)
    {
        // Differing URNs show the order holds copies, not the basket's addresses, and the last
        // check shows invoice-to and ship-to stay two addresses.
        assertNotEquals(basket.getInvoiceToAddressURN(), order.getInvoiceToAddressURN());
        assertNotEquals(basket.getShipToAddressURN(), order.getShipToAddressURN());
        assertNotEquals(order.getInvoiceToAddressURN(), order.getShipToAddressURN());
        Map<String, StaticAddress> addresses = new HashMap<>();
        // The order's addresses are indexed by UUID, because its address URNs are looked up as
        // those UUIDs.
        order.createStaticAddressesIterator().forEachRemaining(address -> addresses.put(address.getUUID(), address));
        for (String urn : List.of(order.getInvoiceToAddressURN(), order.getShipToAddressURN()))
        {
            // A URN with no matching address gives null here, and the next line then fails the
            // test.
            StaticAddress address = addresses.get(urn);
            // Each copy must belong to the order and keep the basket's last name "Doe".
            assertEquals(order.getUUID(), address.getLineItemCtnrID(), urn);
            assertEquals("Doe", address.getLastName(), urn);
        }
    }

    @Test
    void basketWithAddressesBecomesAnOrderWithItsOwnAddresses() throws Exception
    {
        Basket basket = basket("2", "Doe");
        // Both URNs are non-empty only after the Addresses node ran.
        assertNotEquals("", basket.getInvoiceToAddressURN());
        assertNotEquals("", basket.getShipToAddressURN());
        // "Order" uses the default split mode; one basket still gives exactly one order.
        List<LineItemCtnr> orders = orders(List.of(basket).iterator(), "Order");
        assertEquals(1, orders.size());
        assertEquals(List.of(new BigDecimal("2")), quantities(orders.get(0)));
        assertOwnAddresses(basket, orders.get(0));

        // the fulfillment manager's order of a basket, in the shop's application, copies its addresses the same way
        Basket other = basket("3", "Doe");
        // Closing the context at the end of the try block releases the forced application context
        // again.
        try (ApplicationContext context = shop.getDefaultApplication().forceApplicationContext())
        {
            TestServer.inTransaction(() -> {
                // The fulfillment manager's order must show the same copy rule as the pipeline's,
                // checked by the same helpers.
                LineItemCtnr order = NamingMgr.getManager(FulfillmentMgr.class).createOrder(other, 0);
                assertEquals(List.of(new BigDecimal("3")), quantities(order));
                assertOwnAddresses(other, order);
            });
        }
    }

    @Test
    void basketsAddressesAreFoundByTheTypeOfTheirRole() throws Exception
    {
        Basket basket = basket("1", "Doe");
        // The assertions require that type 1 yields only the invoice-to address and type 2 only
        // the ship-to address.
        Iterator<?> invoiceTo = basket.createStaticAddressesIteratorByType(1);
        assertEquals(basket.getInvoiceToAddressURN(), ((StaticAddress)invoiceTo.next()).getUUID());
        assertFalse(invoiceTo.hasNext());
        Iterator<?> shipTo = basket.createStaticAddressesIteratorByType(2);
        assertEquals(basket.getShipToAddressURN(), ((StaticAddress)shipTo.next()).getUUID());
        assertFalse(shipTo.hasNext());
    }

    @Test
    void noSplitMakesOneOrderOfTheLinesOfAllBaskets() throws Exception
    {
        // Baskets without addresses suffice here, since only the lines are compared.
        List<Basket> baskets = List.of(basket("1", null), basket("4", null));
        List<LineItemCtnr> orders = orders(baskets.iterator(), "OrderNoSplit");
        assertEquals(1, orders.size());
        // The two baskets' lines, 1 and 4, end up as two lines of the single order.
        assertEquals(List.of(new BigDecimal("1"), new BigDecimal("4")), quantities(orders.get(0)));
        // no basket: nothing to consolidate, and no order
        assertNull(run("OrderNoSplit", Map.of("Baskets", List.of().iterator())).getPipelineDictionary().get("ConsolidatedOrders"));
    }
}
