package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.core.capi.request.SessionMgr;

import javax.inject.Inject;

/**
 * This pipelet clears the TransientObjectsContainer of the current session.
 */
public class ClearTransientObjectsContainerAtSession extends Pipelet
{
    @Inject
    private SessionMgr sessionMgr;


    /**
     * The method gets the current session and clears
     * its TransientObjectsContainer.
     *
     * @param   dict    The pipeline dictionary.
     *
     * @return  The execution code as defined in the pipelet interface.
     */
    public int execute(PipelineDictionary dict) 
    {
        Session session = sessionMgr.getCurrentSession();

        if (session != null)
        {
            session.clearTransientObjectsContainer(); 
        }

        return PIPELET_NEXT;
    }

}
