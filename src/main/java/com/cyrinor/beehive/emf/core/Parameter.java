package com.cyrinor.beehive.emf.core;

/**
 * A <code>Parameter</code> is a <code>NamedElement</code> (with the <em>name</em> attribute) and a
 * {@link LocalReferenceableElement}(with the <em>id</em> attribute). It is used as parameter or return value of
 * parameterized elements.
 * 
 */
public interface Parameter extends NamedElement, TypedElement, OptionalElement, ReferenceableElement,
        DescribableElement, ModelElement {

    /**
     * Gets the owning {@link ParameterizedElement} of the Parameter.
     * 
     * @return the owning {@link ParameterizedElement} of the Parameter.
     */
    ParameterizedElement<?> getParameterizedElement();
    
    /**
     * Sets the owning {@link ParameterizedElement} of the Parameter.
     * 
     * @param value
     *            the owning {@link ParameterizedElement} of the Parameter.
     */
    void setParameterizedElement(ParameterizedElement<?> value);
    
    /**
     * Gets the owning {@link ReturningParametersElement} of the Parameter.
     * 
     * @return the return parameters element.
     */
    ReturningParametersElement<?> getReturnParametersElement();
    
    /**
     * Sets the owning {@link ReturningParametersElement} of the Parameter.
     * 
     * @param value
     *            the owning {@link ReturningParametersElement} of the Parameter.
     */
    void setReturnParametersElement(ReturningParametersElement<?> value);

}
