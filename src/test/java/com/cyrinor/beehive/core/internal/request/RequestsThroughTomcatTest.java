/*
 * Starts the server and its servlet engine once, puts the test's own files and broker servlets in
 * place, and sends real HTTP requests to the engine's port to check what the program's servlets
 * answer. The broker properties and files are written first, then the site is made, and the engine
 * is started last, returning the port the requests use. Each request goes through a small
 * HttpURLConnection helper that gathers status, headers and body into an Answer, and the SOAP
 * stubs talk to the same port. All tests share the one server and site, so state left by one test,
 * such as a session or a page cache setting, remains for the others.
 */
package com.cyrinor.beehive.core.internal.request;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.jupiter.api.AfterAll;
import org.slf4j.LoggerFactory;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.core.capi.request.SessionMgr;
import com.cyrinor.beehive.core.capi.pagecache.PageCacheMgr;
import com.cyrinor.beehive.core.capi.preference.DomainPreferenceMgr;
import com.cyrinor.beehive.core.internal.bos.session.SessionMgmtService_SOAPStub;
import com.cyrinor.beehive.core.internal.environment.TestServer;
import com.cyrinor.beehive.core.internal.pagecache.PageCacheMgrImpl;
import com.cyrinor.beehive.core.rapi.common.NoSuchDomainException;
import com.cyrinor.beehive.core.rapi.soap.ConnectionProperties;
import com.cyrinor.beehive.core.rapi.template.DTemplateSetInfo;
import com.cyrinor.beehive.core.rapi.template.TemplateService_SOAPStub;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.read.ListAppender;

/**
 * Requests through the servlet engine, started by ServletEngineMgr as the program starts it, to the
 * servlets of the root web application, with the server begun behind the licence check (TestServer).
 * The test's own data: a site "shop" with an application "shop" of the cartridge core, a pipeline, a
 * template and a static file written into the core cartridge of the test's share, a file below the
 * shared distribution directory and a servlet in the broker servlet.
 */
@Tag("server")
class RequestsThroughTomcatTest
{
    /**
     * A pipeline of the test's own: its pipelet joins "test/" and the request parameter String1 into the
     * name of the template that its interaction renders.
     */
    private static final String PIPELINE = """
        <?xml version="1.0" encoding="UTF-8"?>
        <pipeline:Pipeline xmi:version="2.0" xmlns:xmi="http://www.omg.org/XMI" xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance" xmlns:pipeline="http://www.cyrinor.de/pipeline/2010" name="ShowPage">
          <nodes xsi:type="pipeline:StartNode" name="Start" nodeID="Start0">
            <nodeSuccessors name="next" next="//@nodes.1"/>
          </nodes>
          <nodes xsi:type="pipeline:PipeletNode" nodeID="Pipelet0" before="//@nodes.0/@nodeSuccessors.0" cartridgeName="core" pipeletName="ConcatenateStrings">
            <nodeSuccessors name="next" next="//@nodes.2"/>
            <configurationValues name="DefaultString0" value="test/"/>
          </nodes>
          <nodes xsi:type="pipeline:InteractionNode" nodeID="Interaction0" before="//@nodes.1/@nodeSuccessors.0" dynamic="true">
            <template objectPath="Concatenated"/>
          </nodes>
        </pipeline:Pipeline>
        """;

    /** A pipeline of the site's own: the monitor's pipelet ReloadPipelines, then the template test/Hello. */
    private static final String RELOAD = """
        <?xml version="1.0" encoding="UTF-8"?>
        <pipeline:Pipeline xmi:version="2.0" xmlns:xmi="http://www.omg.org/XMI" xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance" xmlns:pipeline="http://www.cyrinor.de/pipeline/2010" name="Reload">
          <nodes xsi:type="pipeline:StartNode" name="Start" nodeID="Start0">
            <nodeSuccessors name="next" next="//@nodes.1"/>
          </nodes>
          <nodes xsi:type="pipeline:PipeletNode" nodeID="Pipelet0" before="//@nodes.0/@nodeSuccessors.0" cartridgeName="monitor" pipeletName="ReloadPipelines">
            <nodeSuccessors name="next" next="//@nodes.2"/>
          </nodes>
          <nodes xsi:type="pipeline:InteractionNode" nodeID="Interaction0" before="//@nodes.1/@nodeSuccessors.0">
            <template referencedName="test/Hello"/>
          </nodes>
        </pipeline:Pipeline>
        """;

