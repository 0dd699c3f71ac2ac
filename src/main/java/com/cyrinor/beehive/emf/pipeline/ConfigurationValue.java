package com.cyrinor.beehive.emf.pipeline;

import com.cyrinor.beehive.emf.core.NamedElement;

import org.eclipse.emf.common.util.EList;

/**
 * A configuration value of a pipelet node: a single value, or a list of values when there is none.
 */
public interface ConfigurationValue extends NamedElement
{

	/**
	 * Returns the value of the '<em><b>Value</b></em>' feature.
	 */
	String getValue();

	/**
	 * Sets the value of the '<em><b>Value</b></em>' feature.
	 */
	void setValue(String value);

	/**
	 * Returns the value of the '<em><b>Values</b></em>' list.
	 */
	EList<String> getValues();

} // ConfigurationValue
