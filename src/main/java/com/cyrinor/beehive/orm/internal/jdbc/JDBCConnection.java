package com.cyrinor.beehive.orm.internal.jdbc;

import com.cyrinor.beehive.orm.capi.jdbc.JDBCConnectionListener;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.Executor;

/**
 * The connection is a delegate wrapping the connection of the JDBC driver.
 * <ul>
 * <li>The registered {@link JDBCConnectionListener}s are told when the connection has been opened
 * and before it is released.</li>
 * <li>Statements created through it are wrapped ({@link AutoCloseStatementImpl},
 * {@link MonitoredPreparedStatement}, {@link AutoCloseCallableStatementImpl}); those not closed by
 * their users are closed together with the connection.</li>
 * <li>SQL texts pass the {@link JDBCStatementStringHandler} before they reach the driver.</li>
 * <li>Switching auto-commit on can be refused, since the ORM engine commits itself.</li>
 * </ul>
 */
public class JDBCConnection implements Connection
{
    /**
     * The driver's connection.
     */
    private final Connection delegate;

    /**
     * The listeners told about opening and releasing this connection.
     */
    private final Set<? extends JDBCConnectionListener> listeners;

    /**
     * Whether setAutoCommit(true) throws an exception instead of switching auto-commit on.
     */
    private final boolean throwExceptionOnAutoCommit;

    private final JDBCStatementStringHandler statementStringHandler;

    /**
     * The statements created through this connection and not closed yet.
     */
    private final Set<AutoCloseStatement> openStatements = new LinkedHashSet<>();

    private boolean commitBeforeClose = false;

    private boolean batchProcessingEnabled = false;

    private boolean lazyLoadingSuppressed = false;

    /**
     * Create a new connection based on the given connection. The listeners are told that the
     * connection has been opened.
     *
     * @param con the driver's connection
     * @param listeners the connection listeners
     * @param throwExceptionOnAutoCommit whether switching auto-commit on is refused
     * @param statementStringHandler the handler for SQL texts, may be null
     */
    public JDBCConnection(Connection con, Set<? extends JDBCConnectionListener> listeners,
                    boolean throwExceptionOnAutoCommit, JDBCStatementStringHandler statementStringHandler)
    {
        this.delegate = con;
        this.listeners = listeners;
        this.throwExceptionOnAutoCommit = throwExceptionOnAutoCommit;
        this.statementStringHandler = statementStringHandler;

        for (JDBCConnectionListener listener : getListeners())
        {
            listener.jdbcConnectionOpened(this);
        }
    }

    /**
     * A copy of the listeners, taken under the set's own lock (the set may be a synchronized one
     * shared by several connections).
     */
    private List<JDBCConnectionListener> getListeners()
    {
        synchronized (listeners)
        {
            return new ArrayList<JDBCConnectionListener>(listeners);
        }
    }

    /**
     * Returns the driver's connection.
     *
     * @return the wrapped connection
     */
    public Connection getDelegate()
    {
        return delegate;
    }

    /**
     * Sets whether the connection commits before it is closed.
     *
     * @param commitBeforeClose true to commit on close
     */
    public void setCommitBeforeClose(boolean commitBeforeClose)
    {
        this.commitBeforeClose = commitBeforeClose;
    }

    /**
     * @return whether the connection commits before it is closed
     */
    public boolean isCommitBeforeClose()
    {
        return commitBeforeClose;
    }

    /**
     * Sets whether the transaction using this connection collects its changes in batches.
     *
     * @param enabled the batch processing flag of the transaction
     */
    public void setBatchProcessingEnabled(boolean enabled)
    {
        this.batchProcessingEnabled = enabled;
    }

    /**
     * @return whether the transaction using this connection collects its changes in batches
     */
    public boolean isBatchProcessingEnabled()
    {
        return batchProcessingEnabled;
    }

    /**
     * Suppresses lazy loading for the rest of this connection's life: lazy attributes are read
     * together with the other attributes.
     */
    public void suppressLazyLoading()
    {
        this.lazyLoadingSuppressed = true;
    }

    /**
     * @return whether lazy loading is suppressed for this connection
     */
    public boolean isLazyLoadingSuppressed()
    {
        return lazyLoadingSuppressed;
    }

    /**
     * Passes a SQL text through the statement string handler.
     */
    String processStatement(String sql)
    {
        return statementStringHandler == null ? sql : statementStringHandler.processStatement(sql);
    }

    /**
     * Passes a stored procedure call through the statement string handler.
     */
    String processStoredProcStatement(String sql)
    {
        return statementStringHandler == null ? sql : statementStringHandler.processStoredProcStatement(sql);
    }

