/*
 * Typed, referenceable web form element parameterized by FormatterParameterDefinition; it declares
 * no members of its own.
 */
package com.cyrinor.beehive.emf.webform;

import com.cyrinor.beehive.emf.core.ParameterizedElement;
import com.cyrinor.beehive.emf.core.ReferenceableElement;
import com.cyrinor.beehive.emf.core.TypedElement;

public interface FormatterDefinition extends TypedElement,
		WebFormElementDefinition,
		ParameterizedElement<FormatterParameterDefinition>, ReferenceableElement {

}
