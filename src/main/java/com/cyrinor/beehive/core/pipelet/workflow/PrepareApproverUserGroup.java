/*
 * Looks up one fixed user group, named by a domain name and a group ID from the pipelet
 * configuration, and passes it on under the "UserGroups" key as an Iterator over that single
 * group. init must run first: it requires both settings and caches the domain and user group
 * managers that execute dereferences. Each execute resolves the domain by name and then the group
 * within that domain. If either lookup returns null, it throws PipeletExecutionException and puts
 * nothing in the dictionary.
 */
package com.cyrinor.beehive.core.pipelet.workflow;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.user.UserGroup;
import com.cyrinor.beehive.core.capi.user.UserGroupMgr;
import com.cyrinor.beehive.foundation.util.Iterators;

import java.util.Iterator;
import java.util.Vector;

/**
 * The pipelet prepares the approver user group. It takes 
 * approver's unit name and approver's user group ID from pipelet configuration, finds the group and
 * returns it in pipeline dictionary under UserGroups key (as Iterator).
 */
public class PrepareApproverUserGroup extends Pipelet
{
    /**
     * Configuration keys read in init. Both are required.
     */
    private static final String APPROVER_UNIT_NAME = "ApproverUnitName";
    private static final String APPROVER_USERGROUP_ID = "ApproverUserGroupID";

	/**
	 * Filled once by init and read on every execute, where they also appear in the debug log and
	 * error messages.
	 */
	private String approverUnitName;
	private String approverUserGroupID;
    
    /**
     * Null until init looks the managers up in the naming registry.
     */
    private UserGroupMgr userGroupMgr = null;
    private DomainMgr domainMgr = null;
    
    /**
     * Reads the configuration and looks up the domain and user group managers.
     */
    public void init() throws com.cyrinor.beehive.core.capi.common.SystemException, PipelineInitializationException
    {
    	super.init();
    	
        this.approverUnitName = (String) getConfiguration().get(APPROVER_UNIT_NAME);
        // A missing setting stops the pipelet at initialisation, so execute never works with a
        // null domain name or group ID.
        if( this.approverUnitName == null )
        {
            throw new PipelineInitializationException("Could not get approver's unit name from the pipelet configuration.");
        }
        
        this.approverUserGroupID = (String) getConfiguration().get(APPROVER_USERGROUP_ID);
        if( this.approverUserGroupID == null )
        {
            throw new PipelineInitializationException("Could not get approver's user group ID from the pipelet configuration.");
        }  

        // Managers are looked up once here and reused by every execute call instead of being
        // fetched per request.
        NamingMgr registry = NamingMgr.getInstance();
        this.domainMgr = (DomainMgr) registry.lookupManager("DomainMgr");
        this.userGroupMgr = (UserGroupMgr)registry.lookupManager("UserGroupMgr");
    }
    
    /**
     * This method is responsible to find the user group and 
     * puts it (in an Iterator) in the pipeline dictionary.
     */
    public int execute( PipelineDictionary pipelineDictionary)
        throws com.cyrinor.beehive.core.capi.common.SystemException,
                 PipeletExecutionException
    {
        Logger.log(LogScope.DEBUG,"core",this,"core.StdInfo1","Config parameters: approverUnitName=" + this.approverUnitName + ", approverUserGroupID=" + this.approverUserGroupID);

        // A null result means no domain has this name. The error message tells the maintainer
        // which configuration entry to check.
        Domain approverUnit = this.domainMgr.getDomainByName( this.approverUnitName );

        if (approverUnit == null) {
            throw new PipeletExecutionException("Could not find " +  this.approverUnitName + " domain - check config parameter approverUnitName for pipelet");
        }

        // The group ID is resolved inside the domain found above, so the domain check must come
        // first.
        UserGroup approverUserGroup = userGroupMgr.getUserGroup(approverUserGroupID, approverUnit);
        if (approverUserGroup == null) {
            throw new PipeletExecutionException("Could not find " +  approverUserGroupID + " user group for domain "+ this.approverUnitName + " - check config parameter approverUserGroupID for pipelet");
        }

        Logger.log(LogScope.DEBUG,"core",this,"core.StdInfo1","Find " +  approverUserGroupID + " user group for "+ this.approverUnitName  + " domain");        

        // Wrapping the group in a Vector gives later pipelets the same Iterator shape that
        // ResolveRole stores under "UserGroups". Here the iterator always holds exactly one
        // element.
        Vector userGroups = new Vector();
        userGroups.add( approverUserGroup );
        Iterator approverUserGroups = Iterators.createIterator( userGroups );

        // Uses the same "UserGroups" key as ResolveRole, so either pipelet can feed the step that
        // reads the groups.
        pipelineDictionary.put( "UserGroups", approverUserGroups );

        return PIPELET_NEXT; 
    }
}
