package com.cyrinor.beehive.core.pipelet.user;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.profile.Profile;
import com.cyrinor.beehive.core.capi.user.User;

import java.sql.Date;

/**
 * This pipelet will set the current user's password to expired.
 * <p>
 * The following dictionary keys are used as input:
 * <ul>
 *   <li>CurrentDomain: the current domain</li>
 *   <li>CurrentUser: the current user</li>
 * </ul>
 * The following return codes are supported:
 * <ul>
 *   <li>PIPELET_NEXT</li>
 * </ul>
 */
public class ExpirePassword extends Pipelet
 {
   /**
    * The dictionary parameter to set the business partner number.
    */
   public static final String DN_BusinessPartnerNo = "BusinessPartnerNo";

   /**
    * This is the main method called by the pipeline management for
    * this pipelet.
    *
    * @param dict   dictionary describing the pipeline
    * @return the execution status
    * @exception SystemException Standard exception indicating system problems
    * @exception PipeletExecutionException Standard exception indicating problems
    */
   @Override
   public int execute(PipelineDictionary dict)
      throws SystemException, PipeletExecutionException
    {
        /*
         * First of all we need the current domain and user.
         */
        Domain       domain = (Domain) dict.get("CurrentDomain");
        // A missing domain or user aborts with an exception. There is no error return code.
        if (domain == null) {
            throw new PipeletExecutionException("Could not find current domain in dictionary.");
        }
        // The user is read under the key that getAliasKey maps "CurrentUser" to, while the domain
        // uses the literal key.
        User         user = (User) dict.get(dict.getAliasKey("CurrentUser"));
        if (user == null) {
            throw new PipeletExecutionException("Could not find current user in dictionary.");
        }

        /*
         * Expire the password by resetting its creation date
         * in the user's credentials.
         */
        Profile      p = user.getProfile();
        // Date(0) is the zero epoch millisecond, so any password age computed from this creation
        // date is as large as it can be.
        p.getCredentials().setPasswordCreationDate(new Date(0));

        // This always returns 1 once the creation date has been set.
        return 1;
    }
}
