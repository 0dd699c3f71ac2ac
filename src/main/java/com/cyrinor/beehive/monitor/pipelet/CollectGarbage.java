package com.cyrinor.beehive.monitor.pipelet;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/**
 * The pipelet will call the garbage collector.
 * @pipelet CollectGarbage
 *
 *
 */
public class CollectGarbage extends Pipelet
{

    /**
     * Execute is called for each request of the business layer
     *
     * @param dict This is the dictionary containing all pipeline parameters
     * @return PipelineConstants.PIPELET_NEXT in any case
     */
    public int execute(PipelineDictionary dict)
    {

        // call the garbage collector several times in a row
        for (int i = 0; i < 10; i++)
        {
            // System.gc only asks the JVM to collect. Ten calls make a collection likelier but
            // never guarantee one.
            System.gc();
        }

        return 1;

    }

}
