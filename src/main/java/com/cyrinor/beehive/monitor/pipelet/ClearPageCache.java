package com.cyrinor.beehive.monitor.pipelet;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/**
 * This pipelet tries to invalidate the page cache of a specific domain.
 * @pipelet ClearPageCache
 * @input String DomainName Name of the site to clear the page cache for.
 *
 */
public class ClearPageCache extends Pipelet
{

    protected DomainMgr domainMgr = null;

    /**
     * Initializes the pipelet.
     * 
     * @throws SystemException
     *             in case the pipelet could not initialized.
     */
    public void init() throws SystemException
    {

        NamingMgr registry = NamingMgr.getInstance();
        // Looked up once in init by name. execute assumes init has run.
        this.domainMgr = (DomainMgr) registry.lookupManager("DomainMgr");
    }

    /**
     * @param dict the dictionary for pipeline execution.
     * @throws PipeletExecutionException in case there is an error in pipeline
     *             execution.
     * @throws SystemException in case there is a system error.
     * @return a pipeline return value (PIPELET_NEXT) to jump to the next pipelet in
     *         the pipeline.
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException, SystemException
    {

        // DomainName is taken from the dictionary, not from form values. A missing value stops the
        // pipelet with an exception.
        String domainName = (String) dict.get("DomainName");
        if (domainName == null) { throw new PipeletExecutionException("Parameter 'DomainName' not found."); }

        // The name is resolved through getSiteByName. A null result throws instead of returning an
        // error code.
        Domain domain = this.domainMgr.getSiteByName(domainName);
        if (domain == null) { throw new PipeletExecutionException("Site not found: " + domainName); }

        this.domainMgr.invalidatePageCache(domain);

        // Reached only after invalidatePageCache has been called for the site.
        return 1;
    }
}
