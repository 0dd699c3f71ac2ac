/*
 * Web form element that exposes an EList of validator bindings, each naming a validator.
 */
package com.cyrinor.beehive.emf.webform;

import org.eclipse.emf.common.util.EList;

public interface ValidateableElementDefinition extends WebFormElementDefinition {

	public EList<ValidatorBindingDefinition> getValidatorBindings();

}
