/*
 * Declares no members; a form is a validateable, referenceable element parameterized by
 * FormParameterDefinition.
 */
package com.cyrinor.beehive.emf.webform;

import com.cyrinor.beehive.emf.core.ParameterizedElement;
import com.cyrinor.beehive.emf.core.ReferenceableElement;

public interface FormDefinition extends
		ValidateableElementDefinition,
		ParameterizedElement<FormParameterDefinition>,
		ReferenceableElement {

}
