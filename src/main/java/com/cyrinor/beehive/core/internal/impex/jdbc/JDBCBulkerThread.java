package com.cyrinor.beehive.core.internal.impex.jdbc;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.DBTable;
import com.cyrinor.beehive.core.capi.impex.ElementBulker;
import com.cyrinor.beehive.core.capi.impex.ElementQueue;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.impex.ImportMgr;
import com.cyrinor.beehive.core.capi.impex.jdbc.ColumnSet;
import com.cyrinor.beehive.core.capi.impex.jdbc.PreparedCustomAttributeDeleteStatement;
import com.cyrinor.beehive.core.capi.impex.jdbc.PreparedCustomAttributeIndirectDeleteStatement;
import com.cyrinor.beehive.core.capi.impex.jdbc.PreparedCustomAttributeInsertStatement;
import com.cyrinor.beehive.core.capi.impex.jdbc.PreparedDeleteStatement;
import com.cyrinor.beehive.core.capi.impex.jdbc.PreparedInsertStatement;
import com.cyrinor.beehive.core.capi.impex.jdbc.PreparedReplaceStatement;
import com.cyrinor.beehive.core.capi.impex.jdbc.PreparedSimpleDeleteStatement;
import com.cyrinor.beehive.core.capi.impex.jdbc.PreparedSimpleStatement;
import com.cyrinor.beehive.core.capi.impex.jdbc.PreparedStatement;
import com.cyrinor.beehive.core.capi.impex.jdbc.PreparedUpdateStatement;
import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.internal.impex.BulkerThread;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Bulker thread that writes the data into the database via JDBC. It caches
 * the prepared statements it uses and commits the data in blocks.
 */
public class JDBCBulkerThread extends BulkerThread
{

	private static int id = 0;

	/**
	 * Connection to the db on which the SQL operations are executed
	 */
	private Connection connection;

	/**
	 * Holds the prepared statements
	 */
	private PreparedStatementLRUHashtable preparedStatements;

	/**
	 * Holds the prepared statements that have been removed due to LRU removal.
	 * Statements are closed on commit
	 */
	private Vector<PreparedStatement> removedPreparedStatements;

	/**
	 * Stores all statements that have been executed between two commits in the same sequence as the
	 * statements have been executed
	 */
	private List<PreparedStatement> activeStatementsInExecutionOrder;

	/**
	 * Holds the active statements between two commits in a map for quick access and mapping to
	 * the execution order list, kept to execute the statements in the order they've been
	 * executed
	 */
	private Map<Object, PreparedStatement> activeStatements;

	private int sqlMaxBatchSize;

	private int commitBlockSize;

	private int currentNumStatements;

	private ImpexLogger logger;

	private Controller controller;

	private static class StatementType {
		public static final char INSERT = 'I';
		public static final char REPLACE = 'R';
		public static final char UPDATE = 'U';
		public static final char DELETE = 'D';

		public static final String SIMPLE_DELETE = "SD";
		public static final String CUSTOM_ATTRIBUTE_DELETE = "DCA";
		public static final String CUSTOM_ATTRIBUTE_INSERT = "ICA";
	};

	private boolean recordingMode = false;


	public JDBCBulkerThread( ImportMgr parent, Controller controller, ElementBulker bulker, ElementQueue sourceQueue, ElementQueue drainQueue,
										  Application application ) throws SQLException
	{
		super(parent, bulker, sourceQueue, drainQueue, application);

		this.controller = controller;

		logger = controller.getLogger();

		if( logger.logs(ImpexLogger.LOG_VERBOSE) )
		{
			recordingMode = true;
			logger.logMessage(ImpexLogger.LOG_INFO, "core.impex.RecordStatementsInfo");
		}

		connection = JDBCUtils.getConnection();
		sqlMaxBatchSize = getSQLMaxBatchSize(controller);
		commitBlockSize = getCommitBlockSize(controller);

		int lruInitialSize = getLRUInitialSize(controller);
		int lruMaxSize = getLRUMaxSize(controller);
		currentNumStatements = 0;
		removedPreparedStatements = new Vector<PreparedStatement>();
		preparedStatements = new PreparedStatementLRUHashtable(lruInitialSize, lruMaxSize, removedPreparedStatements);
		activeStatements = new HashMap<Object, PreparedStatement>(lruMaxSize);
		activeStatementsInExecutionOrder = new ArrayList<PreparedStatement>(lruMaxSize);
		setName("JDBCBulkerThread-" + id++);
	}


