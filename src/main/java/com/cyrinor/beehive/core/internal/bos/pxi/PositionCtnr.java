package com.cyrinor.beehive.core.internal.bos.pxi;

import com.cyrinor.beehive.core.bos.util.EntityCtnr;

/**
 * A pipeline position container.
 * 
 * This class is the transport container for an position in a given pipeline.
 * This container provides a pipeline name for a pipeline and the current nodeId
 * of the position. The pipeline position info contains the current nodeId, and
 * the next nodeId, which is the current position of the pipeline in the
 * command nodes queue.
 */
@SuppressWarnings("nls")
public class PositionCtnr extends EntityCtnr
{
	/**
	 * Keep this value fixed as long as the serialized form is meant to stay compatible. Otherwise
	 * Java serialization rejects streams from the other side with an InvalidClassException.
	 */
	private static final long serialVersionUID = 444831378798474571L;
	
	private String	pipelineName = null;
	private String	nodeId = null;
	/**
	 * May be null. getHaltedPipelinePosition copies it from the engine position without checking.
	 */
	private String  nextNodeId = null;

	/**
	 * Constructs an uninitialized PositionCtnr instance.
	 */
	public PositionCtnr()
	{
	}

	/**
	 * Constructs an PositionCtnr instance with initializing values.
	 * 
	 * @param	pipelineName	name of pipeline
	 * @param	nodeId			position nodeId 
	 * @param	nextNodeId		next position operation's nodeId 
	 */
	public PositionCtnr( String pipelineName, String nodeId, String nextNodeId)
	{
		this.pipelineName 	= pipelineName;
		this.nodeId 		= nodeId;
		this.nextNodeId 	= nextNodeId;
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
		if( obj instanceof PositionCtnr)
		{
			return equals( (PositionCtnr) obj );
		}
		return false;
	}

	/**
	 * Checks two <code>PositionCtnr</code> objects for equality.
	 * 
	 * @param bc   the <code>PositionCtnr</code> object to check for equality with 'this'
	 * 
	 * @return <b>true</b> if the objects are equal; otherwise <b>false</b>.
	 */
    public boolean equals(PositionCtnr bc)
    {
		// bc must not be null, because its fields are read directly. Two positions on the same
		// node are equal only if their next node IDs also match.
		return 
			objEq( pipelineName, bc.pipelineName ) &&
			objEq( nodeId, bc.nodeId ) &&
			objEq( nextNodeId, bc.nextNodeId );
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
		// Built from the same three fields as equals, with null contributing 0. A container with
		// all fields null hashes to 29791.
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((pipelineName == null) ? 0 : pipelineName.hashCode());
		result = prime * result + ((nodeId == null) ? 0 : nodeId.hashCode());
		result = prime * result
				+ ((nextNodeId == null) ? 0 : nextNodeId.hashCode());
		return result;
	}

	/**
	 * Returns the pipelin name.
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
	 * Returns the position's node ID.
	 * 
	 * @return	the position's node ID
	 */
	public String getNodeId()
	{
		return nodeId;
	}

	/**
	 * Sets the position's node ID.
	 * 
	 * @param nodeId	the node ID to set
	 */
	public void setNodeId(String nodeId)
	{
		this.nodeId = nodeId;
	}

	/**
	 * Returns the position's next node ID.
	 * 
	 * @return	the position's next node ID
	 */
	public String getNextNodeId()
	{
		return nextNodeId;
	}

	/**
	 * Sets the position's next node ID.
	 * 
	 * @param	nextNodeId	the next node ID to set
	 */
	public void setNextNodeId( String nextNodeId )
	{
		this.nextNodeId = nextNodeId;
	}
}
