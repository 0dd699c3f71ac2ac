package com.cyrinor.beehive.core.internal.pxi;

import com.cyrinor.beehive.core.internal.pxi.util.XHashtable;

/**
 * Holds the breakpoints of one pipeline for one PXIClient, keyed by the node name they are set on.
 */
public class BreakpointsPerPipeline
{
	private String pipelineName;
	private PXIClient client;
	private XHashtable breakpoints;

	/**
	 * Stores all breakpoints assigned to the specified pipeline.
	 * @param pipelineName the name of the pipeline
	 * @param client the pipeline client the breakpoints belong to
	 */
	public BreakpointsPerPipeline(String pipelineName, PXIClient client)
	{
		this.pipelineName = pipelineName;
		this.client = client;
		this.breakpoints = new XHashtable();
	}

	/**
	 * Sets the associated <CODE>PXIClient</CODE> reference.
	 */
	public void setClient(PXIClient client)
	{
		this.client = client;
	}

	/**
	 * Gets the associated <CODE>PXIClient</CODE> reference.
	 */
	public PXIClient getPXIClient()
	{
		return client;
	}

	/**
	 * Sets the pipeline name.
	 */
	public void setPipelineName(String pipelineName)
	{
		this.pipelineName = pipelineName;
	}

	/**
	 * Gets the pipeline name.
	 */
	public String getPipelineName()
	{
		return pipelineName;
	}


	/**
	 * Adds a <CODE>Breakpoint</CODE> object containing the node name.
	 */
	public void addBreakpoint(String nodeName, Breakpoint bp)
	{
		// The node name is the lookup key; the breakpoint's own name plays no part in finding it
		// again.
		breakpoints.put(nodeName, bp);
	}

	/**
	 * Returns the breakpoint assigned to the node with the name specified.
	 */
	public Breakpoint getBreakpoint(String nodeName)
	{
		// The cast holds because breakpoints is private and only addBreakpoint puts values into
		// it, typed as Breakpoint.
		return (Breakpoint) breakpoints.get(nodeName);
	}

	/**
	 * Returns an array of all breakpoints.
	 */
	public Breakpoint[] getAllBreakpoints()
	{
		// Passing Breakpoint.class lets the result be cast to Breakpoint[]; a plain Object[] would
		// fail this cast.
		Object x = breakpoints.toElementArray(Breakpoint.class);
		return (Breakpoint[]) x;
	}

	/**
	 * Removes a breakpoint with the specified node name and returns it.
	 */
	public Breakpoint removeBreakpoint(String nodeName)
	{
		return (Breakpoint) breakpoints.remove(nodeName);
	}

	public void removeAllBreakpoints()
	{
		// Pipeline name and client stay set; only the breakpoint table is emptied.
		breakpoints.clear();
	}

	/**
	 * Checks whether a breakpoint has been set on the node with the specified name.
	 */
	public boolean isNodeRegistered(String nodeName)
	{
		return breakpoints.containsKey(nodeName);
	}

	/**
	 * Checks whether the breakpoint table is empty.
	 */
	public boolean isBreakpointTableEmpty()
	{
		return breakpoints.isEmpty();
	}
}
