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
 * Fill the dictionary with the names of the pipelines available in the
 * domain given by DomainName.
 *
 */
public class DeterminePipelineNames extends Pipelet
{

    /**
     * This method populates the following keys in the pipeline dictionary:
     * <ul>
     * <li>PipelineNames (iter)  sorted list of pipeline names</li>
     * </ul>
     * 
     * @param aDict Pipeline dictionary
     * @return int Status code 
     * @exception SystemException if the pipeline names cannot be determined
     */
    
    public int execute(PipelineDictionary aDict)
        throws com.cyrinor.beehive.core.capi.common.SystemException
        
    {
        // The TreeSet sorts the names and collapses duplicates. A pipeline name reported twice
        // yields one entry.
        TreeSet set = new TreeSet();
        
        String domainName = (String)aDict.get("DomainName");
        // A missing DomainName or an unknown domain is not an error. PipelineNames is then an
        // empty iterator.
        if (domainName != null)
        {
            DomainMgr domainMgr   = (DomainMgr)NamingMgr.getInstance().lookupManager("DomainMgr");
            Domain domain = domainMgr.getDomainByName(domainName);
            
            if ( domain != null )
            {
                PipelineMgr pipeMgr =
                (PipelineMgr)NamingMgr.getInstance().lookupManager("PipelineMgr");
                
                DPipelineInfo[] pipelineInfos = pipeMgr.getPipelineInfos(domain, null);
                
                for ( int i=0; i<pipelineInfos.length; i++ )
                {
                    String name = pipelineInfos[i].getPipelineIdentifier().getPipelineName();
                    set.add(name);
                }
            }
        }
        
        // The iterator is always put, even when empty, so templates never see the key missing.
        Iterator names = Iterators.createIterator(set);
        
        aDict.put("PipelineNames", names);

        return 1;
    }
}
