/*
 * Holds a pattern string and a validator name string through get/set, typed as an element
 * reference to ValidatorDefinition.
 */
package com.cyrinor.beehive.emf.webform;

import com.cyrinor.beehive.emf.core.ElementReference;

public interface ClientValidatorBindingDefinition extends ElementReference<ValidatorDefinition> {

	public abstract String getPattern();

	public abstract void setPattern(String value);

	public abstract String getValidator();

	public abstract void setValidator(String value);

}
