package com.cyrinor.beehive.core.capi.jdbc;

import com.cyrinor.beehive.foundation.util.Iterators;

import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

/**
 * This class capsules a SQL statement representation for a query and a query count statement on the
 * JDBCQueryMgr interface
 * @see com.cyrinor.beehive.core.capi.jdbc.JDBCQueryMgr JDBCQueryMgr
 *
 */
public class JDBCStatement
{
    /**
     * The SQL statement
     */
    private String sqlStatement;

    /**
     * The vector of parameers
     */
    private Vector parameters;

    /**
     * Constructor
     * @param sqlStatement the statement string
     * @param parameters the parameters to use
     */
    public JDBCStatement(String sqlStatement, Vector parameters)
    {
        // Both references are stored as given. Later changes to the caller's Vector show up in
        // getParameters() and getStatementAsSQL().
        this.sqlStatement = sqlStatement;
        this.parameters = parameters;
    }

    /**
     * Answers the SQL statement string form this object.
     * @return the SQL statement string
     */
    public String getStatement()
    {
        return sqlStatement;
    }

    /**
     * Answers a <code>Vector</code> that holds the parameters for 
     * the SQL statement.
     * @return a <code>Vector</code> with the parameters
     */
    public Vector getParameters()
    {
        return parameters;
    }

    /**
     * Answers an iterator for the parameters.
     * 
     * @return an iterator over the parameters
     */
    public Iterator createParametersIterator()
    {
        return Iterators.createIterator( parameters );
    }

    /**
     * Answers the SQL query with placeholders ('?') replaced with actual values -
     * useful for information and debugging purposes.
     *
     * @return a String containing the SQL
     */
    public String getStatementAsSQL()
    {
        // Each '?' outside a "--" comment takes the next parameter in order. parameters needs at
        // least as many entries as there are such placeholders, or Vector.get throws.
        StringBuilder sql = new StringBuilder();
        int param = 0;
        boolean inComment = false;
        boolean minusSeen = false;
        for ( int i = 0; i < getStatement().length(); i++ )
        {
            char c = getStatement().charAt( i );
            // A newline ends a "--" comment. Placeholders on the following line are substituted
            // again.
            if ( c == '\n' )
            {
                inComment = false;
            }
            if ( c == '-' )
            {
                if ( minusSeen )
                {
                    // Resetting minusSeen means a third dash does not start anything new. The
                    // comment flag stays set until the next newline.
                    minusSeen = false;
                    inComment = true;
                }
                else
                {
                    minusSeen = true;
                }
            }
            else
            {
                minusSeen = false;
            }
            // '?' inside a comment is copied literally and consumes no parameter. Example: "a = ?
            // -- b = ?" with one parameter 5 gives "a = 5 -- b = ?".
            if ( inComment || '?' != c )
            {
                sql.append( c );
            }
            else {
                sql.append( quoteParameter( getParameters().get( param++ ) ) );
            }
        }
        return sql.toString();
    }

    private String quoteParameter( Object parameter ) {
        if ( parameter instanceof String || parameter instanceof Date ) {
            // Strings and dates are wrapped in single quotes with embedded quotes doubled, e.g.
            // O'Brien becomes 'O''Brien'. java.sql.Date and Timestamp extend java.util.Date and
            // are quoted too.
            return "'" + parameter.toString().replaceAll( "'", "''" ) + "'";
        }
        // Numbers and other objects appear unquoted. A null parameter becomes the text null.
        return String.valueOf( parameter );
    }
}
