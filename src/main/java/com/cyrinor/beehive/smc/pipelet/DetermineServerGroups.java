package com.cyrinor.beehive.smc.pipelet;

import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * This pipelet determine the possible server group settings.
 */ 
public class DetermineServerGroups extends Pipelet 
{
	/** a list of server group names*/
	public static final String DN_SERVER_GROUPS = "ServerGroups";

	/** 
     * execute the pipelet
     * 
	 * @param dict pipelet dictionary
	 * @return pipelet execution result code
	 */
	public int execute(PipelineDictionary dict) 
	{
		// A missing server.groups setting yields an empty list.
		String serverGroupsString = ConfigurationMgr.getString("server.groups", "");
		List<String> serverGroups = new ArrayList<String>();
		
		// split all server groups and create an list with it
		StringTokenizer st  = new StringTokenizer(serverGroupsString, ",");
		// Empty tokens are skipped, so "a,,b" gives two groups. A token of only spaces becomes an
		// empty string after trim.
		while (st.hasMoreTokens())
		{
			serverGroups.add(st.nextToken().trim());
		}
		
		dict.put(DN_SERVER_GROUPS, serverGroups);
		
		return PIPELET_NEXT;		
	}
}
