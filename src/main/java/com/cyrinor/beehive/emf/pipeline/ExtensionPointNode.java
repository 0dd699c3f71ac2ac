package com.cyrinor.beehive.emf.pipeline;

import com.cyrinor.beehive.emf.core.ParameterizedElement;
import com.cyrinor.beehive.emf.core.ParametersBindingElement;
import com.cyrinor.beehive.emf.core.ReturningParametersBindingElement;
import com.cyrinor.beehive.emf.core.StrictElement;
import com.cyrinor.beehive.emf.pipelet.ReturnValue;
import com.cyrinor.beehive.emf.pipelet.StartParameter;

/**
 * A node that calls the pipelines registered for the extension point of its name.
 */
public interface ExtensionPointNode extends SucceedingNode, SuccessorNode, StrictElement, ParameterizedElement<StartParameter>,
		ParametersBindingElement<StartParameter, ParameterObjectPathBinding<StartParameter>>,
		ReturningParametersBindingElement<ReturnValue, ParameterObjectPathBinding<ReturnValue>>
{

} // ExtensionPointNode
