/*
 * Pairs a base object with a lookup name to key FallbackLookupStrategy's result cache.
 */
package com.cyrinor.beehive.core.internal.opexpression.lookup;

public class LookupCacheKey
{
    private Object result;

    private Object value;

    public LookupCacheKey(Object result, Object value)
    {
        this.result = result;
        this.value = value;
    }

    @Override
    public boolean equals(Object obj)
    {
        if(this == obj)
        {
            return true;
        }
        if((obj == null) || (obj.getClass() != this.getClass()))
        {
            return false;
        }
        // object must be a LookupCacheKey at this point
        LookupCacheKey test = (LookupCacheKey)obj;
        // Both fields are compared with equals, and two nulls count as equal.
        return (result == test.result || (result != null && result.equals(test.result)))
               && (value == test.value || (value != null && value.equals(test.value)));
    }

    /**
     * The hash sums the hash codes of both fields' toString texts, so keys whose parts print alike
     * land in the same bucket.
     */
    @Override
    public int hashCode()
    {
        // the hash codes are computed from the toString representations
        return (result.toString().hashCode() + value.toString().hashCode());
    }
}
