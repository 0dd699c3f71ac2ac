package com.cyrinor.beehive.core.internal.opexpression.lookup;

/**
 * AbstractLookupMethods are needed by LookupStrategies to retrieve values of certain (named) 'fields' of an object.
 * This class describes the base structure of a lookup method that will be registered with and then called by a
 * AbstractLookupStrategy.
 * 
 */
public abstract class AbstractLookupMethod
{
    /**
     * @param currentBase
     *            the context of this operation, includes the current value on which to perform the lookup.
     * @param functionName
     *            the name of the field/attribute/function to be retrieved on the current value
     * @return an instance of the lookup result context related to this lookup method
     */
    public abstract LookupContext lookupObject(LookupContext currentBase, Object functionName);
}
