package com.cyrinor.beehive.pipeline.capi;

/**
 * A configuration parameter of a pipeline node that refers to another element, e.g. a template,
 * by a reference string.
 *
 * @param <T> the type of the referenced element
 */
public interface PipelineElementReference<T>
{
    /**
     * @return the referenced element, or <code>null</code> if it cannot be resolved
     */
    T getReferencedElement();

    /**
     * @param referenceString the string that refers to the element
     */
    void setReferenceString(String referenceString);
}
