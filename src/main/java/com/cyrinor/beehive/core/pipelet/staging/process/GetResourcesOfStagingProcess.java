package com.cyrinor.beehive.core.pipelet.staging.process;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.staging.StagingProcess;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Get the resources of the staging process.
 * 
 * 
 */
public class GetResourcesOfStagingProcess
    extends Pipelet
{
    /**
     * Dictionary name of staging process (input).
     */
    public static final String DN_STAGING_PROCESS = "StagingProcess";

    /**
     * Dictionary name of staging resources (output).
     */
    public static final String DN_RESOURCES = "Resources";

    /**
     * Dictionary name of the underlying process of the staging process (output).
     */
    public static final String DN_PROCESS = "Process";

    /**
     * Executes the pipelet code.
     * 
     * @param dict
     *            input dictionary (optional)
     * @return PIPELET_NEXT if ok.
     * @throws SystemException
     *             during execution
     * @throws PipeletExecutionException
     *             during execution
     */
    @Override
    public int execute(PipelineDictionary dict)
        throws PipeletExecutionException, SystemException
    {
        StagingProcess stagingProcess = (StagingProcess) dict.get(DN_STAGING_PROCESS);
        if (null == stagingProcess)
        {
            throw new PipeletExecutionException("Mandatory input parameter 'StagingProcess' not available in pipeline dictionary.");
        }

        // The iterator is drained into a list so the dictionary holds a reusable collection. With
        // no required resources the list is empty, not null.
        List<Object> result = new ArrayList<Object>();

        Iterator it = stagingProcess.getRequiredResourcesIterator();
        while (it.hasNext())
        {
            result.add(it.next());
        }

        dict.put(DN_RESOURCES, result);
        // The underlying process is published alongside the resources.
        dict.put(DN_PROCESS, stagingProcess.getProcess());

        return PIPELET_NEXT;
    }

}
