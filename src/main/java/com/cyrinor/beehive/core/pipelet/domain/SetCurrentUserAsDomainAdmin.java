/*
 * Copies the CurrentUser entry to DomainAdmin in the pipeline dictionary; it throws when there is
 * no current user and exits with 1 otherwise.
 */
package com.cyrinor.beehive.core.pipelet.domain;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.user.User;

/**
 * Puts the current user into the pipeline dictionary as domain admin.
 */
public class SetCurrentUserAsDomainAdmin extends Pipelet
{
    /**
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    @Override
    public int execute(PipelineDictionary dict) throws SystemException, PipeletExecutionException
    {
        User currentUser = (User) dict.get("CurrentUser");

        if (currentUser == null)
        {
            throw new PipeletExecutionException("No current user found in pipeline dictionary.");
        }
        else
        {
            // The same user object is stored under a second key; nothing else is assigned here.
            dict.put("DomainAdmin", currentUser);
        }

        return 1;
    }

}
