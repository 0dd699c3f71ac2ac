package com.cyrinor.beehive.core.capi.staging.process;

import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.jdbc.StoredProcedureCallResult;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.staging.StagingGroup;
import com.cyrinor.beehive.core.capi.staging.StagingProcessComponent;
import com.cyrinor.beehive.core.capi.staging.StagingTable;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.naming.NamingException;

/**
 * This class provides a transaction level hooks for each database specific implementation
 * of a staging processor for minor data. Such a processor can use only one database
 * transaction for the whole process - for it must always be processed without chunking.
 * The {@link #isTransactional()} method returns always <code>true</code>.
 * The {@link #supportsParallelProcessing()} must also return always <code>false</code>, because
 * the maximum number of one thread is used.
 *
 */
public abstract class TransactionalStagingProcessor extends DatabaseStagingProcessor
{
    /**
     * Stored procedure call with one placeholder, which is bound to each staging table name in
     * turn.
     */
    private String enableDeletionTrigger = "sp_enable_deletion_tracking(?)";

    /**
     * {@inheritDoc}
     */
    public boolean isTransactional()
    {
        // The whole process runs in a single database transaction, without chunking.
        return true;
    }

    /**
     * {@inheritDoc}
     */
    public boolean supportsParallelProcessing()
    {
        // Only one thread may use the single transaction, so parallel processing is excluded.
        return false;
    }

    /**
     * @see com.cyrinor.beehive.core.capi.staging.process.BasicStagingProcessor#onPostPreparationHook(com.cyrinor.beehive.core.capi.staging.process.StagingContext, java.util.List[])
     */
    public void onPostPreparationHook(StagingContext ctx, List<StagingProcessComponent> components) throws InitializationException
    {
        // A separate connection used only to enable deletion tracking, and closed in the finally
        // block whatever the outcome.
        Connection con = null;
        try
        {
            con = getStagingMgr().getDBConnection();
            List<StagingGroup> groups = getStagingGroups(components);
            for(StagingGroup group : groups)
            {
                Iterator t = group.createStagingEntitiesIterator();
                while(t.hasNext())
                {
                    StagingTable table = (StagingTable)t.next();
                    StoredProcedureCallResult result;
                    //handle debug case to see the database output
                    if(Logger.isLogScopeEnabled(LogScope.DEBUG))
                    {
                        result = JDBCUtils.executeStoredProcedureWithDbmsOutput(con, enableDeletionTrigger, table.getTableName());
                    }
                    else
                    {
                        // enable deletion tracking for all tables
                        result = JDBCUtils.executeStoredProcedure(con, enableDeletionTrigger, table.getTableName());
                    }

                    // The procedure reports failure through its result rather than an
                    // SQLException. The first failing table stops the loop, and its reason becomes
                    // the cause.
                    if(!result.isSuccess())
                    {
                        throw new InitializationException("Error enabling deletion tracking of table "+table.getTableName()+"!", result.getReason());
                    }
                }
            }
        }
        catch(SQLException ex)
        {
            throw new InitializationException("Error getting database connection.", ex);
        }
        catch(NamingException ex)
        {
            throw new InitializationException("Error getting database connection.", ex);
        }
        finally
        {
            JDBCUtils.close(con);
        }
    }

    /**
     * @see com.cyrinor.beehive.core.capi.staging.process.BasicStagingProcessor#onPrePublicationHook(com.cyrinor.beehive.core.capi.staging.process.StagingContext, java.util.List[])
     */
    @Override
    public void onPrePublicationHook(StagingContext ctx, List<StagingProcessComponent> components) throws PublicationException
    {
        try 
        {
            // Commits all work of the process once, before publication. The per-component
            // publication hook does nothing.
            commit();
        }
        catch (Exception ex)
        {
            throw new PublicationException("core.Exception", ex);
        }
    }

    /**
     * @see com.cyrinor.beehive.core.capi.staging.process.BasicStagingProcessor#onPublicationHook(StagingContext, com.cyrinor.beehive.core.capi.staging.process.StagingProcessComponent)
     */
    @Override
    public void onPublicationHook(StagingContext ctx, StagingProcessComponent component) throws PublicationException
    {
        // no OP
    }

    /**
     * @see com.cyrinor.beehive.core.capi.staging.process.BasicStagingProcessor#onPostPublicationHook(com.cyrinor.beehive.core.capi.staging.process.StagingContext, java.util.List[])
     */
    public void onPostPublicationHook(StagingContext ctx, List<StagingProcessComponent> components) throws PublicationException
    {
        // The transactional connection is released only after publication has finished.
        closeTxConnection(ctx);
    }

    /**
     * @see com.cyrinor.beehive.core.capi.staging.process.BasicStagingProcessor#onErrorPublicationHook(com.cyrinor.beehive.core.capi.staging.process.StagingContext, java.util.List[])
     */
    public void onErrorPublicationHook(StagingContext ctx, List<StagingProcessComponent> components) throws PublicationException
    {
        try
        {
            // Everything since the last commit is undone. The finally block closes the transaction
            // connection even if the rollback itself throws.
            rollback();
        }
        catch (Exception sqlex)
        {
            // just carry over the exception as the PublicationException
            throw new PublicationException("core.Exception", sqlex);
        }
        finally
        {
            closeTxConnection(ctx);
        }

    }

    /**
     * @return All staging process modes this processor supports.
     */
    public Collection<String> getSupportedStagingProcessModes()
    {
        // A new list is built on each call. Only replication publication and undo are supported.
        Collection<String> modes = new ArrayList<String>();
        modes.add("ReplicationPublication");
        modes.add("Undo");
        return modes;
    }
}
