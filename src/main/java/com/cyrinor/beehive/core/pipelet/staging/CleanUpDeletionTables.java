/*
 * Removes expired deletion-tracking entries for every component of a staging process, then clears
 * old rows from the StagingIdentification table. init looks up the managers by name, so it must
 * run before execute. execute checks its two dictionary inputs and skips all cleanup for the Undo
 * and Publication modes. Otherwise it opens one connection from StagingMgr and shares it across
 * every component cleanup and the identification cleanup, then closes it in finally. SQL and
 * naming errors are logged and not rethrown, so once the inputs are present the pipelet always
 * returns PIPELET_NEXT.
 */
package com.cyrinor.beehive.core.pipelet.staging;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.staging.StagingConstants;
import com.cyrinor.beehive.core.capi.staging.StagingEntityMgr;
import com.cyrinor.beehive.core.capi.staging.StagingGroup;
import com.cyrinor.beehive.core.capi.staging.StagingMgr;
import com.cyrinor.beehive.core.capi.staging.StagingProcess;
import com.cyrinor.beehive.core.capi.staging.StagingProcessComponent;
import com.cyrinor.beehive.core.capi.staging.TableReplicator;
import com.cyrinor.beehive.core.internal.jdbc.JDBCUtilsImpl;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Date;
import java.util.Iterator;

import javax.naming.NamingException;

/**
 * This is a pipelet which removes expired entries from DeletionTrackingTables.
 *
 */
public class CleanUpDeletionTables extends Pipelet {
    /**
     * The parameter is the cutoff bound in cleanUpIdentificationTable; only rows with lastmodified
     * strictly before it are deleted.
     */
    private final static String CLEAN_UP_IDENTIFICATION_TABLE_STMT =
        "DELETE FROM StagingIdentification WHERE lastmodified < ?";


//  pipeline input parameter names
    public static final String IO_STAGINGPROCESS_NAME = "StagingProcess";
    /**
     * The mode is compared case-sensitively with "Undo" and "Publication" to decide whether any
     * cleanup runs at all.
     */
    public static final String IO_STAGINGPROCESSMODE_NAME = "StagingProcessMode";

    //  references to staging base manager
    private StagingMgr stagingMgr = null;
    /**
     * Both managers stay null until init runs, and execute dereferences stagingMgr, so init has to
     * be called first.
     */
    private StagingEntityMgr stagingEntityMgr = null;

    /**
     *  retrieves required managers
     *
     */
    @Override
    public void init() {
        NamingMgr registry = NamingMgr.getInstance();
        // The managers are fetched from the registry by name and cast, so a registry entry of a
        // different type fails here with a ClassCastException.
        stagingMgr = (StagingMgr) registry.lookupManager("StagingMgr");
        stagingEntityMgr = (StagingEntityMgr) registry.lookupManager("StagingEntityMgr");
    }


