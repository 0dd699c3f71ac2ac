package com.cyrinor.beehive.xcs.internal.product.configuration;

import com.cyrinor.beehive.app.capi.AppContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.domain.ApplicationTypeImpl;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.xcs.capi.product.configuration.ProductConfigurationProvider;
import com.cyrinor.beehive.xcs.capi.product.configuration.ProductIgnoreAvailableConfiguration;
import com.cyrinor.beehive.xcs.capi.product.configuration.ProductIgnoreEndOfLifeDateConfiguration;
import com.cyrinor.beehive.xcs.capi.product.configuration.ProductIgnoreInventoryConfiguration;
import com.cyrinor.beehive.xcs.capi.product.configuration.ProductIgnoreLastOrderDateConfiguration;
import com.cyrinor.beehive.xcs.capi.product.configuration.ProductIgnoreOnlineConfiguration;
import com.cyrinor.beehive.xcs.capi.product.configuration.ProductOnlineDateConfiguration;
import com.cyrinor.platform.extension.capi.ExtensionContext;
import com.cyrinor.platform.extension.capi.ExtensionEngine;
import com.cyrinor.platform.extension.capi.ExtensionPoint;

import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Default implementation of {@link ProductConfigurationProvider}.
 * Implementation uses beehive extensions for the extension points
 * <ul>
 * <li>ProductConfiguration.OnlineDate</li>
 * <li>ProductConfiguration.IgnoreOnline</li>
 * <li>ProductConfiguration.IgnoreAvailable</li>
 * <li>ProductConfiguration.IgnoreInventory</li>
 * <li>ProductConfiguration.IgnoreEndOfLifeDate</li>
 * <li>ProductConfiguration.IgnoreLastOrderDate</li>
 * </ul>
 * 
 */
public class DefaultProductConfigurationProvider implements ProductConfigurationProvider {

    /**
     * Resolved on first use by getComponentMgr().
     */
    private ComponentMgr componentMgr = null;
    
    /**
     * Returns the date used for the online check.
     * 
     */
    @Override
    @ExtensionPoint(type = ProductOnlineDateConfiguration.class, id = "ProductConfiguration.OnlineDate")
    public Date getProductOnlineDate()
    {
        // default when no active extension is provided is the current date
        Date defaultDate = new Date();        

        // The id in @ExtensionPoint and the string passed here must stay identical. Without a
        // current application context the list is empty, and the current date is returned.
        List<ProductOnlineDateConfiguration> extensions = getJavaExtensions(ProductOnlineDateConfiguration.class, "ProductConfiguration.OnlineDate");        
        if (!extensions.isEmpty()){
            // only one extension is used, i.e. the enabled one and only the first:
            for (ProductOnlineDateConfiguration configExt: extensions){
                // Inactive extensions are skipped. If none is active, the default set above stays.
                if (configExt.isProductOnlineDateConfigurationActive()){
                    defaultDate = configExt.getProductOnlineDateConfigurationValue();
                    break;
                }
            }
        }

        return defaultDate;
    }
    
    /**
     * Determines if the online flag of the product is ignored.
     * 
     */
    @Override
    @ExtensionPoint(type = ProductIgnoreOnlineConfiguration.class, id = "ProductConfiguration.IgnoreOnline")
    public boolean getProductIgnoreOnline()
    {
        // Default when no extension is active: the product's online flag is honored. The other
        // boolean getters follow the same pattern, each defaulting to false.
        boolean ignoreOnline = false;
        
        List<ProductIgnoreOnlineConfiguration> extensions = getJavaExtensions(ProductIgnoreOnlineConfiguration.class, "ProductConfiguration.IgnoreOnline");        
        if (!extensions.isEmpty()){
            // only one extension is used, i.e. the enabled one and only the first:
            for (ProductIgnoreOnlineConfiguration configExt: extensions){
                if (configExt.isProductIgnoreOnlineConfigurationActive()){
                    ignoreOnline = configExt.getProductIgnoreOnlineConfigurationValue();
                    break;
                }
            }
        }
        
        return ignoreOnline;
    }

    /**
     * Determines if the availability configuration/calculation of the ProductSite is ignored.
     * 
     */
    @Override
    @ExtensionPoint(type = ProductIgnoreAvailableConfiguration.class, id = "ProductConfiguration.IgnoreAvailable")
    public boolean getProductIgnoreAvailable()
    {
        // Default false: the availability configuration of the ProductSite is respected unless an
        // active extension says otherwise.
        boolean ignoreAvailable = false;
        
        List<ProductIgnoreAvailableConfiguration> extensions = getJavaExtensions(ProductIgnoreAvailableConfiguration.class, "ProductConfiguration.IgnoreAvailable");        
        if (!extensions.isEmpty()){
            // only one extension is used, i.e. the enabled one and only the first:
            for (ProductIgnoreAvailableConfiguration configExt: extensions){
                if (configExt.isProductIgnoreAvailableConfigurationActive()){
                    ignoreAvailable = configExt.getProductIgnoreAvailableConfigurationValue();
                    break;
                }
            }
        }
        
        return ignoreAvailable;
    }

