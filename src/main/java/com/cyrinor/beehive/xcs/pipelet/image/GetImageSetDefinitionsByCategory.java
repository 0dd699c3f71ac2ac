package com.cyrinor.beehive.xcs.pipelet.image;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogCategory;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogMgr;

/**
 * Returns the image set definitions of a catalog category.
 *  
 * @pipelet.node.requireddictionaryvalue 
 *  dictionaryName="Domain" type="com.cyrinor.beehive.core.capi.domain.Domain"
 *  description="The current domain.<br>"
 * @pipelet.node.requireddictionaryvalue  
 *  dictionaryName="CatalogCategory" type="com.cyrinor.beehive.xcs.capi.catalog.CatalogCategory" 
 *  description="Catalog category.<br>"
 *  
 * @pipelet.node.returneddictionaryvalue  
 *  dictionaryName="ImageSetDefinitions"  type="java.util.Iterator" description="Image set definitions of the 
 *  category.<br>"
 *
 */
@Deprecated
public class GetImageSetDefinitionsByCategory extends Pipelet
{
    /**
     * pipeline dictionary name Domain
     */
    public static final String DN_DOMAIN = "Domain";
    /**
     * pipeline dictionary name CatalogCategory
     */
    public static final String DN_CATALOG_CATEGORY = "CatalogCategory";
    /**
     * pipeline dictionary name ImageSetDefinitions
     */
    public static final String DN_IMAGE_SET_DEFINITIONS = "ImageSetDefinitions";

    /**
     * pipelet standard constructor
     */
    public GetImageSetDefinitionsByCategory()
    {
    }

    /**
     * execute method of the GetImageSetDefinitionsByCategory pipelet
     * 
     * @param dict
     * @return int
     * @exception PipeletExecutionException
     */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        // check if input parameter category available
        CatalogCategory category = (CatalogCategory)dict.get(DN_CATALOG_CATEGORY);
        // Category is checked before Domain, so when both are missing the error names 'Category'.
        if(null == category)
        {
            throw new PipeletExecutionException("Mandatory input parameter 'Category' not available in pipeline dictionary.");
        }
        
        // check if input parameter domain available
        Domain domain = (Domain)dict.get(DN_DOMAIN);
        if(null == domain)
        {
            throw new PipeletExecutionException("Mandatory input parameter 'Domain' not available in pipeline dictionary.");
        }

        // lookup the catalog manager
        CatalogMgr catalogMgr = (CatalogMgr)NamingMgr.getInstance().lookupManager("CatalogMgr");
        // The manager is looked up on every execution rather than kept from the constructor, which
        // does nothing.
        if(null == catalogMgr)
        {
            throw new PipeletExecutionException("Unable to lookup CatalogMgr.");
        }

        // add the iterator of all image set definitions of the category to the dictionary
        dict.put(DN_IMAGE_SET_DEFINITIONS, 
                 catalogMgr.getImageSetDefinitionsByCategory(domain, category));

        // Whatever the manager returns is stored unchecked. The pipelet always exits with 1 once
        // both inputs are present and the lookup succeeded.
        return 1;
    }
}
