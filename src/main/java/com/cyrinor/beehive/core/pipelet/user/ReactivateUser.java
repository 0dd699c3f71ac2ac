package com.cyrinor.beehive.core.pipelet.user;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.profile.Credentials;
import com.cyrinor.beehive.core.capi.user.User;

import java.util.Calendar;
import java.util.Date;

/**
 * This class allows to reactivate a user who was temporary
 * locked due to too many wrong login attempts
 */
public class ReactivateUser extends Pipelet
{
    /**
     *  the name of the dictionary key of the user to activate
     */
    public static final String DN_USER = "User";
     
    /**
     * Implementation of the abstract pipelet execution method.
     * 
     * @param dict pipeline dictionary instance
     * @return pipelet status code
     * @exception PipeletExecutionException pipeline execution exception
     */

    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        User user = (User)dict.get(DN_USER);
        if (null == user)
        {
            throw new PipeletExecutionException("Mandatory input parameter '"
                                                            + DN_USER + "' not available in pipeline dictionary.");
        }

        // get user credentials
        Credentials userCredentials = user.getProfile().getCredentials();

        // get until when locked
        Date disabledUntil = userCredentials.getDisabledUntil();

        if(disabledUntil != null)
        {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(disabledUntil);

            // get current time and reset if disabledUntil is not yet reached
            Calendar now = Calendar.getInstance();
            if( now.compareTo(calendar) < 0)
            {
                userCredentials.setDisabledUntil(null);
                userCredentials.setFailureCount(0);
            }
        }

        // reset disabled flag
        if(userCredentials.isDisabled())
        {
            userCredentials.setDisabled(false);
        }

        return PIPELET_NEXT;
    }
}
