package com.cyrinor.beehive.orm.h2;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.time.ZoneOffset;

/**
 * Part of the Oracle stand-in ({@link H2OracleDataSourceFactory}): the program's own procedures that remove
 * old rows, on the tables of the ORM descriptors, written from their callers. Each commits its work, as the
 * callers leave the commit to it, and puts the number of rows removed to DBMS_OUTPUT.
 */
public final class H2CleanUpProcedures
{
    private H2CleanUpProcedures()
    {
    }

    /**
     * sp_delete_workflow_processes(date, domainID): removes the workflow processes completed before the date,
     * of the domain (of all domains where it is NULL), with their threads and activities, their activities'
     * user and user group assignments, and the attribute values of each (RemoveWorkflowProcessesBySP).
     */
    public static void deleteWorkflowProcesses(Connection con, Timestamp date, String domainID) throws SQLException
    {
        String processes = "SELECT UUID FROM WorkflowProcess WHERE completionDate < ?"
            + " AND (CAST(? AS VARCHAR) IS NULL OR domainID = ?)";
        String activities = "SELECT UUID FROM WorkflowActivity WHERE processID IN (" + processes + ")";
        String threads = "SELECT UUID FROM WorkflowThread WHERE processID IN (" + processes + ")";
        Object[] values = { date, domainID, domainID };
        run(con, "DELETE FROM WorkflowActivity_AV WHERE ownerID IN (" + activities + ")", values);
        run(con, "DELETE FROM ActivityUserAssignment WHERE activityID IN (" + activities + ")", values);
        run(con, "DELETE FROM ActivityUserGroupAssignment WHERE activityID IN (" + activities + ")", values);
        run(con, "DELETE FROM WorkflowActivity WHERE processID IN (" + processes + ")", values);
        run(con, "DELETE FROM WorkflowThread_AV WHERE ownerID IN (" + threads + ")", values);
        run(con, "DELETE FROM WorkflowThread WHERE processID IN (" + processes + ")", values);
        run(con, "DELETE FROM WorkflowProcess_AV WHERE ownerID IN (" + processes + ")", values);
        report(con, run(con, "DELETE FROM WorkflowProcess WHERE UUID IN (" + processes + ")", values),
            "workflow processes");
    }

    /**
     * sp_deleteProcesses(domainID, type, days): removes the processes of the domain and type (of all where
     * NULL) that ended more than the given days ago (the dates are kept in UTC), as ProcessMgr.cleanUpHistory
     * does (CleanUpJobHistory); with days NULL all of them, running or not (RemoveAllProcesses). With a
     * process go its attribute values and acquisition log entries; the resources it owns are released, and
     * its child processes and the log entries of others that name it lose the reference.
     */
    public static void deleteProcesses(Connection con, String domainID, String type, Integer days) throws SQLException
    {
        String processes = "SELECT UUID FROM Process WHERE (CAST(? AS VARCHAR) IS NULL OR domainID = ?)"
            + " AND (CAST(? AS VARCHAR) IS NULL OR type = ?) AND (CAST(? AS TIMESTAMP) IS NULL OR endDate < ?)";
        String entries = "SELECT UUID FROM AcquisitionLogEntry WHERE processID IN (" + processes + ")";
        Timestamp before = days == null ? null : Timestamp.valueOf(LocalDateTime.now(ZoneOffset.UTC).minusDays(days));
        Object[] values = { domainID, domainID, type, type, before, before };
        run(con, "DELETE FROM AcquisitionLogEntry_AV WHERE ownerID IN (" + entries + ")", values);
        run(con, "DELETE FROM AcquisitionLogEntryResourceAss WHERE acquisitionLogEntryID IN (" + entries + ")", values);
        run(con, "DELETE FROM AcquisitionLogEntry WHERE processID IN (" + processes + ")", values);
        run(con, "UPDATE AcquisitionLogEntry SET contentionProcessID = NULL WHERE contentionProcessID IN (" + processes
            + ")", values);
        run(con, "UPDATE ISRESOURCE SET resourceOwnerID = NULL, lockCreationDate = NULL, lockExpirationDate = NULL,"
            + " lockingThreadID = NULL WHERE resourceOwnerID IN (" + processes + ")", values);
        run(con, "DELETE FROM Process_AV WHERE ownerID IN (" + processes + ")", values);
        // the children, before their parents' rows are gone
        run(con, "UPDATE Process SET parentUUID = NULL WHERE parentUUID IN (" + processes + ")", values);
        report(con, run(con, "DELETE FROM Process WHERE UUID IN (" + processes + ")", values), "processes");
    }

    /**
     * sp_session_cleanup(now): removes the stored sessions that expired before now, in milliseconds since
     * 1970, as SessionStorage.cleanUp does (PerformSessionStorageCleanUpBySP).
     */
    public static void deleteExpiredSessions(Connection con, Long now) throws SQLException
    {
        report(con, run(con, "DELETE FROM SessionInformation WHERE expires < ?", new Object[] { now }),
            "expired sessions");
    }

    /**
     * Runs the statement with the values, each as often as the statement holds the sub-query of its
     * values, and answers the number of rows.
     */
    private static int run(Connection con, String sql, Object[] values) throws SQLException
    {
        try (PreparedStatement stmt = con.prepareStatement(sql))
        {
            int count = stmt.getParameterMetaData().getParameterCount();
            for (int i = 0; i < count; i++)
            {
                stmt.setObject(i + 1, values[i % values.length]);
            }
            return stmt.executeUpdate();
        }
    }

    private static void report(Connection con, int count, String what) throws SQLException
    {
        H2OracleDataSourceFactory.putLine(con, count + " " + what + " deleted");
        con.commit();
    }
}
