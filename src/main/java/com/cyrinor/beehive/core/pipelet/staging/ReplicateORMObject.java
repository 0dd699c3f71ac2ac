package com.cyrinor.beehive.core.pipelet.staging;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.staging.TargetCluster;
import com.cyrinor.beehive.core.internal.staging.webservice.ORMObjectReplicator;
import com.cyrinor.beehive.orm.capi.common.ORMObject;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Replicates given ORM object through web services.
 */
public class ReplicateORMObject extends Pipelet
{
	/** Name of the input parameter the object */
    public static final String DN_ORMOBJECT = "ORMObject";

	/** Name of the input and output parameter the replicator */
    public static final String DN_REPLICATOR = "Replicator";

	/** Name of the parameter the target system */
    public static final String DN_TARGET_SYSTEM = "TargetSystem";

	/**
	 * Executes the pipelet as follows:
	 * 
	 * <ul>
	 * <li> Gets the ORM object from the dictionary (parameter specified by DN_ORMOBJECT).
	 * <li> Gets configuration of target system from the dictionary (parameter "TargetCluster").
	 * <li> Gets replication parameters from the dictionary (parameter "Parameters").
	 * <li> Replicates the ORM object to the target system through webservices.
	 * </ul>
	 * @param dict the pipeline dictionary
	 * @return { @link Pipelet#PIPELET_NEXT } or { @link Pipelet#PIPELET_ERROR } if the replication failed
	 * @throws PipeletExecutionException when an exception occurred
	 */
	public int execute(PipelineDictionary dict) 
				throws PipeletExecutionException
	{
		// The checks run in this order, so a missing TargetCluster is reported before a missing
		// object or parameters.
		TargetCluster targetCluster =
			(TargetCluster)dict.
				get("TargetCluster");

        if(null == targetCluster)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" 
				+ "TargetCluster" 
				+ "' not available in pipeline dictionary.");
        }		

		ORMObject ormObject =
			(ORMObject)dict.get(DN_ORMOBJECT);

        if(null == ormObject)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" 
				+ DN_ORMOBJECT 
				+ "' not available in pipeline dictionary.");
        }		

		ORMObjectReplicator replicator = 
			(ORMObjectReplicator)dict.get(DN_REPLICATOR);

        // A replicator left in the dictionary by an earlier call is reused. The target cluster is
        // then used only when a new replicator must be built.
        if(null == replicator)
        {
			// create webservice manager instance
			replicator = new ORMObjectReplicator(targetCluster);
        }		

		Map<String,Object> parameters =
			(Map<String,Object>)dict.get("Parameters");

        // The parameters are checked after a new replicator may already have been created.
        if(parameters == null)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" 
				+ "Parameters" 
				+ "' not available in pipeline dictionary.");
        }		
	
		try
		{
			// The replicator takes an iterator, so the single object is wrapped in a one-element
			// set.
			Set<Object> ormObjects = new HashSet<Object>();
			ormObjects.add(ormObject);
			
			replicator.replicate(ormObjects.iterator(), parameters);
		}
		catch(Exception ex)
        {
            // Any exception yields PIPELET_ERROR, with the exception stored under "Exception". The
            // replicator is not put back into the dictionary on this path.
            Logger.error(this, "core.Exception", ex);
            dict.put("Exception", ex);
            return PIPELET_ERROR;
        }

		// Storing the replicator lets later calls in the same pipeline reuse it instead of
		// creating a new one.
		dict.put(DN_REPLICATOR, replicator);

        return(PIPELET_NEXT);
	}
	
}
