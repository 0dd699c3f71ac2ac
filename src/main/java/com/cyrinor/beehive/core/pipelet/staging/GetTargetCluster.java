package com.cyrinor.beehive.core.pipelet.staging;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.staging.TargetCluster;
import com.cyrinor.beehive.core.rapi.staging.TargetSystemMgr;

import javax.inject.Inject;

/**
 * This pipelet gets a target cluster.<br>
 * 
 * <p>Input: </p>
 * <dl>
 * <dt><em>TargetClusterID:</em> ID of the target cluster.
 * <dt><font color="009900">return codes:</font>
 * <dd><font color="009900"> 1 - </font>Target cluster was found and put in dictionary <em>TargetCluster</em>.<br>
 * <dd><font color="009900"> 2 - </font>Target cluster couldn't be found.<br>
 * 
 * <p>Output: </p>
 * <dl>
 * <dt><em>TargetCluster:</em> The target cluster object.
 */
public class GetTargetCluster extends Pipelet
{
	
	/**
	 * The manager is injected by the framework, not looked up.
	 */
	@Inject
	private TargetSystemMgr targetSystemMgr;

    // CONSTANTS
    
    /**
     * DN: ID of target cluster.
     */
    public static final String DN_TARGET_CLUSTER_ID = "TargetClusterID";
    
    /**
     * DN: Target cluster.
     */
    public static final String DN_TARGET_CLUSTER = "TargetCluster";

    /**
     * Looks up the target cluster with the given ID and puts it into the pipeline dictionary.
     * <p>Arguments:</p>
     * <dl>
     * <dt><i>input:</i></dt>
     * 		<dd><em>TargetClusterID:</em> {@link String}</dd>
     * <dt><i>output:</i></dt>
     * 		<dd><em>TargetCluster:</em> {@link TargetCluster}</dd>
     * </dl>
     * <p>Return codes:</p>
     * <dl>
     * 	<dt><font color="009900">1: </font>pipelet finished successful and retrieved a target cluster.</dt>
     * 	<dt><font color="990000">2: </font>pipelet couldn't find a target cluster.</dt>
     * </dl>
     * 
     * @param dict the pipeline dictionary
     * @return the return code
     * @throws PipeletExecutionException if the target cluster ID is missing
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
	    String targetClusterID = (String) dict.getRequired(DN_TARGET_CLUSTER_ID);

        TargetCluster targetCluster = targetSystemMgr.getTargetCluster(targetClusterID);
        // An unknown ID returns code 2 instead of throwing. TargetCluster is then not written, so
        // any earlier value under that key remains.
        if(targetCluster == null)
        {
            return 2;
        }
	    // This point is reached only with a non-null cluster.
	    dict.put(DN_TARGET_CLUSTER, targetCluster);
        return PIPELET_NEXT;
    }
}
