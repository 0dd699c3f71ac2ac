package com.cyrinor.beehive.core.capi.request;

import com.cyrinor.beehive.core.capi.date.DateProvider;

import java.util.Date;

/**
 * The <code>RequestDateProvider</code> is an implementation to provide
 * the start date of the current request.
 */
public class RequestDateProvider implements DateProvider
{
    /**
     * Get the current date as the start date of the current request.
     * 
     */
    @Override
    public Date getDate()
    {
        // Every call within one request returns the same start date; a current Request must be
        // bound.
        return Request.getCurrent().getStartDate();
    }
}
