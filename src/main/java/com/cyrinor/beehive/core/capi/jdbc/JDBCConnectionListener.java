package com.cyrinor.beehive.core.capi.jdbc;

/**
 * This is a marker interface for listeners that should be informed of JDBC connection closing and committing
 * events.
 */
public interface JDBCConnectionListener extends com.cyrinor.beehive.orm.capi.jdbc.JDBCConnectionListener
{
}
