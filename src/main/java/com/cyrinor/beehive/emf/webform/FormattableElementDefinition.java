/*
 * Gives a web form element one formatter binding, read and replaced through get/set.
 */
package com.cyrinor.beehive.emf.webform;

public interface FormattableElementDefinition extends WebFormElementDefinition {

	FormatterBindingDefinition getFormatterBinding();

	void setFormatterBinding(FormatterBindingDefinition value);

}
