package com.cyrinor.beehive.xcs.dbmigrate.preparer.product;

import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;

/**
 * The ProductLinkPositionMigrationPreparer reads all {@code ProductLink} objects which have set a value for the 
 * {@code PRODUCTLINK.POSITION} field.
 * After that it inserts a value row into the new database table {@code PRODUCTLINKPOSITION} containing the
 * position value(s) which was/were set before on a {@code ProductLink}.
 * 
 */
public class ProductLinkPositionMigrationPreparer extends Preparer
{
    private Connection jdbcConnection;

    public boolean prepare()
    {
        // This preparer does nothing in the prepare phase; all work happens in migrate().
        return false;
    }
    
    public boolean migrate()
    {
        // The copy runs only when the target table exists, so without it the step is reported done
        // and does nothing.
        if(this.isAlreadyPerformed())
        {
            return true;	// nothing to do
        }
        
        Collection<?> rows;
        
        try
        {
            this.jdbcConnection = JDBCUtils.getConnection();
            
            rows = null;
        }
        catch(SQLException e)
        {
            return false;
        }
        
        try
        {
            // Only links with a non-null position are copied; each becomes one row in
            // productlinkposition.
            rows = JDBCUtils.executeQuery(jdbcConnection, "SELECT uuid, domainID, position FROM productlink WHERE position IS NOT NULL");
        }
        catch (SQLException e)
        {
            Logger.error(this, "DBMigrate: SQL SELECT error!", e); //$NON-NLS-1$

            return false;
        }
        
        Iterator<?> rowIterator = rows.iterator();
        
        while(rowIterator.hasNext())
        {
            Object[] row =  (Object[])rowIterator.next();
            
            try
            {						
                // Link id, domain id and position are copied as fetched, and every new row starts
                // with oca 1.
                JDBCUtils.execute(jdbcConnection, "INSERT INTO productlinkposition (linkid, domainid, position, oca) VALUES (?,?,?,?)", //$NON-NLS-1$
                                new Object[]{row[0], row[1], row[2], Integer.valueOf(1)});
            }
            catch (SQLException e)
            {
                Logger.error(this, "DBMigrate: SQL insertion error!", e); //$NON-NLS-1$
                
                // The first failed insert ends the migration with false, and the remaining rows
                // are not attempted.
                return false;
            }
        }
            
        try
        {
            this.jdbcConnection.close();
        }
        catch (SQLException e)
        {
            // log error but continue
            Logger.error(this, "DBMigrate: The DB connection could not be closed!", e); //$NON-NLS-1$
        }

        return true;
    }

    private boolean isAlreadyPerformed()
    {
        // user_objects is the Oracle dictionary view of the current schema, queried here on the
        // "default" data source. A count of 1 means the target table exists; any other count skips
        // the migration.
        return (1 != JDBCUtils.getSingleIntThroughJDBC("SELECT COUNT(*) FROM user_objects WHERE object_name = 'PRODUCTLINKPOSITION'", "default"));
    }
}