    /**
     * Cleans up the DeletionTracking table.
     */
    @Override
    public int execute(PipelineDictionary pipelineDictionary) throws PipeletExecutionException {
        // The connection is declared outside the try so that finally can close it on every path,
        // including the early mode-based return where it is still null.
        Connection con = null;
        StagingProcess process = (StagingProcess) pipelineDictionary.get(IO_STAGINGPROCESS_NAME);
        if (process == null) {
            throw new PipeletExecutionException("Could not find staging process object in pipeline dictionary.");
        }
        String processMode = (String) pipelineDictionary.get(IO_STAGINGPROCESSMODE_NAME);
        if (processMode == null) {
            throw new PipeletExecutionException(
                                                "Could not find staging process mode in pipeline dictionary.");
        }

        try {
            // For example, a mode of "undo" in lower case does not match, so it goes on to the
            // full cleanup.
            if ((processMode.equals("Undo"))
                        || (processMode.equals("Publication"))) {
                Logger.log(StagingConstants.LOG_SCOPE, "core", this, "core.StdInfo1", new Object[] {"No need to clean deletion tables in staging mode " + processMode });
                return PIPELET_NEXT;
            }

            // This single connection is passed to every replicator and to the identification
            // cleanup; none of those methods close it.
            con = stagingMgr.getDBConnection();
            StagingProcessComponent component;
            Iterator components = process.createComponentsIterator();
            // An SQLException inside one component's cleanup is caught in cleanUpDeletionTables,
            // so the remaining components and the identification cleanup still run.
            while (components.hasNext()) {
                component = (StagingProcessComponent) components.next();
                cleanUpDeletionTables(con, component);
            }

            // Cleanup identification table
            cleanUpIdentificationTable(con);

        } catch (SQLException ex) {
            // The error is only logged; the pipelet still continues with PIPELET_NEXT.
            Logger.log(LogScope.ERROR, "core", this, "core.Exception", ex);

        } catch (NamingException ex) {
            Logger.log(LogScope.ERROR, "core", this, "core.Exception", ex);

        } finally {
            if (con != null) {
                try {
                    con.close();

                } catch (SQLException ex) {
                    Logger.log(LogScope.ERROR, "core", this, "core.Exception", ex);

                }
            }
        }
        return PIPELET_NEXT;
    }


    /**
     * Removes all entries in the DeletionTracking table which were deleted before for a specified period.
     */
    @SuppressWarnings("nls")
    private void cleanUpDeletionTables(Connection con, StagingProcessComponent component) {

        try {

            Domain unit = component.getStagingDomain();
            StagingGroup group = component.getStagingGroup();
            // A null expiry date means no expiry period applies to this domain and group, so
            // nothing is removed for this component.
            Date expiredDate = stagingMgr.getExpiredDeletionDate(component.getStagingDomain(), group);
            if (expiredDate == null) {
                return;
            }

            TableReplicator replicator;

            Iterator i = stagingEntityMgr.createTableReplicatorsIterator(group);
            while (i.hasNext()) {
                replicator = (TableReplicator) i.next();

                // Tables that are not domain-specific are cleaned with a null domain, whether or
                // not the component has one.
                if (!replicator.getStagingTable().isDomainSpecific()) {
                    replicator.cleanUpDeletionTable(con, null, expiredDate);
                } else if (replicator.getStagingTable().isDomainSpecific() && unit != null) {
                    // Domain-specific tables are cleaned only when the component has a staging
                    // domain; with a null domain they are skipped.
                    replicator.cleanUpDeletionTable(con, unit, expiredDate);
                }
            }
        } catch (SQLException ex) {
            Logger.log(LogScope.ERROR, "core", this, "core.Exception", ex);
        }
    }


    /**
     * Cleans up the identification table.
     */
    @SuppressWarnings("nls")
    private void cleanUpIdentificationTable(Connection con) {
        PreparedStatement stmt = null;
        // entries older than one day
        java.sql.Date expiredDate = new java.sql.Date(System.currentTimeMillis()
                    - 86400000L);

        // The cutoff is 86,400,000 ms, which is 24 hours before now; a run at 12:00 targets rows
        // last modified before 12:00 the previous day.
        try {
            // Streams are turned on before the delete, and finally turns them off again whether
            // the statement succeeded or failed.
            JDBCUtilsImpl.getInstance().turnStreamsOn(con);

            stmt = con.prepareStatement(CLEAN_UP_IDENTIFICATION_TABLE_STMT);
            stmt.setDate(1, expiredDate);
            stmt.executeUpdate();
        } catch (SQLException ex) {
            Logger.log(LogScope.ERROR, "core", this, "core.Exception", ex);
        } finally {
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (SQLException ex) {
                    Logger.log(LogScope.ERROR, "core", this, "core.Exception", ex);
                }
            }
            // This runs even when prepareStatement threw, so the connection never stays with
            // streams switched on.
            JDBCUtilsImpl.getInstance().turnStreamsOff(con);
        }
    }
}