	/**
	 * This method specifies the maximum size of a batch to be sent to the sql server.
	 * @return batch size
	 */
	private int getSQLMaxBatchSize( Controller controller )
	{
		return controller.retrieveConfigurationIntValue("JDBC.SQL.BatchSize", controller.getPipeletID(), 50);
	}


	/**
	 * This method specifies the initial size of the LRU hash map that is used
	 * to store already used prepared statements
	 * @return size of the LRU hash map
	 */
	private int getLRUInitialSize( Controller controller )
	{
		return controller.retrieveConfigurationIntValue
			("JDBC.SQL.Statement.LRUInitialSize", controller.getPipeletID(), 100);
	}


	/**
	 * This method specifies the maximum size of the LRU hash map that is used
	 * to store already used prepared statements
	 * @return size of the LRU hash map
	 */
	private int getLRUMaxSize( Controller controller )
	{
		return controller.retrieveConfigurationIntValue
			("JDBC.SQL.Statement.LRUMaxSize", controller.getPipeletID(), 500);
	}


	/**
	 * Specifies after how many commit calls the data held in the statements
	 * is transmitted to the database server.
	 * @return commitBlockSize block after which we will flush the data to the
	 * database server
	 */
	private int getCommitBlockSize( Controller controller )
	{
		return controller.retrieveConfigurationIntValue
			("JDBC.SQL.Commit.ElementBlockSize", controller.getPipeletID(), 100);
	}


	/**
	 * Gets a statement from SQL Statement Cache
	 * @return Statement
	 * @exception SQLException any SQL exception
	 */
	public PreparedUpdateStatement getPreparedUpdateStatement( DBTable dbtable,
																															 ColumnSet setColumnSet, ColumnSet whereColumnSet )
		throws SQLException
	{
		StringBuffer buffer = new StringBuffer(50);
		buffer.append(dbtable.getName()).append(':').append(StatementType.UPDATE).append(':')
			.append(String.valueOf(setColumnSet.getKey())).append(':')
			.append(String.valueOf(whereColumnSet.getKey()));
		String key = buffer.toString();
		PreparedUpdateStatement stmt = (PreparedUpdateStatement) activeStatements.get(key);
		if( stmt != null )
		{
			return stmt;
		}
		stmt = (PreparedUpdateStatement) preparedStatements.get(key);
		if( stmt != null )
		{
			storeActiveStatement(key, stmt);
			return stmt;
		}

		stmt = new PreparedUpdateStatement(dbtable, connection, setColumnSet, whereColumnSet, sqlMaxBatchSize);
		if( recordingMode )
		{
			stmt.recordSQLStatements(true, logger);
		}
		preparedStatements.put(key, stmt);
		storeActiveStatement(key, stmt);
		return stmt;
	}


