package com.cyrinor.beehive.core.internal.opexpression.lookup;

/**
 * The LookupMgr is a helper class containing the logic to perform lookups with a given strategy. It uses contexts, as during
 * one strategic lookup, according to the strategy to be used, multiple Lookup Methods might be involved.
 * 
 */
public class LookupMgr
{

    /**
     * Starts a lookup in the given objectspace.
     * 
     * @param starting
     *            starting object, i.e. the target context object in an operation. Named
     *            <code>currentBase</code> in
     *            {@link com.cyrinor.beehive.core.internal.opexpression.lookup.AbstractLookupStrategy#lookupObject(
     *LookupContext, Object)
     *            AbstractLookupStrategy.lookupObject}
     * @param localLookupStrategy
     *            The strategy to be used for this lookup.
     * @param reference
     *            the reference used to retrieve the value from the current object space
     * @param filter
     *            the filter of lookup methods
     * @return the result of the search in the objectspace, which may be <code>null</code>.
     */
    public static Object lookupObject(Object starting,
                                      AbstractLookupStrategy localLookupStrategy,
                                      Object reference,
                                      Class<? extends AbstractLookupMethod>[] filter)
    {
        // Wraps the start object in a fresh, non-failed context. With FallbackLookupStrategy, a
        // null starting object yields null.
        LookupContext ctx = new LookupContext();
        ctx.setCurrent(starting);
        // Resolves one reference against the start object. The failed flag is dropped, so callers
        // cannot tell a failed lookup from a null value.
        return localLookupStrategy.lookupObject(ctx, reference, filter).getCurrent();
    }

    /**
     * Starts a lookup in the given objectspace. This method does not consider a filter for lookup methods.
     * 
     * @param starting
     *            starting object, i.e. the target context object in an operation
     * @param localLookupStrategy
     *            The strategy to be used for this lookup.
     * @param reference
     *            the reference used to retrieve the value from the current object space
     * @return the result of the search in the objectspace, which may be <code>null</code>.
     */
    public static Object lookupObject(Object starting, AbstractLookupStrategy localLookupStrategy, Object reference)
    {
        // A null filter lets every lookup method of the strategy take part.
        return lookupObject(starting, localLookupStrategy, reference, null);
    }

}
