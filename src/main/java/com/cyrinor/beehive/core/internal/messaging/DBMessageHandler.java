package com.cyrinor.beehive.core.internal.messaging;

import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.internal.environment.ServerEnvironment;
import com.cyrinor.beehive.core.internal.registration.ServerInformation;
import com.cyrinor.beehive.core.internal.registration.ServerRegistrationMgr;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Base class for handlers of sync messages stored in the database.
 */
public abstract class DBMessageHandler
{
	@Inject
	protected SyncMessagePOFactory dbMessageFactory;

	@Inject
	protected ServerRegistrationMgr serverRegistrationMgr;
	
	@Inject
	protected ORMMgr ormMgr;

	/**
	 * Returns the server id of the current server.
	 */
	protected String getServerID()
	{
		return ServerEnvironment.getInstance().getServerInfo().getServerID();
	}

	/**
	 * Returns a debug string for the current server.
	 */
	protected String getServerDebugString()
	{
		return getServerDebugString(ServerEnvironment.getInstance().getServerInfo());
	}

	/**
	 * Returns a string containing the ids, name and hosts of the given server information.
	 */
	protected String toServerDebugList(List<ServerInformation> infos)
	{
		List<String> list = new ArrayList<String>(infos.size());

		for (ServerInformation info : infos)
		{
			list.add(getServerDebugString(info));
		}

		return list.toString();
	}

	/**
	 * Returns a debug string containing id, name and host of the given server information.
	 */
	protected String getServerDebugString(ServerInformation info)
	{
		StringBuilder buf = new StringBuilder();

		buf.append("ServerID: ").append(info.getServerID());
		buf.append(" ServerName: ").append(info.getName());
		buf.append(" HostIP: ").append(info.getHost());
		buf.append(" HostName: ").append(info.getHostName());

		return buf.toString();
	}
}
