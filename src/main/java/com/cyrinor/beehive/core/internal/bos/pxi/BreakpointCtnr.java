package com.cyrinor.beehive.core.internal.bos.pxi;

import com.cyrinor.beehive.core.bos.util.EntityCtnr;

/**
 * A breakpoint transport container.
 * 
 * This class is the transport container for a breakpoint locator in
 * a pipeline. A pipeline breakpoint can be specified by its pipeline name
 * and the unique node identifier in the named pipeline. To identify a breakpoint,
 * both properties must be filled.
 */
public class BreakpointCtnr extends EntityCtnr
{
	/**
	 * Keep this value fixed as long as the serialized form is meant to stay compatible. Otherwise
	 * Java serialization rejects streams from the other side with an InvalidClassException.
	 */
	private static final long serialVersionUID = -8265590214241318103L;
	
	private String	pipelineName = null;
	private String	nodeId = null;
	/**
	 * Defaults to 0. The constructor documents BPS_DISABLED or 0 as the expected values.
	 */
	private int 	state = 0;

	/**
	 * The breakpoint disabled state.
	 */
	public final static int BPS_DISABLED = 1;

	/**
	 * Constructs an uninitialized BreakpointCtnr instance.
	 */
	public BreakpointCtnr()
	{
	}

	/**
	 * Constructs an BreakpointCtnr instance with initializing values.
	 * 
	 * @param	pipelineName	name of pipeline
	 * @param	nodeId			breakpoint nodeId 
	 * @param	state			state of breakpoint (BPS_DISABLED / 0)
	 */
	public BreakpointCtnr( String pipelineName, String nodeId, int state)
	{
		this.pipelineName = pipelineName;
		this.nodeId			= nodeId;
		this.state			= state;
	}

	/**
	 * Checks objects for equality.
	 * 
	 * @param obj	the object to check for equality with 'this'
	 * 
	 * @return <b>true</b> if the objects are equal; otherwise <b>false</b>.
	 */
	@Override
	public boolean equals( Object obj ) 
	{
		// The instanceof check also rejects null, so equals(null) returns false instead of
		// throwing.
		if (obj instanceof BreakpointCtnr)
		{
			return equals( (BreakpointCtnr) obj );
		}
		return false;
	}

	/**
	 * Checks two <code>BreakpointCtnr</code> objects for equality.
	 * 
	 * @param bc   the <code>BreakpointCtnr</code> object to check for equality with 'this'
	 * 
	 * @return <b>true</b> if the objects are equal; otherwise <b>false</b>.
	 */
    public boolean equals(BreakpointCtnr bc)
    {
		// bc must not be null, because its fields are read directly. A null argument whose static
		// type is BreakpointCtnr selects this overload, not equals(Object).
		return 
			objEq( pipelineName, bc.pipelineName ) &&
			objEq( nodeId, bc.nodeId ) &&
			state == bc.state;
    }

    /**
     * Checks objects for equality.
     * 
     * @param o1	the one object to check for equality
     * @param o2	the second object to check for equality
     * 
     * @return <b>true</b> if the objects are equal or <b>null</b>; otherwise <b>false</b>.
     */
	public static boolean objEq( Object o1, Object o2 )
	{
		// Two nulls count as equal, and one null against a non-null value counts as unequal.
		return ( (o1 == null && o2 == null) ||
			(o1 != null && o2 != null && o1.equals(o2) ) );
	}

	@Override
	public int hashCode() 
	{
		// Uses the same fields as equals, so equal containers get equal hashes. A null field adds
		// 0: with both names null and state 0 the result is 29791, and with state 1 it is 29792.
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((pipelineName == null) ? 0 : pipelineName.hashCode());
		result = prime * result + ((nodeId == null) ? 0 : nodeId.hashCode());
		result = prime * result + state;
		return result;
	}

	/**
	 * Returns the target pipeline name.
	 * 
	 * @return	the pipeline name
	 */
	public String getPipelineName()
	{
		return pipelineName;
	}

	/**
	 * Sets the pipeline name.
	 * 
	 * @param pipelineName	the pipeline name to set
	 */
	public void setPipelineName(String pipelineName)
	{
		this.pipelineName = pipelineName;
	}

	/**
	 * Returns the node ID.
	 * 
	 * @return	the node ID
	 */
	public String getNodeId()
	{
		return nodeId;
	}

	/**
	 * Sets the node ID.
	 * 
	 * @param nodeId	the node ID to set
	 */
	public void setNodeId(String nodeId)
	{
		this.nodeId = nodeId;
	}
	
	/**
	 * Returns the breakpoint state.
	 * 
	 * @return	the breakpoint state
	 */
	public int getState()
	{
		return state;
	}

	/**
	 * Sets the breakpoint state.
	 * 
	 * @param state	the breakpoint state to set
	 */
	public void setState(int state)
	{
		this.state = state;
	}

}
