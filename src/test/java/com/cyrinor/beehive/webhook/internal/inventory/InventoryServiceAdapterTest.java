/*
 * Runs the inventory adapter against a JDK HttpServer on a free local port that records each
 * request and answers with fixed JSON. Each test then checks both the request the adapter sent and
 * the statuses or exception it produced. The private adapter method builds every adapter: it
 * points the injected service configuration at that server's port and supplies a warehouse id
 * through proxy configuration objects. A test therefore starts its server before calling it and
 * stops the server in a finally block afterwards.
 */
package com.cyrinor.beehive.webhook.internal.inventory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.webhook.capi.config.InventoryServiceConfiguration;
import com.cyrinor.beehive.webhook.capi.inventory.StoreInventoryService;
import com.cyrinor.beehive.webhook.inventory.module.InventoryConnectorServiceModule;
import com.cyrinor.beehive.xcs.capi.inventory.InventoryStatus;
import com.cyrinor.beehive.xcs.common.ProductRef;
import com.cyrinor.common.webinterface.capi.ServiceFailedException;
import com.cyrinor.component.service.capi.service.ServiceConfigurationBO;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Guice;
import com.google.inject.util.Modules;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * The inventory adapter posts one item per product (id, SKU, warehouse) to the inventory service
 * and maps the quantities of the reply back to the products: enough stock gives the available
 * amount, a shortfall gives zero.
 */
