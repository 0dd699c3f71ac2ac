package com.cyrinor.beehive.core.internal.jdbc;

import com.cyrinor.beehive.core.capi.log.Logger;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 *  A wrapper for database cursors. Stores the local (per JVM) cursor position
 *  buffered by JDBCSequence for scrollable cursors.
 *
 * 
 */
public class JDBCResultSetImpl
    implements JDBCResultSet
{
    // Instance Variables --------------------------------------------------------

    private Statement stmt = null;
    /**
     * Row index of the owning JDBCSequence that the cursor of stmt sits at. A sequence reuses the
     * cursor only when its own index equals this value.
     */
    private int index = 0;

    // Constructor ---------------------------------------------------------------

    /**
     * Constructs a result set wrapper with a given statement
     * @param stmt
     */
    public JDBCResultSetImpl( Statement stmt )
    {
        this( stmt, 0 );
    }

    /**
     * Constructs a result set wrapper for a given statement and current cursor
     * position.
     *
     * @param stmt
     * @param pos
     */
    public JDBCResultSetImpl( Statement stmt,
                              int pos )
    {
        this.stmt = stmt;
        this.index = pos;
    }

    /**
     * Returns the result set of the statement, or null on error.
     * @return ResultSet
     */
    public ResultSet getResultSet()
    {
        try
        {
            // A null return makes JDBCSequence.openCursor run the query again instead of failing.
            return stmt.getResultSet();
        }
        catch (SQLException ex)
        {
            Logger.debug(this, "Error getting result set.", ex);
        }
        // return null instead of the exception, the caller will recreate a result set.
        return null;
    }

    /**
     * Sets the statement
     * @param stmt
     */
    public void setResultSet( Statement stmt )
    {
        this.stmt = stmt;
    }

    /**
     * Returns the cursorIndex.
     * @return int
     *
     * 
     */
    public int getPosition()
    {
        return index;
    }

    /**
     * Sets the cursor position.
     * @param position The position to set
     *
     * 
     */
    public void setPosition( int position )
    {
        this.index = position;
    }

    public synchronized void cleanup()
    {
        try
        {
            if ( stmt != null )
            {
                stmt.close();
                // stmt is cleared so a repeated cleanup does nothing.
                stmt = null;
            }
        }
        catch (SQLException ex)
        {
            // If closing the statement fails, its connection is closed instead, and stmt stays
            // set.
            try
            {
                stmt.getConnection().close();
            }
            catch (SQLException sqlex)
            {
                Logger.debug(this, "Error closing connection!", ex);
            }
        }
    }
}
