package com.cyrinor.beehive.core.pipelet.domain;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainConstants;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/**
 * This pipelet checks if the given site (CurrentDomain) is on maintenance.
 */
public class CheckIsSiteOnMaintenance extends Pipelet
{

    /** DomainMgr */
    protected DomainMgr domainMgr = null;

    /** pipeline dictionary: domain name of currently resolved site */
    public static final String DN_CURRENT_DOMAIN = "CurrentDomain";

    /**
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#init()
     */
    @Override
    public void init() throws SystemException {
        // Looked up once in init; execute relies on it being set.
        domainMgr = (DomainMgr) NamingMgr.getInstance().lookupManager("DomainMgr");
    }


    /**
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    @Override
    public int execute(PipelineDictionary dict)
        throws PipeletExecutionException
    {
        Domain site = (Domain) dict.get(DN_CURRENT_DOMAIN);
        // A missing site aborts the pipelet instead of choosing an exit.
        if(null == site) {
            throw new PipeletExecutionException("Mandatory input parameter '"
                + DN_CURRENT_DOMAIN + "' not available in pipeline dictionary.");
        }

        // get the domain status (2 = maintenance) & return based on current result
        int status = domainMgr.getDomainStatus(site);
        // Exit 1 only for status 2 (maintenance); every other status, live included, gives 2. This
        // is the reverse of the exit mapping in CheckIsSiteLive.
        return status != DomainConstants.STATUS_MAINTENANCE ? 2 : 1;
    }
}
