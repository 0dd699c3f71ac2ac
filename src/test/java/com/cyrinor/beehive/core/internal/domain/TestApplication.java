/*
 * Builds a started core for tests and hands back one application running the given cartridges. The
 * components module comes from the cartridges and is followed by the caller's override modules.
 * The ORM is installed on the named database, the component startup hook runs, the root site is
 * made and the extension models are registered. Then an app type "outlet.storefront" is added to
 * the AppEngine, and a site "outlet" below the root site is made with that app registered as
 * "storefront". The ORM manager is kept in the static field for callers to reuse after start
 * returns.
 */
package com.cyrinor.beehive.core.internal.domain;

import java.util.List;

import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.ApplicationTypeImpl;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.internal.app.AppEngineImpl;
import com.cyrinor.beehive.core.internal.app.SiteAppProviderImpl;
import com.cyrinor.beehive.core.internal.environment.ORMMgrImpl;
import com.cyrinor.beehive.core.internal.extension.ExtensionEMFRegistrationUtils;
import com.cyrinor.beehive.core.internal.modules.TestCore;
import com.google.inject.Module;

/**
 * Test helper: the core object graph of {@link TestCore} with the components of the given
 * cartridges and the extension models they ship registered as the cartridge 'core' registers them
 * at start, and an application "storefront" of a site "outlet", whose app runs those cartridges.
 */
public final class TestApplication
{
    /**
     * The ORM manager of the latest start; each call to start replaces it.
     */
    public static ORMMgrImpl orm;

    private TestApplication()
    {
    }

    public static Application start(String database, List<String> ormCartridges, List<String> cartridges,
        Module... overrides) throws Exception
    {
        // Slot 0 holds the cartridges' components and the overrides follow in caller order, so two
        // overrides give an array of three.
        Module[] modules = new Module[overrides.length + 1];
        modules[0] = TestCore.components(cartridges.toArray(new String[0]));
        System.arraycopy(overrides, 0, modules, 1, overrides.length);
        orm = TestCore.install(database, ormCartridges, modules);
        ComponentMgr componentMgr = (ComponentMgr)NamingMgr.getInstance().lookupManager("ComponentMgr");
        componentMgr.onStartupHook();
        TestCore.prepare(orm);
        DomainMgr domainMgr = (DomainMgr)NamingMgr.getInstance().lookupManager("DomainMgr");
        // The root site must exist before the site "outlet" is created below it further down.
        TestCore.inTransaction(orm, domainMgr::createRootSite);
        ExtensionEMFRegistrationUtils.INSTANCE.registerModels();

        ApplicationTypeImpl app = new ApplicationTypeImpl();
        app.setID("outlet.storefront");
        // The provider returns the same list whose components were installed, so the app runs
        // exactly those cartridges.
        app.setCartridgeListProvider(() -> cartridges);
        ((AppEngineImpl)componentMgr.getGlobalComponentInstance("AppEngine")).addApp(app);
        SiteAppProviderImpl provider = componentMgr.getGlobalComponentInstance("SiteAppProvider");
        // Site creation and app registration commit together in one transaction; the lambda
        // returns null only because the work must yield a value.
        TestCore.inTransaction(orm, () -> {
            Domain site = domainMgr.createSite("outlet", domainMgr.getRootSite());
            provider.registerApp(site, site, app, "storefront");
            return null;
        });
        // Reads the application back by site name and URL identifier once the transaction has
        // committed.
        return domainMgr.getSiteByName("outlet").getApplication("storefront");
    }
}
