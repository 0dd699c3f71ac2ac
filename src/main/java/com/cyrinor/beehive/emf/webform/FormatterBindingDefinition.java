package com.cyrinor.beehive.emf.webform;

import com.cyrinor.beehive.emf.core.ElementReference;
import com.cyrinor.beehive.emf.core.ParameterValueBinding;
import com.cyrinor.beehive.emf.core.ParametersBindingElement;

/**
 * Binds values to a formatter's parameters; the formatter is a plain string attribute,
 * FORMATTER_BINDING__FORMATTER, feature 2.
 */
public interface FormatterBindingDefinition extends ParametersBindingElement<FormatterParameterDefinition, ParameterValueBinding<FormatterParameterDefinition>>, ElementReference<FormatterDefinition> {

	public abstract String getFormatter();

	public abstract void setFormatter(String value);

}
