package com.cyrinor.beehive.emf.pipeline;

import com.cyrinor.beehive.emf.core.ObjectPathElementReference;
import com.cyrinor.beehive.emf.core.ParametersBindingElement;
import com.cyrinor.beehive.emf.core.ReferenceableElement;
import com.cyrinor.beehive.emf.core.ReturningParametersBindingElement;
import com.cyrinor.beehive.emf.pipelet.ReturnValue;
import com.cyrinor.beehive.emf.pipelet.StartParameter;

/**
 * A node that calls the start node of another pipeline and goes on when it ends.
 */
public interface CallNode extends SucceedingNode, SuccessorNode,
		ParametersBindingElement<StartParameter, ParameterObjectPathBinding<StartParameter>>,
		ReturningParametersBindingElement<ReturnValue, ParameterObjectPathBinding<ReturnValue>>
{

	/**
	 * Returns the value of the '<em><b>StartNode</b></em>' feature.
	 */
	ObjectPathElementReference<ReferenceableElement> getStartNode();

	/**
	 * Sets the value of the '<em><b>StartNode</b></em>' feature.
	 */
	void setStartNode(ObjectPathElementReference<ReferenceableElement> value);

	/**
	 * Returns the value of the '<em><b>CallModePermissions</b></em>' feature.
	 */
	CallModes getCallModePermissions();

	/**
	 * Sets the value of the '<em><b>CallModePermissions</b></em>' feature.
	 */
	void setCallModePermissions(CallModes value);

} // CallNode
