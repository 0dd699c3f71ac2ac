package com.cyrinor.beehive.pipeline.capi;

import com.cyrinor.beehive.pipeline.capi.definition.PipelineNodeDefinition;

/**
 * A pipeline node class as the pipeline engine found it, with the definition read from its
 * annotations.
 */
public class PipelineNodeEntry
{
    private final Class<?> nodeClass;
    private final PipelineNodeDefinition definition;

    /**
     * @param nodeClass the pipeline node class
     * @param definition the definition of the node
     */
    public PipelineNodeEntry(Class<?> nodeClass, PipelineNodeDefinition definition)
    {
        this.nodeClass = nodeClass;
        this.definition = definition;
    }

    /**
     * @return the pipeline node class
     */
    public Class<?> getNodeClass()
    {
        return this.nodeClass;
    }

    /**
     * @return the definition of the node
     */
    public PipelineNodeDefinition getDefinition()
    {
        return this.definition;
    }

    @Override
    public String toString()
    {
        return "PipelineNodeEntry[" + this.nodeClass.getName() + "]";
    }
}