	/**
	 * Gets a statement from SQL Statement Cache
	 * @return Statement
	 * @exception SQLException any SQL exception
	 */
	public PreparedReplaceStatement getPreparedReplaceStatement( DBTable dbtable, ColumnSet setColumnSet,
																															 ColumnSet whereColumnSet )
		throws SQLException
	{
		StringBuffer buffer = new StringBuffer(50);
		buffer.append(dbtable.getName()).append(':').append(StatementType.REPLACE).append(':')
			.append(String.valueOf(setColumnSet.getKey())).append(':')
			.append(String.valueOf(whereColumnSet.getKey()));
		String key = buffer.toString();
		PreparedReplaceStatement stmt = (PreparedReplaceStatement) activeStatements.get(key);
		if( stmt != null )
		{
			return stmt;
		}
		stmt = (PreparedReplaceStatement) preparedStatements.get(key);
		if( stmt != null )
		{
			storeActiveStatement(key, stmt);
			return stmt;
		}

		stmt = new PreparedReplaceStatement(dbtable, connection, setColumnSet, whereColumnSet, sqlMaxBatchSize);
		if( recordingMode )
		{
			stmt.recordSQLStatements(true, logger);
		}
		preparedStatements.put(key, stmt);
		storeActiveStatement(key, stmt);
		return stmt;
	}


	/**
	 * Gets an insert statement from SQL Statement Cache
	 * @return Statement
	 * @exception SQLException any SQL exception
	 */
	public PreparedInsertStatement getPreparedInsertStatement( DBTable dbtable, ColumnSet columnSet )
		throws SQLException
	{
		StringBuffer buffer = new StringBuffer(50);
		buffer.append(dbtable.getName()).append(':').append(StatementType.INSERT).append(':')
			.append(String.valueOf(columnSet.getKey()));
		String key = buffer.toString();
		PreparedInsertStatement stmt = (PreparedInsertStatement) activeStatements.get(key);
		if( stmt != null )
		{
			return stmt;
		}
		stmt = (PreparedInsertStatement) preparedStatements.get(key);
		if( stmt != null )
		{
			storeActiveStatement(key, stmt);
			return stmt;
		}

		stmt = new PreparedInsertStatement(dbtable, connection, columnSet, sqlMaxBatchSize);
		if( recordingMode )
		{
			stmt.recordSQLStatements(true, logger);
		}
		preparedStatements.put(key, stmt);
		storeActiveStatement(key, stmt);
		return stmt;
	}


	/**
	 * Gets an delete statement from SQL Statement Cache
	 * @return Statement
	 * @exception SQLException any SQL exception
	 */
	public PreparedDeleteStatement getPreparedDeleteStatement( DBTable dbtable, ColumnSet columnSet )
		throws SQLException
	{
		StringBuffer buffer = new StringBuffer(50);
		buffer.append(dbtable.getName()).append(':').append(StatementType.DELETE).append(':')
			.append(String.valueOf(columnSet.getKey()));
		String key = buffer.toString();
		PreparedDeleteStatement stmt = (PreparedDeleteStatement) activeStatements.get(key);
		if( stmt != null )
		{
			return stmt;
		}
		stmt = (PreparedDeleteStatement) preparedStatements.get(key);
		if( stmt != null )
		{
			storeActiveStatement(key, stmt);
			return stmt;
		}

		stmt = new PreparedDeleteStatement(dbtable, connection, columnSet, sqlMaxBatchSize);
		if( recordingMode )
		{
			stmt.recordSQLStatements(true, logger);
		}
		preparedStatements.put(key, stmt);
		storeActiveStatement(key, stmt);
		return stmt;
	}


	/**
	 * Gets an insert CustomAttributes statement from SQL Statement Cache
	 * @return Statement
	 * @exception SQLException any SQL exception
	 */
	public PreparedCustomAttributeInsertStatement getPreparedCustomAttributeInsertStatement( String tableName )
		throws SQLException
	{
		StringBuffer buffer = new StringBuffer(50);
		buffer.append(tableName).append(':').append(StatementType.CUSTOM_ATTRIBUTE_INSERT);
		String key = buffer.toString();
		PreparedCustomAttributeInsertStatement stmt =
			(PreparedCustomAttributeInsertStatement) activeStatements.get(key);

		if( stmt != null )
		{
			return stmt;
		}
		stmt = (PreparedCustomAttributeInsertStatement) preparedStatements.get(key);
		if( stmt != null )
		{
			storeActiveStatement(key, stmt);
			return stmt;
		}

		stmt = new PreparedCustomAttributeInsertStatement
			(tableName, connection, sqlMaxBatchSize, controller.isPartitioningEnabled());
		if( recordingMode )
		{
			stmt.recordSQLStatements(true, logger);
		}
		preparedStatements.put(key, stmt);
		storeActiveStatement(key, stmt);
		return stmt;
	}


