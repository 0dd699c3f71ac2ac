/*
 * Calls WSRPEngine.getInstance().getMarkup directly, without Axis routing, after setUp has
 * installed a naming graph and made an Axis message context current for the thread. One test
 * checks that the engine rewrites the request's markup parameters in place to what the portlet
 * offers. The other checks that bad requests end in an AxisFault with a given fault code, which
 * the fault helper reads. tearDown clears the current context and the static naming state.
 */
package com.cyrinor.beehive.wsrp.internal;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.lang.reflect.Proxy;

import javax.servlet.http.HttpServletResponse;

import oasis.names.tc.wsrp.v1.types.GetMarkup;
import oasis.names.tc.wsrp.v1.types.MarkupParams;
import oasis.names.tc.wsrp.v1.types.PortletContext;
import oasis.names.tc.wsrp.v1.types.RuntimeContext;

import org.apache.axis.AxisEngine;
import org.apache.axis.AxisFault;
import org.apache.axis.MessageContext;
import org.apache.axis.transport.http.HTTPConstants;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.naming.AbstractNamingModule;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.internal.naming.NamingMgrImpl;
import com.cyrinor.beehive.objectgraph.guice.internal.GuiceObjectGraph;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;
import com.cyrinor.beehive.wsrp.internal.modules.WsrpNamingModule;
import com.google.inject.util.Providers;

/**
 * Markup requests through the engine, with the program's own description manager (WsrpNamingModule
 * over service_description.xml) and a site "Shop" known to the domain manager.
 */
class WSRPEngineMarkupTest
{
    /** Gives access to the Axis call context of this thread. */
    abstract static class CallContext extends AxisEngine
    {
        /**
         * Never run, since the class is abstract and nothing here extends it; the constructor only
         * completes the chain to the superclass constructor.
         */
        CallContext()
        {
            super(null);
        }

        /**
         * setCurrentMessageContext is a protected static method of AxisEngine that this subclass
         * can reach, so the test can make a context current for its thread.
         */
        static void set(MessageContext context)
        {
            setCurrentMessageContext(context);
        }
    }

    /**
     * Each proxy method returns false if it returns boolean, 0 if it returns int, answer if its
     * return type accepts it, and null otherwise. So fake(DomainMgr.class, domain) yields that
     * domain from every method typed Domain or Object. Other primitive return types such as long
     * would throw NullPointerException.
     */
    private static <T> T fake(Class<T> type, Object answer)
    {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
            (p, m, a) -> m.getReturnType() == boolean.class ? (Object)false
                : m.getReturnType() == int.class ? (Object)0 : m.getReturnType().isInstance(answer) ? answer : null));
    }

    @BeforeAll
    static void setUp()
    {
        // Every DomainMgr lookup that returns a Domain yields the same fake domain, so the site
        // Shop in the navigational state is found without a database.
        DomainMgr domains = fake(DomainMgr.class, fake(Domain.class, null));
        NamingMgr.setObjectGraph(new GuiceObjectGraph("wsrp-test", new WsrpNamingModule(), new AbstractNamingModule()
        {
            @Override
            protected void configure()
            {
                bind(NamingMgr.class).to(NamingMgrImpl.class);
                bind(ORMEngine.class).toProvider(Providers.of((ORMEngine)null));
                bindManager(DomainMgr.class).toInstance(domains);
            }
        }));
        // An Axis context with no engine, holding a servlet response whose methods do nothing,
        // made current before any test runs so the engine finds a call context.
        MessageContext call = new MessageContext(null);
        call.setProperty(HTTPConstants.MC_HTTP_SERVLETRESPONSE, fake(HttpServletResponse.class, null));
        CallContext.set(call);
    }

    @AfterAll
    static void tearDown()
    {
        // Clearing the context keeps it from reaching later tests on the same thread.
        CallContext.set(null);
        NamingMgr.setObjectGraph(null);
        NamingMgr.setInstance(null);
    }

    /**
     * Every request asks for portlet Storefront, window state wsrp:maximized and two MIME types,
     * one in upper case, so the tests can see how the parameters are narrowed.
     */
    private static GetMarkup request(String mode, String... locales)
    {
        MarkupParams params = new MarkupParams();
        params.setLocales(locales);
        params.setMimeTypes(new String[] { "text/xml", "TEXT/HTML" });
        params.setMode(mode);
        params.setWindowState("wsrp:maximized");
        params.setNavigationalState("/WSRP/Shop/-/-/-/ViewHomepage-Start");
        PortletContext portlet = new PortletContext();
        portlet.setPortletHandle("Storefront");
        GetMarkup request = new GetMarkup();
        request.setPortletContext(portlet);
        request.setRuntimeContext(new RuntimeContext());
        request.setMarkupParams(params);
        return request;
    }

    private static String fault(GetMarkup request)
    {
        // Fails the test when getMarkup returns normally; only the local part of the fault code is
        // returned.
        AxisFault fault = assertThrows(AxisFault.class, () -> WSRPEngine.getInstance().getMarkup(request));
        return fault.getFaultCode().getLocalPart();
    }

    @Test
    void markupParamsAreNarrowedToWhatThePortletOffers() throws Exception
    {
        // fr_FR is not offered and is dropped, and de_AT has no exact match and falls back to its
        // language, de. Of the MIME types only TEXT/HTML matches, and it comes back in lower case.
        GetMarkup request = request("wsrp:view", "fr_FR", "de_AT");
        WSRPEngine.getInstance().getMarkup(request);
        MarkupParams params = request.getMarkupParams();
        assertArrayEquals(new String[] { "de" }, params.getLocales());
        assertArrayEquals(new String[] { "text/html" }, params.getMimeTypes());
        assertEquals("wsrp:maximized", params.getWindowState());

        // With de_AT and en_US, the exact match en_US is kept alone, and the fallback to de is no
        // longer given.
        GetMarkup exact = request("wsrp:view", "de_AT", "en_US");
        WSRPEngine.getInstance().getMarkup(exact);
        assertArrayEquals(new String[] { "en_US" }, exact.getMarkupParams().getLocales());
    }

    @Test
    void unsupportedOrMissingParametersAreSoapFaults()
    {
        // A request whose only locale is unsupported faults instead of being narrowed to nothing,
        // and wsrp:edit is not an offered mode.
        assertEquals("UnsupportedLocale", fault(request("wsrp:view", "fr_FR")));
        assertEquals("UnsupportedMode", fault(request("wsrp:edit", "en_US")));
        GetMarkup noParams = request("wsrp:view", "en_US");
        // A null markup parameter block and a handle of only whitespace both give
        // MissingParameters.
        noParams.setMarkupParams(null);
        assertEquals("MissingParameters", fault(noParams));
        GetMarkup blankHandle = request("wsrp:view", "en_US");
        blankHandle.getPortletContext().setPortletHandle(" ");
        assertEquals("MissingParameters", fault(blankHandle));
    }
}