    /**
     * Determines if the availability configuration of the Inventory is ignored.
     * 
     */
    @Override
    @ExtensionPoint(type = ProductIgnoreInventoryConfiguration.class, id = "ProductConfiguration.IgnoreInventory")
    public boolean getProductIgnoreInventory()
    {
        // Default false: the inventory's availability configuration is respected unless an active
        // extension says otherwise.
        boolean ignoreInventory = false;
        
        List<ProductIgnoreInventoryConfiguration> extensions = getJavaExtensions(ProductIgnoreInventoryConfiguration.class, "ProductConfiguration.IgnoreInventory");        
        if (!extensions.isEmpty()){
            // only one extension is used, i.e. the enabled one and only the first:
            for (ProductIgnoreInventoryConfiguration configExt: extensions){
                if (configExt.isProductIgnoreInventoryConfigurationActive()){
                    ignoreInventory = configExt.getProductIgnoreInventoryConfigurationValue();
                    break;
                }
            }
        }
        
        return ignoreInventory;
    }

    /**
     * Determines if the endOfLifeDate value of the product is ignored for determining the
     * "Online" status of a product.
     * <p>
     * Default when no active extension is provided is <code>false</code>.
     * 
     */
    @Override
    @ExtensionPoint(type = ProductIgnoreEndOfLifeDateConfiguration.class, id = "ProductConfiguration.IgnoreEndOfLifeDate")
    public boolean getProductIgnoreEndOfLifeDate()
    {
        boolean ignoreEndOfLifeDate = false;
        
        List<ProductIgnoreEndOfLifeDateConfiguration> extensions = getJavaExtensions(ProductIgnoreEndOfLifeDateConfiguration.class, "ProductConfiguration.IgnoreEndOfLifeDate");        
        if (!extensions.isEmpty()){
            // only one extension is used, i.e. the enabled one and only the first:
            for (ProductIgnoreEndOfLifeDateConfiguration configExt: extensions){
                if (configExt.isProductIgnoreEndOfLifeDateConfigurationActive()){
                    ignoreEndOfLifeDate = configExt.getProductIgnoreEndOfLifeDateConfigurationValue();
                    break;
                }
            }
        }
        
        return ignoreEndOfLifeDate;
    }

    /**
     * Determines if the lastOrderDate value of the product is ignored for determining the
     * "Online" status of a product.
     * <p>
     * Default when no active extension is provided is <code>false</code>.
     * 
     */
    @Override
    @ExtensionPoint(type = ProductIgnoreLastOrderDateConfiguration.class, id = "ProductConfiguration.IgnoreLastOrderDate")
    public boolean getProductIgnoreLastOrderDate()
    {
        boolean ignoreLastOrderDate = false;
        
        List<ProductIgnoreLastOrderDateConfiguration> extensions = getJavaExtensions(ProductIgnoreLastOrderDateConfiguration.class, "ProductConfiguration.IgnoreLastOrderDate");        
        if (!extensions.isEmpty()){
            // only one extension is used, i.e. the enabled one and only the first:
            for (ProductIgnoreLastOrderDateConfiguration configExt: extensions){
                if (configExt.isProductIgnoreLastOrderDateConfigurationActive()){
                    ignoreLastOrderDate = configExt.getProductIgnoreLastOrderDateConfigurationValue();
                    break;
                }
            }
        }
        
        return ignoreLastOrderDate;
    }

	@SuppressWarnings("unchecked")
	private <T> List<T> getJavaExtensions(Class<T> extension, String extensionPointID) {
        AppContext ctx = AppContextUtil.getCurrentAppContext();
        if (ctx == null) {
            return Collections.emptyList();
        }
        // Assumes the context's application is an ApplicationTypeImpl; any other type raises
        // ClassCastException.
        ApplicationTypeImpl app = (ApplicationTypeImpl) ctx.getApp();
        
        // The engine is fetched by its global component name "ExtensionEngine" on every call.
        ExtensionEngine extEngine = (ExtensionEngine) getComponentMgr().getGlobalComponentInstance("ExtensionEngine");
		// Extensions are resolved against the application's cartridge list and ID, so results
		// depend on which cartridges the current application includes.
		ExtensionContext extContext = new ExtensionContext(app.getCartridgeNamesList(), app.getID());
		List<T> extensions = extEngine.getJavaExtensions(extension, extensionPointID, extContext);
        
        return extensions;
    }
	
    /**
     * Overridable. The default looks up the manager once through NamingMgr and keeps it in the
     * field.
     */
    protected ComponentMgr getComponentMgr()
    {
        if (componentMgr == null)
        {
            componentMgr = NamingMgr.getManager(ComponentMgr.class);
        }
        return componentMgr;
    }
}
