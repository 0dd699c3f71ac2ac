package inventoryservice;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

/**
 * STAND-IN for the outside inventory service that the webhook connector (package webhook,
 * InventoryServiceAdapter) asks; the service itself can't be had. Written from the adapter's
 * requests and replies: it answers POSTs to /inventory/v1/inventoryListByIds and
 * /inventory/v1/inventoryById, whose JSON body holds "items", each with a "product" (id, sku) and a
 * "warehouseId", with the same items, each given the "quantity" (value) in stock of its SKU in its
 * warehouse.
 * <p>
 * The stock comes from a properties file, read anew for each request, so a change of the file is
 * what the service reports next: {@code <warehouseId>/<sku> = <quantity>}, or {@code <sku> =
 * <quantity>} for every warehouse. A SKU it does not list has none in stock. It listens on
 * 127.0.0.1 only.
 * <p>
 * Start: {@code java -cp <class path> inventoryservice.InventoryServiceStub <port> <stock file>}.
 */
public class InventoryServiceStub
{
    private final ObjectMapper mapper = new ObjectMapper();

    private final Path stockFile;

    private final HttpServer server;

    /**
     * @param port the port on 127.0.0.1, 0 for any free one
     * @param stockFile the properties file of the stock
     * @throws IOException if the port can't be bound
     */
    public InventoryServiceStub(int port, Path stockFile) throws IOException
    {
        this.stockFile = stockFile;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/inventory/v1/inventoryListByIds", this::answer);
        server.createContext("/inventory/v1/inventoryById", this::answer);
    }

    public static void main(String[] args) throws IOException
    {
        if (args.length != 2)
        {
            System.err.println("usage: InventoryServiceStub <port> <stock properties file>");
            System.exit(2);
        }
        InventoryServiceStub stub = new InventoryServiceStub(Integer.parseInt(args[0]), Paths.get(args[1]));
        stub.start();
        System.out.println("Inventory service on http://127.0.0.1:" + stub.getPort() + " answering from " + args[1]);
    }

    public void start()
    {
        server.start();
    }

    public void stop()
    {
        server.stop(0);
    }

    public int getPort()
    {
        return server.getAddress().getPort();
    }

    private void answer(HttpExchange exchange) throws IOException
    {
        try
        {
            if (!"POST".equals(exchange.getRequestMethod()))
            {
                reply(exchange, HttpURLConnection.HTTP_BAD_METHOD, mapper.createObjectNode().put("error", "POST only"));
                return;
            }
            JsonNode request;
            try (InputStream in = exchange.getRequestBody())
            {
                request = mapper.readTree(in);
            }
            JsonNode items = request == null ? null : request.get("items");
            if (items == null || !items.isArray())
            {
                reply(exchange, HttpURLConnection.HTTP_BAD_REQUEST, mapper.createObjectNode().put("error", "no items"));
                return;
            }
            Properties stock = new Properties();
            try (InputStream in = Files.newInputStream(stockFile))
            {
                stock.load(in);
            }
            ObjectNode response = mapper.createObjectNode();
            ArrayNode answered = response.putArray("items");
            for (JsonNode item : items)
            {
                ObjectNode answer = ((ObjectNode)item).deepCopy();
                String sku = item.path("product").path("sku").asText(null);
                String warehouse = item.path("warehouseId").asText(null);
                String quantity = sku == null ? null : stock.getProperty(warehouse + "/" + sku, stock.getProperty(sku));
                answer.putObject("quantity").put("value", quantity == null ? BigDecimal.ZERO : new BigDecimal(quantity.trim()));
                answered.add(answer);
            }
            response.put("total", answered.size());
            reply(exchange, HttpURLConnection.HTTP_OK, response);
        }
        catch (IOException | RuntimeException e)
        {
            reply(exchange, HttpURLConnection.HTTP_INTERNAL_ERROR, mapper.createObjectNode().put("error", String.valueOf(e.getMessage())));
        }
    }

    private void reply(HttpExchange exchange, int status, JsonNode body) throws IOException
    {
        byte[] bytes = mapper.writeValueAsBytes(body);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(bytes);
        }
    }
}
