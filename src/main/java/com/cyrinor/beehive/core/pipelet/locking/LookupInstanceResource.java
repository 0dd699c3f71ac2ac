/*
 * Finds the lock resource for a required PersistentObject and reports who holds it. The locking
 * domain defaults to the object's own domain. execute stops quietly with PIPELET_NEXT when there
 * is no resource or no owning process. Otherwise it asks the ResourceMgr for the acquisition
 * status, and feedDictionary writes Resource, Owner, CreationDate, ExpirationDate and Lifetime,
 * each only when the acquisition is active and the value is present. Every path returns
 * PIPELET_NEXT, so callers tell "not locked" from "locked" by whether Resource appears in the
 * dictionary.
 */
package com.cyrinor.beehive.core.pipelet.locking;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.PersistentObject;
import com.cyrinor.beehive.core.capi.locking.AcquisitionStatus;
import com.cyrinor.beehive.core.capi.locking.Process;
import com.cyrinor.beehive.core.capi.locking.Resource;
import com.cyrinor.beehive.core.capi.locking.ResourceMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.user.User;

import java.util.Date;

import javax.inject.Inject;

/**
 * Looks up which process holds a resource for the given PersistentObject.
 */
public class LookupInstanceResource extends Locking
{
    @Inject
    private ResourceMgr resourceMgr;
    
    public int execute(PipelineDictionary dictionary) throws SystemException, PipeletExecutionException 
    {
        PersistentObject instance = (PersistentObject)this.getRequiredInputParameter("PersistentObject", dictionary, 2);
        // The object's domain is the fallback, so the instance must be read first; the same
        // instance in another LockingDomain maps to a different resource.
        Domain lockingDomain = (Domain)this.getOptionalInputParameter("LockingDomain", dictionary, 2, instance.getDomain());

        Resource resource = this.resourceMgr.getResource(instance, lockingDomain);

        if(resource == null)
        {
            Logger.debug(this, "Resource for an instance of '{}' id = '{}' not found.", instance.getClass().getName(), instance.getUUID());
            return PIPELET_NEXT;
        }

        Process process = resource.getResourceOwner();
        
        if(process == null)
        {
            Logger.debug(this, "Could not find a process holding a resource " + "for an instance of '{}' id = '{}'.", instance.getClass().getName(), instance.getUUID());
            return PIPELET_NEXT;
        }
        
        // Having an owner is not enough; this status decides whether anything is written to the
        // dictionary.
        AcquisitionStatus acquisitionStatus = resourceMgr.getAcquisitionStatus(resource);
        feedDictionary(dictionary, process, resource, acquisitionStatus);
        return PIPELET_NEXT;
    }

    
    private void feedDictionary(PipelineDictionary dictionary, Process process, Resource resource, AcquisitionStatus acquisitionStatus) throws SystemException
    {
        // When the acquisition is not active, nothing is put, not even Resource, so the output
        // matches the case where no resource exists at all.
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
                // Lifetime is the remaining time rounded up to whole seconds: 2500 ms left gives
                // 2.5, ceil 3; an end already 1500 ms past gives -1.5, ceil -1, so an expired lock
                // yields zero or a negative value.
                long remainingLifeTime = (endDate.getTime() - System.currentTimeMillis());
            
                remainingLifeTime = (long) Math.ceil((remainingLifeTime / 1000.0));
                dictionary.put("Lifetime", new Integer((int) remainingLifeTime));
            }
        }
    }      
}
