/*
 * Shared base of validators, formatters, forms, form parameters and form fields: a named,
 * describable, nameable element that is also an element reference to LocalizationText, plus a
 * message string read and written through get/set.
 */
package com.cyrinor.beehive.emf.webform;

import com.cyrinor.beehive.emf.core.DescribableElement;
import com.cyrinor.beehive.emf.core.ElementReference;
import com.cyrinor.beehive.emf.core.NameableElement;
import com.cyrinor.beehive.emf.core.NamedElement;
import com.cyrinor.beehive.emf.localization.LocalizationText;

public interface WebFormElementDefinition extends NamedElement,
		DescribableElement, NameableElement,
		ElementReference<LocalizationText> {

	public abstract String getMessage();

	public abstract void setMessage(String value);

}
