/*
 * Binds prepared-statement parameters by column name instead of by position, and checks each value
 * against the definition of that column in the table given at construction. Subclasses register
 * the parameter position of each column through setColumnParameterIndex. Updated columns go into
 * one map, and key columns used in the WHERE part go into another. Each named setter looks the
 * column up in the table, checks whether null is allowed and whether the JDBC type matches, and
 * only then resolves the position and delegates to the positional setter of the superclass. A
 * column must therefore be registered before any setter is called for it.
 */
package com.cyrinor.beehive.core.capi.impex.jdbc;

import com.cyrinor.beehive.core.capi.impex.DBTable;
import com.cyrinor.beehive.core.capi.impex.DBTableColumn;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public abstract class VariableColumnPreparedStatement extends PreparedStatement
{
	private DBTable table;
	/**
	 * Maps the names of updated (non-key) columns to their parameter position; registering the
	 * same name a second time replaces the first position.
	 */
	private Map setColumnIndexes;
	/**
	 * Holds the same mapping for key columns. A name may appear in both maps with different
	 * positions, and isKey on each call selects which one is used.
	 */
	private Map whereColumnIndexes;
	
	public VariableColumnPreparedStatement(DBTable table, int maxBatchSize)
	{
		super(maxBatchSize);

		this.table = table;

		setColumnIndexes = new HashMap(100);
		whereColumnIndexes = new HashMap(50);
	}

	protected void setColumnParameterIndex(String columnName, int parameterIndex, boolean isKey)
	{
		if(isKey)
		{
			whereColumnIndexes.put(columnName, parameterIndex);
		}
		else
		{
			setColumnIndexes.put(columnName, parameterIndex);
		}
	}

	protected int getParameterIndex(String columnName, boolean isKey) throws IllegalArgumentException
	{
		Integer parameterIndex = null;
		
		// Looks only in the map chosen by isKey, so a column registered only as a key fails here
		// when isKey is false.
		if(isKey)
		{
			parameterIndex = (Integer) whereColumnIndexes.get(columnName);
		}
		else
		{
			parameterIndex = (Integer) setColumnIndexes.get(columnName);
		}
		
		// An unregistered name is reported as an IllegalArgumentException rather than being bound
		// to some other position.
		if(parameterIndex == null)
		{
			throw new IllegalArgumentException("Illegal column name in prepared statement: " + columnName);
		}
		
		return parameterIndex.intValue();
	}

	/**
	 * Checks only the non-key map, so a column registered only as a key yields false.
	 */
	public boolean containsColumn(String columnName)
	{
		return setColumnIndexes.get(columnName) != null;
	}
	
	/**
	 * String values get a null check but no type check, so they are accepted for a column of any
	 * declared type.
	 */
	public void setString(String columnName, String parameter) throws SQLException, IllegalArgumentException
	{
		checkForNull(table.getColumn(columnName), parameter);

		// A null that passes checkForNull binds nothing here; setNull is the method that binds an
		// SQL NULL to a position.
		if(parameter != null)
		{
		    super.setString(getParameterIndex(columnName, false), parameter);
		}
	}
	
	public void setString(String columnName, String parameter, boolean isKey) throws SQLException, IllegalArgumentException
	{
		checkForNull(table.getColumn(columnName), parameter);

		if(parameter != null)
		{
		    super.setString(getParameterIndex(columnName, isKey), parameter);
		}
	}

	public void setBigDecimal(String columnName, BigDecimal parameter) throws SQLException, IllegalArgumentException
	{
		DBTableColumn column = table.getColumn(columnName);

		checkForNull(column, parameter);
		
		if(parameter != null)
		{
			// The type check runs only for non-null values and only after the null check, so a
			// null for a nullable column never reaches it.
			checkType(column, Types.DECIMAL);

		    super.setBigDecimal(getParameterIndex(columnName, false), parameter);
		}
	}

	/**
	 * Booleans are stored in INTEGER columns as 1 or 0, so true binds 1. The primitive overloads
	 * skip checkForNull because their value cannot be null.
	 */
	public void setBoolean(String columnName, boolean parameter) throws SQLException, IllegalArgumentException
	{
		checkType(table.getColumn(columnName), Types.INTEGER);

		super.setInt(getParameterIndex(columnName, false), parameter ? 1 : 0);
	}

	public void setBoolean(String columnName, Boolean parameter) throws SQLException, IllegalArgumentException
	{
		DBTableColumn column = table.getColumn(columnName);

		checkForNull(column, parameter);
		
		if(parameter != null)
		{
			checkType(column, Types.INTEGER);

			super.setInt(getParameterIndex(columnName, false), parameter.booleanValue() ? 1 : 0);
		}
	}

	public void setTimestamp(String columnName, Timestamp parameter) throws SQLException, IllegalArgumentException
	{
		DBTableColumn column = table.getColumn(columnName);

		checkForNull(column, parameter);
		
		if(parameter != null)
		{
			checkType(column, Types.TIMESTAMP);

			super.setTimestamp(getParameterIndex(columnName, false), parameter);
		}
	}

	public void setTimestamp(String columnName, Timestamp parameter, Calendar calendar) throws SQLException, IllegalArgumentException
	{
		DBTableColumn column = table.getColumn(columnName);

		checkForNull(column, parameter);
		
		if(parameter != null)
		{
			checkType(column, Types.TIMESTAMP);

			super.setTimestamp(getParameterIndex(columnName, false), parameter, calendar);
		}
	}

	public void setDate(String columnName, Date parameter) throws SQLException, IllegalArgumentException
	{
		DBTableColumn column = table.getColumn(columnName);

		checkForNull(column, parameter);
		
		if(parameter != null)
		{
			checkType(column, Types.DATE);

			super.setDate(getParameterIndex(columnName, false), parameter);
		}
	}

	public void setInt(String columnName, int parameter) throws SQLException, IllegalArgumentException
	{
		checkType(table.getColumn(columnName), Types.INTEGER);

		super.setInt(getParameterIndex(columnName, false), parameter);
	}

	public void setInt(String columnName, Integer parameter) throws SQLException, IllegalArgumentException
	{
		DBTableColumn column = table.getColumn(columnName);

		checkForNull(column, parameter);

		if(parameter != null)
		{
			checkType(column, Types.INTEGER);

			super.setInt(getParameterIndex(columnName, false), parameter.intValue());
		}
	}

	public void setInt(String columnName, int parameter, boolean isKey) throws SQLException, IllegalArgumentException
	{
		checkType(table.getColumn(columnName), Types.INTEGER);

		super.setInt(getParameterIndex(columnName, isKey), parameter);
	}

	public void setInt(String columnName, Integer parameter, boolean isKey) throws SQLException, IllegalArgumentException
	{
		DBTableColumn column = table.getColumn(columnName);

		checkForNull(column, parameter);

		if(parameter != null)
		{
			checkType(column, Types.INTEGER);

			super.setInt(getParameterIndex(columnName, isKey), parameter.intValue());
		}
	}

	public void setDouble(String columnName, double parameter) throws SQLException, IllegalArgumentException
	{
		checkType(table.getColumn(columnName), Types.DOUBLE);

		super.setDouble(getParameterIndex(columnName, false), parameter);
	}
	
	public void setDouble(String columnName, Double parameter) throws SQLException, IllegalArgumentException
	{
		DBTableColumn column = table.getColumn(columnName);

		checkForNull(column, parameter);
		
		if(parameter != null)
		{
			checkType(column, Types.DOUBLE);

			super.setDouble(getParameterIndex(columnName, false), parameter.doubleValue());
		}
	}

	/**
	 * Requires the column to be nullable and its declared type to match parameterType unless that
	 * type is 0. For a column typed 0, the caller's parameterType is passed through as given.
	 */
	public void setNull(String columnName, int parameterType) throws SQLException, IllegalArgumentException
	{
		DBTableColumn column = table.getColumn(columnName);

		checkForNull(column, null);
		
		checkType(column, parameterType);
		
		super.setNull(getParameterIndex(columnName, false), parameterType);
	}

	/**
	 * Takes the SQL type from the column itself, and rejects a column not registered as a non-key
	 * column before any other check runs.
	 */
	public void setNull(DBTableColumn column) throws SQLException, IllegalArgumentException
	{
		String columnName = column.getName();

		if(!containsColumn(columnName))
		{
			throw new IllegalArgumentException("Column does not belong to column set: " + columnName);
		}
		
		checkForNull(column, null);
		
		int type = column.getType();
		checkType(column, type);
		
		super.setNull(getParameterIndex(columnName, false), type);
	}
	
	/**
	 * Rejects only a null for a column whose definition forbids nulls; any non-null value passes.
	 */
	protected void checkForNull(DBTableColumn column, Object object) throws IllegalArgumentException
	{
		if(object == null && !column.isNullAllowed())
		{
			throw new IllegalArgumentException("No null values allowed for column: " + column.getName());
		}
	}
	
	/**
	 * Compares the declared column type with a java.sql.Types constant; for example, an INTEGER
	 * column given Types.DOUBLE throws.
	 */
	protected void checkType(DBTableColumn column, int type) throws IllegalArgumentException
	{
		int columnType = column.getType();
		
		// a column type of 0 accepts any parameter type
		if(columnType != 0 && columnType != type)
		{
			throw new IllegalArgumentException("Illegal column type for column: " + column.getName());
		}
	}
}
