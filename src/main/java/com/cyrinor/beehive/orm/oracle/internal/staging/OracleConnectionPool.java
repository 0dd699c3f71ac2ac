package com.cyrinor.beehive.orm.oracle.internal.staging;

import com.cyrinor.beehive.core.internal.staging.ConnectionPool;

/**
 * Connection pool for staging manager
 */
public class OracleConnectionPool extends ConnectionPool {

}
