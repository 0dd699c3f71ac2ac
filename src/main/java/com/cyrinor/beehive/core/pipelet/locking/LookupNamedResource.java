/*
 * Resolves a named lock resource and reports the process holding it, writing the same Resource,
 * Owner, CreationDate, ExpirationDate and Lifetime entries as the instance lookup. The name comes
 * either from InstanceClassName, translated through the injected parent-named-resource map, or
 * from ResourceName. The ResourceMgr then fetches the resource in the optional LockingDomain,
 * along with its acquisition status. A missing resource, a missing owner, an unmapped class name
 * or a blank name each end with PIPELET_NEXT and no entries, so callers test for Resource in the
 * dictionary.
 */
package com.cyrinor.beehive.core.pipelet.locking;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.locking.AcquisitionStatus;
import com.cyrinor.beehive.core.capi.locking.ParentNamedResourceDefinition;
import com.cyrinor.beehive.core.capi.locking.Process;
import com.cyrinor.beehive.core.capi.locking.Resource;
import com.cyrinor.beehive.core.capi.locking.ResourceMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.user.User;

import java.util.Date;
import java.util.Map;

import javax.inject.Inject;

/**
 * Looks up which process holds the named resource.
 */
public class LookupNamedResource extends Locking 
{
    @Inject
    private ResourceMgr resourceMgr;
    
    /**
     * Keys are instance class names and values are the names of the named resources that guard
     * them; it is filled by injection under the ParentNamedResourceDefinition qualifier.
     */
    @Inject
    @ParentNamedResourceDefinition
    private Map<String, String> parentNamedResourceDef;
    
    
    public int execute(PipelineDictionary dict) throws PipeletExecutionException 
    {
        String resourceName = null;
        
        // an instance class name takes precedence and is mapped to its parent named resource
        String instanceClassName = (String) dict.getOptional("InstanceClassName");
        
        // A blank or whitespace-only InstanceClassName counts as absent, so ResourceName is then
        // required; a non-blank one is used even when ResourceName is also set.
        if (null != instanceClassName && ! instanceClassName.trim().isEmpty())
        {
            // A class name with no entry in the map leaves resourceName null, which skips the
            // lookup below rather than falling back to ResourceName.
            resourceName = parentNamedResourceDef.get(instanceClassName);
        }
        else
        {
            resourceName = (String) dict.getRequired("ResourceName");
        }
        
        if(null != resourceName && ! resourceName.trim().isEmpty()) 
        {
            // Unlike the instance variant there is no fallback domain here: an absent
            // LockingDomain is passed on as null.
            Domain lockingDomain = (Domain) dict.getOptional("LockingDomain");
            Resource resource = this.resourceMgr.getResource(resourceName, lockingDomain);
            
            if (resource == null) 
            {
                return PIPELET_NEXT;
            }
            
            Process process = resource.getResourceOwner();
            
            if(process == null) 
            {
                return PIPELET_NEXT;
            }

            AcquisitionStatus acquisitionStatus = this.resourceMgr.getAcquisitionStatus(resource);
            this.feedDictionary(dict, process, resource, acquisitionStatus);
        }
        
        return PIPELET_NEXT;
    }
    
    
    /**
     * populate dictionary from process and resource
     */
    private void feedDictionary(PipelineDictionary dictionary, Process process, Resource resource, AcquisitionStatus acquisitionStatus) throws SystemException
    {
        // Entries are written only for an active acquisition; an owned but inactive resource
        // leaves the dictionary untouched.
        if (acquisitionStatus.isAcquired()) 
        {
            dictionary.put("Resource", resource);
            
            User owner = process.getUser();
            
            if (owner != null) 
            {
                dictionary.put("Owner", owner);
            }
            
            Date startDate = acquisitionStatus.getAcquisitionStartDate();
            
            if (startDate != null) 
            {
                dictionary.put("CreationDate", startDate);
            }
            
            Date endDate = acquisitionStatus.getAcquisitionEndDate();
        
            if (endDate != null) 
            {
                dictionary.put("ExpirationDate", endDate);
                      
                // Rounded up to whole seconds: 400 ms left gives 0.4, ceil 1; 3000 ms past gives
                // -3.0, ceil -3, so expiry shows as zero or negative.
                long remainingLifeTime = (endDate.getTime() - System.currentTimeMillis());
                remainingLifeTime = (long) Math.ceil((remainingLifeTime / 1000.0));
                
                dictionary.put("Lifetime", new Integer((int) remainingLifeTime));
            }
        }
    }    
}
