package com.cyrinor.beehive.emf.pipeline;

import com.cyrinor.beehive.emf.core.ReturningParametersElement;
import com.cyrinor.beehive.emf.core.StrictElement;

/**
 * The end of a pipeline: its name is the end name, its return values those it hands back.
 */
public interface EndNode extends SucceedingNode, StrictElement, ReturningParametersElement<EndNodeReturnValue>
{

} // EndNode
