/*
 * Releases the lock resource of a PersistentObject on behalf of a given User, inside a
 * safe-changes block that preExecute opens and postExecute closes. execute finds the resource in
 * the LockingDomain, which defaults to the object's domain, and publishes its owning Process. It
 * then checks that the user may release it, marks the process finished and hands the resource back
 * to the ResourceMgr. A missing resource or owner is only logged, and execute still returns
 * PIPELET_NEXT.
 */
package com.cyrinor.beehive.core.pipelet.locking;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.PersistentObject;
import com.cyrinor.beehive.core.capi.locking.Process;
import com.cyrinor.beehive.core.capi.locking.Resource;
import com.cyrinor.beehive.core.capi.locking.ResourceMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.security.StateChangeSafetyMgr;
import com.cyrinor.beehive.core.capi.user.User;

import java.util.Date;

import javax.inject.Inject;

/**
 * Releases a resource for a PersistentObject.
 */
public class ReleaseInstanceResource extends Locking 
{
    @Inject
    private ResourceMgr resourceMgr;
    
    @Inject
    private StateChangeSafetyMgr stateChangeSafetyMgr;    
    
    public void preExecute() 
    {
        // Opens the block that postExecute closes; the two calls must stay paired.
        this.stateChangeSafetyMgr.startSafeChangesBlock();
    }

    
    public void postExecute() 
    {
        this.stateChangeSafetyMgr.endSafeChangesBlock();
    }
    
    
    public int execute(PipelineDictionary dictionary) throws SystemException, PipeletExecutionException 
    {
        User user = (User)this.getRequiredInputParameter("User", dictionary, 2);
        PersistentObject instance = (PersistentObject)this.getRequiredInputParameter("PersistentObject", dictionary, 2);
        Domain lockingDomain = (Domain)this.getOptionalInputParameter("LockingDomain", dictionary, 2, instance.getDomain());

        Resource resource = this.resourceMgr.getResource(instance, lockingDomain);
        
        if(resource != null) 
        {
            Process process = resource.getResourceOwner();

            if(process != null) 
            {
                // Put before the permission check, so even on PIPELET_ERROR the caller gets the
                // Process that blocked the release.
                dictionary.put("Process", process);

                // Users are compared by ID. A process without a user can be released by any given
                // user. Another user's process yields PIPELET_ERROR without releasing or finishing it.
                if(process.getUser() != null && !process.getUser().getID().equals(user.getID()))
                {
                    Logger.debug(this, "User '{}' has no permissions to release resource.", user.getID());
                    return PIPELET_ERROR;
                }

                // The process is stamped with the current time and marked finished before the
                // resource is released, so its ownership record is closed out first.
                process.setEndDate(new Date());
                process.setState("finished");

                resourceMgr.releaseResource(resource);
            } 
            else 
            {
                Logger.debug(this, "Process for resource id = '{}' not found.", instance.getUUID());
            }
        } 
        else 
        {
            // Only warned: releasing a resource that does not exist still continues with
            // PIPELET_NEXT.
            Logger.warn(this, "Resource for an instance of '{}' id = '{}' not found.", instance.getClass().getName(), instance.getUUID());
        }
        return PIPELET_NEXT;
    }
}
