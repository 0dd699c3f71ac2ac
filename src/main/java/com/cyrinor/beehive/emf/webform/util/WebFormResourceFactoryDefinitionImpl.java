/*
 * Resource factory that answers every createResource call with a new XML-based
 * WebFormResourceDefinitionImpl for the given URI.
 */
package com.cyrinor.beehive.emf.webform.util;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceFactoryImpl;

public class WebFormResourceFactoryDefinitionImpl extends ResourceFactoryImpl {

	@Override
	public Resource createResource(URI uri) {
		// No caching here: each call builds a distinct instance, even for the same URI.
		return new WebFormResourceDefinitionImpl(uri);
	}

}
