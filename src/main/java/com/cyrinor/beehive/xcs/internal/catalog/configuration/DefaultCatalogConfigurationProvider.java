/*
 * Resolves two catalog settings, the online date and whether online state is ignored, by asking
 * the Java extensions registered for the current application. Each getter fetches its extension
 * list through getJavaExtensions, which builds an ExtensionContext from the current app's
 * cartridge names and ID. It then takes the value from the first active extension in list order.
 * When the list is null or no extension is active, a fixed default is returned instead.
 */
package com.cyrinor.beehive.xcs.internal.catalog.configuration;

import com.cyrinor.beehive.app.capi.AppContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.domain.ApplicationTypeImpl;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.xcs.capi.catalog.configuration.CatalogConfigurationProvider;
import com.cyrinor.beehive.xcs.capi.catalog.configuration.CatalogIgnoreOnlineConfiguration;
import com.cyrinor.beehive.xcs.capi.catalog.configuration.CatalogOnlineDateConfiguration;
import com.cyrinor.platform.extension.capi.ExtensionContext;
import com.cyrinor.platform.extension.capi.ExtensionEngine;
import com.cyrinor.platform.extension.capi.ExtensionPoint;

import java.util.Date;
import java.util.List;

/**
 *  This class provides the catalog configuration from its extension points
 */
public class DefaultCatalogConfigurationProvider implements CatalogConfigurationProvider {

    /**
     * Returns catalog online date.
     *
     * @return the catalog online date
     */
    @Override
    @ExtensionPoint(type = CatalogOnlineDateConfiguration.class, id = "CatalogConfiguration.OnlineDate")
    public Date getCatalogOnlineDate() {
    	// Default when no extension is active: the current time at the moment of the call. With
    	// two extensions where only the second is active, the second one's date is returned.
    	Date catalogOnlineDate = new Date();

    	List<CatalogOnlineDateConfiguration> configs = getJavaExtensions(CatalogOnlineDateConfiguration.class, 
    			"CatalogConfiguration.OnlineDate");
    	if (configs != null) {
	    	for(CatalogOnlineDateConfiguration config: configs) {

		        // The break makes only the first active extension count, so list order decides
		        // precedence and later active extensions are ignored.
		        if (config.isCatalogOnlineDateConfigurationActive()) {
		            catalogOnlineDate = config.getCatalogOnlineDateConfigurationValue();
		            break;
                }
	    	}
    	}
    	
		return catalogOnlineDate;
    }

    /**
     * Should catalog ignore online state?
     *
     * @return true if the catalog should ignore online state
     */
    @Override
    @ExtensionPoint(type = CatalogIgnoreOnlineConfiguration.class, id = "CatalogConfiguration.IgnoreOnline")
    public boolean getCatalogIgnoreOnline() {
    	// Default when no extension is active: online state is respected.
    	boolean catalogIgnoreOnline = false;
    	
    	List<CatalogIgnoreOnlineConfiguration> configs = getJavaExtensions(CatalogIgnoreOnlineConfiguration.class, 
    			"CatalogConfiguration.IgnoreOnline");
    	if (configs != null) {
	    	for(CatalogIgnoreOnlineConfiguration config: configs) {

		        if (config.isCatalogIgnoreOnlineConfigurationActive()) {
		        	catalogIgnoreOnline = config.getCatalogIgnoreOnlineConfigurationValue();
		            break;
                }
	    	}
    	}
    	
		return catalogIgnoreOnline;
    }
    
    /**
     * Needs a current app context whose app is an ApplicationTypeImpl; the cast fails with a
     * ClassCastException for any other app type.
     */
    private <T> List<T> getJavaExtensions (Class<T> extensionClass, String extensionPointID) {
        
        // Get all visible cartridges for the current active app.
        
        AppContext appContext = AppContextUtil.getCurrentAppContext();
        ApplicationTypeImpl app = (ApplicationTypeImpl) appContext.getApp();

        ComponentMgr componentMgr = NamingMgr.getManager(ComponentMgr.class);
        // The extension engine is fetched by name from the global components on every call and is
        // not kept between calls.
        ExtensionEngine engine = (ExtensionEngine) componentMgr.getGlobalComponentInstance("ExtensionEngine");
        ExtensionContext context = new ExtensionContext(app.getCartridgeNamesList(), app.getID());
        
        return engine.getJavaExtensions(extensionClass, extensionPointID, context);
    }

}
