/*
 * An EMF XML resource bound to a URI, keeping XMLResourceImpl's default load and save behaviour
 * unchanged.
 */
package com.cyrinor.beehive.emf.webform.util;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.xmi.impl.XMLResourceImpl;

public class WebFormResourceDefinitionImpl extends XMLResourceImpl {
	
	public WebFormResourceDefinitionImpl(URI uri) {
		super(uri);
	}

}
