package com.cyrinor.beehive.core.rapi.common;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineProcessor;
import com.cyrinor.beehive.core.capi.pipeline.PipelineResult;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.RequestMgr;
import com.cyrinor.beehive.core.capi.security.AuthorizationMgr;
import com.cyrinor.beehive.core.capi.security.AuthorizationObject;
import com.cyrinor.beehive.core.capi.security.PermissionIdentifier;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.capi.util.UUIDGenerator;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.inject.Inject;

/**
   Service with default implementations for basic methods
   to be inherited by all services.

   @stereotype    feature
*/
public abstract class ServiceImpl implements Service
{
        /**
         * Injected fields are never null-checked, so an instance not built by the injector fails
         * at first use.
         */
        @Inject
    private PipelineProcessor pipelineProcessor;
    @Inject
    private DomainMgr domainMgr;
    @Inject
    private AuthorizationMgr authorizationMgr;
    @Inject
    private RequestMgr requestMgr;
    @Inject
    private UUIDGenerator uuidGen; 
    
        /**
         * This constant defines the key to access the currently used
         * authorization object ID.
         */
        private final static String AUTHORIZATION_OBJECT_ID = "AuthorizationObjectID";

 

    /**
       Executes a pipeline with the specified start node in the pipeline,
       the datastate (used to initialize the pipeline dictionary) and in
       the specified domain.

       @param pDomain           the domain to execute the pipeline in.
       @param pipelineName      the name of the pipeline to execute.
       @param startNodeName     the name of the start node.
       @param dictionary        initializes the PipelineDictionary.
       @return PipelineResult   the result object of the pipeline execution.
     */
        public PipelineResult executePipeline(Domain pDomain,
                                          String pipelineName,
                                      String startNodeName,
                                                 Hashtable dictionary)
    {
                // Runs without extra environment parameters.
                return (executePipeline(pDomain,pipelineName, startNodeName,
                                            dictionary, null));
        }

 


    /**
       Executes a pipeline with the specified start node in the pipeline,
       the data state (used to initialize the pipeline dictionary) and in
       the specified domain.

       @param pDomain           the domain to execute the pipeline in.
       @param pipelineName      the name of the pipeline to execute.
       @param startNodeName     the name of the start node.
       @param dictionary        initializes the PipelineDictionary.
       @param pParameters       parameters that are included in the pipeline environment.
       @return PipelineResult   the result object of the pipeline execution.
     */
     public PipelineResult executePipeline(Domain pDomain,
                                          String pipelineName,
                                      String startNodeName,
                                                 Hashtable dictionary, 
                                                 Hashtable pParameters)
    {
        // Without a current request, a backoffice request with a fresh UUID is created and removed
        // afterwards. With one, its pipeline dictionary is saved and restored, so the nested run
        // does not leave its dictionary on the caller's request.
        PipelineResult  result = null;
        Request         request = Request.getCurrent();
        boolean         isNew = false;
        PipelineDictionary pd = null;
        if (request == null)
        {
            request = requestMgr.createBackofficeRequest (uuidGen.createUUIDString());
            isNew = true;
        }
        else
        {
            pd = request.getPipelineDictionary ();
        }   
        try
        {
            result = pipelineProcessor.executePipeline(pDomain,
                                                        pipelineName,
                                                        startNodeName,
                                                        0,
                                                        dictionary,
                                                        pParameters,
                                                        true);
        }
        catch (Exception e)
        {
            // Exceptions are logged and swallowed. The caller sees only a null result and cannot
            // tell a failure from a pipeline that returned null.
            Logger.log (LogScope.ERROR,
                        "core",
                        this,
                        "core.Exception",
                        e);
        }
        finally
        {
            // Runs after success and failure alike, so a temporary request never outlives this
            // call.
            if (isNew)
            {
                requestMgr.removeCurrentRequest();
            }
            else
            {
                // pd may be null if the request had no dictionary; that null is put back as well.
                request.setPipelineDictionary(pd);
            }
        }
        return(result);
        }