    /**
     * Remembers a statement created through this connection.
     */
    void registerStatement(AutoCloseStatement stmt)
    {
        synchronized (openStatements)
        {
            openStatements.add(stmt);
        }
    }

    /**
     * Forgets a statement that has been closed.
     */
    void unregisterStatement(AutoCloseStatement stmt)
    {
        synchronized (openStatements)
        {
            openStatements.remove(stmt);
        }
    }

    /**
     * Closes all statements created through this connection that are still open.
     *
     * @throws SQLException the first error closing a statement, after all have been tried
     */
    public void closeStatements() throws SQLException
    {
        List<AutoCloseStatement> stmts;
        synchronized (openStatements)
        {
            stmts = new ArrayList<>(openStatements);
        }
        SQLException error = null;
        for (AutoCloseStatement stmt : stmts)
        {
            try
            {
                stmt.close();
            }
            catch (SQLException ex)
            {
                if (error == null)
                {
                    error = ex;
                }
            }
        }
        if (error != null)
        {
            throw error;
        }
    }

    /**
     * Closes the open statements, commits if so set, lets the listeners clean up and releases the
     * driver's connection.
     */
    @Override
    public void close() throws SQLException
    {
        if (delegate.isClosed())
        {
            return;
        }
        try
        {
            closeStatements();
            if (commitBeforeClose && !delegate.getAutoCommit())
            {
                delegate.commit();
            }
            for (JDBCConnectionListener listener : getListeners())
            {
                listener.cleanUpJDBCConnection(this);
            }
        }
        finally
        {
            delegate.close();
        }
    }

    @Override
    public boolean isClosed() throws SQLException
    {
        return delegate.isClosed();
    }

    @Override
    public void setAutoCommit(boolean autoCommit) throws SQLException
    {
        if (autoCommit && throwExceptionOnAutoCommit)
        {
            throw new SQLException("Auto-commit must not be switched on for this connection.");
        }
        delegate.setAutoCommit(autoCommit);
    }

    @Override
    public void commit() throws SQLException
    {
        delegate.commit();
    }

    @Override
    public void rollback() throws SQLException
    {
        delegate.rollback();
    }

    @Override
    public void rollback(Savepoint savepoint) throws SQLException
    {
        delegate.rollback(savepoint);
    }

    @Override
    public Statement createStatement() throws SQLException
    {
        return new AutoCloseStatementImpl(delegate.createStatement(), this);
    }

    @Override
    public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException
    {
        return new AutoCloseStatementImpl(delegate.createStatement(resultSetType, resultSetConcurrency), this);
    }