	/**
	 * Gets an insert CustomAttributes statement from SQL Statement Cache
	 * @param dbTable
	 * @return Statement
	 * @exception SQLException any SQL exception
	 */
	public PreparedCustomAttributeInsertStatement getPreparedCustomAttributeInsertStatement( DBTable dbTable )
		throws SQLException
	{
		StringBuffer buffer = new StringBuffer(50);
		buffer.append(dbTable.getName()).append(':').append(StatementType.CUSTOM_ATTRIBUTE_INSERT);
		String key = buffer.toString();
		PreparedCustomAttributeInsertStatement stmt =
			(PreparedCustomAttributeInsertStatement) activeStatements.get(key);

		if( stmt != null )
		{
			return stmt;
		}
		stmt = (PreparedCustomAttributeInsertStatement) preparedStatements.get(key);
		if( stmt != null )
		{
			storeActiveStatement(key, stmt);
			return stmt;
		}

		stmt = new PreparedCustomAttributeInsertStatement
			(dbTable, connection, sqlMaxBatchSize, controller.isPartitioningEnabled());
		if( recordingMode )
		{
			stmt.recordSQLStatements(true, logger);
		}
		preparedStatements.put(key, stmt);
		storeActiveStatement(key, stmt);
		return stmt;
	}


	/**
	 * Gets an delete CustomAttributes statement from SQL Statement Cache
	 * @return Statement
	 * @exception SQLException any SQL exception
	 */
	public PreparedCustomAttributeDeleteStatement getPreparedCustomAttributeDeleteStatement( String tableName )
		throws SQLException
	{
		StringBuffer buffer = new StringBuffer(50);
		buffer.append(tableName).append(':').append(StatementType.CUSTOM_ATTRIBUTE_DELETE);
		String key = buffer.toString();
		PreparedCustomAttributeDeleteStatement stmt =
			(PreparedCustomAttributeDeleteStatement) activeStatements.get(key);
		if( stmt != null )
		{
			return stmt;
		}
		stmt = (PreparedCustomAttributeDeleteStatement) preparedStatements.get(key);
		if( stmt != null )
		{
			storeActiveStatement(key, stmt);
			return stmt;
		}

		stmt = new PreparedCustomAttributeDeleteStatement(tableName, connection, sqlMaxBatchSize);
		if( recordingMode )
		{
			stmt.recordSQLStatements(true, logger);
		}
		preparedStatements.put(key, stmt);
		storeActiveStatement(key, stmt);
		return stmt;
	}


	/**
	 * Gets an indirect delete CustomAttributes statement from SQL Statement Cache
	 * @param tableNameCustomAttributes
	 * @param tableNameOwner
	 * @param alternateKeyColumn
	 * @return Statement
	 * @exception SQLException any SQL exception
	 */
	public PreparedCustomAttributeIndirectDeleteStatement
			getPreparedCustomAttributeIndirectDeleteStatement( String tableNameCustomAttributes,
																												 String tableNameOwner,
																												 String alternateKeyColumn )
		throws SQLException
	{

		StringBuffer buffer = new StringBuffer(50);
		buffer.append(tableNameCustomAttributes).append(':').append(tableNameOwner).append(':')
			.append(StatementType.CUSTOM_ATTRIBUTE_DELETE);
		String key = buffer.toString();
		PreparedCustomAttributeIndirectDeleteStatement stmt =
			(PreparedCustomAttributeIndirectDeleteStatement) activeStatements.get(key);

		if( stmt != null )
		{
			return stmt;
		}
		stmt = (PreparedCustomAttributeIndirectDeleteStatement) preparedStatements.get(key);
		if( stmt != null )
		{
			storeActiveStatement(key, stmt);
			return stmt;
		}

		stmt = new PreparedCustomAttributeIndirectDeleteStatement
			(tableNameCustomAttributes, tableNameOwner, alternateKeyColumn, connection, sqlMaxBatchSize);
		if( recordingMode )
		{
			stmt.recordSQLStatements(true, logger);
		}
		preparedStatements.put(key, stmt);
		storeActiveStatement(key, stmt);
		return stmt;
	}


