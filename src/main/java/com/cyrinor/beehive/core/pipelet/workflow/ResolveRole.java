/*
 * Turns a role ID from the configuration into the user groups assigned to that role for the domain
 * under "CurrentDomain". The result is stored as an Iterator under "UserGroups". init requires the
 * "Role" setting, and execute fetches RoleMgr from the naming registry on each call before
 * resolving the role. An unknown role is not treated as an error: it is logged at debug level and
 * an empty iterator is stored, so later steps see no groups instead of a failure.
 */
package com.cyrinor.beehive.core.pipelet.workflow;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.security.AuthorizationObject;
import com.cyrinor.beehive.core.capi.security.Role;
import com.cyrinor.beehive.core.capi.security.RoleMgr;
import com.cyrinor.beehive.foundation.util.Iterators;

import java.util.Hashtable;
import java.util.Iterator;

/**
 * This pipelet - important during using workflow - takes Role parameter from 
 * configuration and resolves the parameter to Iterator object. 
 * The iterator is returned in pipeline dictionary with UserGroups.
 */
public class ResolveRole extends Pipelet
{

    /**
     * Role ID from the configuration. init rejects a missing value, so this is non-null during
     * execute.
     */
    private String role;

    public void init() throws com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException
    {
        Hashtable pipeletConfiguration = getConfiguration();
        this.role = (String) pipeletConfiguration.get("Role");
        if( this.role == null )
        {
            throw new com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException("Could not get Role key from the pipelet configuration.");
        }
    }

    public int execute( PipelineDictionary pipelineDictionary)
    throws com.cyrinor.beehive.core.capi.common.SystemException, PipeletExecutionException
    {			
        Iterator userGroups = null;

        NamingMgr registry = NamingMgr.getInstance();
        RoleMgr roleMgr = (RoleMgr)registry.lookupManager("RoleMgr");

        Role roleObject = roleMgr.getRole(this.role);

        if(roleObject == null)
        {
            Logger.log(LogScope.DEBUG,"core",this,"core.StdInfo1","Could not find role object for role id " + this.role);

            // An empty iterator keeps "UserGroups" set on this path as well, so readers of the key
            // get no groups rather than a missing entry.
            userGroups = Iterators.createEmptyIterator();
        }
        else
        {
            // The current domain is the authorization object that scopes the role assignments. A
            // value of any other type under "CurrentDomain" fails this cast with
            // ClassCastException.
            AuthorizationObject authorizationObject = (Domain)pipelineDictionary.get("CurrentDomain");
            userGroups = roleMgr.createAssignedUserGroupsIterator(authorizationObject, roleObject);  
        }

        pipelineDictionary.put( "UserGroups", userGroups );
        return PIPELET_NEXT;
    }
}
