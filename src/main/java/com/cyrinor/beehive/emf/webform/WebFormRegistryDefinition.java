/*
 * Registry type whose ElementRegistry holds WebFormDefinition entries; it adds no members.
 */
package com.cyrinor.beehive.emf.webform;

import com.cyrinor.beehive.emf.core.ElementRegistry;

public interface WebFormRegistryDefinition extends
		ElementRegistry<WebFormDefinition> {

}