    //-------------------------------------------------------------------
    // Security helper methods.
    //-------------------------------------------------------------------

    /**
    * Checks if the user, which is assigned to the current session of the
     * current thread's request is allowed to access the authorization object.
     * This is done, if the user has at lease one of the required permissions
     * assigned.
     *
     * @param requiredPermissions   the permissions to check.
     * @param target                the authorization object to access.
     * @exception PermissionCheckFailedException    this exception is thrown,
     *                                              if the check failed.
     */
    protected void checkPermissions(String[] requiredPermissions,
                                    AuthorizationObject target)
    {
        // Any-of check: the first granted permission passes, and the check fails only if every one
        // is denied.
        boolean hasPermission = false;

        // Collects "userID > permission" for each denial, to build the failure message.
        Vector noPermissions = new Vector();
        
        // signalPermissionCheckFailed always throws, so later lines run only if every guard
        // passed.
        if (requiredPermissions == null)
            signalPermissionCheckFailed("No permissions specified.");

        if (target == null)
            signalPermissionCheckFailed("No AuthorizationObject specified.");

        Request request = Request.getCurrent();

        if (request == null)
            signalPermissionCheckFailed("Could not determine current request.");

        User user = request.getSession().getUser();

        if (user == null)
            signalPermissionCheckFailed("No user assigned to current session.");

        // An empty array skips the loop, leaves hasPermission false, and fails with a message
        // holding only the header line.
        int count = requiredPermissions.length;

        for (int i = 0; i < count; i++)
        {
            // Get the permission...
            PermissionIdentifier perm = 
                    new PermissionIdentifier(requiredPermissions[i]);

            // Check the permission...
            hasPermission = authorizationMgr.checkRequiredPermission(
                    user, perm, target);
            
            if (!hasPermission)
            {
                // Remember the missing permission for the error message.
                noPermissions.addElement(user.getID()+" > "+requiredPermissions[i]);
            }

            // Stops at the first granted permission; denials recorded before it are discarded.
            if (hasPermission)
                break;
        }
        
        if (!hasPermission)
        {
            StringBuffer msg = new StringBuffer("The following users don't have at least one of the permissions : \n");
            // Signal that there are not the required permissions to
            // access the target.
            
            Enumeration en = noPermissions.elements();
            
            while(en.hasMoreElements())
            {
                msg.append("User : ").append(en.nextElement().toString()).append("\n");
            }
            
            // Each denial appears on its own line. For user ID u1 denied A and B, the body is
            // "User : u1 > A\nUser : u1 > B\n".
            signalPermissionCheckFailed(msg.toString());
        }
    }


    /**
     * Checks if the user, which is assigned to the current session of the
     * current thread's request is allowed to access the authorization object.
     * This is done in case the user has all really required permissions.
     *
     * @param requiredPermissions   the permissions to check.
     * @param target                the authorization object to access.
     * @exception PermissionCheckFailedException    this exception is thrown,
     *                                              if the check failed.
     */
    protected void checkPermissionsByAnd(String[] requiredPermissions,
                                         AuthorizationObject target)
    {
        // All-of check: the first denied permission throws and later ones are not checked. An
        // empty array passes, unlike in checkPermissions.
        if (requiredPermissions == null)
            signalPermissionCheckFailed("No permissions specified.");

        if (target == null)
            signalPermissionCheckFailed("No AuthorizationObject specified.");

        Request request = Request.getCurrent();

        if (request == null)
            signalPermissionCheckFailed("Could not determine current request.");

        User user = request.getSession().getUser();

        if (user == null)
            signalPermissionCheckFailed("No user assigned to current session.");

        int count = requiredPermissions.length;

        for (int i = 0; i < count; i++)
        {
            // Get the permission...
            PermissionIdentifier perm = 
                    new PermissionIdentifier(requiredPermissions[i]);

            // Check the permission...
            boolean hasPermission = authorizationMgr.checkRequiredPermission(
                    user, perm, target);

            if (!hasPermission)
                // Signal that there are not the required permissions to
                // access the target.
                signalPermissionCheckFailed("The current user "+
                "'ID:"+user.getID()+"' has not the required permission "+
                requiredPermissions[i]);
        }
    }

 


