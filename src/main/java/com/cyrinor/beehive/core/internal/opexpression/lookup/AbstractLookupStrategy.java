package com.cyrinor.beehive.core.internal.opexpression.lookup;

/**
 * LookupStrategies determine how the elements of an object path are resolved. Starting at a base object, the strategy
 * is used for each path element to retrieve the 'sub-object' of the current object. This is repeated until the last
 * path element is reached whose sub-object will be returned as the result of the lookup.
 * 
 */
public abstract class AbstractLookupStrategy
{
    /**
     * @param currentBase
     *            the context of this operation, includes the current value on which to perform the lookup.
     * @param functionName
     *            the name of the field/attribute/function to be retrieved on the current value
     * @return an instance of the lookup result context related to this lookup strategy
     */
    public abstract LookupContext lookupObject(LookupContext currentBase, Object functionName);

    /**
     * @param currentBase
     *            the context of this operation, includes the current value on which to perform the lookup.
     * @param functionName
     *            the name of the field/attribute/function to be retrieved on the current value
     * @param methodFilter
     *            specifies the lookup methods that are allowed for this operation.
     * @return an instance of the lookup result context related to this lookup strategy
     */
    public abstract LookupContext lookupObject(LookupContext currentBase, Object functionName,
                                               Class<? extends AbstractLookupMethod>[] methodFilter);
};
