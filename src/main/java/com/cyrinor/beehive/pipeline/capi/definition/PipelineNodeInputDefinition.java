package com.cyrinor.beehive.pipeline.capi.definition;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * An input connector of a pipeline node: the interface through which the node reads the pipeline
 * dictionary and the values it reads.
 */
public class PipelineNodeInputDefinition
{
    private final String name;
    private final String className;
    private final Collection<ParameterDefinition> parameters;
    private final Collection<ParameterSetDefinition> parameterSets;

    /**
     * @param name the name of the connector
     * @param className the input interface, or an empty string if the input method takes no argument
     * @param parameters the single values read
     * @param parameterSets the sets of values read
     */
    public PipelineNodeInputDefinition(String name, String className, Collection<ParameterDefinition> parameters,
                    Collection<ParameterSetDefinition> parameterSets)
    {
        this.name = name;
        this.className = className;
        this.parameters = Collections.unmodifiableList(new ArrayList<ParameterDefinition>(parameters));
        this.parameterSets = Collections.unmodifiableList(new ArrayList<ParameterSetDefinition>(parameterSets));
    }

    /**
     * @return the name of the connector
     */
    public String getName()
    {
        return this.name;
    }

    /**
     * @return the class name of the input interface, or an empty string
     */
    public String getClassName()
    {
        return this.className;
    }

    /**
     * @return the single values read
     */
    public Collection<ParameterDefinition> getParameters()
    {
        return this.parameters;
    }

    /**
     * @return the sets of values read
     */
    public Collection<ParameterSetDefinition> getParameterSets()
    {
        return this.parameterSets;
    }
}
