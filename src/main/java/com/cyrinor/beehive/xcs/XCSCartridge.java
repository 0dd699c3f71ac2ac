/*
 * Wires the xcs cartridge into the platform lifecycle. onInitHook reads three cache sizes and a
 * variation fallback flag from the properties. onPreloadCache pushes those sizes into the three
 * singleton LRU caches, and onFlushCache empties the same caches. onReadyHook attaches image
 * delete and image set listeners to two object factories. Because the fields are only filled by
 * onInitHook, sizes applied in onPreloadCache stay at the int default 0 unless onInitHook ran
 * first.
 */
package com.cyrinor.beehive.xcs;

import com.cyrinor.beehive.core.capi.cartridge.Cartridge;
import com.cyrinor.beehive.core.capi.domain.XMLCustomAttributeMgr;
import com.cyrinor.beehive.core.capi.environment.LifecycleListenerException;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.xcs.internal.catalog.CatalogCategoryLRUCache;
import com.cyrinor.beehive.xcs.internal.image.CategoryImageDeleteObserver;
import com.cyrinor.beehive.xcs.internal.image.ImageSetDefinitionPOListener;
import com.cyrinor.beehive.xcs.internal.image.ProductImageDeleteObserver;
import com.cyrinor.beehive.xcs.internal.product.DerivedProductPO;
import com.cyrinor.beehive.xcs.internal.product.ProductLRUCache;
import com.cyrinor.beehive.xcs.internal.product.ProductPO;
import com.cyrinor.beehive.xcs.internal.product.TypeCodeDefinitionLRUCache;
import com.cyrinor.component.image.internal.orm.ImageReferencePO;
import com.cyrinor.component.image.internal.orm.ImageReferencePOFactory;
import com.cyrinor.component.image.internal.orm.ImageSetDefinitionPO;
import com.cyrinor.component.image.internal.orm.ImageSetDefinitionPOFactory;

import java.util.Properties;

/**
 * Cartridge class for package XCS. 
 */
