package com.cyrinor.beehive.core.capi.date;

import java.util.Date;

/**
 * Provides a date.
 */
public interface DateProvider
{
    /**
     * @return a current date
     */
    public Date getDate();
}
