package com.cyrinor.beehive.core.internal.contextfilter;

import com.cyrinor.beehive.core.capi.contextfilter.ContextFilter;

/**
 * This filters checks if the contained another filter is <b>not</b> true
 */
public class NotContextFilter implements ContextFilter
{
    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.core.capi.contextfilter.ContextFilter#isValidContext()
     */
    public boolean isValidContext()
    {
        // With no wrapped filter the result is false, not true, so an unset NotContextFilter never
        // holds.
        return contextFilter != null && !contextFilter.isValidContext();
    }

    /**
     * Returns the contextFilter.
     * 
     * @return the contextFilter
     */
    public ContextFilter getContextFilter()
    {
        return contextFilter;
    }

    /**
     * Sets the contextFilter.
     * 
     * @param contextFilter the contextFilter to set
     */
    public void setContextFilter(ContextFilter contextFilter)
    {
        this.contextFilter = contextFilter;
    }

    private ContextFilter contextFilter;
}
