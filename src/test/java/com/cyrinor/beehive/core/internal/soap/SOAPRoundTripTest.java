/*
 * Runs stub calls over HTTP against an in-process JDK HttpServer, which decodes each envelope with
 * SOAPRequest, dispatches it to EchoSkeleton and sends back a SOAPResponse carrying either the
 * result or a fault. startServer must run before any test because it installs the naming fakes and
 * fills props with the server's ephemeral port, which every stub shares. The remaining tests
 * bypass HTTP: they feed Java-serialized, Base64-encoded parameters straight to the staging
 * skeleton, and they decode hand-built requests through a proxied servlet request to check how the
 * path, content type and envelope namespace are read.
 */
package com.cyrinor.beehive.core.internal.soap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

import com.cyrinor.beehive.core.capi.naming.TestNaming;
import com.cyrinor.beehive.core.capi.request.SessionMgr;
import com.cyrinor.beehive.core.capi.staging.StagingMgr;
import com.cyrinor.beehive.core.capi.staging.TargetSystem;
import com.cyrinor.beehive.core.internal.staging.TargetSystemImpl;
import com.cyrinor.beehive.core.rapi.staging.StagingService;
import com.cyrinor.beehive.core.rapi.staging.StagingService_SOAPSkeleton;
import com.cyrinor.beehive.core.rapi.soap.ConnectionProperties;
import com.cyrinor.beehive.core.rapi.soap.SOAPException;
import com.cyrinor.beehive.core.rapi.soap.SOAPFault;
import com.cyrinor.beehive.core.rapi.soap.SOAPStub;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.util.Base64;
import com.cyrinor.beehive.foundation.xmlutil.XMLReader;
import com.cyrinor.beehive.foundation.xmlutil.XMLWriter;
import com.sun.net.httpserver.HttpServer;

/**
 * A stub calls a service over HTTP; the server side decodes the request, dispatches it through a
 * skeleton and encodes the response or the fault as the SOAP servlet does.
 */
class SOAPRoundTripTest
{
    /**
     * Shared by all tests; props can only be built after start, once the port chosen for port 0 is
     * known.
     */
    private static HttpServer server;
    private static ConnectionProperties props;

    /** A skeleton like the generated ones: it knows one method, "echo". */
    static class EchoSkeleton extends SOAPSkeleton
    {
        @Override
        public StringBuffer dispatch(Object service, Element xml, String methodName) throws SOAPException
        {
            // Unknown method names go to the base dispatch; faultsComeBackAsExceptions expects
            // that to give a client fault whose detail says "not implemented".
            if (!"echo".equals(methodName))
            {
                return super.dispatch(service, xml, methodName);
            }
            try
            {
                Element first = getFirstArgument(xml);
                Object value = new XMLReader().readObjectAsElement(first);
                // The second argument is looked up after the first; when a call sends only one,
                // faultsComeBackAsExceptions expects a SOAPException whose detail mentions that
                // the argument was not found.
                Object suffix = new XMLReader().readObjectAsElement(getNextArgument(first));
                ((Hashtable<String, Object>)value).put("suffix", suffix);
                StringWriter text = new StringWriter();
                XMLWriter out = new XMLWriter(text);
                out.printAsElement("return", value, true);
                out.flush();
                return new StringBuffer(text.toString());
            }
            catch (SOAPException e)
            {
                // Rethrown unchanged so that its fault code and detail reach the client as they
                // are; any other failure, such as a first argument that is not a Hashtable, is
                // wrapped with only its text.
                throw e;
            }
            catch (Exception e)
            {
                throw new SOAPException(e.toString());
            }
        }
    }

    static class EchoStub extends SOAPStub
    {
        EchoStub(ConnectionProperties props)
        {
            super(props);
        }

        Object call(String method, Object... args) throws Exception
        {
            StringWriter text = new StringWriter();
            XMLWriter out = new XMLWriter(text);
            // Builds the method element by hand, with each argument written as an "arg" element in
            // call order, which is the order the skeleton reads them back.
            out.print("<m:" + method + " xmlns:m=\"urn:test:echo\">");
            for (Object arg : args)
            {
                out.printAsElement("arg", arg, true);
            }
            out.print("</m:" + method + ">");
            out.flush();
            // The service path ends in "EJB"; request decoding drops that suffix, so the handler
            // sees the service name "EchoService", just as "CatalogEJB" decodes to "Catalog" in
            // requestPathNamesSiteServiceAndSession.
            Element result = getResultElement(getPayload(dispatchMethodCall("EchoServiceEJB", new StringBuffer(text.toString()))));
            return new XMLReader().readObjectAsElement(result);
        }
    }

