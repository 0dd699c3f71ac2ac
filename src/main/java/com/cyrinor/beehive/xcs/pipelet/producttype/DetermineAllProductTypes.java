package com.cyrinor.beehive.xcs.pipelet.producttype;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.foundation.util.ConcatenationIterator;
import com.cyrinor.beehive.xcs.capi.producttype.ProductTypeMgr;

import java.util.Iterator;

/**
 * Determines all ProductTypes for the current domain and, if configured, all assigned related domains.
 * Input:
 * <ul>
 * <li>CurrentDomain, Type: {@link com.cyrinor.beehive.core.capi.domain.Domain}<br>
 *     The current domain</li>
 * <li>useRelatedDomains (configuration)<br>
 *     If true product types from related domains will be included.</li>
 * </ul>
 * Output:
 * <ul>
 * <li>ProductTypes, Type: java.util.Iterator<br>
 *     Stores all product types of all (related) domains in an iterator.</li>
 * </ul>
 */
public class DetermineAllProductTypes extends Pipelet
{
    private ProductTypeMgr productTypeMgr;

    /**
     * Defines whether all (related) domains should be included or only the (master) domain.
     */
    public boolean useRelatedDomains = false;

    public DetermineAllProductTypes()
    {
        try {
            // Looked up once per pipelet instance; a lookup failure is logged here instead of
            // being thrown.
            this.productTypeMgr = (ProductTypeMgr) NamingMgr.getInstance().lookupManager("ProductTypeMgr");
        }
        catch (SystemException re)
        {
            Logger.log(LogScope.ERROR, "xcs", this, "xcs.error", re.getMessage());
        }
    }

    /**
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#init()
     */
    @Override
    public void init() throws PipelineInitializationException
    {
        String useRelatedDomainsStr = (String) getConfiguration().get("useRelatedDomains");
        // Only a case-insensitive "true" turns related domains on; a missing value or any other
        // string keeps the default false.
        if ((useRelatedDomainsStr != null) && (useRelatedDomainsStr.equalsIgnoreCase("true")))
        {
            this.useRelatedDomains = true;
        }
    }

    /**
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    @Override
    public int execute(final PipelineDictionary pipelineDictionary) throws SystemException, PipeletExecutionException
    {
        final Domain domain = (Domain)pipelineDictionary.get("CurrentDomain");

        // A missing domain stops the pipeline with an exception instead of an error return code.
        if (domain == null)
        {
            throw new PipeletExecutionException("No Domain found in dictionary.");
        }

        Iterator productTypes = this.productTypeMgr.createCustomProductTypesIterator(domain);

        if (this.useRelatedDomains)
        {
            // Domain relations added; get all product types assigned to related domains.
            Iterator relatedProductTypes = this.productTypeMgr.createPTByDomainRelationsPageable(domain);
            // The combined iterator yields the domain's own custom types first, then those from
            // related domains. Nothing here removes a type that is found both ways.
            ConcatenationIterator ci = new ConcatenationIterator();
            ci.addIterator(productTypes);
            ci.addIterator(relatedProductTypes);
            productTypes = ci;
        }

        pipelineDictionary.put("ProductTypes", productTypes);
        // Always 1 once a domain is present.
        return 1;
    }
}
