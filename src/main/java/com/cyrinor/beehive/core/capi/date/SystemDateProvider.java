package com.cyrinor.beehive.core.capi.date;

import java.util.Date;

/**
 * This is an implementation of a {@link DateProvider} that provides
 * {@link DateProvider#getDate()} using the system date ({@link Date})
 */
public class SystemDateProvider implements DateProvider
{

    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.core.capi.date.DateProvider#getDate()
     */
    @Override
    public Date getDate()
    {
        // A new Date is made on every call, so a caller that changes the returned value affects no
        // other caller.
        return new Date();
    }
}
