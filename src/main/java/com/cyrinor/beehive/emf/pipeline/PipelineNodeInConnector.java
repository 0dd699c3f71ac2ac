package com.cyrinor.beehive.emf.pipeline;

import com.cyrinor.beehive.emf.core.ParameterizedElement;
import com.cyrinor.beehive.emf.core.ParametersBindingElement;
import com.cyrinor.beehive.emf.pipelet.StartParameter;

/**
 * An in connector of a pipeline node node.
 */
public interface PipelineNodeInConnector extends PipelineNodeConnector, SucceedingNode, ParameterizedElement<StartParameter>,
		ParametersBindingElement<StartParameter, ParameterObjectPathBinding<StartParameter>>
{

} // PipelineNodeInConnector
