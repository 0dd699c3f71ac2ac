package com.cyrinor.beehive.core.pipelet.user;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.user.UserGroup;
import com.cyrinor.beehive.core.capi.user.UserGroupMgr;

import javax.inject.Inject;

/**
 * This pipelet will determine a user group corresponding to a given
 * identifier.
 * <p>
 * The following parameters are used as input and expected to be
 * found in the dictionary:
 * <ul>
 *   <li>UserGroupID</li>
 * </ul>
 * Alternatively, if Config_UserGroupID is configured, this
 * identifier takes precedence over the dictionary value.
 * <p>
 * The following return codes are supported:
 * <ul>
 *   <li>PIPELET_NEXT</li>
 *   <li>PIPELET_ERROR: no user group ID given or no user group found</li>
 * </ul>
 */
public class DetermineUserGroup extends Pipelet
 {
    @Inject
    private UserGroupMgr userGroupMgr;

    /**
     * Config parameter containing the user group id.
     */
    private String configUserGroupID = null;


    /**
     * Reads the configured user group ID.
     *
     * @exception PipelineInitializationException Standard exception indicating initialization problems
     * @exception SystemException Standard exception indicating system problems
     */
    @Override
    public void init ()
        throws PipelineInitializationException, SystemException
    {
        // This is read once at init. When the value is set, it wins over any "UserGroupID" in the
        // dictionary for every execution of this instance.
        configUserGroupID = (String) getConfiguration().get("Config_UserGroupID");
   }


    /**
     * This is the main method called by the pipeline management for
     * this pipelet.
     *
     * @param dictionary   dictionary describing the pipeline
     * @return the execution status
     * @exception SystemException Standard exception indicating system problems
     * @exception PipeletExecutionException Standard exception indicating problems
     */
    @Override
    public int execute(PipelineDictionary dictionary)
        throws SystemException, PipeletExecutionException
    {
        /*
         * Get the current domain.
         */
        Domain domain = (Domain) dictionary.getRequired("CurrentDomain");

        /*
         * Check whether a preset user group ID exists and
         * use it if necessary. Otherwise, the user group
         * ID should have been provided in the dictionary.
         */
        String userGroupID = configUserGroupID;
        // The dictionary is consulted only when no ID is configured.
        if (userGroupID == null)
           {
              userGroupID = (String) dictionary.get("UserGroupID");
              if (userGroupID == null)
                 {
                    // Having no ID at all is logged as an error, while an unknown ID is only
                    // logged at debug level. Both return 2.
                    Logger.error
                        (this, "Can't get user group id, neither from configuration nor from dictionary.");

                    return 2;
                 }
           }

        // The lookup is scoped to CurrentDomain, so a group with this ID in another domain is not
        // found.
        UserGroup userGroup = userGroupMgr.getUserGroup(userGroupID, domain);
        if (userGroup == null)
           {
              Logger.debug
                ( this, "Can't get user group with id '{}'.", userGroupID);
              return 2;
           }

        dictionary.put("UserGroup", userGroup);

        return 1;
    }
}