    @BeforeAll
    static void startServer() throws Exception
    {
        // Request decoding runs with these fakes in place; stopServer resets the naming again.
        TestNaming.install(Map.of(SessionMgr.class, TestNaming.fake(SessionMgr.class, Map.of()),
            StagingMgr.class, TestNaming.fake(StagingMgr.class, Map.of())));
        // Port 0 picks a free port, and a backlog of 0 leaves the queue length to the system
        // default.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/servlet/SOAP", exchange -> {
            Map<String, Object> answers = new HashMap<String, Object>();
            // Path info is the path after the context prefix, so "/servlet/SOAP/Shop/CatalogEJB"
            // gives "/Shop/CatalogEJB".
            answers.put("getPathInfo", exchange.getRequestURI().getPath().substring("/servlet/SOAP".length()));
            answers.put("getMethod", exchange.getRequestMethod());
            answers.put("getContentType", exchange.getRequestHeaders().getFirst("Content-Type"));
            HttpServletRequest req = TestNaming.fake(HttpServletRequest.class, answers);
            // Headers such as SOAPAction come from the real HTTP exchange, while every other
            // servlet call goes to the fake built from the answers map.
            HttpServletRequest withHeaders = (HttpServletRequest)java.lang.reflect.Proxy.newProxyInstance(
                HttpServletRequest.class.getClassLoader(), new Class<?>[] { HttpServletRequest.class },
                (p, m, a) -> m.getName().equals("getHeader") ? exchange.getRequestHeaders().getFirst((String)a[0]) : m.invoke(req, a));
            SOAPResponse response;
            int status = 200;
            try
            {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                // Namespace awareness is needed because the envelope namespace decides validity;
                // see the "urn:other-envelope" case below.
                factory.setNamespaceAware(true);
                SOAPRequest request = new SOAPRequest();
                request.decode(withHeaders, factory.newDocumentBuilder().parse(exchange.getRequestBody()).getDocumentElement());
                // A malformed request, or one for a different service, is answered as a client
                // fault rather than dispatched.
                if (!request.isRequestValid() || !"EchoService".equals(request.getServiceName()))
                {
                    throw new SOAPException("invalid request", "SOAP-ENV:Client");
                }
                SOAPRequestBody body = (SOAPRequestBody)request.getEnvelope().getBody();
                response = new SOAPResponse(request, new EchoSkeleton().dispatch(null, body.getMethod(), body.getMethodName()), null);
            }
            catch (SOAPException e)
            {
                // Faults are sent with status 500, which the stub turns back into a SOAPException.
                status = 500;
                response = new SOAPResponse(new SOAPFault(e.getFaultcode(), e.getMessage(), e.getDetail()), null);
            }
            catch (Exception e)
            {
                throw new java.io.IOException(e);
            }
            // The body is encoded into memory first so that its exact length can be passed to
            // sendResponseHeaders; by the JDK contract a length of 0 would instead mean a chunked
            // body.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            response.encode(new PrintWriter(new OutputStreamWriter(bytes, StandardCharsets.UTF_8)));
            exchange.sendResponseHeaders(status, bytes.size());
            exchange.getResponseBody().write(bytes.toByteArray());
            exchange.close();
        });
        server.start();
        props = new ConnectionProperties("http", "localhost:" + server.getAddress().getPort(), null);
    }

    @AfterAll
    static void stopServer()
    {
        server.stop(0);
        TestNaming.reset();
    }

    @Test
    void callReturnsTheDecodedResult() throws Exception
    {
        Hashtable<String, Object> arg = new Hashtable<String, Object>();
        // Money, an umlaut and the XML specials "<" and "&" check both escaping and UTF-8 decoding
        // along the whole round trip.
        arg.put("price", new Money("EUR", new BigDecimal("9.95")));
        arg.put("note", "<ü & ok>");
        Hashtable<String, Object> expected = new Hashtable<String, Object>(arg);
        // The skeleton adds the second argument to the first under "suffix", so the expected table
        // is the input plus that entry.
        expected.put("suffix", new Money("EUR", new BigDecimal("0.05")));
        assertEquals(expected, new EchoStub(props).call("echo", arg, new Money("EUR", new BigDecimal("0.05"))));
    }

    @Test
    void faultsComeBackAsExceptions() throws Exception
    {
        EchoStub stub = new EchoStub(props);
        // "reverse" is not one of EchoSkeleton's methods, so the call reaches the base dispatch.
        SOAPException unknown = assertThrows(SOAPException.class, () -> stub.call("reverse", "x"));
        assertEquals("SOAP-ENV:Client", unknown.getFaultcode());
        assertTrue(unknown.getDetail().getMessage().contains("not implemented"));
        // Only one argument is sent, so the lookup of the suffix argument fails.
        SOAPException missing = assertThrows(SOAPException.class, () -> stub.call("echo", new Hashtable<String, Object>()));
        assertTrue(missing.getDetail().getMessage().contains("argument was not found"));
    }

    /** A staging call's serialized parameters are read through the skeleton's class filter. */
    @Test
    void stagingParametersReadTargetSystemsAndRefuseOtherClasses() throws Exception
    {
        TargetSystem target = new TargetSystemImpl("Live", true, new URL("http://live.example:8080/servlet/group1/soap"),
            null, null, null, "LIVE", "EDIT", null);
        TargetSystem[] seen = new TargetSystem[1];
        // The proxy service records its second argument, the target system, and returns null, so
        // only the decoding of the parameters is tested.
        StagingService service = (StagingService)java.lang.reflect.Proxy.newProxyInstance(StagingService.class.getClassLoader(),
            new Class<?>[] { StagingService.class }, (p, m, a) -> { seen[0] = (TargetSystem)a[1]; return null; });
        new StagingService_SOAPSkeleton().dispatch(service, stagingCall(target), "getCurrentStagingProcess");
        assertEquals(new URL("http://live.example:8080"), seen[0].getWebServerURL());
        // A File is a serializable class outside the skeleton's filter, so reading it must fail
        // with a client fault.
        SOAPException refused = assertThrows(SOAPException.class,
            () -> new StagingService_SOAPSkeleton().dispatch(service, stagingCall(new File("live")), "getCurrentStagingProcess"));
        assertEquals("SOAP-ENV:Client", refused.getFaultcode());
    }

    /**
     * Writes "id" and then "targetSystem", each one Java-serialized and Base64-encoded as the text
     * of an element named after the parameter.
     */
    private static Element stagingCall(Object targetSystem) throws Exception
    {
        StringBuilder xml = new StringBuilder("<m:getCurrentStagingProcess xmlns:m=\"urn:test\">");
        Object[] values = { "P-1", targetSystem };
        String[] names = { "id", "targetSystem" };
        for (int i = 0; i < names.length; i++)
        {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes))
            {
                out.writeObject(values[i]);
            }
            xml.append('<').append(names[i]).append('>').append(Base64.encode(bytes.toByteArray())).append("</").append(names[i]).append('>');
        }
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder().parse(new java.io.ByteArrayInputStream(
            xml.append("</m:getCurrentStagingProcess>").toString().getBytes(StandardCharsets.UTF_8))).getDocumentElement();
    }

    private static SOAPRequest decode(String path, String contentType, String envelopeNamespace) throws Exception
    {
        Map<String, Object> answers = new HashMap<String, Object>();
        answers.put("getPathInfo", path);
        answers.put("getContentType", contentType);
        // Only SOAPAction and X-IS-SESSION_ID headers are answered, the content length is 0, and
        // every other call returns its entry from answers, or null when there is none.
        HttpServletRequest req = (HttpServletRequest)java.lang.reflect.Proxy.newProxyInstance(
            HttpServletRequest.class.getClassLoader(), new Class<?>[] { HttpServletRequest.class },
            (p, m, a) -> m.getName().equals("getHeader") ? ("SOAPAction".equals(a[0]) ? "\"x\"" : "X-IS-SESSION_ID".equals(a[0]) ? "S-1" : null)
                : m.getName().equals("getContentLength") ? Integer.valueOf(0) : answers.get(m.getName()));
        // The body holds an empty echo element; only the envelope namespace varies between calls.
        String xml = "<e:Envelope xmlns:e=\"" + envelopeNamespace + "\"><e:Body><m:echo xmlns:m=\"urn:test\"/></e:Body></e:Envelope>";
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        SOAPRequest request = new SOAPRequest();
        request.decode(req, factory.newDocumentBuilder().parse(new java.io.ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement());
        return request;
    }

    @Test
    void requestPathNamesSiteServiceAndSession() throws Exception
    {
        // In "/Shop/CatalogEJB;extra" the first segment is the site and the second the service;
        // ";extra" and the "EJB" suffix are dropped, and the session ID comes from the header.
        SOAPRequest request = decode("/Shop/CatalogEJB;extra", "text/xml; charset=utf-8", SOAPStub.ENVELOPE_NAMESPACE_URI);
        assertTrue(request.isRequestValid());
        assertEquals("Shop", request.getSiteID());
        assertEquals("Catalog", request.getServiceName());
        assertEquals("S-1", request.getSessionID());
        // A site segment of "-" means no site.
        assertEquals(null, decode("/-/Catalog", "text/xml", SOAPStub.ENVELOPE_NAMESPACE_URI).getSiteID());
        // A path with only one segment is invalid.
        assertFalse(decode("/Catalog", "text/xml", SOAPStub.ENVELOPE_NAMESPACE_URI).isRequestValid());
        // Only text/xml is accepted, with or without a charset parameter.
        assertFalse(decode("/-/Catalog", "application/soap+xml", SOAPStub.ENVELOPE_NAMESPACE_URI).isRequestValid());
        assertFalse(decode("/-/Catalog", "text/xml", "urn:other-envelope").isRequestValid());
    }
}
