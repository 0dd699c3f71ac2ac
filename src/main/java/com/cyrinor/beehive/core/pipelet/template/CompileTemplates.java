/*
 * Compiles all templates through the injected template manager and then continues on the next
 * port; the error port is never returned.
 */
package com.cyrinor.beehive.core.pipelet.template;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.template.TemplateMgr;

import javax.inject.Inject;

/**
 * Compiles all Templates.
 */
public class CompileTemplates extends Pipelet
{
    /**
     * Supplied by injection, so it must be set before execute runs.
     */
    @Inject private TemplateMgr templateMgr;

    @Override
    public int execute(PipelineDictionary pipelineDictionary)
                    throws SystemException, PipeletExecutionException
    {
        // Anything this call throws leaves execute without choosing a port.
        this.templateMgr.compileAllTemplates();
        return PIPELET_NEXT;
    }
}
