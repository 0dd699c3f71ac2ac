/*
 * Looks up the domain manager once in init, then on each execution reads the CurrentDomain entry
 * and branches on its status. The status equal to the live constant gives exit 1, and any other
 * status gives exit 2. init must run first, because execute calls the manager that init stores.
 */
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
 * Pipelet that checks if a site is already live.
 */
public class CheckIsSiteLive extends Pipelet {
	
    /**
     * Set only by init; execute depends on it being filled before the first status query.
     */
    protected DomainMgr domainMgr = null;

	/**
	 * Looks up the domain manager.
	 * 
	 * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#init()
	 */
    @Override
    public void init() throws SystemException {
        NamingMgr registry = NamingMgr.getInstance();
        domainMgr = (DomainMgr) registry.lookupManager("DomainMgr");
    }
            
	/**
	 * This method tests if site is live.
	 * 
	 * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(PipelineDictionary)
	 */
	@Override
	public int execute(PipelineDictionary pipelineDictionary)
	throws SystemException, PipeletExecutionException {
    	    	
		Domain site = (Domain) pipelineDictionary.get("CurrentDomain");

        // A missing site is raised as an error rather than returned as "not live", so absent input
        // cannot be mistaken for exit 2.
        if (site == null) {
            throw new PipeletExecutionException("required input variable "
                    + "CurrentDomain not found in the pipeline dictionary");
            }

        //get the domain status (1 = live)
        int status = domainMgr.getDomainStatus(site);
        if (status != DomainConstants.STATUS_LIVE) {
            return 2;
        }
        else {
            return 1;
            }	    
	}
}
