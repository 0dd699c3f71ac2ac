package com.cyrinor.beehive.orm.internal.query;

import com.cyrinor.beehive.orm.capi.common.ORMException;
import com.cyrinor.beehive.orm.capi.mapping.ClassMapping;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A wrapper class for a JDBC result set as returned by an SQL query.
 */
public class QueryResult {

	/**
	 * Not final because close() sets it to null. Null marks the result as closed and makes
	 * repeated close() calls do nothing.
	 */
	private ResultSet resultSet;
	private final ClassMapping classMapping;
	private final int size;
	
	/**
	 * Constructor.
	 * 
	 * @param resultSet the JDBC result set.
	 * @param classMapping the class mapping for the result set.
	 */
	public QueryResult(ResultSet resultSet, ClassMapping classMapping) {
		// -1 marks the size as unknown. A QueryResultIterator holding such a result then reports
		// -1 for its whole estimate.
		this(resultSet, classMapping, -1);
	}

	/**
	 * Constructor with estimated size.
	 * 
	 * @param resultSet the JDBC result set.
	 * @param classMapping the class mapping for the result set.
	 * @param size estimated size (number of objects) of the query result.
	 */
	public QueryResult(ResultSet resultSet, ClassMapping classMapping, int size) {
		this.resultSet = resultSet;
		this.classMapping = classMapping;
		this.size = size;
	}
	
	/**
	 * Returns the resultSet of this QueryResult.
	 * 
	 * @return ResultSet.
	 */
	public ResultSet getResultSet() {
		// Returns null once close() has run.
		return resultSet;
	}

	/**
	 * Returns the class mapping of this QueryResult.
	 * 
	 * @return ClassMapping.
	 */
	public ClassMapping getClassMapping() {
		return classMapping;
	}
	
	/**
	 * Returns the estimated size (i.e. number of objects) of this query result,
	 * or a value &lt; 0 if the size can not be estimated.
	 * @return the estimated size.
	 */
	public int getEstimatedSize() {
		return this.size;
	}
	
	/**
	 * Moves the cursor to the next record.
	 * @return
	 * 		true, if there is a next record.
	 * @exception ORMException.
	 */
	public boolean next() {
		try {
			return resultSet.next();
		} catch (SQLException se) {
			throw new ORMException(se);
		}
	}
	
	/**
	 * Closes the result set and its statement.
	 * @exception ORMException.
	 */
	public synchronized void close() {
		if (resultSet != null) {
			try {
				resultSet.getStatement().close();
				// The statement is closed first and the result set afterwards, both from here, so
				// the caller need not keep the statement.
				resultSet.close();
				// Only cleared after both closes succeed. If one throws, a later close() tries
				// again.
				resultSet = null;
			} catch (SQLException se) {
				throw new ORMException(se);
			}
		}
	}
	
	protected void finalize() throws Throwable {
	    try {
	        // Releases JDBC resources of results that were never closed. super.finalize() runs
	        // even if close() throws.
	        close();
	    } finally {
	        super.finalize();
	    }
	}
}
