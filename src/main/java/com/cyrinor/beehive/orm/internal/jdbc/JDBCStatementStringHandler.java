package com.cyrinor.beehive.orm.internal.jdbc;

/**
 * Interface lets an implementation to intercept the JDBC statement instances. Allows to  intercept SQL statement texts before
 * they are send to the RDBMS. Invoked just before prepared statements are put into JDBC caches. 
 * Usecases: database-specific hints can be added before send the SQL statements to database. For example, hints like 
 * OPTION(RECOMPILE) is useful for the MSSQL DB in some cases.<br>
 * The default implementation does nothing.
 */
public interface JDBCStatementStringHandler {

    /**
     * Process incoming SQL text and returns the new state of the string before it would be
     * used in the <code>Connection.createStatement</code> or <code>Connection.createPrepareStatement</code> directly.
     * The default implementation just returns the same text.
     * @param sqlText SQL statement to be precessed.
     * @return Modified SQL statement.
     */
    default String processStatement(String sqlText) {
        // Returning the argument keeps the SQL as written; an override must return the complete
        // statement text, because the result is used in its place.
        return sqlText;
    }

    /**
     * Process incoming SQL text and returns the new state of the string before it would be
     * used in the <code>Connection.prepareCall</code> directly.
     * In most cases, the methods <code>processStatement</code> and <code>processStoredProcStatement</code>
     * makes the same work, applying the same changes to the statement. The default implementation just returns the same text.
     * @param sqlText SQL statement to be precessed.
     * @return Modified SQL statement.
     */
    default String processStoredProcStatement(String sqlText) {
        // Kept apart from processStatement so an implementation can alter plain statements and
        // leave stored procedure calls as given, or the reverse.
        return sqlText;
    }

}
