package com.cyrinor.beehive.core.capi.query.processor;

import com.cyrinor.beehive.core.capi.jdbc.JDBCStatement;

import java.sql.SQLException;

/**
 * Exception which is thrown in case that a database exception occured during the execution of a query.
 */
public class QueryExecutionException extends RuntimeException {

	/**
	 * Creates a QueryExecutionException from an SQL exception chain and the failed statement.
	 * @param sqlException
	 * @param statement
	 * @return QueryExecutionException
	 */
	public static QueryExecutionException create(SQLException sqlException, JDBCStatement statement) {
		StringBuilder s = new StringBuilder();
		// Messages of the whole SQLException chain are joined without any separator.
		for (SQLException e = sqlException; null != e; e = e.getNextException()) {
			s.append(e.getMessage());
		}
		
    	// Without a statement, the message holds only the database messages.
    	if (null != statement) {
    		s.append("\n");
	    	s.append("SQL statement:\n");
	    	s.append(">>>>>>>>>>>>>\n");
	    	s.append(statement.getStatementAsSQL());
	    	s.append("\n<<<<<<<<<<<<<\nParameters:");
	    	s.append(statement.getParameters());
    	}    		
		
		// The first SQLException is kept as the cause, so the chain stays reachable.
		return new QueryExecutionException(s.toString(), sqlException);
	}

    /**
     * Constructor for QueryExecutionException.
     */
    public QueryExecutionException() {
    }

    /**
     * Constructor for QueryExecutionException.
     * 
     * @param s message explaining the error
     */
    public QueryExecutionException(String s) {
        super(s);
    }

    /**
     * Constructor for QueryExecutionException.
     * 
     * @param originalException original exception to wrap
     */
    public QueryExecutionException(Throwable originalException) {
        super(originalException);
    }

    /**
     * Constructor for QueryExecutionException.
     * 
     * @param s message explaining the error
     * @param originalException original exception to wrap
     */
    public QueryExecutionException(String s, Throwable originalException) {
        super(s, originalException);
    }
}
