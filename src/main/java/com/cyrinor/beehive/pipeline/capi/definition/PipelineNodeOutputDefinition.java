package com.cyrinor.beehive.pipeline.capi.definition;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * An output connector of a pipeline node: the field holding the output interface and the values
 * the node writes through it.
 */
public class PipelineNodeOutputDefinition
{
    private final String name;
    private final String attributeName;
    private final String className;
    private final Collection<ParameterDefinition> parameters;

    /**
     * @param name the name of the connector
     * @param attributeName the name of the field of the node class
     * @param className the output interface
     * @param parameters the values written
     */
    public PipelineNodeOutputDefinition(String name, String attributeName, String className,
                    Collection<ParameterDefinition> parameters)
    {
        this.name = name;
        this.attributeName = attributeName;
        this.className = className;
        this.parameters = Collections.unmodifiableList(new ArrayList<ParameterDefinition>(parameters));
    }

    /**
     * @return the name of the connector
     */
    public String getName()
    {
        return this.name;
    }

    /**
     * @return the name of the field of the node class
     */
    public String getAttributeName()
    {
        return this.attributeName;
    }

    /**
     * @return the class name of the output interface
     */
    public String getClassName()
    {
        return this.className;
    }

    /**
     * @return the values written
     */
    public Collection<ParameterDefinition> getParameters()
    {
        return this.parameters;
    }
}
