package com.cyrinor.beehive.smc.pipelet.clusterinfo;

import com.cyrinor.beehive.core.capi.event.EventMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;

import java.io.IOException;
import java.io.Serializable;

/**
 * Base class for pipelets that distribute cluster info events.
 */
public abstract class ClusterInfoPipelet extends Pipelet
{
	
	/**
	 * The error code in case a cluster event cannot be send.
	 */
	protected final String ERRORCODE_CLUSTER_INFO_PROPERTY_EVENT_DISTRIBUTION_ERROR = "ClusterInfoPropertyEventDistributionError";	

	/**
	 * The Constructor. Initialization of the pipelet.
	 * 
	 */
	public ClusterInfoPipelet()
	{
		super();
	}

	
	/**
	 * The clusterInfoEvent will be distributed to the channel.
	 * @param clusterInfoEvent the clusterInfoEvent to be distributed. 
	 * @param eventChannel the channel the clusterInfoEvent has to go.  
	 * @return boolean <code>true<code> if the clusterInfoEvent was distributed to the channel.<br>
	 *                 <code>false<code> if an error occurred during processing.
	 */
	protected boolean distributeClusterInfoEvent(Serializable clusterInfoEvent, String eventChannel)
	{
		// The IOException is caught here and reported as false, so subclasses turn a failed
		// distribution into an error code and exit instead of an exception.
		EventMgr eventMgr = NamingMgr.getManager(EventMgr.class);
		try
		{
			eventMgr.distributeEvent(clusterInfoEvent, eventChannel);
		}	
		catch (IOException e)	
		{
			// Only the event itself is logged. The exception and the channel name are not part of
			// the message.
			Logger.error(this, "Error distributing event '{}' to cluster.", new Object[]{clusterInfoEvent});	
			return false;
		}
		return true;

	}
}
