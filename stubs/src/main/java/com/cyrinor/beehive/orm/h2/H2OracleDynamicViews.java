package com.cyrinor.beehive.orm.h2;

/**
 * Part of the Oracle stand-in ({@link H2OracleDataSourceFactory}), which cannot run here: plain stand-ins of the
 * dynamic performance views of Oracle that the database status view reads (the queries monitor/CheckPrivileges and
 * monitor/DBMonitor), made from H2's own information on its sessions:
 * <ul>
 * <li>V$INSTANCE (INSTANCE_NAME, VERSION, STATUS, STARTUP_TIME): the database's name, H2's version, OPEN, and the
 * start of its oldest open session;</li>
 * <li>V$SESSION (SID, USERNAME, STATUS, LOGON_TIME): the open sessions that the current user may see, ACTIVE while
 * one runs a statement, else INACTIVE.</li>
 * </ul>
 */
final class H2OracleDynamicViews
{
    static final String V_INSTANCE = "CREATE OR REPLACE VIEW V$INSTANCE (INSTANCE_NAME, VERSION, STATUS, STARTUP_TIME) AS"
        + " SELECT DATABASE(), H2VERSION(), 'OPEN', CAST(MIN(SESSION_START) AS TIMESTAMP) FROM INFORMATION_SCHEMA.SESSIONS";

    static final String V_SESSION = "CREATE OR REPLACE VIEW V$SESSION (SID, USERNAME, STATUS, LOGON_TIME) AS"
        + " SELECT SESSION_ID, USER_NAME, CASE WHEN EXECUTING_STATEMENT IS NULL THEN 'INACTIVE' ELSE 'ACTIVE' END,"
        + " CAST(SESSION_START AS TIMESTAMP) FROM INFORMATION_SCHEMA.SESSIONS";

    private H2OracleDynamicViews()
    {
    }
}