public class XCSCartridge extends Cartridge
{
    /**
     * Filled in onInitHook and applied in onPreloadCache; 0 when the property is missing or is not
     * an integer.
     */
    private int categoryCacheSize;
    private int productCacheSize;
    private int typeCodeDefinitionCacheSize;
    /**
     * Only onInitHook sets this, and only to true, so a later onInitHook call without the property
     * leaves an earlier true in place.
     */
    private boolean defaultVariationFallback = false;

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.cartridge.Cartridge#initDynamicAttributeClasses()
     */
    public void initDynamicAttributeClasses()
    {
        // The manager is looked up by its simple class name, and the two product PO classes are
        // registered for XML custom attributes before the superclass runs its own setup.
        XMLCustomAttributeMgr mgr = (XMLCustomAttributeMgr) NamingMgr.getInstance().lookupManager(XMLCustomAttributeMgr.class.getSimpleName());
        mgr.initXMLCustomAttributes(ProductPO.class); 
        mgr.initXMLCustomAttributes(DerivedProductPO.class); 

        super.initDynamicAttributeClasses();
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.cartridge.Cartridge#getName()
     */
    public String getName()
    {
        // Matches the "cyrinor.cartridges.xcs." prefix of the properties read in onInitHook.
        return "xcs";
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.cartridge.Cartridge#onReadyHook()
     */
    public void onReadyHook() throws LifecycleListenerException 
    {
        super.onReadyHook();

        NamingMgr namingMgr = NamingMgr.getInstance();

        // The two observers are added to the factory for image references, so they are told about
        // object events on those references; the image set factory gets its own listener below.
        ImageReferencePOFactory imageFactory = (ImageReferencePOFactory) namingMgr.lookupFactory(ImageReferencePO.class);
        imageFactory.addObjectListener(new ProductImageDeleteObserver());
        imageFactory.addObjectListener(new CategoryImageDeleteObserver());

        ImageSetDefinitionPOFactory imageSetDefinitionPOFactory = (ImageSetDefinitionPOFactory) namingMgr.lookupFactory(ImageSetDefinitionPO.class);                
        imageSetDefinitionPOFactory.addObjectListener(new ImageSetDefinitionPOListener());


    }

    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.core.capi.cartridge.Cartridge#onDBInit()
     */
    public void onDBInit() throws LifecycleListenerException
    {
        super.onDBInit();
    }


    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.cartridge.Cartridge#onInitHook(java.util.Properties)
     */
    public void onInitHook(Properties props) throws LifecycleListenerException
    {
    	super.onInitHook(props);

    	try
    	{
    		// A missing property yields "0". Integer.valueOf does not trim, so a value such as "
    		// 100" throws and falls back to 0, while a negative value such as "-5" passes
    		// unchanged.
    		categoryCacheSize = Integer.valueOf(props.getProperty("cyrinor.cartridges.xcs.category.cache.size", "0"));
    	}
    	catch (NumberFormatException nfe)
    	{
    	    categoryCacheSize = 0;
    	}
    	
    	try
    	{
    		productCacheSize = Integer.valueOf(props.getProperty("cyrinor.cartridges.xcs.product.cache.size", "0"));
    	}
    	catch (NumberFormatException nfe)
    	{
    		productCacheSize = 0;
    	}
    	
    	try
    	{
    		typeCodeDefinitionCacheSize = Integer.valueOf(props.getProperty("cyrinor.cartridges.xcs.typecodedefinition.cache.size", "0"));
    	}
    	catch (NumberFormatException nfe)
    	{
    		typeCodeDefinitionCacheSize = 0; 
    	}
    	
        // The match is case sensitive after trimming: " true " enables the fallback, "TRUE" or
        // "yes" leaves it false.
        String defaultVariationFallbackStr = props.getProperty("cyrinor.cartridges.xcs.DefaultVariationFallback"); 
        if (null != defaultVariationFallbackStr &&
        		defaultVariationFallbackStr.trim().equals("true"))
        {
        	defaultVariationFallback = true;
        }
    	
    }


    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.cartridge.Cartridge#onFlushCache()
     */
    public boolean onFlushCache()
    {
        // If the superclass flush fails, the LRU caches are left untouched and false is returned.
        if ( ! super.onFlushCache()) 
        {
            return false;
        }

        try
        {
            // Any exception while clearing is logged with the key "xcs.Exception" and reported as
            // false instead of being thrown.
            clearLRUCaches();
            
            return true;
        }
        catch (Exception ex)
        {
            Logger.error(this, "xcs.Exception", ex);
            return false;
        }
    }


    /**
     * Called when this cartridge's cache is preloaded. 
     * Sets the cache sizes
     */
    public boolean onPreloadCache()
    {
        // The sizes are applied only after the superclass preload succeeds; otherwise false is
        // returned and the caches keep their previous limits.
        if ( ! super.onPreloadCache()) 
        {
            return false;
        }
        // set the cache sizes
        CatalogCategoryLRUCache.getInstance().setMaxSize(categoryCacheSize);
        ProductLRUCache.getInstance().setMaxSize(productCacheSize);
        TypeCodeDefinitionLRUCache.getInstance().setMaxSize(typeCodeDefinitionCacheSize);
        return true;
    }


    /**
     * This method returns true in case the cartridge property
     * "cyrinor.cartridges.xcs.DefaultVariationFallback" is true. 
     */
    public boolean isDefaultVariationFallbackEnabled()
    {
        return defaultVariationFallback;
    }


    /**
     * Clears the cache for all object types that are cached in LRUCaches.
     **/
    private void clearLRUCaches() 
    {
		    // Caches are cleared in the order product, category, type code; an exception stops the
		    // remaining ones from being cleared and is caught by onFlushCache.
		    ProductLRUCache.getInstance().clear();
		    Logger.debug(this, "Cleared ProductLRUCache.");

		    CatalogCategoryLRUCache.getInstance().clear();
		    Logger.debug(this, "Cleared CatalogCategoryLRUCache.");

		    TypeCodeDefinitionLRUCache.getInstance().clear();
		    Logger.debug(this, "Cleared TypeCodeDefinitionLRUCache.");
     	 
    }


}
