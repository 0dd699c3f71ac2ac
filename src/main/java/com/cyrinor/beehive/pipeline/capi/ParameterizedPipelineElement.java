package com.cyrinor.beehive.pipeline.capi;

import com.cyrinor.beehive.pipeline.capi.definition.ParameterDefinition;

import java.util.Collection;

/**
 * An element that a pipeline node refers to and that declares the parameters it takes from the
 * pipeline dictionary.
 */
public interface ParameterizedPipelineElement
{
    /**
     * @return the parameters of the element
     */
    Collection<? extends ParameterDefinition> getParameters();
}