    /** The text of the template: JSP and ISML syntax, rendered as it stands. */
    private static final String TEMPLATE = "<p>Hello & <%= welcome %> ${name} <isprint value=\"#Name#\"></p>";

    /**
     * Fixed prefix of the pipeline requests. The pipeline name and start node, such as
     * ShowPage-Start, follow it.
     */
    private static final String SHOP = "/servlet/Beehive/JOB/shop/en_US/shop/USD/";

    /** The header by which the web adapter names the session. */
    private static final Map<String, String> SESSION = Map.of("X-IS-SESSION_ID", "session1");

    private static int port;

    @BeforeAll
    static void start() throws Exception
    {
        TestServer.start();
        PropertyMgr properties = PropertyMgr.getInstance();
        // Broker servlets are configured by numbered property groups of name, class and path. The
        // two set here answer under /servlet/broker/echo and /servlet/broker/parameters.
        String broker = "cyrinor.cartridges.core.brokerServlet.1.";
        properties.setProperty(broker + "name", "Echo");
        properties.setProperty(broker + "class", EchoServlet.class.getName());
        properties.setProperty(broker + "path", "echo");
        broker = "cyrinor.cartridges.core.brokerServlet.2.";
        properties.setProperty(broker + "name", "Parameters");
        properties.setProperty(broker + "class", ParametersServlet.class.getName());
        properties.setProperty(broker + "path", "parameters");

        Path share = Paths.get(System.getProperty("cyrinor.SharedDirectory"));
        // A file below the shared distribution directory, served later under
        // /servlet/Dist/staging/test.txt.
        Path staged = Paths.get(FileUtils.getDistSharedDirectory(), "staging", "test.txt");
        Files.createDirectories(staged.getParent());
        Files.writeString(staged, "staged file");
        // The pipeline, template and static file go into the release directory of the core
        // cartridge in the share, which the site's application of that cartridge reads.
        Path core = share.resolve("system/cartridges/core/release");
        Files.createDirectories(core.resolve("pipelines"));
        Files.writeString(core.resolve("pipelines/ShowPage.pipeline"), PIPELINE);
        Files.createDirectories(core.resolve("templates/default/test"));
        Files.writeString(core.resolve("templates/default/test/Hello.isml"), TEMPLATE);
        Files.createDirectories(core.resolve("static/default/css"));
        Files.writeString(core.resolve("static/default/css/test.css"), "p { color: red }");

        // The site is made after the files are written, with an application of the core cartridge.
        TestServer.site("shop", "core");

        // The engine starts last, once the broker servlet properties and the files exist.
        port = TestServer.startServletEngine();
    }

    @AfterAll
    static void stop() throws Exception
    {
        // Stops the server together with the servlet engine that setup started.
        TestServer.stopWithServletEngine();
    }

    /** A servlet of the test's own: answers its path info, with its writer. */
    public static class EchoServlet extends HttpServlet
    {
        @Override
        protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException
        {
            // Path info is what follows the broker path, so a request to /servlet/broker/echo/said
            // answers 'echo /said'.
            response.getWriter().print("echo " + request.getPathInfo());
        }
    }

    /** A servlet of the test's own, set up without init parameters: answers the names of them. */
    public static class ParametersServlet extends HttpServlet
    {
        @Override
        protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException
        {
            // Lists the init parameter names as a collection. With none set, the answer is
            // 'parameters []'.
            response.getWriter().print("parameters " + Collections.list(getInitParameterNames()));
        }
    }

