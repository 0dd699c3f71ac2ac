package com.cyrinor.beehive.core.pipelet.staging;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.rapi.staging.TargetSystemMgr;

import javax.inject.Inject;

/**
 * This pipelet gets all target clusters.<br>
 * 
 * <p>Input: </p>
 * <dl>
 * </dl>
 * 
 * <p>Output: </p>
 * <dl>
 * <dt><em>TargetClusters:</em> The target clusters.
 * <dt><font color="009900">return codes:</font>
 * <dd><font color="009900"> 1 - </font>Target clusters were retrieved and put in dictionary <em>TargetClusters</em>.<br>
 * 
 */
public class GetTargetClusters extends Pipelet
{
	
	/**
	 * The manager is injected by the framework.
	 */
	@Inject
	private TargetSystemMgr targetSystemMgr;

    /**
     * DN: Target clusters.
     */
    public static final String DN_TARGET_CLUSTERS = "TargetClusters";

    /**
     * Puts all target clusters into the pipeline dictionary.
     * <p>Return codes:</p>
     * <dl>
     * 	<dt><font color="009900">1: </font>Target clusters retrieved successful.</dt>
     * </dl>
     * 
     * @param dict the pipeline dictionary
     * @return the return code
     */
    public int execute(PipelineDictionary dict) 
    {
	    // The manager's result is stored as is, without a null check. This pipelet has no error
	    // return code; it always returns PIPELET_NEXT.
	    dict.put(DN_TARGET_CLUSTERS, targetSystemMgr.getTargetClusters());
        return PIPELET_NEXT;
    }
}
