/*
 * Web form model root kept in a WebFormRegistryDefinition; it is describable, nameable and
 * referenceable, and exposes four separate ELists for validators, formatters, forms and client
 * validators, matching feature IDs WEB_FORM__VALIDATORS through WEB_FORM__CLIENT_VALIDATORS.
 */
package com.cyrinor.beehive.emf.webform;

import com.cyrinor.beehive.emf.core.DescribableElement;
import com.cyrinor.beehive.emf.core.NameableElement;
import com.cyrinor.beehive.emf.core.ReferenceableElement;
import com.cyrinor.beehive.emf.core.RegistryElement;

import org.eclipse.emf.common.util.EList;

public interface WebFormDefinition extends RegistryElement<WebFormRegistryDefinition>, DescribableElement, NameableElement, ReferenceableElement {

	EList<ValidatorDefinition> getValidators();

	EList<FormatterDefinition> getFormatters();

	EList<FormDefinition> getForms();

	EList<ClientValidatorDefinition> getClientValidators();

}
