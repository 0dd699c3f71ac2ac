/*
 * Picks the domain the SMC works on from the session attribute SMCDomainName and stores it under
 * SMCDomain in the dictionary. A named domain is looked up by name, and the value "all" (any case)
 * removes SMCDomain so later steps see no domain. A missing name or a failed lookup falls back to
 * the root site. init must look up the domain manager before execute runs.
 */
package com.cyrinor.beehive.smc.pipelet;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.Session;

/**
 * Resolve the current domain where the user logged on
 */
public class DetermineSMCDomain extends Pipelet
{
    DomainMgr   domainMgr= null;
    
    /**
     * lookup 
     */
    public void init() throws PipelineInitializationException,SystemException
    {
        super.init();
        domainMgr= (DomainMgr)NamingMgr.getInstance().lookupManager("DomainMgr");
        if ( null == domainMgr )
            throw new PipelineInitializationException("Could not lookup domain manager");
    }

    /**
     * try to find the root domain or SMC domain and put it into the dictionary
     * @param dict the pipelet dictionary
     */
    public int execute(PipelineDictionary dict)
    throws PipeletExecutionException
    {
        Domain smcDomain= null;
        String domainName= null;

        Session session= Request.getCurrent().getSession();
        domainName= (String)session.getObject("SMCDomainName");
        
        if ( null != domainName && !"all".equalsIgnoreCase(domainName) ){
            try{
                // If getDomainByName throws, smcDomain stays null so the root-site fallback below
                // applies; if it returns null, the fallback below overwrites the entry put here.
                smcDomain= domainMgr.getDomainByName(domainName);
                dict.put("SMCDomain", smcDomain);
            } catch ( SystemException e ) {
                smcDomain= null;
            }
        }

        try {
            if ( null == smcDomain ){
                if("all".equalsIgnoreCase(domainName)){
                    dict.remove("SMCDomain");
                } else {
                    dict.put("SMCDomain", domainMgr.getRootSite());
                } 
            }
        } catch ( SystemException e ) {
            // A failure to read the root site is logged and not rethrown, so the pipeline still
            // continues with PIPELET_NEXT.
            Logger.log(LogScope.ERROR, "smc",this,"ISH-SMC-4",e); // could not retrieve the root site from DomainMgr
        }
        return PIPELET_NEXT;
    }
}
