/*
 * Declares nothing itself; a field carries validator bindings and one formatter binding.
 */
package com.cyrinor.beehive.emf.webform;

public interface FormFieldDefinition extends ValidateableElementDefinition,
		FormattableElementDefinition {

}
