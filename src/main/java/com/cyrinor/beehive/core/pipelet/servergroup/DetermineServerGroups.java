/*
 * Puts the trimmed names from the comma-separated server.groups setting under ServerGroups as a
 * list; a missing or empty setting yields an empty list.
 */
package com.cyrinor.beehive.core.pipelet.servergroup;

import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.configuration.ServerConfiguration;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.inject.Inject;

public class DetermineServerGroups extends Pipelet {

	 @Inject
	 @ServerConfiguration
	 private Configuration configuration;

	 @Override
		public int execute(PipelineDictionary dict) {
		 
			String serverGroupsString =  configuration.getString("server.groups", "");
			List<String> serverGroups = new ArrayList<String>();
			
			// Empty fields are dropped, so "a,,b" gives two names, but "a, ,b" still adds an empty
			// string after trimming.
			StringTokenizer st = new StringTokenizer(serverGroupsString, ",");
			
			while (st.hasMoreTokens()) {
			 serverGroups.add(st.nextToken().trim());
			}
			
			dict.put("ServerGroups", serverGroups);
			
			return PIPELET_NEXT;
	 }
	 
}