    @Override
    public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability)
        throws SQLException
    {
        return new AutoCloseStatementImpl(
                        delegate.createStatement(resultSetType, resultSetConcurrency, resultSetHoldability), this);
    }

    @Override
    public PreparedStatement prepareStatement(String sql) throws SQLException
    {
        String text = processStatement(sql);
        return new MonitoredPreparedStatement(delegate.prepareStatement(text), this, text);
    }

    @Override
    public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency)
        throws SQLException
    {
        String text = processStatement(sql);
        return new MonitoredPreparedStatement(delegate.prepareStatement(text, resultSetType, resultSetConcurrency),
                        this, text);
    }

    @Override
    public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency,
                    int resultSetHoldability) throws SQLException
    {
        String text = processStatement(sql);
        return new MonitoredPreparedStatement(delegate.prepareStatement(text, resultSetType, resultSetConcurrency,
                        resultSetHoldability), this, text);
    }

    @Override
    public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException
    {
        String text = processStatement(sql);
        return new MonitoredPreparedStatement(delegate.prepareStatement(text, autoGeneratedKeys), this, text);
    }

    @Override
    public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException
    {
        String text = processStatement(sql);
        return new MonitoredPreparedStatement(delegate.prepareStatement(text, columnIndexes), this, text);
    }

    @Override
    public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException
    {
        String text = processStatement(sql);
        return new MonitoredPreparedStatement(delegate.prepareStatement(text, columnNames), this, text);
    }

    @Override
    public CallableStatement prepareCall(String sql) throws SQLException
    {
        return new AutoCloseCallableStatementImpl(delegate.prepareCall(processStoredProcStatement(sql)), this);
    }

    @Override
    public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException
    {
        return new AutoCloseCallableStatementImpl(
                        delegate.prepareCall(processStoredProcStatement(sql), resultSetType, resultSetConcurrency), this);
    }

    @Override
    public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency,
                    int resultSetHoldability) throws SQLException
    {
        return new AutoCloseCallableStatementImpl(delegate.prepareCall(processStoredProcStatement(sql),
                        resultSetType, resultSetConcurrency, resultSetHoldability), this);
    }

    @Override
    public Map<String, Class<?>> getTypeMap() throws SQLException
    {
        return delegate.getTypeMap();
    }

    @Override
    public <T> T unwrap(Class<T> iface) throws SQLException
    {
        return iface.isInstance(this) ? iface.cast(this) : delegate.unwrap(iface);
    }

    @Override
    public boolean isWrapperFor(Class<?> iface) throws SQLException
    {
        return iface.isInstance(this) || delegate.isWrapperFor(iface);
    }

    @Override
    public String nativeSQL(String name) throws SQLException
    {
        return delegate.nativeSQL(name);
    }

    @Override
    public boolean getAutoCommit() throws SQLException
    {
        return delegate.getAutoCommit();
    }

    @Override
    public DatabaseMetaData getMetaData() throws SQLException
    {
        return delegate.getMetaData();
    }

    @Override
    public void setReadOnly(boolean x) throws SQLException
    {
        delegate.setReadOnly(x);
    }

    @Override
    public boolean isReadOnly() throws SQLException
    {
        return delegate.isReadOnly();
    }

    @Override
    public void setCatalog(String name) throws SQLException
    {
        delegate.setCatalog(name);
    }

    @Override
    public String getCatalog() throws SQLException
    {
        return delegate.getCatalog();
    }

    @Override
    public void setTransactionIsolation(int value) throws SQLException
    {
        delegate.setTransactionIsolation(value);
    }

    @Override
    public int getTransactionIsolation() throws SQLException
    {
        return delegate.getTransactionIsolation();
    }

    @Override
    public SQLWarning getWarnings() throws SQLException
    {
        return delegate.getWarnings();
    }

    @Override
    public void clearWarnings() throws SQLException
    {
        delegate.clearWarnings();
    }

    @Override
    public void setTypeMap(Map<String, Class<?>> map) throws SQLException
    {
        delegate.setTypeMap(map);
    }

    @Override
    public void setHoldability(int value) throws SQLException
    {
        delegate.setHoldability(value);
    }

    @Override
    public int getHoldability() throws SQLException
    {
        return delegate.getHoldability();
    }

    @Override
    public Savepoint setSavepoint() throws SQLException
    {
        return delegate.setSavepoint();
    }

    @Override
    public Savepoint setSavepoint(String name) throws SQLException
    {
        return delegate.setSavepoint(name);
    }

    @Override
    public void releaseSavepoint(Savepoint x) throws SQLException
    {
        delegate.releaseSavepoint(x);
    }

    @Override
    public Clob createClob() throws SQLException
    {
        return delegate.createClob();
    }

    @Override
    public Blob createBlob() throws SQLException
    {
        return delegate.createBlob();
    }

    @Override
    public NClob createNClob() throws SQLException
    {
        return delegate.createNClob();
    }

    @Override
    public SQLXML createSQLXML() throws SQLException
    {
        return delegate.createSQLXML();
    }

    @Override
    public boolean isValid(int value) throws SQLException
    {
        return delegate.isValid(value);
    }

    @Override
    public void setClientInfo(String name, String x) throws SQLClientInfoException
    {
        delegate.setClientInfo(name, x);
    }

    @Override
    public void setClientInfo(Properties x) throws SQLClientInfoException
    {
        delegate.setClientInfo(x);
    }

    @Override
    public String getClientInfo(String name) throws SQLException
    {
        return delegate.getClientInfo(name);
    }

    @Override
    public Properties getClientInfo() throws SQLException
    {
        return delegate.getClientInfo();
    }

    @Override
    public Array createArrayOf(String name, Object[] x) throws SQLException
    {
        return delegate.createArrayOf(name, x);
    }

    @Override
    public Struct createStruct(String name, Object[] x) throws SQLException
    {
        return delegate.createStruct(name, x);
    }

    @Override
    public void setSchema(String name) throws SQLException
    {
        delegate.setSchema(name);
    }

    @Override
    public String getSchema() throws SQLException
    {
        return delegate.getSchema();
    }

    @Override
    public void abort(Executor x) throws SQLException
    {
        delegate.abort(x);
    }

    @Override
    public void setNetworkTimeout(Executor x, int y) throws SQLException
    {
        delegate.setNetworkTimeout(x, y);
    }

    @Override
    public int getNetworkTimeout() throws SQLException
    {
        return delegate.getNetworkTimeout();
    }
}
