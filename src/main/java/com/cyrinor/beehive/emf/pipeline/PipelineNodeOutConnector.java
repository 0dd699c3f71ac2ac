package com.cyrinor.beehive.emf.pipeline;

import com.cyrinor.beehive.emf.core.ReturningParametersBindingElement;
import com.cyrinor.beehive.emf.core.ReturningParametersElement;
import com.cyrinor.beehive.emf.pipelet.ReturnValue;

/**
 * An out connector of a pipeline node node.
 */
public interface PipelineNodeOutConnector extends PipelineNodeConnector, SuccessorNode, ReturningParametersElement<ReturnValue>,
		ReturningParametersBindingElement<ReturnValue, ParameterObjectPathBinding<ReturnValue>>
{

} // PipelineNodeOutConnector
