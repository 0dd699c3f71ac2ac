/*
 * Splits shop request URLs into path segments and query parameters, with fakes installed once for
 * the class. setUp swaps the URL path provider for a proxy that returns the prefix
 * "/is-bin/X.enfinity" from every call. It also installs a domain manager proxy that knows only
 * "Catalog", a domain that is no site. tearDown resets the naming manager. Each test builds its
 * URL with parse, which fixes the host so that only the path varies.
 */
package com.cyrinor.beehive.core.internal.url;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.lang.reflect.Proxy;
import java.net.URL;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.internal.naming.MapNamingMgr;

/**
 * The parts of a shop request URL: server group, site, locale, application, currency, pipeline,
 * start node, dictionary ID and the ";pgid=...;sid=..." tail, and the parameters of its query.
 */
public class URLPathInformationImplTest
{
    @BeforeAll
    static void setUp()
    {
        // Every call returns the prefix, so the segments after it are read as server group, domain
        // and so on.
        URLUtilsImpl.setURLPathProvider((URLPathProvider)Proxy.newProxyInstance(URLPathProvider.class.getClassLoader(),
                        new Class<?>[] { URLPathProvider.class }, (p, m, a) -> "/is-bin/X.enfinity"));
        // The catalog domain answers isSite with false and every other method with null.
        Domain catalog = (Domain)Proxy.newProxyInstance(Domain.class.getClassLoader(), new Class<?>[] { Domain.class },
                        (p, m, a) -> m.getName().equals("isSite") ? Boolean.FALSE : null);
        // Only the first argument is checked: "Catalog" yields the fake domain, and any other name
        // yields null.
        MapNamingMgr.install(DomainMgr.REGISTRY_NAME, Proxy.newProxyInstance(DomainMgr.class.getClassLoader(),
                        new Class<?>[] { DomainMgr.class }, (p, m, a) -> "Catalog".equals(a[0]) ? catalog : null));
    }

    @AfterAll
    static void tearDown()
    {
        // Clears the naming manager instance so later test classes do not find these fakes.
        NamingMgr.setInstance(null);
    }

    private static URLPathInformationImpl parse(String path) throws Exception
    {
        return new URLPathInformationImpl(new URL("http://shop.example" + path));
    }

    @Test
    void fullRequestPathIsSplitIntoItsParts() throws Exception
    {
        // Trace: after the prefix come server group "SG", domain "Shop", locale "en_US",
        // application "app" and currency "USD". "Cart-View" splits at the hyphen into pipeline and
        // start node, "42" is the dictionary ID, and the tail gives pgid and sid.
        URLPathInformationImpl info = parse("/is-bin/X.enfinity/SG/Shop/en_US/app/USD/Cart-View/42;pgid=p1;sid=s1");
        assertEquals("SG", info.getServerGroup());
        assertEquals("Shop", info.getDomainName());
        assertEquals("en_US", info.getLangID());
        assertEquals("app", info.getTemplateSet());
        assertEquals("USD", info.getCurrency());
        assertEquals("Cart", info.getPipeline());
        assertEquals("View", info.getStartNode());
        assertEquals(42, info.getPipelineDictionaryID());
        assertEquals("p1", info.getPGID());
        assertEquals("s1", info.getSID());
    }

    @Test
    void queryValueKeepsItsEqualsSigns() throws Exception
    {
        // The value "YWJj==" ends in equals signs, and they must survive the split of the pair
        // into name and value.
        URLInformationImpl info = new URLInformationImpl(new URL("http://shop.example/is-bin/X.enfinity/SG/Shop/-/-/-/Cart-View?sig=YWJj==&n=1"));
        assertEquals("YWJj==", info.getUrlParameterInformation().getParameters().get("sig"));
    }

    @Test
    void startNodeEndsAtTheDictionaryIDOrThePgidTail() throws Exception
    {
        // "-" segments leave locale, application and currency empty, and with no segment after the
        // start node the dictionary ID is 0.
        URLPathInformationImpl plain = parse("/is-bin/X.enfinity/SG/Shop/-/-/-/Cart-View");
        assertEquals("View", plain.getStartNode());
        assertEquals(0, plain.getPipelineDictionaryID());

        // The tail may follow the start node directly, in either order, and an empty "pgid=" gives
        // null rather than an empty string.
        URLPathInformationImpl tail = parse("/is-bin/X.enfinity/SG/Shop/-/-/-/Cart-View;sid=s2;pgid=");
        assertEquals("View", tail.getStartNode());
        assertEquals("s2", tail.getSID());
        assertNull(tail.getPGID());

        // A non-numeric ID segment gives 0 instead of an error.
        URLPathInformationImpl badID = parse("/is-bin/X.enfinity/SG/Shop/-/-/-/Cart-View/abc");
        assertEquals(0, badID.getPipelineDictionaryID());
    }

    @Test
    void shortPathsLeaveTheRestUnsetAndAreNotValid() throws Exception
    {
        // Segments that are absent show up in two forms: the locale reads as MISSING_PARAMETER
        // while the pipeline is null.
        URLPathInformationImpl shortPath = parse("/is-bin/X.enfinity/SG/Shop");
        assertEquals("Shop", shortPath.getDomainName());
        assertEquals(URLPathInformationImpl.MISSING_PARAMETER, shortPath.getLangID());
        assertNull(shortPath.getPipeline());

        // A path without the provider's prefix is not parsed into parts at all.
        URLPathInformationImpl other = parse("/static/SG/Shop/en_US");
        assertNull(other.getServerGroup());
        assertFalse(other.isValid());
        // unknown domain, and a domain that is no site
        assertFalse(parse("/is-bin/X.enfinity/SG/Nowhere/en_US/app/USD/Cart-View").isValid());
        assertFalse(parse("/is-bin/X.enfinity/SG/Catalog/en_US/app/USD/Cart-View").isValid());
    }
}