    /** The status, headers and body of an answer. */
    private static final class Answer
    {
        int status;
        /**
         * Kept so that response headers can still be read after the request.
         */
        HttpURLConnection connection;
        String body;

        String header(String name)
        {
            return connection.getHeaderField(name);
        }
    }

    private static Answer request(String path, Map<String, String> headers) throws IOException
    {
        return request(path, headers, null);
    }

    private static Answer request(String path, Map<String, String> headers, String post) throws IOException
    {
        // Each call opens a new connection, and its headers are set before any output or response
        // is requested.
        HttpURLConnection connection = (HttpURLConnection)new URL("http://127.0.0.1:" + port + path).openConnection();
        headers.forEach(connection::setRequestProperty);
        // With a body, setDoOutput makes HttpURLConnection send a POST carrying the body in UTF-8.
        if (post != null)
        {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream())
            {
                out.write(post.getBytes(StandardCharsets.UTF_8));
            }
        }
        Answer answer = new Answer();
        answer.connection = connection;
        // getResponseCode sends the request if it has not been sent yet and waits for the status.
        answer.status = connection.getResponseCode();
        // For a status of 400 or above, getInputStream throws, so the error stream is read
        // instead. That stream can be null when the server sent no body, which gives an empty
        // string.
        try (InputStream in = answer.status < 400 ? connection.getInputStream() : connection.getErrorStream())
        {
            answer.body = (in == null) ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        return answer;
    }

    @Test
    void pipelineOfACartridgeRendersTheTemplateItsPipeletNames() throws Exception
    {
        // String1=Hello makes the pipelet build the name test/Hello, which is the template written
        // in setup.
        Answer page = request(SHOP + "ShowPage-Start?String1=Hello", SESSION);
        assertEquals(200, page.status);
        assertEquals(TEMPLATE, page.body);
        // A successful page carries no status header.
        assertNull(page.header("X-IS-HTTPResponseStatus"));

        // a template the pipelet names and no set holds: the Error pipeline's page
        Answer missing = request(SHOP + "ShowPage-Start?String1=Missing", SESSION);
        // The failure is reported as 500 in the status header, while the body is the Error
        // pipeline's page.
        assertEquals("500", missing.header("X-IS-HTTPResponseStatus"));
        assertTrue(missing.body.contains("<h1>Error</h1>"), missing.body);
    }

    @Test
    void pipelineAddedToTheSitesDirectoryIsFoundAfterReloadPipelines() throws Exception
    {
        // Writes the Reload pipeline into the site's own pipelines. The first request to it
        // already renders test/Hello.
        TestServer.pipeline("shop", "Reload", RELOAD);
        assertEquals(TEMPLATE, request(SHOP + "Reload-Start", SESSION).body);

        TestServer.pipeline("shop", "Added", PIPELINE.replace("name=\"ShowPage\"", "name=\"Added\""));
        // Before the reload, the new pipeline is not served and the Error page comes back.
        Answer before = request(SHOP + "Added-Start?String1=Hello", SESSION);
        assertTrue(before.body.contains("<h1>Error</h1>"), before.body);
        // Running the Reload pipeline, whose pipelet is ReloadPipelines, makes the added pipeline
        // available to the next request.
        request(SHOP + "Reload-Start", SESSION);
        Answer after = request(SHOP + "Added-Start?String1=Hello", SESSION);
        assertEquals(200, after.status);
        assertEquals(TEMPLATE, after.body);
    }

