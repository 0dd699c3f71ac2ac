package com.cyrinor.beehive.core.internal.contextfilter;

import com.cyrinor.beehive.core.capi.contextfilter.ContextFilter;
import com.cyrinor.beehive.core.capi.log.MDC;

/**
 * This context filter checks if current execution is done in the context of an JobImpex.
 */
public class ImpexContextFilter implements ContextFilter
{
    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.core.capi.contextfilter.ContextFilter#isValidContext()
     */
    public boolean isValidContext()
    {
        // Holds whenever the MDC has any non-null value under "impex".
        return MDC.get("impex") != null;
    }
}
