package com.cyrinor.beehive.core.internal.request;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.internal.environment.ServletEngineMgr;
import com.cyrinor.beehive.core.internal.environment.TestServer;

/**
 * Requests through the servlet engine, started by ServletEngineMgr as the program starts it, to the
 * servlets of the root web application, with the server begun behind the licence check (TestServer).
 */
@Tag("server")
class RequestsThroughTomcatTest
{
    private static int port;

    @BeforeAll
    static void start() throws Exception
    {
        TestServer.start();
        try (ServerSocket socket = new ServerSocket(0))
        {
            port = socket.getLocalPort();
        }
        PropertyMgr properties = PropertyMgr.getInstance();
        properties.setProperty("cyrinor.servletEngine.connector.port", String.valueOf(port));
        // a servlet of the test's own, in the broker servlet of the cartridge core
        String broker = "cyrinor.cartridges.core.brokerServlet.1.";
        properties.setProperty(broker + "name", "Echo");
        properties.setProperty(broker + "class", EchoServlet.class.getName());
        properties.setProperty(broker + "path", "echo");
        Path share = Paths.get(System.getProperty("cyrinor.SharedDirectory"));
        Files.createDirectories(share.resolve("system/servletEngine/root"));
        Path staged = Paths.get(FileUtils.getDistSharedDirectory(), "staging", "test.txt");
        Files.createDirectories(staged.getParent());
        Files.writeString(staged, "staged file");
        ServletEngineMgr.getInstance().startServletEngine();
    }

    @AfterAll
    static void stop() throws Exception
    {
        try
        {
            ServletEngineMgr.getInstance().stopServletEngine();
        }
        finally
        {
            TestServer.stop();
        }
    }

    /** A servlet of the test's own: answers its path info, with its writer. */
    public static class EchoServlet extends HttpServlet
    {
        @Override
        protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException
        {
            response.getWriter().print("echo " + request.getPathInfo());
        }
    }

    /** The status, headers and body of an answer. */
    private static final class Answer
    {
        int status;
        Map<String, java.util.List<String>> headers;
        String body;
    }

    private static Answer request(String path, Map<String, String> headers, String post) throws IOException
    {
        HttpURLConnection connection = (HttpURLConnection)new URL("http://127.0.0.1:" + port + path).openConnection();
        headers.forEach(connection::setRequestProperty);
        if (post != null)
        {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream())
            {
                out.write(post.getBytes(StandardCharsets.UTF_8));
            }
        }
        Answer answer = new Answer();
        answer.status = connection.getResponseCode();
        answer.headers = connection.getHeaderFields();
        try (InputStream in = answer.status < 400 ? connection.getInputStream() : connection.getErrorStream())
        {
            answer.body = (in == null) ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        return answer;
    }

    @Test
    void configurationServletAnswersTheWebAdapterConfiguration() throws Exception
    {
        Answer answer = request("/servlet/ConfigurationServlet", Map.of(), null);
        assertEquals(200, answer.status, answer.body);
        assertTrue(answer.body.startsWith("# status [isMaster [configID [host port path]]]\n0 1 "), answer.body);
        assertTrue(answer.body.contains("\ncs.poll.interval=60\n"), answer.body);
        assertTrue(answer.body.contains("\nserver.groups=JOB\n"), answer.body);
        assertTrue(answer.body.contains("\ncyrinor.urlmapping.pipeline.appserver=/servlet/Beehive\n"), answer.body);

        // a web adapter that knows the configuration gets the short form
        String configID = answer.body.split("\n")[1].substring(4);
        assertEquals("# status [isMaster [configID [host port path]]]\n0 1 " + configID + "\n\n",
            request("/servlet/ConfigurationServlet?configID=" + configID, Map.of(), null).body);
    }

    @Test
    void pageCacheStaticFileAndBrokerServletsAnswer() throws Exception
    {
        Answer searchWords = request("/servlet/Pagecache?cmd=getInvalidationSearchWords&timestamp=0", Map.of(), null);
        assertEquals(200, searchWords.status);
        assertTrue(searchWords.body.matches("\\d+\r\n(?s).*"), searchWords.body);
        assertEquals("-invalid action\n", request("/servlet/Pagecache", Map.of(), null).body);

        assertEquals("staged file", request("/servlet/Dist/staging/test.txt", Map.of(), null).body);
        assertEquals(404, request("/servlet/Dist/staging/missing.txt", Map.of(), null).status);

        assertEquals("echo /said", request("/servlet/broker/echo/said", Map.of(), null).body);
        assertEquals(404, request("/servlet/broker/other", Map.of(), null).status);
    }
}
