package com.cyrinor.beehive.orm.internal.jdbc;

import com.cyrinor.beehive.orm.capi.jdbc.JDBCManager;

/**
 * All internal engine communications with the database within an ORM engine instance are routed through a JDBCManager. JDBCManagers hold
 * a reference to the underlying JDBC driver and thus maintain the JDBC connection for an engine instance.
 */
public interface JDBCManagerInternal extends JDBCManager {
}
