package com.cyrinor.beehive.core.pipelet.user;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.user.User;

/**
 * This pipelet will return the a <code>User</code> according to the ID
 * in the dictionary. The input key is <i>UserID</i> and the output key
 * is <i>User</i>.
 */
public class DetermineUser extends Pipelet
{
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
        String uid = (String) dictionary.get("UserID");
        // A blank ID such as "  " is rejected. A non-blank ID is passed on untrimmed, spaces
        // included.
        if (uid == null || uid.trim().length() == 0)
        {
            throw new PipeletExecutionException("Couldn't get user ID from dictionary.");
        }

        User user = new User(uid);
        dictionary.put("User", user);

        return 1;
    }
}
