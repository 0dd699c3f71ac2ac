/*
 * Tests sites, units, relations and site applications on a core test environment named "sites"
 * with the components "component" and "core". ComponentMgr is started before the database is
 * prepared, so the global AppEngine and SiteAppProvider components can be looked up. The root site
 * is then created in a transaction. Each test writes inside TestCore.inTransaction and reads after
 * the commit. All tests share one database and the root site, so each uses its own domain names
 * (shop, outlet, mall), which must be unique across all domains.
 */
package com.cyrinor.beehive.core.internal.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.cyrinor.beehive.app.capi.AppImpl;
import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.domain.DomainNameNotUniqueException;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.naming.TestNaming;
import com.cyrinor.beehive.core.capi.preference.ApplicationPreferenceMgr;
import com.cyrinor.beehive.core.capi.preference.PreferenceDefinitionMgr;
import com.cyrinor.beehive.core.internal.environment.ORMMgrImpl;
import com.cyrinor.beehive.core.internal.modules.TestCore;

/**
 * Sites, units and applications through the managers of the core object graph: a site tree with
 * an attached unit and a relation between domains, an App of the global AppEngine component
 * registered as an application of a site, and a preference of that application.
 */
public class SiteApplicationTest
{
    /**
     * Shared by the setup, every transaction of the tests and the shutdown.
     */
    private static ORMMgrImpl orm;

    @BeforeAll
    static void setUp() throws Exception
    {
        orm = TestCore.install("sites", TestCore.components("component", "core"));
        ((ComponentMgr)NamingMgr.getInstance().lookupManager("ComponentMgr")).onStartupHook();
        TestCore.prepare(orm);
        // The root site is the parent of every site the tests create.
        TestCore.inTransaction(orm, ((DomainMgr)NamingMgr.getInstance().lookupManager("DomainMgr"))::createRootSite);
    }

    @AfterAll
    static void tearDown()
    {
        orm.onShutdownHook();
        TestNaming.reset();
    }

    @Test
    void siteTreeUnitsAndRelations() throws Exception
    {
        DomainMgr domainMgr = (DomainMgr)NamingMgr.getInstance().lookupManager("DomainMgr");
        // The block returns null only because inTransaction takes a block that yields a value.
        TestCore.inTransaction(orm, () -> {
            Domain shop = domainMgr.createSite("shop", domainMgr.getRootSite());
            // b2b is a sub site of shop.
            Domain b2b = domainMgr.createSite("shop-b2b", shop);
            domainMgr.createAttachedUnit("shop-users", shop);
            // a relation to one domain of role 1
            domainMgr.createRelationDefinition("USER_CREDENTIAL").setCardinalities(1);
            // Relates b2b to shop under role 1. The asserts below show it is looked up from b2b
            // and is not mirrored back.
            domainMgr.setRelatedDomain("USER_CREDENTIAL", 1, shop, b2b);
            return null;
        });

        // Reads run after the transaction has committed.
        Domain shop = domainMgr.getSiteByName("shop");
        Domain b2b = domainMgr.getDomainByName("shop-b2b");
        assertTrue(b2b.isSite());
        assertSame(shop, domainMgr.getUnitByName("shop-users").getSite());
        // next() gives the first sub site, and shop's only sub site is b2b; the attached unit is
        // not listed.
        assertEquals("shop-b2b", ((Domain)domainMgr.createSubSitesIterator(shop).next()).getDomainName());
        assertSame(shop, domainMgr.getRelatedDomain("USER_CREDENTIAL", 1, b2b));
        assertNull(domainMgr.getRelatedDomain("USER_CREDENTIAL", 1, shop));
        // names are unique over all domains
        assertThrows(DomainNameNotUniqueException.class, () -> domainMgr.createAttachedUnit("shop-b2b", shop));
        // A name containing a space is refused outright.
        assertThrows(IllegalArgumentException.class, () -> domainMgr.createAttachedUnit("no space", shop));
    }

    @Test
    void appOfTheEngineBecomesAnApplicationOfTheSite() throws Exception
    {
        ComponentMgr componentMgr = (ComponentMgr)NamingMgr.getInstance().lookupManager("ComponentMgr");
        // The same App object is added to the engine here and later expected back from the
        // provider.
        AppImpl app = new AppImpl();
        app.setID("shop.storefront");
        ((AppEngineImpl)componentMgr.getGlobalComponentInstance("AppEngine")).addApp(app);
        // No cast is needed, since the generic lookup infers the type from the assignment.
        SiteAppProviderImpl provider = componentMgr.getGlobalComponentInstance("SiteAppProvider");
        DomainMgr domainMgr = (DomainMgr)NamingMgr.getInstance().lookupManager("DomainMgr");
        ApplicationPreferenceMgr preferences = (ApplicationPreferenceMgr)NamingMgr.getInstance()
            .lookupManager("ApplicationPreferenceMgr");
        // Three transactions in this order, because the preference needs both its definition and
        // the application that registration creates.
        TestCore.inTransaction(orm, () -> {
            // a string preference (value type 3)
            ((PreferenceDefinitionMgr)NamingMgr.getInstance().lookupManager("PreferenceDefinitionMgr"))
                .createPreferenceDefinition("ShopTitle").setValueType(3);
            return null;
        });
        TestCore.inTransaction(orm, () -> {
            Domain site = domainMgr.createSite("outlet", domainMgr.getRootSite());
            // The site registers the app for itself, under the URL identifier "storefront".
            provider.registerApp(site, site, app, "storefront");
            return null;
        });
        TestCore.inTransaction(orm, () -> {
            preferences.setStringPreference("ShopTitle", "Outlet", domainMgr.getSiteByName("outlet").getApplication("storefront"));
            return null;
        });

        Domain site = domainMgr.getSiteByName("outlet");
        // The provider returns the very instance added to the engine, and it is the site's only
        // app.
        assertSame(app, provider.getApp(site, "storefront"));
        assertEquals(List.of(app), List.copyOf(provider.getApps(site)));
        Application application = site.getApplication("storefront");
        // Compared by UUID, not identity. The single registered application is the site's default.
        assertEquals(application.getUUID(), site.getDefaultApplication().getUUID());
        assertEquals("Outlet", preferences.getStringPreference("ShopTitle", application));
    }

    @Test
    void appRegisteredWithoutUrlIdentifierIsFoundUnderItsID() throws Exception
    {
        ComponentMgr componentMgr = (ComponentMgr)NamingMgr.getInstance().lookupManager("ComponentMgr");
        AppImpl app = new AppImpl();
        app.setID("kiosk");
        ((AppEngineImpl)componentMgr.getGlobalComponentInstance("AppEngine")).addApp(app);
        SiteAppProviderImpl provider = componentMgr.getGlobalComponentInstance("SiteAppProvider");
        DomainMgr domainMgr = (DomainMgr)NamingMgr.getInstance().lookupManager("DomainMgr");
        TestCore.inTransaction(orm, () -> {
            // The root site is the first argument and the new mall site the second. With a null
            // URL identifier, the app is then found under its ID "kiosk".
            provider.registerApp(domainMgr.getRootSite(), domainMgr.createSite("mall", domainMgr.getRootSite()), app, null);
            return null;
        });

        assertSame(app, provider.getApp(domainMgr.getSiteByName("mall"), "kiosk"));
    }
}
