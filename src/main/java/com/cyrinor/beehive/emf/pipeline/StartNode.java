package com.cyrinor.beehive.emf.pipeline;

import com.cyrinor.beehive.emf.core.ParameterizedElement;
import com.cyrinor.beehive.emf.core.StrictElement;
import com.cyrinor.beehive.emf.core.VisibilityElement;
import com.cyrinor.beehive.emf.pipelet.StartParameter;

/**
 * The start of a pipeline: its name is the start name, its parameters those the caller hands in.
 */
public interface StartNode extends SuccessorNode, StrictElement, VisibilityElement, ParameterizedElement<StartParameter>
{

	/**
	 * Returns the value of the '<em><b>SessionMode</b></em>' feature.
	 */
	SessionModes getSessionMode();

	/**
	 * Sets the value of the '<em><b>SessionMode</b></em>' feature.
	 */
	void setSessionMode(SessionModes value);

	/**
	 * Returns the value of the '<em><b>CallMode</b></em>' feature.
	 */
	CallModes getCallMode();

	/**
	 * Sets the value of the '<em><b>CallMode</b></em>' feature.
	 */
	void setCallMode(CallModes value);

	/**
	 * Returns the value of the '<em><b>Secure</b></em>' feature.
	 */
	boolean isSecure();

	/**
	 * Sets the value of the '<em><b>Secure</b></em>' feature.
	 */
	void setSecure(boolean value);

} // StartNode
