package com.cyrinor.beehive.core.pipelet.staging;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.staging.TargetCluster;
import com.cyrinor.beehive.core.rapi.staging.TargetSystemMgr;

import javax.inject.Inject;

/**
 * This pipelet grants database access for staging to the given target cluster.
 * <p>Input Parameter: </p>
 * <dl>
 * <dt><font color="003399"><em>TargetCluster:</em> (<em>TargetCluster</em>)</font></dt>
 * <dd  style="background-color: white; font-size: 10pt;">The target cluster to which
 *                        database access is granted.</dd>
 * </dl>
 * <p>return codes:</p>
 * <dl>
 * <dt><font color="009900">1: </font>pipelet finished successful.</dt>
 * </dl>
 */
public class GrantStagingDatabasePrivsToTargetCluster extends Pipelet
{
	
	/**
	 * The manager is injected by the framework.
	 */
	@Inject
	private TargetSystemMgr targetSystemMgr;


    /**
     * DN: Target cluster.
     */
    public static final String DN_TARGET_CLUSTER = "TargetCluster"; 


    /**
     * Grants database access for staging to the target cluster taken from the
     * pipeline dictionary.
     * <p>Input Parameter: </p>
     * <dl>
     * <dt><font color="003399"><em>TargetCluster:</em> (<em>TargetCluster</em>)</font></dt>
     * <dd  style="background-color: white; font-size: 10pt;">The target cluster to which
     *                        database access is granted.</dd>
     * </dl>
     * <p>return codes:</p>
     * <dl>
     * <dt><font color="009900">1: </font>pipelet finished successful.</dt>
     * </dl>
     * @param dict Pipeline dictionary containing input and output parameters as well as config items.
     * @return Return code indicates the processing status.
     * @throws PipeletExecutionException if the target cluster is missing
     */
    public int execute(PipelineDictionary dict) 
				    throws PipeletExecutionException
	{
		TargetCluster targetCluster = 
			        (TargetCluster) dict.getRequired(DN_TARGET_CLUSTER);
		
		// Only the cluster ID is passed to the manager. Nothing is checked afterwards, so this
		// pipelet always returns PIPELET_NEXT.
		targetSystemMgr.grantDatabaseAccessForTargetCluster(targetCluster.getClusterID());
		
		return PIPELET_NEXT;
	}
}
