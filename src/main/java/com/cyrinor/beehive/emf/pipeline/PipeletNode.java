package com.cyrinor.beehive.emf.pipeline;

import com.cyrinor.beehive.emf.core.ParametersBindingElement;
import com.cyrinor.beehive.emf.core.ReturningParametersBindingElement;
import com.cyrinor.beehive.emf.pipelet.Pipelet;
import com.cyrinor.beehive.emf.pipelet.ReturnValue;
import com.cyrinor.beehive.emf.pipelet.StartParameter;

import org.eclipse.emf.common.util.EList;

/**
 * A node that runs a pipelet. The cartridge and pipelet names are kept for a pipelet that cannot
 * be resolved.
 */
public interface PipeletNode extends SucceedingNode, SuccessorNode,
		ParametersBindingElement<StartParameter, ParameterObjectPathBinding<StartParameter>>,
		ReturningParametersBindingElement<ReturnValue, ParameterObjectPathBinding<ReturnValue>>
{

	/**
	 * Returns the value of the '<em><b>Pipelet</b></em>' feature.
	 */
	Pipelet getPipelet();

	/**
	 * Sets the value of the '<em><b>Pipelet</b></em>' feature.
	 */
	void setPipelet(Pipelet value);

	/**
	 * Returns the value of the '<em><b>PlaceHolder</b></em>' feature.
	 */
	boolean isPlaceHolder();

	/**
	 * Sets the value of the '<em><b>PlaceHolder</b></em>' feature.
	 */
	void setPlaceHolder(boolean value);

	/**
	 * Returns the value of the '<em><b>ConfigurationValues</b></em>' list.
	 */
	EList<ConfigurationValue> getConfigurationValues();

} // PipeletNode
