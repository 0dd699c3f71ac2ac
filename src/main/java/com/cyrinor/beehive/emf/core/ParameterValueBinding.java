package com.cyrinor.beehive.emf.core;

/**
 * The <code>ParameterValueBinding</code> interface is used to implement the binding of a specific name with a specific
 * parameter value.
 * 
 */
public interface ParameterValueBinding<P extends Parameter> extends ParameterBinding<P>, NameableElement {

    /**
     * Value or content of the parameter binding.
     * 
     * @return the value of the parameter binding.
     * @generated
     */
    String getValue_2();

    /**
     * Value or content of the param binding.
     * 
     * @param value
     *            the value of the parameter binding.
     * @generated
     */
    void setValue(String value);

}
