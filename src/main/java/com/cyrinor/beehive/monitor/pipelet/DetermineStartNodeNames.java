/*
 * Resolves a pipeline from the dictionary's "DomainName" and "PipelineName" and puts its start
 * node names under "StartNodeNames" as an iterator, sorted and without repeats. Each lookup step
 * is guarded, so a missing name, an unknown domain or an unknown pipeline still leads to the key
 * being put, holding an iterator with no elements.
 */
package com.cyrinor.beehive.monitor.pipelet;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.pipeline.PipelineMgr;
import com.cyrinor.beehive.core.rapi.pipeline.DPipelineInfo;
import com.cyrinor.beehive.foundation.util.Iterators;

import java.util.Iterator;
import java.util.TreeSet;

/**
 * Lists all start node names for a domain and a pipeline.
 */
public class DetermineStartNodeNames
    extends Pipelet
{	
    /**
     * Executes the pipelet.
     * 
     * @exception SystemException
     *                is thrown if a framework error occurs.
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    public int execute(PipelineDictionary aDictionary) throws SystemException
    {
        // The TreeSet orders names alphabetically and drops repeats, e.g. "Start", "Default",
        // "Start" become Default, Start.
        TreeSet set = new TreeSet();
        String domainName = (String)aDictionary.get("DomainName");
        String pipelineName = (String)aDictionary.get("PipelineName");
        // Both names are required; if either is absent, no manager lookup happens and the set
        // stays empty.
        if(domainName != null && pipelineName != null)
        {
	        DomainMgr domMgr = (DomainMgr)NamingMgr.getInstance().lookupManager("DomainMgr");
	        Domain dom = domMgr.getDomainByName(domainName);
	        if (dom != null)
	        {
	            PipelineMgr pipeMgr = (PipelineMgr)NamingMgr.getInstance().lookupManager("PipelineMgr");
	            // The pipeline is looked up within the domain just found; a null result leaves the
	            // set empty.
	            DPipelineInfo pipelineInfo = pipeMgr.lookupPipelineInfo(dom, pipelineName);
	            if (pipelineInfo != null)
	            {
	                String[] startNodeNames = pipelineInfo.getStartNodeNames();
                    for (int i = 0; i < startNodeNames.length; i++)
                    {
                        set.add(startNodeNames[i]);
                    }
	            }
	        }
        }
        Iterator it = Iterators.createIterator(set);
		aDictionary.put("StartNodeNames", it);
		return PIPELET_NEXT;
    }

}
