package com.cyrinor.beehive.core.internal.query.processor;

import com.cyrinor.beehive.core.capi.jdbc.DatabaseDate;
import com.cyrinor.beehive.core.capi.query.processor.QueryParameterHandler;

import java.util.Date;

/**
 * This query processor converts an appserver date to a last-modified date
 */
public class AppserverDate2LastModifiedDate implements QueryParameterHandler
{

    /**
     * @see com.cyrinor.beehive.core.capi.query.processor.QueryParameterHandler#process(java.lang.Object)
     */
    public Object process(Object input)
    {
        // Any input that is not a Date fails with a ClassCastException before conversion.
        return DatabaseDate.convertAppServerDate2LastModifiedDate((Date)input);
    }

}
