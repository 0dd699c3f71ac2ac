package com.cyrinor.beehive.core.capi.jdbc.oracle;

import javax.sql.DataSource;

/**
 * Universal connection pool implementation for Oracle as database, according
 * to the ORM-based configurations.
 * 
 */
@Deprecated
public class OracleExtendedUCPDatasource extends com.cyrinor.beehive.orm.oracle.capi.jdbc.OracleExtendedUCPDatasource
{
    /**
     * Instantiates a new oracle extended ucp data source.
     * @param dataSource the data source
     */
    public OracleExtendedUCPDatasource(DataSource dataSource)
    {
        // Leaves the UCP pool name null, so the inherited sendHeartbeat only logs a warning.
        super(dataSource);
    }
}