    @Test
    void unknownPipelineGetsTheErrorPipelinesPage() throws Exception
    {
        Answer error = request(SHOP + "Unknown-Start", SESSION);
        // An unknown pipeline gives 501 in the status header, unlike the 500 of a missing
        // template.
        assertEquals("501", error.header("X-IS-HTTPResponseStatus"));
        assertTrue(error.body.contains("<h1>Error</h1>"), error.body);

        // in the default application of the site SMC that the database initialisation makes
        Answer smc = request("/servlet/Beehive/JOB/SMC/en_US/smc/USD/NoSuchPipeline-Start", Map.of("X-IS-SESSION_ID", "session3"));
        assertEquals("501", smc.header("X-IS-HTTPResponseStatus"));
        assertTrue(smc.body.contains("<h1>Error</h1>"), smc.body);
    }

    @Test
    void configurationServletAnswersTheWebAdapterConfiguration() throws Exception
    {
        // No headers are sent, so the configuration servlet answers without a session.
        Answer answer = request("/servlet/ConfigurationServlet", Map.of());
        assertEquals(200, answer.status, answer.body);
        // The first line names the fields. The second line starts with status 0 and isMaster 1,
        // followed by the config ID.
        assertTrue(answer.body.startsWith("# status [isMaster [configID [host port path]]]\n0 1 "), answer.body);
        assertTrue(answer.body.contains("\ncs.poll.interval=60\n"), answer.body);
        assertTrue(answer.body.contains("\nserver.groups=JOB\n"), answer.body);
        assertTrue(answer.body.contains("\ncyrinor.urlmapping.pipeline.appserver=/servlet/Beehive\n"), answer.body);
        Domain shop = NamingMgr.getManager(DomainMgr.class).getDomainByName("shop");
        // Each site is listed by name with its page cache ID, 86400, 1, its static content cache
        // ID and fixed trailing fields, all separated by '&'.
        assertTrue(answer.body.contains("\nshop&" + shop.getPageCacheID() + "&86400&1&" + shop.getStaticContentCacheID()
            + "&live&n/a&n/a\n"), answer.body);

        // a web adapter that knows the configuration gets the short form
        String configID = answer.body.split("\n")[1].substring(4);
        // The config ID is the second line after its first four characters, '0 1 '. Sent back as
        // configID, it yields only the header and status lines followed by an empty line, with no
        // properties.
        assertEquals("# status [isMaster [configID [host port path]]]\n0 1 " + configID + "\n\n",
            request("/servlet/ConfigurationServlet?configID=" + configID, Map.of()).body);
    }

    @Test
    void pageCacheSettingsOfASiteReachTheWebAdapters() throws Exception
    {
        Domain shop = NamingMgr.getManager(DomainMgr.class).getDomainByName("shop");
        PageCacheMgrImpl pageCacheMgr = (PageCacheMgrImpl)NamingMgr.getManager(PageCacheMgr.class);
        // Indexing starts out disabled for the site.
        assertFalse(pageCacheMgr.isPageCacheIndexingEnabled(shop));
        // All three settings change in one transaction, and the getters after it read the results.
        TestServer.inTransaction(() -> {
            pageCacheMgr.setProcessingEnabled(shop, true);
            // Indexing is a domain preference whose value 'Enabled' makes
            // isPageCacheIndexingEnabled report true.
            NamingMgr.getManager(DomainPreferenceMgr.class).setStringPreference("PagecacheIndexing", "Enabled", shop);
            shop.setPGIDPipeline("PGID-Start");
        });
        assertTrue(pageCacheMgr.isProcessingEnabled(shop));
        assertTrue(pageCacheMgr.isPageCacheIndexingEnabled(shop));

        // On the next request, the index and keywords entries for shop and its PGID provider
        // pipeline show up in the configuration.
        String body = request("/servlet/ConfigurationServlet", Map.of()).body;
        assertTrue(body.contains("\nwebadapterAgent.pageCache.index.shop.enabled=true\n"), body);
        assertTrue(body.contains("\nwebadapterAgent.pageCache.keywords.shop.enabled=true\n"), body);
        assertTrue(body.contains("\npagecache.PGIDProvider.shop=PGID-Start\n"), body);
    }

