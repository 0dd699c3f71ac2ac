/*
 * Ties an element to a validator: the validator is named by a plain string, parameter values are
 * bound per ValidatorParameterDefinition, and the reference target type is ValidatorDefinition.
 */
package com.cyrinor.beehive.emf.webform;

import com.cyrinor.beehive.emf.core.ElementReference;
import com.cyrinor.beehive.emf.core.ParameterValueBinding;
import com.cyrinor.beehive.emf.core.ParametersBindingElement;

public interface ValidatorBindingDefinition extends ParametersBindingElement<ValidatorParameterDefinition, ParameterValueBinding<ValidatorParameterDefinition>>, ElementReference<ValidatorDefinition> {

	public abstract String getValidator();

	public abstract void setValidator(String value);

}
