package com.cyrinor.beehive.core.internal.jdbc;

import com.cyrinor.beehive.core.capi.log.LogScope;

/**
 * Log scope for the internal JDBC implementation of the beehive platform.
 */
public class JDBCLogScope
{

    /** Log Scope */
    public static final LogScope JDBC = new LogScope("jdbc");
}