    @Test
    void crawlerDefinitionOfASiteHasTheDefaultsItsOwnSettingsAndItsStartURL() throws Exception
    {
        // A cluster configuration file for shop sets depth to 2.
        Files.writeString(Paths.get(FileUtils.getClusterConfigDirectory(), "crawler_shop.properties"), "depth = 2\n");
        // Captures the configuration servlet's log events so warnings can be checked afterwards.
        ListAppender<ILoggingEvent> log = new ListAppender<>();
        log.start();
        Logger servletLog = (Logger)LoggerFactory.getLogger(ConfigurationServlet.class);
        servletLog.addAppender(log);
        try
        {
            // Two crawlerdef values are sent, shop and an empty one. Only one definition, numbered
            // 1, comes back, so the empty value adds nothing.
            String body = request("/servlet/ConfigurationServlet?crawlerdef=shop&crawlerdef=", Map.of()).body;
            assertTrue(body.startsWith("1.siteName=shop\n"), body);
            assertTrue(body.contains("\n1.depth=2\n"), body);
            // The start URL begins with the request host and ends with the site's path, /shop.
            assertTrue(body.contains("\n1.webadapterAgent.crawl.defaultURL=http://127.0.0.1/") && body.endsWith("/shop\n\n"), body);
            assertFalse(body.contains("\n2."), body);
        }
        finally
        {
            // The appender is detached in finally, so a failing assertion does not leave it on the
            // shared logger.
            servletLog.detachAppender(log);
        }
        // the shipped defaults were read
        assertEquals(List.of(), log.list.stream().filter(e -> e.getLevel().isGreaterOrEqual(Level.WARN)).toList());
    }

    @Test
    void pageCacheStaticFileAndBrokerServletsAnswer() throws Exception
    {
        Answer searchWords = request("/servlet/Pagecache?cmd=getInvalidationSearchWords&timestamp=0", Map.of());
        assertEquals(200, searchWords.status);
        // The body must start with digits and CRLF; (?s) lets the dot match line breaks in the
        // rest of it.
        assertTrue(searchWords.body.matches("\\d+\r\n(?s).*"), searchWords.body);
        // Without cmd, the page cache servlet answers '-invalid action'.
        assertEquals("-invalid action\n", request("/servlet/Pagecache", Map.of()).body);

        assertEquals("staged file", request("/servlet/Dist/staging/test.txt", Map.of()).body);
        // a static file of a cartridge of the site's application
        assertEquals("p { color: red }", request("/servlet/Resource/shop/shop/-/en_US/css/test.css", Map.of()).body);
        // A missing file below Dist gives 404.
        assertEquals(404, request("/servlet/Dist/staging/missing.txt", Map.of()).status);

        assertEquals("echo /said", request("/servlet/broker/echo/said", Map.of()).body);
        // A broker path with no configured servlet gives 404.
        assertEquals(404, request("/servlet/broker/other", Map.of()).status);
        assertEquals("parameters []", request("/servlet/broker/parameters", Map.of()).body);
    }

    @Test
    void csrfServletAnswersTheTokenOfTheSession() throws Exception
    {
        // X-IS-SITE names the site whose session token is requested.
        Map<String, String> session = Map.of("X-IS-SESSION_ID", "session2", "X-IS-SITE", "shop");
        // A pipeline request first creates session2 in the shop site, and the CSRF servlet then
        // reads that session's token.
        request(SHOP + "ShowPage-Start?String1=Hello", session);
        String token = request("/servlet/CSRF", session).header("X-IS-CSRF_TOKEN");
        assertNotNull(token);
        assertTrue(token.length() > 0);
        // A second call returns the same token, so the token belongs to the session, not to each
        // request.
        assertEquals(token, request("/servlet/CSRF", session).header("X-IS-CSRF_TOKEN"));
        // With an unknown site, no token header is set.
        assertNull(request("/servlet/CSRF", Map.of("X-IS-SESSION_ID", "session2", "X-IS-SITE", "nosuch"))
            .header("X-IS-CSRF_TOKEN"));
    }

