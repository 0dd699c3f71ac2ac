package com.cyrinor.beehive.core.capi.businessobject.validation;

/**
 * Interface defining a filter for businessobjects to choose the needed mappings of webform properties to
 * businessobject properties. Examples for filter conditions are checking for an extension or a segment.
 */
public interface BusinessObjectFilterCondition
{
    /**
     * Checks, if the mapping is filtered out from a validation context, e.g. because of a segment or extension
     * condition.
     * 
     * @param <T>
     *            the businessobject type
     * @param objectContext
     *            the context containing the businessobject to validate
     * @return true if the mapping should not be filtered out
     */
    public <T> boolean evaluate(BusinessObjectValidationContext<T> objectContext);
}