	/**
	 * Gets an simple delete statement from SQL Statement Cache
	 * @param tableName table to be used for simple deletion
	 * @param keyColumnName key column to be used to delete
	 * @return Statement
	 * @exception SQLException any SQL exception
	 */
	public PreparedSimpleDeleteStatement getPreparedSimpleDeleteStatement( String tableName, String keyColumnName )
		throws SQLException
	{
		StringBuffer buffer = new StringBuffer(50);
		buffer.append(tableName).append(':').append(keyColumnName).append(':')
			.append(StatementType.SIMPLE_DELETE);
		String key = buffer.toString();
		PreparedSimpleDeleteStatement stmt = (PreparedSimpleDeleteStatement) activeStatements.get(key);
		if( stmt != null )
		{
			return stmt;
		}
		stmt = (PreparedSimpleDeleteStatement) preparedStatements.get(key);
		if( stmt != null )
		{
			storeActiveStatement(key, stmt);
			return stmt;
		}

		stmt = new PreparedSimpleDeleteStatement(tableName, keyColumnName, connection, sqlMaxBatchSize);
		if( recordingMode )
		{
			stmt.recordSQLStatements(true, logger);
		}
		preparedStatements.put(key, stmt);
		storeActiveStatement(key, stmt);
		return stmt;
	}


	/**
	 * Gets an SQL statement from prepared statement Cache. The SQL statement provided is represented
	 * as a string.
	 *
	 * @param statement the SQL statement to be executed represented as a string
	 * @return Statement
	 * @exception SQLException any SQL exception
	 */
	public PreparedSimpleStatement getPreparedSimpleStatement( String statement )
		throws SQLException
	{
		Integer key = new Integer(statement.hashCode());
		PreparedSimpleStatement stmt = (PreparedSimpleStatement) activeStatements.get(key);
		if( stmt != null )
		{
			return stmt;
		}
		stmt = (PreparedSimpleStatement) preparedStatements.get(key);
		if( stmt != null )
		{
			storeActiveStatement(key, stmt);
			return stmt;
		}

		stmt = new PreparedSimpleStatement(statement, connection, sqlMaxBatchSize);
		if( recordingMode )
		{
			stmt.recordSQLStatements(true, logger);
		}
		preparedStatements.put(key, stmt);
		storeActiveStatement(key, stmt);
		return stmt;
	}


	/**
	 * Stores an statement that has been used and is changed since the last
	 * commit in the execution queue and the active statements map
	 * @param key statement key
	 * @param statement statement instance
	 */
	private void storeActiveStatement( Object key, PreparedStatement statement )
	{
		activeStatementsInExecutionOrder.add(statement);
		activeStatements.put(key, statement);
	}


	/**
	 * When a statement execution causes an SQL exception it is better
	 * to remove the statement from the LRU prepared statement hashtable.
	 * Otherwise other statements may suffer from this error too.
	 *
	 * @param statement statement to be removed from the table
	 */
	private void removeStatementFromLRUHash( PreparedStatement statement )
	{
		String stmtString = statement.toString();
		Iterator<?> keys = preparedStatements.keys().iterator();
		Object key;
		while( keys.hasNext() )
		{
			key = keys.next();
			if( stmtString.equals(((PreparedStatement) preparedStatements.get(key)).toString()) )
			{
				preparedStatements.remove(key);
				break;
			}
		}
	}


