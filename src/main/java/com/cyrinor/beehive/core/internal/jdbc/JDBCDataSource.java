/*
 * Wraps another DataSource so that each connection it hands out has autocommit switched off, is
 * timed by a performance sensor, and is returned inside a JDBCConnection. That wrapper is given
 * the listener set, the autocommit flag and the statement string handler. The constructor injects
 * members before reading configuration, so those fields must be filled before use. All remaining
 * DataSource methods pass straight through to the delegate.
 */
package com.cyrinor.beehive.core.internal.jdbc;

import com.google.inject.Inject;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.performance.PerformanceMgr;
import com.cyrinor.beehive.core.capi.performance.RuntimeSensor;
import com.cyrinor.beehive.orm.capi.jdbc.JDBCConnectionListener;
import com.cyrinor.beehive.orm.internal.jdbc.JDBCConnection;
import com.cyrinor.beehive.orm.internal.jdbc.JDBCStatementStringHandler;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Logger;

import javax.sql.DataSource;

/**
 * Implementation (Wrapper/Delegate) for javax.sql.DataSource.<br>
 * This class is used to expose listener for JDBC connection usage. Its
 * members are injected by Guice.
 * 
 */
public class JDBCDataSource implements DataSource
{
    private final DataSource delegate;
    /**
     * A listener added twice is held once. The set object itself is handed to each JDBCConnection
     * built in getConnection.
     */
    private final Set<JDBCConnectionListener> listeners = new HashSet<>();

    @Inject
    private ConfigurationMgr configurationMgr;
    @Inject
    private PerformanceMgr performanceMgr;

    @Inject
    private JDBCStatementStringHandler jdbcStatementStringHandler;
    
    private boolean throwExceptionOnAutoCommit;

    /**
     * Constructs the JDBCDataSource
     * 
     * @param dataSource
     *            the datasource
     */
    public JDBCDataSource(DataSource dataSource)
    {
        // Must run before the configuration lookup below, which reads the injected
        // configurationMgr field.
        NamingMgr.injectMembers(this);
        this.delegate = dataSource;
        // Defaults to true when the property is absent; the value is fixed for the lifetime of
        // this instance.
        this.throwExceptionOnAutoCommit = configurationMgr.getServerConfiguration().getBoolean(
                        "cyrinor.jdbc.throwExceptionOnAutoCommit", Boolean.TRUE);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Connection getConnection() throws SQLException
    {
        // Passing a null username selects the delegate's no-argument getConnection below.
        return getConnection(null, null);
    }

/**
     * {@inheritDoc}
     */
    @Override
    public Connection getConnection(String username, String password) throws SQLException
    {
        String sensorID = "core.JDBCDataSource.getConnection";
        if (username != null)
        {
            // Gives each user a separate sensor; for example, user "shop" yields
            // "core.JDBCDataSource.getConnection(shop)".
            sensorID += "(" + username + ")";
        }
        // Declared outside the try blocks so the catch clause can close a connection that was
        // opened before a later step failed.
        Connection connection = null;
        try
        {
            // The sensor times both acquisition and setAutoCommit, and try-with-resources closes
            // it on return and on failure alike.
            try (RuntimeSensor sensor = performanceMgr.start("CLASS", sensorID))
            {
                if (username != null)
                {
                    connection = delegate.getConnection(username, password);
                }
                else
                {
                    connection = delegate.getConnection();
                }
                // always tries to disable the default autocommit of the connection
                connection.setAutoCommit(false);

                // Only this wrapped connection reaches callers; the raw delegate connection stays
                // inside it.
                return new JDBCConnection(connection, listeners, throwExceptionOnAutoCommit,
                                jdbcStatementStringHandler);
            }
        }
        catch (Exception e)
        {
            // close the connection which may be only established partially
            JDBCUtils.close(connection);
            
            // ensure a SQLException gets thrown
            SQLException sqlException = null;
            // An SQLException is rethrown unchanged, while any other exception, including a
            // runtime one, is wrapped. Callers therefore only ever see SQLException.
            if (e instanceof SQLException)
            {
                sqlException = (SQLException) e;
            }
            else
            {
                sqlException = new SQLException("An unexpected exception occurred getting a database connection", e);
            }
            throw sqlException;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getLoginTimeout() throws SQLException
    {
        return delegate.getLoginTimeout();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public PrintWriter getLogWriter() throws SQLException
    {
        return delegate.getLogWriter();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isWrapperFor(Class<?> iface) throws SQLException
    {
        // Answers for the delegate only; the wrapper's own type is not checked here.
        return delegate.isWrapperFor(iface);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setLoginTimeout(int seconds) throws SQLException
    {
        delegate.setLoginTimeout(seconds);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setLogWriter(PrintWriter writer) throws SQLException
    {
        delegate.setLogWriter(writer);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public <T> T unwrap(Class<T> iface) throws SQLException
    {
        return delegate.unwrap(iface);
    }

    /**
     * Add a JDBCConnectionListener to the datasources listeners set/list.
     * 
     * @param connectionListener
     *            the listener
     */
    public void addJDBCConnectionListener(JDBCConnectionListener connectionListener)
    {
        // Listeners added here reach only connections created afterwards, because each
        // JDBCConnection receives the set at creation.
        listeners.add(connectionListener);
    }

    /**
     * Returns the delegated datasource
     * 
     * @return the datasource objects
     */
    public DataSource getDelegate()
    {
        // Connections taken directly from this object skip the autocommit change, the sensor and
        // the listeners.
        return delegate;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException
    {
        return delegate.getParentLogger();
    }
}
