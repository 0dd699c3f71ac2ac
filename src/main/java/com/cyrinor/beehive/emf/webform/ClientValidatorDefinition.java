/*
 * Typed, named, referenceable element that exposes an EList of ClientValidatorBindingDefinition
 * entries, each pairing a pattern with a validator name.
 */
package com.cyrinor.beehive.emf.webform;

import com.cyrinor.beehive.emf.core.NamedElement;
import com.cyrinor.beehive.emf.core.ReferenceableElement;
import com.cyrinor.beehive.emf.core.TypedElement;

import org.eclipse.emf.common.util.EList;

public interface ClientValidatorDefinition extends TypedElement, NamedElement,
		ReferenceableElement {

	public EList<ClientValidatorBindingDefinition> getClientValidatorBindings();

}
