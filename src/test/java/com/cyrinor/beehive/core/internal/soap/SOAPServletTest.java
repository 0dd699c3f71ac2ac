/*
 * Checks that SOAPServlet.doPost still removes the request it registered when writing its answer
 * fails. The servlet is an anonymous subclass with fake collaborators put into its private fields
 * by reflection. A RequestMgr proxy counts the calls to removeCurrentRequest. A response proxy
 * throws an IOException from getOutputStream, so the fault cannot be written.
 */
package com.cyrinor.beehive.core.internal.soap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.jupiter.api.Test;

import com.cyrinor.beehive.app.capi.AppContext;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.naming.TestNaming;
import com.cyrinor.beehive.core.capi.performance.PerformanceMgr;
import com.cyrinor.beehive.core.capi.request.RequestMgr;
import com.cyrinor.beehive.core.capi.request.SessionMgr;
import com.cyrinor.beehive.core.capi.user.User;

class SOAPServletTest
{
    /** A call whose fault cannot be written, as to a client gone away, still removes the request it created. */
    @Test
    void requestIsRemovedWhenTheAnswerCannotBeWritten() throws Exception
    {
        AtomicInteger removed = new AtomicInteger();
        // The empty override means no storefront request is built, so the call depends only on the
        // fakes set below.
        SOAPServlet servlet = new SOAPServlet()
        {
            @Override
            protected void createStorefrontRequest(HttpServletRequest aRequest, HttpServletResponse aResponse, User user, Domain domain)
            {
            }
        };
        // init needs a ServletConfig; this fake answers getServletName with SOAP.
        servlet.init(TestNaming.fake(ServletConfig.class, Map.of("getServletName", "SOAP")));
        Application application = TestNaming.fake(Application.class, Map.of("createAppContext", new AppContext(null)));
        // The domain reports itself as a site, and its default application hands out an AppContext
        // built on null.
        Domain site = TestNaming.fake(Domain.class, Map.of("isSite", true, "getDefaultApplication", application));
        set(servlet, "performanceMgr", TestNaming.fake(PerformanceMgr.class, Map.of()));
        set(servlet, "domainMgr", TestNaming.fake(DomainMgr.class, Map.of("getDomainByName", site)));
        set(servlet, "mgr", Proxy.newProxyInstance(RequestMgr.class.getClassLoader(), new Class<?>[] { RequestMgr.class },
            (p, m, a) -> m.getName().equals("removeCurrentRequest") ? (Object)removed.incrementAndGet() : null));
        // The smallest envelope with a body: one empty call element, enough for the servlet to
        // parse a request.
        String envelope = "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\"><SOAP-ENV:Body>"
            + "<m:call xmlns:m=\"urn:test\"/></SOAP-ENV:Body></SOAP-ENV:Envelope>";
        HttpServletRequest req = TestNaming.fake(HttpServletRequest.class, Map.of("getReader",
            new BufferedReader(new StringReader(envelope)), "getPathInfo", "/shop/NoSuchService", "getContentType", "text/xml",
            "getHeader", "\"\""));
        // Every response method answers null except getOutputStream, which fails as a reset
        // connection would.
        HttpServletResponse res = (HttpServletResponse)Proxy.newProxyInstance(HttpServletResponse.class.getClassLoader(),
            new Class<?>[] { HttpServletResponse.class }, (p, m, a) -> {
                if (m.getName().equals("getOutputStream"))
                {
                    throw new IOException("connection reset");
                }
                return null;
            });

        // The SessionMgr fake is installed only around the call, and the finally block resets it
        // even when the assertion fails.
        TestNaming.install(Map.of(SessionMgr.class, TestNaming.fake(SessionMgr.class, Map.of())));
        try
        {
            // The write failure must reach the caller, not be swallowed by the servlet.
            assertThrows(IOException.class, () -> servlet.doPost(req, res));
        }
        finally
        {
            TestNaming.reset();
        }
        // Exactly one removal: the cleanup ran despite the failed write, and it did not run twice.
        assertEquals(1, removed.get());
    }

    /**
     * Reads the field from SOAPServlet itself, since the anonymous subclass declares none; an
     * unknown name throws NoSuchFieldException and fails the test.
     */
    private static void set(Object target, String name, Object value) throws Exception
    {
        Field field = SOAPServlet.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
