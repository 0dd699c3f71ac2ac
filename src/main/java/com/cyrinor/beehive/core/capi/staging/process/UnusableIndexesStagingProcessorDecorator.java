package com.cyrinor.beehive.core.capi.staging.process;

import com.cyrinor.beehive.core.capi.jdbc.JDBCConnectionListener;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.staging.StagingConstants;
import com.cyrinor.beehive.core.capi.staging.StagingProcessComponent;

import java.sql.Connection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Decorator to disable own table indexes during the normal synchronization process.
 *
 */
public class UnusableIndexesStagingProcessorDecorator
    extends RebuildIndexesStagingProcessorDecorator
    implements JDBCConnectionListener
{

    /**
     * Creates a new object instance.
     *
     * @param processor the underlying decorated BasicStagingProcessor
     */
    public UnusableIndexesStagingProcessorDecorator(BasicStagingProcessor processor)
    {
        super(processor);
        // Registers this decorator so that jdbcConnectionOpened runs for connections opened by the
        // decorated processor.
        _dbProcessor.addJDBCConnectionListener(this);
    }


    /**
     * Invoked when the decorated processor opens a JDBC connection.
     *
     * @see com.cyrinor.beehive.core.capi.jdbc.JDBCConnectionListener#jdbcConnectionOpened(java.sql.Connection)
     */
    public void jdbcConnectionOpened(Connection con)
    {
        try
        {
            // Runs for every opened connection. A failure is logged under ISH-CORE-2132 and
            // otherwise ignored, and the connection stays in use.
            _dbProcessor.executeSQL( getStatement("staging.statement.enable.skip.skip_unusable_indexes") );
        }
        catch(Exception e)
        {
            //NOSONAR log it and ignore it
            Logger.log( StagingConstants.LOG_SCOPE, "staging", this, "ISH-CORE-2132", e );
        }
    }

    /**
     * @see com.cyrinor.beehive.core.capi.jdbc.JDBCConnectionListener#cleanUpJDBCConnection(java.sql.Connection)
     */
    public void cleanUpJDBCConnection(Connection con)
    {
        //NOSONAR intentionally left empty
    }

    /**
     * Disable all of the target tables owned indexes.
     *
     * @see com.cyrinor.beehive.core.capi.staging.process.BasicStagingProcessor#onPreSynchronizationHook(com.cyrinor.beehive.core.capi.staging.process.StagingContext, java.util.List)
     */
    public void onPreSynchronizationHook(StagingContext ctx, List<StagingProcessComponent> components) throws SynchronizationException
    {
        try
        {
            // get a db connection
            _dbProcessor.openConnection();

            Set keys = createStagingGroupMap(components).keySet();
            Iterator groups = keys.iterator();

            // Only indexes of type "NORMAL" on the shadow tables of the affected groups are
            // collected.
            List indexNames = getIndexesOfShadowTables(groups, "NORMAL");

            // Disable all of the indexes via a separate statements
            int count = indexNames.size(); 
            // One statement per index. The first failure aborts the remaining indexes and is
            // rethrown as ISH-CORE-2131, so the superclass hook is then skipped.
            for(int i=0; i<count;i++)
            {
                _dbProcessor.executeSQL( getStatement("staging.statement.unuse.index", (String)indexNames.get(i)) );
            }

        }
        catch(Exception e)
        {
            throw new SynchronizationException("ISH-CORE-2131", e);
        }
        // The superclass hook runs only after every index has been marked unusable.
        super.onPreSynchronizationHook(ctx, components);
    }

}
