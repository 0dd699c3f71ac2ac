package com.cyrinor.beehive.xcs.pipelet.catalog;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogCategory;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogMgr;

/**
 * The pipelet determines the storefront catalog category, which is the
 * root catalog category of the current domain.
 * 
 * If no current domain or no root CatalogCategory exists, or the root
 * CatalogCategory is not online, the pipelet returns with an error.
 */
public class DetermineStorefrontCategory extends Pipelet
{
    // catalogMgr to access category
    private CatalogMgr catalogMgr;

    /**
     * Create and initialize a DetermineStorefrontCategory object.
     */
    public DetermineStorefrontCategory()
    {
        // A failed lookup is only logged, so construction never fails here.
        try
        {
            catalogMgr = (CatalogMgr) NamingMgr.getInstance()
                            .lookupManager("CatalogMgr");
        }
        catch (SystemException rex)
        {
            Logger.log(LogScope.ERROR, "xcs", this, "xcs.Error", rex
                            .getMessage());
        }

        if (catalogMgr == null)
        {
            Logger.log(LogScope.ERROR, "xcs", this, "xcs.Error",
                            "<DetermineStorefrontCategory> No CatalogMgr found for pipelet DetermineStorefrontCategory");
        }
    }

    /**
     * Excecutes the pipelet
     * 
     * @param pipelineDictionary
     *            the pipeline dictionary
     * @return 1 on success, 2 on error
     * @throws com.cyrinor.beehive.core.capi.common.SystemException
     *             when an internal error occurs
     * @throws com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException
     */
    public int execute(PipelineDictionary pipelineDictionary)
                    throws SystemException, PipeletExecutionException
    {
        // try to resolve the requested category domain
        Domain domain = (Domain) pipelineDictionary.get("CurrentDomain");

        // This reads "CurrentDomain", not "Domain". Each of the three failure checks logs and
        // returns 2 before anything is written; only when all of them pass are "Category" and the
        // search_category_uuid form value set together.
        if (domain == null)
        {
            Logger.log(LogScope.ERROR, "xcs", this, "xcs.Error",
                            "No Domain found.");
            return 2;
        }
        // look up root category
        CatalogCategory root = catalogMgr.getCatalogRoot(domain);
        if (root == null)
        {
            Logger
                            .log(LogScope.ERROR, "xcs", this, "xcs.Error",
                                            "No Root-CatalogCategory for requested Domain found.");
            return 2;
        }
        // check root category is online
        if (!root.isOnline())
        {
            // A root that exists but is offline counts as a failure, the same as a missing one.
            Logger
                            .log(LogScope.ERROR, "xcs", this, "xcs.Error",
                                            "Root-CatalogCategory of requested Domain is not online.");
            return 2;
        }
        
        // finally store catalog category in pipeline
        pipelineDictionary.put("Category", root);
        
        // store also as form value
        pipelineDictionary.setFormValues("search_category_uuid", new String[]{root.getUUID()});

        // return success
        return 1;
    }
}