    @Test
    void soapServletsAnswerACallOfTheTemplateService() throws Exception
    {
        // The stub connects to the engine's port, and setRequestSite makes its calls run in shop.
        ConnectionProperties properties = new ConnectionProperties("http", "127.0.0.1:" + port, null);
        properties.setRequestSite("shop");
        TemplateService_SOAPStub templates = new TemplateService_SOAPStub(properties);
        List<String> names = new ArrayList<>();
        for (DTemplateSetInfo set : templates.getTemplateSets("shop"))
        {
            names.add(set.getName());
        }
        // The template sets for shop are the application's own set first, then core.
        assertEquals(List.of("shop", "core"), names);
        // A domain that does not exist comes back to the client as NoSuchDomainException.
        assertThrows(NoSuchDomainException.class, () -> templates.getTemplateSets("nosuch"));

        // a call that names no site runs in the root site's default application
        TemplateService_SOAPStub noSite = new TemplateService_SOAPStub(new ConnectionProperties("http", "127.0.0.1:" + port, null));
        names.clear();
        for (DTemplateSetInfo set : noSite.getTemplateSets("root"))
        {
            names.add(set.getName());
        }
        // The root site's default application lists these eight sets in this order.
        assertEquals(List.of("root", "smc", "monitor", "core", "orm", "file", "businessobject", "component"), names);

        // the web service servlet: a service no set of the site deploys, and an unknown site
        Answer noService = request("/servlet/WebService/shop/Nothing", Map.of("Content-Type", "text/xml", "SOAPAction", "\"\""),
            "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body><call/></soapenv:Body></soapenv:Envelope>");
        // When no set of shop deploys the named service, the web service servlet answers 500 with
        // the fault Server.NoService. An unknown site gives 404.
        assertEquals(500, noService.status);
        assertTrue(noService.body.contains("Server.NoService"), noService.body);
        assertEquals(404, request("/servlet/WebService/nosuch/Nothing", Map.of()).status);
    }

    @Test
    void soapCallOfTheSessionServiceSetsTheTimeoutOfTheCallersSession() throws Exception
    {
        ConnectionProperties properties = new ConnectionProperties("http", "127.0.0.1:" + port, null);
        properties.setRequestSite("shop");
        SessionMgmtService_SOAPStub service = new SessionMgmtService_SOAPStub(properties);
        // The first call opens a session and stores its ID in the connection properties.
        service.setTimeout(1800);
        String sessionID = (String)properties.get(ConnectionProperties.SESSION_ID);
        assertNotNull(sessionID);
        Domain shop = NamingMgr.getManager(DomainMgr.class).getDomainByName("shop");
        // The session is looked up on the server side by the stub's ID within shop.
        Session session = NamingMgr.getManager(SessionMgr.class).getSession(sessionID, shop);
        assertEquals(1800, session.getMaxInactiveInterval());
        // the stub's next call runs in the same session
        service.setTimeout(60);
        // The ID is unchanged after the second call, and the same session now reports 60.
        assertEquals(sessionID, properties.get(ConnectionProperties.SESSION_ID));
        assertEquals(60, session.getMaxInactiveInterval());

        // a timeout the skeleton cannot decode
        Answer empty = request("/servlet/SOAP/shop/SessionMgmtService", Map.of("Content-Type", "text/xml", "SOAPAction", "\"\""),
            "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>"
            + "<m:setTimeout xmlns:m=\"urn:session\"><timeout/></m:setTimeout></soapenv:Body></soapenv:Envelope>");
        // An empty timeout element cannot be decoded as the parameter, and the fault text names
        // that parameter.
        assertTrue(empty.body.contains("decoding of parameter 'timeout' failed"), empty.body);
    }
}
