package com.cyrinor.beehive.pipeline.capi.definition;

import com.cyrinor.beehive.pipeline.capi.annotation.PipelineNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The definition of a pipeline node class: its kind, attributes, connectors and configuration
 * parameters.
 */
public class PipelineNodeDefinition
{
    private final String name;
    private final String nodeClassName;
    private final PipelineNode.Types type;
    private final boolean transactional;
    private final Map<String, String> attributes;
    private final Collection<PipelineNodeInputDefinition> inputDefinitions;
    private final Collection<PipelineNodeOutputDefinition> outputDefinitions;
    private final Collection<ParameterDefinition> configurationParameters;

    /**
     * @param name the name of the node
     * @param nodeClassName the class name of the node
     * @param type the kind of the node
     * @param transactional whether the node runs in a transaction of its own
     * @param attributes the attributes of the node
     * @param inputDefinitions the input connectors, in declaration order
     * @param outputDefinitions the output connectors
     * @param configurationParameters the configuration parameters
     */
    public PipelineNodeDefinition(String name, String nodeClassName, PipelineNode.Types type, boolean transactional,
                    Map<String, String> attributes,
                    Collection<PipelineNodeInputDefinition> inputDefinitions,
                    Collection<PipelineNodeOutputDefinition> outputDefinitions,
                    Collection<ParameterDefinition> configurationParameters)
    {
        this.name = name;
        this.nodeClassName = nodeClassName;
        this.type = type;
        this.transactional = transactional;
        this.attributes = Collections.unmodifiableMap(new LinkedHashMap<String, String>(attributes));
        this.inputDefinitions = Collections.unmodifiableList(new ArrayList<PipelineNodeInputDefinition>(inputDefinitions));
        this.outputDefinitions = Collections.unmodifiableList(new ArrayList<PipelineNodeOutputDefinition>(outputDefinitions));
        this.configurationParameters = Collections.unmodifiableList(new ArrayList<ParameterDefinition>(configurationParameters));
    }

    /**
     * @return the name of the node
     */
    public String getName()
    {
        return this.name;
    }

    /**
     * @return the class name of the node
     */
    public String getNodeClassName()
    {
        return this.nodeClassName;
    }

    /**
     * @return the kind of the node
     */
    public PipelineNode.Types getType()
    {
        return this.type;
    }

    /**
     * @return whether the node runs in a transaction of its own
     */
    public boolean isTransactional()
    {
        return this.transactional;
    }

    /**
     * @return the attributes of the node
     */
    public Map<String, String> getAttributes()
    {
        return this.attributes;
    }

    /**
     * @return the input connectors, in declaration order
     */
    public Collection<PipelineNodeInputDefinition> getInputDefinitions()
    {
        return this.inputDefinitions;
    }

    /**
     * @param connectorName the name of a connector
     * @return the input connector, or <code>null</code>
     */
    public PipelineNodeInputDefinition getInputDefinition(String connectorName)
    {
        for (PipelineNodeInputDefinition definition : this.inputDefinitions)
        {
            if (definition.getName().equals(connectorName))
            {
                return definition;
            }
        }
        return null;
    }

    /**
     * @return the output connectors
     */
    public Collection<PipelineNodeOutputDefinition> getOutputDefinitions()
    {
        return this.outputDefinitions;
    }

    /**
     * @param connectorName the name of a connector
     * @return the output connector, or <code>null</code>
     */
    public PipelineNodeOutputDefinition getOutputDefinition(String connectorName)
    {
        for (PipelineNodeOutputDefinition definition : this.outputDefinitions)
        {
            if (definition.getName().equals(connectorName))
            {
                return definition;
            }
        }
        return null;
    }

    /**
     * @return the configuration parameters
     */
    public Collection<ParameterDefinition> getConfigurationParameters()
    {
        return this.configurationParameters;
    }

    @Override
    public String toString()
    {
        return getClass().getSimpleName() + "[" + this.nodeClassName + ", " + this.type + "]";
    }
}
