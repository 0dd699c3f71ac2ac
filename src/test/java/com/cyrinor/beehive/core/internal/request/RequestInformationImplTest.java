/*
 * Runs the request information filter over fake requests to check that the server group and domain
 * name are parsed from the path after either servlet prefix. A Guice object graph, installed
 * before the tests, binds the naming manager, a null ORM engine and a proxy DomainMgr. Requests
 * are dynamic proxies that answer the URI and the context path. A filter chain lambda reads
 * RequestInformationImpl.get() while the filter runs and collects what it sees.
 */
package com.cyrinor.beehive.core.internal.request;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.FilterChain;
import javax.servlet.http.HttpServletRequest;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.naming.AbstractNamingModule;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.internal.naming.NamingMgrImpl;
import com.cyrinor.beehive.objectgraph.guice.internal.GuiceObjectGraph;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;
import com.google.inject.util.Providers;

/**
 * The request information filter reads the URL path behind each servlet it is mapped to, the
 * WSRP servlet as well as the Beehive one.
 */
class RequestInformationImplTest
{
    @BeforeAll
    static void setUp()
    {
        // Every DomainMgr call answers false for boolean results and null for everything else.
        DomainMgr domains = (DomainMgr)Proxy.newProxyInstance(DomainMgr.class.getClassLoader(),
            new Class<?>[] { DomainMgr.class }, (p, m, a) -> m.getReturnType() == boolean.class ? (Object)false : null);
        NamingMgr.setObjectGraph(new GuiceObjectGraph("request-test", new AbstractNamingModule()
        {
            @Override
            protected void configure()
            {
                bind(NamingMgr.class).to(NamingMgrImpl.class);
                // The ORM engine is bound to a provider that supplies null.
                bind(ORMEngine.class).toProvider(Providers.of((ORMEngine)null));
                bindManager(DomainMgr.class).toInstance(domains);
            }
        }));
    }

    @AfterAll
    static void tearDown()
    {
        // Clears both the object graph and the naming instance, so tests that run later do not see
        // this setup.
        NamingMgr.setObjectGraph(null);
        NamingMgr.setInstance(null);
    }

    private static HttpServletRequest request(String uri)
    {
        // The context path is empty, so the request URI is the whole path the filter parses.
        Map<String, Object> answers = Map.of("getRequestURI", uri, "getContextPath", "");
        // Other methods answer 0 for int, false for boolean, the empty string for String and null
        // otherwise.
        return (HttpServletRequest)Proxy.newProxyInstance(HttpServletRequest.class.getClassLoader(),
            new Class<?>[] { HttpServletRequest.class }, (p, m, a) -> answers.containsKey(m.getName()) ? answers.get(m.getName())
                : m.getReturnType() == int.class ? (Object)0 : m.getReturnType() == boolean.class ? (Object)false
                : m.getReturnType() == String.class ? "" : null);
    }

    private static List<String> filter(String uri) throws Exception
    {
        List<String> seen = new ArrayList<>();
        FilterChain chain = (req, res) -> {
            // This runs inside the chain, while the filter is still active, so the information the
            // filter set up for this request is visible.
            RequestInformationImpl info = RequestInformationImpl.get();
            seen.add(info.getServerGroup() + " " + info.getDomainName());
        };
        new RequestInformationFilter().doFilter(request(uri), null, chain);
        return seen;
    }

    @Test
    void theServerGroupFollowsTheServletPathOfEitherServlet() throws Exception
    {
        // In /servlet/Beehive/BOS/Shop/..., the segment after the servlet name gives the server
        // group BOS and the next one gives the domain name Shop. The WSRP path must yield the same
        // pair.
        assertEquals(List.of("BOS Shop"), filter("/servlet/Beehive/BOS/Shop/-/-/-/ViewHome-Start"));
        assertEquals(List.of("BOS Shop"), filter("/servlet/WSRP/BOS/Shop/-/-/-/ViewHome-Start"));
    }

    @Test
    void theBareWsrpPathPassesTheFilter() throws Exception
    {
        // A path with no segments after the servlet name still reaches the chain exactly once.
        assertEquals(1, filter("/servlet/WSRP").size());
    }
}
