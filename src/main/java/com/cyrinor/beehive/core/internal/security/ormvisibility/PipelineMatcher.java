/*
 * Answers whether a pipeline call matches configured cartridge, pipeline and optional start node
 * triples. It uses a two-level map from cartridge to pipeline to allowed start nodes, where an
 * empty set means any start node.
 */
package com.cyrinor.beehive.core.internal.security.ormvisibility;

import com.cyrinor.beehive.core.capi.security.ormvisibility.PipelineIdentifier;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;

public class PipelineMatcher
{

	private HashMap<String, HashMap<String,HashSet<String>>> matching = new HashMap<String, HashMap<String,HashSet<String>>>();
	
	public PipelineMatcher(Collection<PipelineIdentifier> checkedPipelines)
	{
		
		// start node sets of pipelines checked without a start node; emptied afterwards to match every node
		ArrayList<HashSet<String>> acceptAllNodes = new ArrayList<HashSet<String>>(  );
		for (PipelineIdentifier pi: checkedPipelines)
		{
			HashMap<String, HashSet<String>> ps = matching.get(pi.getCartridge());
			if (ps == null)
			{
				ps = new HashMap<String,HashSet<String>>();
				matching.put(pi.getCartridge(), ps);
			}
			HashSet<String> ss = ps.get(pi.getPipeline());
			if (ss == null)
			{
				ss = new HashSet<String>();
				ps.put(pi.getPipeline(), ss);
			}
			if (pi.getStartNode() == null)
				acceptAllNodes.add(ss);
			else
				ss.add(pi.getStartNode());
		}
		// Clearing after the loop makes a null start node win regardless of order. For example,
		// entries (c, p, A) and (c, p, null) leave an empty set, so p matches every start node.
		for (HashSet<String> ss: acceptAllNodes)
			ss.clear();
	}
	
	
	public boolean matches(PipelineIdentifier pi)
	{
		HashMap<String, HashSet<String>> ps = matching.get(pi.getCartridge());
		if (ps == null)
			return false;
		HashSet<String> ss = ps.get(pi.getPipeline());
		if (ss == null)
			return false;
		if (ss.isEmpty())
			return true;
		else
			return ss.contains(pi.getStartNode());
	}
	
}
