package com.cyrinor.beehive.core.internal.pxi;

/**
 * Debugger position given by pipeline name, node id and the id of the node to continue with. Any
 * of the three may be null.
 */
public class Position
{
    private String pipelineName = null;
    private String nodeId = null;
    private String nextNodeId = null;

    /**
     * Leaves all three fields null; callers fill them in through the setters.
     */
    public Position()
    {

    }
    public Position(String pipelineName, String nodeId, String nextNodeId)
    {
        super();
        this.pipelineName = pipelineName;
        this.nodeId = nodeId;
        this.nextNodeId = nextNodeId;
    }
    /**
     * Sets the pipelineName.
     * @param pipelineName the pipelineName to set
     */
    public void setPipelineName(String pipelineName)
    {
        this.pipelineName = pipelineName;
    }
    /**
     * Returns the pipelineName.
     * @return the pipelineName
     */
    public String getPipelineName()
    {
        return this.pipelineName;
    }
    /**
     * Sets the nodeId.
     * @param nodeId the nodeId to set
     */
    public void setNodeId(String nodeId)
    {
        this.nodeId = nodeId;
    }
    /**
     * Returns the nodeId.
     * @return the nodeId
     */
    public String getNodeId()
    {
        return this.nodeId;
    }
    /**
     * Sets the nextNodeId.
     * @param nextNodeId the nextNodeId to set
     */
    public void setNextNodeId(String nextNodeId)
    {
        this.nextNodeId = nextNodeId;
    }
    /**
     * Returns the nextNodeId.
     * @return the nextNodeId
     */
    public String getNextNodeId()
    {
        return this.nextNodeId;
    }
}
