package com.cyrinor.beehive.monitor.pipelet;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.template.TemplateMgr;

/**
 * This class implements a pipelet to reload templates.
 */
public class ReloadTemplates extends Pipelet
{

    /**
     * Executor method for the pipelet.
     *
     * @param dict The pipeline dictionary to access the global data of a pipeline thread.
     * @return PIPELET_NEXT always.
     * @throws SystemException
     */
    public int execute(PipelineDictionary dict) throws SystemException
    {
        // Looked up by name on every call. A missing or differently typed manager fails here
        // instead of at init.
        TemplateMgr       templateMgr       = (TemplateMgr)NamingMgr.getInstance().lookupManager("TemplateMgr");

        // Reload templates.
        templateMgr.reloadTemplates();
        
        // Reload failures propagate as exceptions; otherwise the next exit is always taken.
        return PIPELET_NEXT;
    }

}
