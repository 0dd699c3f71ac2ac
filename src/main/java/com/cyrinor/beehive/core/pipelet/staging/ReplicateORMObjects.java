package com.cyrinor.beehive.core.pipelet.staging;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.staging.TargetCluster;
import com.cyrinor.beehive.core.internal.staging.webservice.ORMObjectReplicator;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.Map;

import javax.xml.rpc.ServiceException;

/**
 * Pipelet to replicate list of ORM objects through WebService interface.
 * 
 */
public class ReplicateORMObjects extends Pipelet
{
	/**
	 * Name of input parameter ORM objects
	 */
    public static final String DN_ORMOBJECTS = "ORMObjects";

	/**
	 * Executes the pipelet as follows:
	 * 
	 * <ul>
	 * <li> Gets the ORM objects from the dictionary (parameter specified by DN_ORMOBJECTS).
	 * <li> Gets configuration of target system from the dictionary (parameter "TargetCluster").
	 * <li> Gets replication parameters from the dictionary (parameter "Parameters").
	 * <li> Replicates the ORM objects to the target system through webservices.
	 * </ul>
	 * @param dict the pipeline dictionary
	 * @return { @link Pipelet#PIPELET_NEXT } or { @link Pipelet#PIPELET_ERROR } if the replication failed
	 */
	public int execute(PipelineDictionary dict) 
				throws PipeletExecutionException
	{
		// Inputs are fetched with getRequired instead of explicit null checks.
		TargetCluster targetCluster =
			(TargetCluster)dict.getRequired("TargetCluster");

		// ORMObjects must hold an Iterator. A Collection placed under this key fails the cast with
		// a ClassCastException.
		Iterator<Object> ormObjects = 
			(Iterator<Object>)dict.getRequired(DN_ORMOBJECTS);

		Map<String,Object> parameters =
			(Map<String,Object>)dict.getRequired("Parameters");

		// create webservice manager instance
		ORMObjectReplicator replicator = new ORMObjectReplicator(targetCluster);

		try
		{
			// Only RemoteException and ServiceException are turned into PIPELET_ERROR with the
			// exception stored under "Exception". Unchecked exceptions propagate out of the
			// pipelet.
			replicator.replicate(ormObjects, parameters);
		}
		catch (RemoteException remoteEx)
		{
            Logger.error(this, "Failed to replicate objects.", remoteEx);
            dict.put("Exception", remoteEx);
            return PIPELET_ERROR;
		}
		catch (ServiceException serviceEx)
		{
            Logger.error(this, "Failed to replicate objects.", serviceEx);
            dict.put("Exception", serviceEx);
            return PIPELET_ERROR;
		}

        return PIPELET_NEXT;
	}
}
