package com.cyrinor.beehive.core.capi.jdbc.oracle;

/**
 * Creates UCP based data sources for usage with Oracle.
 * 
 * @see OracleExtendedUCPDatasource
 * 
 */
@Deprecated
public class OracleUcpDataSourceFactory extends com.cyrinor.beehive.orm.oracle.capi.jdbc.OracleUcpDataSourceFactory
{
    /**
     * Public constructor for initializing the instance of the factory.
     */
    public OracleUcpDataSourceFactory()
    {
        // Only delegates. All creation logic lives in the orm factory this class extends.
        super();
    }

}
