/*
 * Copies the SMC domain name from the pipeline dictionary into the current session under
 * "SMCDomainName". init must run first so execute can check names against the domain manager.
 * Every path of execute returns PIPELET_NEXT, so a missing, blank or unknown name, or a failed
 * lookup, leaves the session's earlier value in place.
 */
package com.cyrinor.beehive.smc.pipelet;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.Session;

/**
 * After selecting a SMC domain, then saves the selected domain name in session
 * 
 */
public class SetSMCDomain extends Pipelet 
{
	/**
	 * Set only by init and null until then, so execute depends on init having run.
	 */
	DomainMgr domainMgr = null;
	
    /**
     * Initialize this pipelet.
     */
    @Override
    public void init() throws PipelineInitializationException, SystemException 
    {
        super.init();
        domainMgr = (DomainMgr) NamingMgr.getInstance().lookupManager(DomainMgr.class.getSimpleName());
        if (null==domainMgr) throw new PipelineInitializationException("Could not lookup domain manager");        
    }

	    
	/**
	 * Execute the pipelet
	 *
	 * @param dict	the pipeline dictionary
	 * @return pipelet return code
	 */
	public int execute(PipelineDictionary dict) 
	{
	    Session session = Request.getCurrent().getSession();
	    try
	    {
	        String smcDomainName = (String)dict.get("SMCDomainName");
            if (null == smcDomainName)
            {
                Logger.logDebug("smc", this, "SMC domain name not set!");
                return PIPELET_NEXT;
            }
            // Trimming applies only to this emptiness check; a padded name such as " x " is looked
            // up untrimmed.
            if ("".equals(smcDomainName.trim()))
            {
                Logger.logDebug("smc", this, "SMC domain name is empty!");
                return PIPELET_NEXT;
            }
            // The match ignores case, so "ALL" is stored as lowercase "all" without any domain
            // lookup.
            if ("all".equalsIgnoreCase(smcDomainName))
            {
                session.putObject("SMCDomainName", "all");
                return PIPELET_NEXT;
            }
            // Unknown domain names are ignored
            Domain domain = domainMgr.getDomainByName(smcDomainName);
            if (null != domain)
            {
                session.putObject("SMCDomainName", smcDomainName);
            }
	    }
	    catch(SystemException ex)
	    {
            // A failed lookup is only logged, so the pipeline carries on and the session keeps its
            // previous value.
            Logger.log(LogScope.ERROR, "smc", this, "ISH-SMC-3", ex);
	    }
        return PIPELET_NEXT;
	}	
}
