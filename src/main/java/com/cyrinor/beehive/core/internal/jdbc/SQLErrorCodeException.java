/*
 * Wraps an SQLException as its cause and rebuilds both message getters from the wrapped
 * exception's vendor error code and text on every call.
 */
package com.cyrinor.beehive.core.internal.jdbc;

import java.sql.SQLException;

/**
 * Wraps an SQLException and prefixes its messages with the error code.
 */
public class SQLErrorCodeException extends SQLException
{
	private final SQLException sqlException;
	private static final long serialVersionUID = 1L;

	SQLErrorCodeException(SQLException sqlException)
	{
		super(sqlException);
		// The overrides read the code and text from this stored exception, not from this instance.
		this.sqlException = sqlException;
	}

	/**
	 * @see java.sql.SQLException#getLocalizedMessage()
	 */
	@Override
	public String getLocalizedMessage()
	{
		return "ErrorCode: " + sqlException.getErrorCode() + " Message: " + sqlException.getLocalizedMessage();
	}

	/**
	 * @see java.sql.SQLException#getMessage()
	 */
	@Override
	public String getMessage()
	{
		// With error code 17 and message bad column, this returns ErrorCode: 17 Message: bad
		// column.
		return "ErrorCode: " + sqlException.getErrorCode() + " Message: " + sqlException.getMessage();
	}

}