	/**
	 * Commits without forcing; the data is only flushed when the commit block size is reached.
	 */
	public void commit()
		throws SQLException
	{
		commit(false);
	}


	/**
	 * Commit also means flushing the contents of the database statements. To avoid
	 * caching too much data in the database statements this method can be called with
	 * the force parameter given and in order to flush the open statements (this action
	 * takes place only when each 'commit-block-size' commit calls happen.
	 */
	public void commit( boolean force )
		throws SQLException
	{
		currentNumStatements++;
		if( (currentNumStatements >= commitBlockSize) || force )
		{

			boolean executionOK = true;
			/*
			 * execute all statements that have been executed, these
			 * are exactly the statements left in the list
			 */
			int l = activeStatementsInExecutionOrder.size();
			PreparedStatement statement;
			for( int i = 0; (i < l) && executionOK; i++ )
			{
				statement = activeStatementsInExecutionOrder.get(i);
				try
				{
					statement.executeBatch(force);
				}
				catch( SQLException e )
				{
					logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.SQLExecutionError", statement.toString(), e.getMessage());

					/*
					 * in case of an exception the statement should be removed from the
					 * LRU hash table
					 */
					removeStatementFromLRUHash(statement);
					executionOK = false;
				}
			}
			/* 
			 * clear map and list for new statements
			 */
			if( force )
			{
				activeStatements.clear();
				activeStatementsInExecutionOrder.clear();
			}
			currentNumStatements = 0;
			l = removedPreparedStatements.size();
			for( int i = 0; i < l; i++ )
			{
				PreparedStatement stmt = removedPreparedStatements.get(i);
				try
				{
					stmt.close();
				}
				catch( SQLException e )
				{
					// log an error if statement cannot be closed
					logger.logMessage(ImpexLogger.LOG_WARN, "core.impex.StatementCloseError", e.getMessage());
				}
			}
			removedPreparedStatements.clear();
			if( executionOK )
			{
				connection.commit();
			}
			else
			{
				rollback();
			}
		}
	}


	/**
	 * Delegate a rollback to the connection.
	 */
	public void rollback()
		throws SQLException
	{
		logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.RollBack");
		connection.rollback();
	}


	@Override
	public void finish()
	{
		try
		{
			commit(true);
		}
		catch( SQLException e )
		{
			logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.CommitError", e.getMessage());

			try
			{
				rollback();
			}
			catch( SQLException e2 )
			{
				logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.RollBackError", e2.getMessage());
			}
		}

		closeStatements();

		try
		{
			if( connection.isClosed() == false )
			{
				connection.close();
			}
		}
		catch( SQLException e )
		{
			logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.ConnectionCloseError", e.getMessage());
		}

		connection = null;
		preparedStatements = null;
		removedPreparedStatements = null;
		activeStatementsInExecutionOrder = null;
		activeStatements = null;
	}


	private void closeStatements()
	{
		Enumeration<?> statements = preparedStatements.elements();
		while( statements.hasMoreElements() )
		{
			PreparedStatement stmt = (PreparedStatement) statements.nextElement();

			try
			{
				stmt.close();
			}
			catch( SQLException e )
			{
				// log an error if statement cannot be closed
				logger.logMessage(ImpexLogger.LOG_WARN, "core.impex.StatementCloseError", e.getMessage());
			}
		}

		int l = removedPreparedStatements.size();
		for( int i = 0; i < l; i++ )
		{
			PreparedStatement stmt = removedPreparedStatements.get(i);
			try
			{
				stmt.close();
			}
			catch( SQLException e )
			{
				// log an error if statement cannot be closed
				logger.logMessage(ImpexLogger.LOG_WARN, "core.impex.StatementCloseError", e.getMessage());
			}
		}
	}

}
