package com.cyrinor.beehive.core.internal.url;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.preference.DomainPreferenceMgr;
import com.cyrinor.beehive.core.capi.url.URLRewriteHandlerMgr;
import com.cyrinor.beehive.core.internal.environment.TestServer;
import com.cyrinor.beehive.core.internal.urlrewrite.RewriteRuleHandler;

/**
 * On the server begun behind the licence check, with the preference definitions that the database
 * initialisation makes: a site's URL rewrite preferences are set, and its application's rewrite handler then
 * compacts a long URL by the rule of the site's urlrewrite.properties and expands the short URL back.
 */
@Tag("server")
@ExtendWith(TestServer.Running.class)
class URLRewriteServerTest
{
    /** The site's rule: a product's page under a short path. */
    private static final String RULES = """
        rule.p.select = ${action}
        rule.p.selectMatch = ^ViewProduct-Start$
        rule.p.shortPath = /${domain}/${locale}/product/${p.SKU}
        rule.p.shortPathMatch = ^/([^/]+)/([a-z]{2}_[A-Z]{2})/product/([^/]+)$
        rule.p.longRequest = /WFS/$1/$2/-/USD/ViewProduct-Start?SKU=$3
        """;

    @Test
    void enabledSiteCompactsAndExpandsURLs() throws Exception
    {
        Domain site = TestServer.site("shop", "core");
        Application application = site.getDefaultApplication();
        File rules = new File(FileUtils.getSiteURLRewriteDirectory("shop"));
        rules.mkdirs();
        Files.writeString(new File(rules, "urlrewrite.properties").toPath(), RULES);
        URLRewriteHandlerMgr rewriting = NamingMgr.getManager(URLRewriteHandlerMgr.class);
        assertFalse(rewriting.getEnabled(application));

        DomainPreferenceMgr preferences = NamingMgr.getManager(DomainPreferenceMgr.class);
        TestServer.inTransaction(() -> {
            preferences.setStringPreference("URLRewriteEnabled", "Enabled", site);
            preferences.setStringPreference("URLRewriteHandler", RewriteRuleHandler.class.getName(), site);
        });

        assertTrue(rewriting.getEnabled(application));
        StringBuffer shortURL = rewriting.getHandler(application).compact("http", "shop.example", "80", "WFS", site,
            "en_US", "USD", "ViewProduct-Start", null, "SKU=A-1");
        assertEquals("http://shop.example/shop/en_US/product/A-1", shortURL.toString());
        String longURL = rewriting.getExpandedURL("http://shop.example:8080/shop/en_US/product/A-1");
        assertTrue(longURL.startsWith("http://shop.example:8080/") && longURL.endsWith("/WFS/shop/en_US/-/USD/ViewProduct-Start?SKU=A-1"),
            longURL);
        // the short URL as compacted, with no port: the scheme's default port is left out
        longURL = rewriting.getExpandedURL(shortURL.toString());
        assertTrue(longURL.startsWith("http://shop.example/") && longURL.endsWith("/WFS/shop/en_US/-/USD/ViewProduct-Start?SKU=A-1"),
            longURL);
    }

    /** A site with a domain splitting by host and locale: the site's name and the locale are cut out of the short URL. */
    @Test
    void domainSplittingCutsTheSiteAndLocaleOut() throws Exception
    {
        Domain site = TestServer.site("outlet", "core");
        File rules = new File(FileUtils.getSiteURLRewriteDirectory("outlet"));
        rules.mkdirs();
        Files.writeString(new File(rules, "urlrewrite.properties").toPath(),
            RULES + "domainsplitting.o.host = outlet.example\ndomainsplitting.o.locale = en_US\n");
        DomainPreferenceMgr preferences = NamingMgr.getManager(DomainPreferenceMgr.class);
        TestServer.inTransaction(() -> {
            preferences.setStringPreference("URLRewriteEnabled", "Enabled", site);
            preferences.setStringPreference("URLRewriteHandler", RewriteRuleHandler.class.getName(), site);
        });

        StringBuffer shortURL = NamingMgr.getManager(URLRewriteHandlerMgr.class).getHandler(site.getDefaultApplication())
            .compact("http", "outlet.example", "80", "WFS", site, "en_US", "USD", "ViewProduct-Start", null, "SKU=A-1");
        assertEquals("http://outlet.example/product/A-1", shortURL.toString());
    }
}
