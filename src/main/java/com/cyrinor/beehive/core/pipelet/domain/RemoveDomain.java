/*
 * Deletes the Domain in the dictionary and then its domain role assignment records. init looks up
 * the domain manager and the role assignment factory by name. execute removes the domain through
 * removeSite or removeAttachedUnit, depending on whether it is a site. It then finds the role
 * assignments whose usergroupdomainid equals the domain's UUID and removes them one at a time. A
 * failed removal is logged and ends with exit 2, while a missing domain throws.
 */
package com.cyrinor.beehive.core.pipelet.domain;

import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.core.capi.common.RemoveException;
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
import com.cyrinor.beehive.core.internal.domain.DomainPORoleAssignmentPO;
import com.cyrinor.beehive.core.internal.domain.DomainPORoleAssignmentPOFactory;

import java.util.Enumeration;

/**
 *  This pipelet removes a domain.
 */
public class RemoveDomain extends Pipelet
{
    /**
     * Set in init; execute assumes init has already run.
     */
    private DomainMgr domainMgr;
    /**
     * Factory for the role assignment records that are queried and removed after the domain
     * itself.
     */
    private DomainPORoleAssignmentPOFactory raHome;

   /**
    * Initialize the interfaces
    * @throws PipelineInitializationException 
    * @throws SystemException 
    */
   @Override
   public void init() throws PipelineInitializationException, SystemException
   {
       domainMgr = (DomainMgr) NamingMgr.getInstance().lookupManager("DomainMgr");
       raHome =  (DomainPORoleAssignmentPOFactory) NamingMgr.getInstance().lookupFactory(DomainPORoleAssignmentPO.class);
   }
   
    /**
     * Removes the domain and its domain role assignments.
     *
     * @param aPipelineDictionary the pipeline dictionary
     * @return the exit code of the pipelet
     * @exception  PipeletExecutionException if no domain is found in the dictionary
     * @exception  SystemException           this exception is reserved for system level exceptions.
     */
    @Override
    public int execute(PipelineDictionary aPipelineDictionary) throws SystemException, PipeletExecutionException
    {
        // Get and remove the data :
        Domain domainToBeRemoved = (Domain) aPipelineDictionary.get("Domain");
        if (domainToBeRemoved == null)
        {
            throw new PipeletExecutionException("Could not find domain to be removed in dictionary.");
        }
        else
        {
            Logger.log(LogScope.DEBUG, "core", this, "core.Debug", "Domain to be removed: " + domainToBeRemoved.getDomainName() + " (" + domainToBeRemoved.getUUID() + ").");
            
           // Kept in a local variable for the role assignment query, which runs after the domain
           // has been removed.
           String uuid = domainToBeRemoved.getUUID();
            
            try
            {
                // Sites and attached units need different manager calls.
                if(domainToBeRemoved.isSite())
                {
                    domainMgr.removeSite(domainToBeRemoved);
                }
                else 
                {
                    domainMgr.removeAttachedUnit(domainToBeRemoved);
                }
            }
            catch (RemoveException e)
            {
                Logger.log(LogScope.ERROR, "core", this, "core.StdInfo1", "Exception removing domain: " + e.getMessage());
	            // When the domain cannot be removed, its role assignments are left untouched.
	            return 2;
            }
			try
			{
				// The UUID is passed as a bound query argument, not spliced into the SQL text.
				Enumeration e = raHome.findBySQLWhere("usergroupdomainid=?", new String[]{uuid});
				while(e.hasMoreElements())
				{
				    DomainPORoleAssignmentPO ra = (DomainPORoleAssignmentPO)e.nextElement();
				    try
					{
					    ra.remove();
					}
					catch (RemoveException e1)
					{
						Logger.log(LogScope.ERROR, "core", this, "core.StdInfo1", "Exception removing domain role assignment: " + e1.getMessage());
						// The loop stops at the first failing assignment. Assignments already
						// deleted stay deleted and the domain is already gone, so exit 2 here
						// means the cleanup is only partly done.
						return 2;
					}
				}
				
			}
			catch (FinderException fe) 
            {
				// Finding no matching assignments is not an error, and execution continues to exit
				// 1.
				Logger.log(LogScope.DEBUG, "core", this, "core.StdInfo1", "No DomainRoleAssignments found for domain");
            }
        }

        return 1;
    }
}
