/*
 * Wraps another staging processor and calls database stored procedures per staging group around
 * three hooks. Before synchronization it disables shadow-table references and constraints. After
 * replication it re-enables shadow-table constraints for the type codes "P", "U" and "C" in turn.
 * After publication it switches references and enables live-table constraints for "R". All of this
 * runs only when the property staging.live.enable_foreignkeys is "true" (any case). The first
 * failing procedure stops the remaining groups and throws the hook's own exception type. The
 * wrapped hook runs after the loop succeeds, or directly when the flag is off.
 */
package com.cyrinor.beehive.core.capi.staging.process;

import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.jdbc.StoredProcedureCallResult;
import com.cyrinor.beehive.core.capi.staging.StagingGroup;

import java.util.Iterator;
import java.util.List;

public class DisableConstraintsDecorator extends DatabaseStagingProcessorDecorator
{
    /**
     * Each statement text is passed to executeStoredProcedureWithDbmsOutput. The "?" placeholders
     * are bound to the group UUID and, where there are two, a constraint type code.
     */
    private String disableRefStmt = "ddl.disable_constraints(staging.get_shadow_table_refs(?))";

    private String disableConsStmt = "ddl.disable_constraints(staging.get_shadow_table_cons(?))";

    private String enableConsStmt = "ddl.enable_constraints(staging.get_shadow_table_cons(?, ?), TRUE)";

    private String enableFksStmt = "ddl.enable_constraints(staging.get_live_table_cons(?, ?), TRUE)";

    private String switchReferencesStmt = "staging.switch_references(?)";

    public DisableConstraintsDecorator(BasicStagingProcessor baseProcessor)
    {
        super(baseProcessor);
    }

    private boolean enableForeignKeys()
    {
        // The property is read on every call with a default of "false", so a change takes effect
        // at the next hook. Any value other than "true" (ignoring case) disables the procedures.
        return "true".equalsIgnoreCase(propertiesProcessor.getProperty("staging.live.enable_foreignkeys", "false"));
    }

    @Override
    public void onPreSynchronizationHook(StagingContext ctx, List components)
        throws SynchronizationException
    {
        if (enableForeignKeys())
        {
            try
            {
                // Opens the wrapped database processor's connection, which all procedure calls of
                // this hook then use.
                _dbProcessor.openConnection();

                Iterator it = getStagingGroups(components).iterator();
                while (it.hasNext())
                {
                    StagingGroup group = (StagingGroup)it.next();
                    StoredProcedureCallResult result =
                                   JDBCUtils.executeStoredProcedureWithDbmsOutput(
                                                        _dbProcessor.getConnection(),
                                                        disableRefStmt,
                                                        group.getUUID());

                    // A procedure that reports failure stops processing. Its reason becomes the
                    // exception message, and later groups and the wrapped hook are skipped.
                    if (!result.isSuccess())
                    {
                        throw new SynchronizationException("core.Exception", result.getReason());
                    }

                    result = JDBCUtils.executeStoredProcedureWithDbmsOutput(
                                                        _dbProcessor.getConnection(),
                                                        disableConsStmt,
                                                        group.getUUID());

                    if (!result.isSuccess())
                    {
                        throw new SynchronizationException("core.Exception", result.getReason());
                    }
                }
            }
            catch (SynchronizationException sex)
            {
                throw sex;
            }
            catch (Exception ex)
            {
                throw new SynchronizationException("core.Exception", ex);
            }
        }
        super.onPreSynchronizationHook(ctx, components);
    }


    @Override
    public void onPostReplicationHook(StagingContext ctx, List components)
        throws ReplicationException
    {
        if (enableForeignKeys())
        {
            try
            {
                _dbProcessor.openConnection();

                Iterator it = getStagingGroups(components).iterator();
                while (it.hasNext())
                {
                    StagingGroup group = (StagingGroup)it.next();

                    // Constraints are re-enabled one type code at a time, "P" first, then "U",
                    // then "C". A failure on one type code leaves the later ones for this group
                    // unrun.
                    StoredProcedureCallResult result =
                                   JDBCUtils.executeStoredProcedureWithDbmsOutput(
                                                        _dbProcessor.getConnection(),
                                                        enableConsStmt,
                                                        group.getUUID(), "P");

                    if (!result.isSuccess())
                    {
                        throw new ReplicationException("core.Exception", result.getReason());
                    }

                    result = JDBCUtils.executeStoredProcedureWithDbmsOutput(_dbProcessor.getConnection(),
                                                        enableConsStmt,
                                                        group.getUUID(), "U");

                    if (!result.isSuccess())
                    {
                        throw new ReplicationException("core.Exception", result.getReason());
                    }

                    result = JDBCUtils.executeStoredProcedureWithDbmsOutput(_dbProcessor.getConnection(),
                                                        enableConsStmt,
                                                        group.getUUID(), "C");

                    if (!result.isSuccess())
                    {
                        throw new ReplicationException("core.Exception", result.getReason());
                    }
                }
            }
            catch (ReplicationException rex)
            {
                throw rex;
            }
            catch (Exception ex)
            {
                throw new ReplicationException("core.Exception", ex);
            }
        }
        super.onPostReplicationHook(ctx, components);
    }

    @Override
    public void onPostPublicationHook(StagingContext ctx, List components)
        throws PublicationException
    {
        if (enableForeignKeys())
        {
            try
            {
                _dbProcessor.openConnection();

                Iterator it = getStagingGroups(components).iterator();
                while (it.hasNext())
                {
                    StagingGroup group = (StagingGroup)it.next();

                    // References are switched before the "R" constraints of the live tables are
                    // enabled. Both steps must succeed per group before the next group starts.
                    StoredProcedureCallResult result =
                                   JDBCUtils.executeStoredProcedureWithDbmsOutput(
                                                        _dbProcessor.getConnection(),
                                                        switchReferencesStmt,
                                                        group.getUUID());

                    if (!result.isSuccess())
                    {
                        throw new PublicationException("core.Exception", result.getReason());
                    }

                    result = JDBCUtils.executeStoredProcedureWithDbmsOutput(
                                                        _dbProcessor.getConnection(),
                                                        enableFksStmt,
                                                        group.getUUID(), "R");

                    if (!result.isSuccess())
                    {
                        throw new PublicationException("core.Exception", result.getReason());
                    }
                }
            }
            catch (PublicationException pex)
            {
                throw pex;
            }
            catch (Exception ex)
            {
                throw new PublicationException("core.Exception", ex);
            }
        }
        super.onPostPublicationHook(ctx, components);
    }
}
