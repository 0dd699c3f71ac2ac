package com.cyrinor.beehive.emf.pipeline;

import com.cyrinor.beehive.emf.core.Parameter;

/**
 * Binds a parameter to the value under an object path, to a constant, or to null.
 */
public interface ParameterObjectPathBinding<P extends Parameter> extends com.cyrinor.beehive.emf.core.ParameterObjectPathBinding<P>
{

	/**
	 * Returns the value of the '<em><b>ObjectPath</b></em>' feature.
	 */
	String getObjectPath();

	/**
	 * Sets the value of the '<em><b>ObjectPath</b></em>' feature.
	 */
	void setObjectPath(String value);

	/**
	 * Returns the value of the '<em><b>Constant</b></em>' feature.
	 */
	String getConstant();

	/**
	 * Sets the value of the '<em><b>Constant</b></em>' feature.
	 */
	void setConstant(String value);

	/**
	 * Returns the value of the '<em><b>NullBinding</b></em>' feature.
	 */
	boolean isNullBinding();

	/**
	 * Sets the value of the '<em><b>NullBinding</b></em>' feature.
	 */
	void setNullBinding(boolean value);

} // ParameterObjectPathBinding
