/*
 * Form parameter that is also validateable and formattable, and owns an EList of
 * FormFieldDefinition entries.
 */
package com.cyrinor.beehive.emf.webform;

import com.cyrinor.beehive.emf.core.Parameter;

import org.eclipse.emf.common.util.EList;

public interface FormParameterDefinition extends Parameter,
		ValidateableElementDefinition, FormattableElementDefinition {

	EList<FormFieldDefinition> getFields();

}
