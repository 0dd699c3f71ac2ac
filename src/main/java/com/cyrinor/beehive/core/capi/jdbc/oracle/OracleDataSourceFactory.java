package com.cyrinor.beehive.core.capi.jdbc.oracle;

/**
 * @deprecated use {@link com.cyrinor.beehive.orm.oracle.capi.jdbc.OracleDataSourceFactory}
 */
@Deprecated
public class OracleDataSourceFactory extends com.cyrinor.beehive.orm.oracle.capi.jdbc.OracleDataSourceFactory
{

}