public class InventoryServiceAdapterTest
{
    @Test
    void postsItemsAndMapsQuantitiesBack() throws Exception
    {
        // Filled by the handler with the method, two headers and the body of the request, so the
        // assertions after the call can check what the adapter sent.
        Map<String, String> seen = new HashMap<>();
        // Port 0 lets the system pick a free port, which adapter() reads back through
        // getAddress(); a backlog of 0 means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/inventory/v1/inventoryListByIds", exchange -> {
            seen.put("method", exchange.getRequestMethod());
            seen.put("type", exchange.getRequestHeaders().getFirst("Content-Type"));
            seen.put("cache", exchange.getRequestHeaders().getFirst("Cache-Control"));
            seen.put("body", new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // Three items: 4711 has 5 against 3 requested, so it stays in stock at 5; 0815 has 1
            // against 2 requested, a shortfall that must map to zero; 0816 was never requested.
            // The 0815 item has no warehouseId and no unit, so the reply parsing must cope without
            // them.
            byte[] reply = ("{\"items\":["
                + "{\"product\":{\"id\":\"4711\",\"sku\":\"4711:red\"},\"warehouseId\":\"WH1\",\"quantity\":{\"value\":5,\"unit\":\"pcs\"}},"
                + "{\"product\":{\"id\":\"0815\",\"sku\":\"0815\"},\"quantity\":{\"value\":1}},"
                // an item the request did not ask for is left out
                + "{\"product\":{\"id\":\"0816\",\"sku\":\"0816\"},\"quantity\":{\"value\":4}}],\"total\":3}")
                .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The fixed length must equal the bytes written next, and the headers must go out
            // before the body.
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            // Closing the exchange finishes the reply and releases its streams.
            exchange.close();
        });
        server.start();
        // The finally block stops the server even when an assertion fails, so the port and its
        // thread do not outlive the test.
        try
        {
            InventoryServiceAdapter adapter = adapter(server);

            ProductRef red = new ProductRef("4711:red", "Shop");
            ProductRef plain = new ProductRef("0815", "Shop");
            // A LinkedHashMap keeps the two requests in order, though the checks below compare the
            // sent items as a set and so do not depend on it.
            Map<ProductRef, BigDecimal> requested = new LinkedHashMap<>();
            requested.put(red, new BigDecimal(3));
            requested.put(plain, new BigDecimal(2));

            // The last two arguments are passed as null and false; the assertions cover only the
            // returned map and the recorded request.
            Map<ProductRef, InventoryStatus> result = adapter.getInventoryStatusForProducts(requested, null, false);

            assertEquals("POST", seen.get("method"));
            assertTrue(seen.get("type").startsWith("application/json"));
            assertEquals("no-cache", seen.get("cache"));
            JsonNode items = new ObjectMapper().readTree(seen.get("body")).get("items");
            assertEquals(2, items.size());
            Set<String> sent = new HashSet<>();
            for (JsonNode item : items)
            {
                // Every item must carry the warehouse id that the configuration proxy in adapter()
                // answers, and none may carry a quantity, although the requested amounts are 3 and
                // 2.
                assertEquals("WH1", item.get("warehouseId").asText());
                assertFalse(item.has("quantity"));
                // The expected pairs show how a product is split: 4711:red goes out with id 4711
                // and SKU 4711:red, while 0815 has no colon and gives 0815 for both.
                sent.add(item.get("product").get("id").asText() + "|" + item.get("product").get("sku").asText());
            }
            assertEquals(Set.of("4711|4711:red", "0815|0815"), sent);

            // Two entries, because the unrequested 0816 from the reply does not show up in the
            // result.
            assertEquals(2, result.size());
            // compareTo is used rather than equals, since BigDecimal.equals also compares scale,
            // so 5 and 5.0 would differ.
            assertEquals(0, new BigDecimal(5).compareTo(result.get(red).getStock()));
            assertTrue(result.get(red).isInStock());
            // 1 available against 2 requested gives stock zero and not in stock, not the 1 the
            // service reported.
            assertEquals(0, BigDecimal.ZERO.compareTo(result.get(plain).getStock()));
            assertFalse(result.get(plain).isInStock());
        }
        finally
        {
            server.stop(0);
        }
    }

    @Test
    void errorReplyOfTheServiceFails() throws Exception
    {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/inventory/v1/inventoryListByIds", exchange -> {
            byte[] reply = "{\"message\":\"Service Unavailable\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // A 503 status with a JSON message body must surface as ServiceFailedException from
            // the adapter call.
            exchange.sendResponseHeaders(503, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        try
        {
            InventoryServiceAdapter adapter = adapter(server);
            assertThrows(ServiceFailedException.class, () -> adapter.getInventoryStatusForProducts(
                Map.of(new ProductRef("0815", "Shop"), BigDecimal.ONE), null, false));
        }
        finally
        {
            server.stop(0);
        }
    }

    private InventoryServiceAdapter adapter(HttpServer server)
    {
        URI serviceUri = URI.create("http://127.0.0.1:" + server.getAddress().getPort());
        // Only getServiceUri is overridden; it returns the local server's address, built from the
        // port the system picked.
        InventoryServiceConfiguration config = new InventoryServiceConfiguration()
        {
            @Override
            public URI getServiceUri()
            {
                return serviceUri;
            }
        };
        // Answers getString for the warehouse id key with WH1 and null for every other call; a
        // method with a primitive return type would throw NullPointerException through this proxy,
        // so only object-returning methods may be called on it.
        Configuration settings = (Configuration)Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] { Configuration.class },
            (p, m, a) -> "getString".equals(m.getName()) && "inventoryservice.basic.service.warehouseid".equals(a[0]) ? "WH1" : null);
        // getConfiguration hands out the proxy above and isEnabled returns Boolean.TRUE, boxed
        // because a proxy returns objects; every other method gives null.
        ServiceConfigurationBO serviceConfig = (ServiceConfigurationBO)Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] { ServiceConfigurationBO.class },
            (p, m, a) -> "getConfiguration".equals(m.getName()) ? settings : "isEnabled".equals(m.getName()) ? Boolean.TRUE : null);

        InventoryServiceAdapter adapter = new InventoryServiceAdapter(serviceConfig, StoreInventoryService.class);
        // Modules.override replaces the module's binding of InventoryServiceConfiguration with the
        // local one, and injectMembers fills the injected fields and methods of the adapter built
        // by hand above, so the adapter talks to the local server.
        Guice.createInjector(Modules.override(new InventoryConnectorServiceModule())
            .with(binder -> binder.bind(InventoryServiceConfiguration.class).toInstance(config)))
            .injectMembers(adapter);
        return adapter;
    }
}
