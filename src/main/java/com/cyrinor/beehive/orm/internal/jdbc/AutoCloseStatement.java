package com.cyrinor.beehive.orm.internal.jdbc;

import java.sql.SQLException;

/**
 * Marks an implementation as a statement or connection implementation that if not closed already, should be closed automatically at the
 * end of the transaction or session.
 *
 */
public interface AutoCloseStatement {

    /**
     * Closes the statement and releases any resources that were allocated for it.
     * @throws SQLException Error closing statement resources.
     */
    void close() throws SQLException;
}
