package com.cyrinor.beehive.core.pipelet.user;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.profile.Profile;
import com.cyrinor.beehive.core.capi.profile.ProfileMgr;
import com.cyrinor.beehive.core.capi.user.User;

/**
 * This pipelet will return a profile of a current user. The user
 * is retrieved from the pipeline dictionary.
 * <p>
 * The following pipeline dictionary keys are used as input:
 * <ul>
 *   <li>CurrentUser: the current user</li>
 * </ul>
 * The following pipeline dictionary keys are used as output:
 * <ul>
 *   <li>Profile: the user's profile</li>
 * </ul>
 * The following return codes are supported:
 * <ul>
 *   <li>PIPELET_NEXT</li>
 *   <li>PIPELET_ERROR</li>
 * </ul>
 */
public class DetermineUserProfile extends Pipelet
 {
   /**
    * This is the main method called by the pipeline management for
    * this pipelet.
    *
    * @param pipelineDictionary   dictionary describing the pipeline
    * @return the execution status
    * @exception SystemException Standard exception indicating system problems
    * @exception PipeletExecutionException Standard exception indicating problems
    */
   @Override
   public int execute(PipelineDictionary pipelineDictionary)
      throws SystemException, PipeletExecutionException
    {
        /*
         * Remove any profile already stored in the pipeline dictionary.
         */
        pipelineDictionary.remove("Profile");

        /*
         * First of all we need the current user.
         */
        User user = (User) pipelineDictionary.get("CurrentUser");
        // "Profile" was already removed above. Every failure path below therefore leaves no stale
        // profile from an earlier step in the dictionary.
        if (user == null)
           {
              throw new PipeletExecutionException
                          ("No user found in pipeline dictionary");
           }

        /*
         * Determine user's profile.
         */
        ProfileMgr profileMgr = (ProfileMgr) NamingMgr.getInstance().lookupManager("ProfileMgr");
        Profile profile = profileMgr.getProfile(user);
        // A user without a profile returns 2, while a missing user throws an exception.
        if (profile == null)
           {
              return 2;
           }

        /*
         * Return user's profile.
         */
        pipelineDictionary.put("Profile", profile);

        return 1;
    }
}
