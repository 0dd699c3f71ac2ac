/*
 * Tests Rule, which is built from "rule.<id>.*" properties and works in two directions. compact
 * turns a long URL container into a short URL, expand turns a short one back into a long URL, and
 * each returns null where the rule does not apply. setUp creates a fake site whose domain name is
 * "Shop-Site" and a rewrite handler manager proxy that gives every domain the short name "shop"
 * and maps only "shop" back to that site. It also installs the path prefix provider, and tearDown
 * resets the naming manager. Invalid rule properties make the Rule constructor throw
 * RuleParseException.
 */
package com.cyrinor.beehive.core.internal.urlrewrite;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.lang.reflect.Proxy;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.url.URLRewriteHandlerMgr;
import com.cyrinor.beehive.core.internal.naming.MapNamingMgr;
import com.cyrinor.beehive.core.internal.url.URLPathProvider;
import com.cyrinor.beehive.core.internal.url.URLUtilsImpl;

/**
 * URL rewriting: a rule shortens a long shop URL and expands the short URL back to the long one.
 */
public class RuleTest
{
    /**
     * Shared by the manager proxy and longURL; of its methods only getDomainName answers a value.
     */
    private static Domain site;

    private static <T> T fake(Class<T> type, java.lang.reflect.InvocationHandler handler)
    {
        // A proxy for a single interface that sends every call to the handler, cast so the result
        // is typed.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, handler));
    }

    @BeforeAll
    static void setUp()
    {
        site = fake(Domain.class, (p, m, a) -> m.getName().equals("getDomainName") ? "Shop-Site" : null);
        // The short name "shop" becomes the first segment of each compacted URL. The reverse
        // lookup knows no name but "shop", so any other short name cannot be expanded.
        MapNamingMgr.install(URLRewriteHandlerMgr.REGISTRY_NAME, fake(URLRewriteHandlerMgr.class, (p, m, a) -> {
            if (m.getName().equals("getShortName")) return "shop";
            if (m.getName().equals("getDomainByShortName")) return "shop".equals(a[0]) ? site : null;
            return null;
        }));
        // This prefix appears right after the host in every expanded URL.
        URLUtilsImpl.setURLPathProvider(fake(URLPathProvider.class, (p, m, a) -> "/is-bin/X.enfinity"));
    }

    @AfterAll
    static void tearDown()
    {
        NamingMgr.setInstance(null);
    }

    /** A rule from the given "name, value" pairs of its properties "rule.&lt;id&gt;.&lt;name&gt;". */
    private static Rule rule(String id, String... nameAndValue) throws RuleParseException
    {
        Properties p = new Properties();
        // Names and values alternate, so the array must hold an even number of entries.
        for (int i = 0; i < nameAndValue.length; i += 2)
        {
            p.setProperty("rule." + id + "." + nameAndValue[i], nameAndValue[i + 1]);
        }
        // With no pairs the properties are empty, which the constructor must reject.
        return new Rule(p, id);
    }

    private static Rule productRule() throws RuleParseException
    {
        // Selects on the action "ViewProduct-Start" and builds the short path from short name,
        // locale and SKU. shortPathMatch captures those three as groups that longRequest puts back
        // as $1, $2 and $3, with the currency fixed to EUR.
        return rule("p", "select", "${action}", "selectMatch", "^ViewProduct-Start$",
                        "shortPath", "/${domain}/${locale}/product/${p.SKU}",
                        "shortPathMatch", "^/([^/]+)/([a-z]{2}_[A-Z]{2})/product/([^/]+)$",
                        "longRequest", "/WFS/$1/$2/-/EUR/ViewProduct-Start?SKU=$3");
    }

    private static URLContainer longURL(String pipeline, String query)
    {
        // Port "80", server group "WFS", locale de_DE, currency EUR and no personalization group,
        // so only the pipeline and the query vary.
        return new URLContainer("http", "shop.example", "80", "WFS", site, "de_DE", "EUR", pipeline, null, query);
    }

    @Test
    void longURLIsShortenedAndTheShortURLExpandedBack() throws Exception
    {
        Rule rule = productRule();
        // the parameter taken into the path leaves the query
        StringBuffer shortURL = rule.compact(longURL("ViewProduct-Start", "x=a%20b&SKU=A-1"));
        // Worked: from "x=a%20b&SKU=A-1" the SKU fills the path, x stays with its space written as
        // "+", and port 80 is left out.
        assertEquals("http://shop.example/shop/de_DE/product/A-1?x=a+b", shortURL.toString());

        // This container takes scheme, host, path and query. The groups "shop", "de_DE" and "A-1"
        // fill the long request, the short name comes back as the site's domain name "Shop-Site",
        // and the remaining query follows SKU.
        StringBuffer expanded = rule.expand(new URLContainer("http", "shop.example", "/shop/de_DE/product/A-1", "x=a+b"));
        assertEquals("http://shop.example/is-bin/X.enfinity/WFS/Shop-Site/de_DE/-/EUR/ViewProduct-Start?SKU=A-1&x=a+b",
                        expanded.toString());
    }

    @Test
    void ruleDoesNotApplyToOtherPipelinesOrWithoutItsParameter() throws Exception
    {
        Rule rule = productRule();
        // Another pipeline fails selectMatch, and a query without SKU leaves ${p.SKU} without a
        // value.
        assertNull(rule.compact(longURL("ViewCart-Start", "SKU=A1")));
        assertNull(rule.compact(longURL("ViewProduct-Start", "x=2")));
        // A "category" path does not match shortPathMatch, and "other" matches but maps to no
        // domain.
        assertNull(rule.expand(new URLContainer("http", "shop.example", "/shop/de_DE/category/A1", null)));
        // an unknown site short name gives no long URL
        assertNull(rule.expand(new URLContainer("http", "shop.example", "/other/de_DE/product/A1", null)));
    }

    @Test
    void deletedParameterLeavesTheQueryButDoesNotExcuseAMissingValue() throws Exception
    {
        // ${d.tracking} adds nothing to the path yet removes tracking from the query, as the
        // expected URL shows.
        Rule rule = rule("d", "select", "${action}", "selectMatch", "^ViewProduct-Start$",
                        "shortPath", "/${d.tracking}${pgid}/product/${p.SKU}");
        // "PG1" is the personalization group that fills ${pgid}.
        URLContainer withGroup = new URLContainer("http", "shop.example", "80", "WFS", site, "de_DE", "EUR",
                        "ViewProduct-Start", "PG1", "tracking=abc&SKU=A1&x=2");
        // tracking and SKU both leave the query, so only x=2 remains and the value abc appears
        // nowhere.
        assertEquals("http://shop.example/PG1/product/A1?x=2", rule.compact(withGroup).toString());
        // no personalization group: the rule does not apply
        assertNull(rule.compact(longURL("ViewProduct-Start", "tracking=abc&SKU=A1&x=2")));
    }

    @Test
    void incompleteOrInvalidRuleIsRejected()
    {
        // Each call must throw: select alone, a selectMatch that is no valid regular expression,
        // longRequest alone, and no properties at all.
        assertThrows(RuleParseException.class, () -> rule("r", "select", "${action}"));
        assertThrows(RuleParseException.class, () -> rule("r", "select", "${action}", "selectMatch", "([", "shortPath", "/x"));
        assertThrows(RuleParseException.class, () -> rule("r", "longRequest", "X-Start"));
        assertThrows(RuleParseException.class, () -> rule("r"));
    }
}