    /**
     * Checks if the user, which is assigned to the current session of the
     * current thread's request is allowed to access the authorization object.
     *
     * @param requiredPermission    the permission to check.
     * @param target                the authorization object to access.
     * @exception PermissionCheckFailedException    this exception is thrown,
     *                                              if the check failed.
     */
    protected void checkPermission(String requiredPermission,
                                   AuthorizationObject target)
    {
        // A single permission is an any-of check with one element.
        checkPermissions(new String[]{requiredPermission}, target);
    }
        
        /**
     * Checks if the user, which is assigned to the current session of the
     * current thread's request is allowed to access the authorization object.
     *
     * @param requiredPermissions   the permissions to check.
     * @exception PermissionCheckFailedException    this exception is thrown,
     *                                              if the check failed.
     */
    protected void checkPermissionsByAnd(String[] requiredPermissions)
    {
                // The target comes from the request's "AuthorizationObjectID" entry, which must be
                // a domain UUID.
                AuthorizationObject ao =
                    determineAuthorizationObject(getAuthorizationObjectIdentifier());

                checkPermissionsByAnd(requiredPermissions, ao);
    }
    
    /**
     * Checks if the user, which is assigned to the current session of the
     * current thread's request is allowed to access the authorization object.
     *
     * @param requiredPermissions   the permissions to check.
     * @exception PermissionCheckFailedException    this exception is thrown,
     *                                              if the check failed.
     */
    protected void checkPermissions(String[] requiredPermissions)
    {
                AuthorizationObject ao =
                    determineAuthorizationObject(getAuthorizationObjectIdentifier());

                checkPermissions(requiredPermissions, ao);
    }

 


    /**
     * Checks if the user, which is assigned to the current session of the
     * current thread's request is allowed to access the authorization object.
     *
     * @param requiredPermission    the permission to check.
     * @exception PermissionCheckFailedException    this exception is thrown,
     *                                              if the check failed.
     */
    protected void checkPermission(String requiredPermission)
    {
        checkPermissions(new String[]{requiredPermission});
    }


    /**
         * Determines the related AuthorizationObject from the given
     * identifier.
     *
     * @param identifier    the identifier of an AuthorizationObject to find.
     */
    protected AuthorizationObject determineAuthorizationObject(
                                      String identifier)
    {
                // Only domains serve as authorization objects here; an unknown UUID fails the
                // check.
                Domain domain = domainMgr.getDomainByUUID (identifier);

                if (domain == null)
                    signalPermissionCheckFailed (
                            "Authorization object ID '" + identifier +
                        "' is not a valid domain ID.");

                return (domain);
        }


    
    /**
     * Always throws. The log gets the bare reason, while the exception message adds a prefix: "No
     * permissions specified." becomes "permission check failed; reason: No permissions
     * specified.".
     */
    protected void signalPermissionCheckFailed(String reason)
    {
        String message = "permission check failed; reason: " + reason;
        
        Logger.log(LogScope.ERROR,
                                   "core",
                                   this,
                                   "ISH-CORE-1755",
                                   reason);

        throw(new PermissionCheckFailedException(message));
    }
    

    /**
     * Returns the authorization object identifier which represents
     * the current authorization objects the requestor wants to access.
     *
     * @return the current authorization object identifier.
     */
    private String getAuthorizationObjectIdentifier()
    {
        String ao = null;

        Request request = Request.getCurrent();

        if (request == null)
            signalPermissionCheckFailed (
                            "Could not determine current request.");

        // The value stored under this key must be a String, or the cast throws ClassCastException.
        ao = (String)request.getObject (AUTHORIZATION_OBJECT_ID);

        if (ao == null)
        {
            signalPermissionCheckFailed (
                    "No authorization object ID assigned to current request.");
        }

        return (ao);
        }
    

}
