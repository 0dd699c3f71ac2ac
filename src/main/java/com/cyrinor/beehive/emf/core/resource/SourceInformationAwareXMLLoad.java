/*
 * Load that parses through SourceInformationAwareXMLHandler, so loaded objects carry their source
 * positions and comments.
 */
package com.cyrinor.beehive.emf.core.resource;

import org.eclipse.emf.ecore.xmi.XMLHelper;
import org.eclipse.emf.ecore.xmi.impl.XMLLoadImpl;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Load implementation that uses the {@link SourceInformationAwareXMLHandler}.
 */
public class SourceInformationAwareXMLLoad extends XMLLoadImpl {

	public SourceInformationAwareXMLLoad(XMLHelper helper) {
		super(helper);
	}

	@Override
	protected DefaultHandler makeDefaultHandler() {
		// The handler is built from this load's resource, helper and options fields.
		return new SourceInformationAwareXMLHandler(resource, helper, options);
	}

}
