package com.cyrinor.beehive.orm.internal.jdbc;

import com.cyrinor.beehive.orm.capi.common.ORMException;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;
import com.cyrinor.beehive.orm.capi.jdbc.AttributeHandler;
import com.cyrinor.beehive.orm.capi.jdbc.DataSourceFactory;
import com.cyrinor.beehive.orm.capi.jdbc.JDBCConnectionListener;
import com.cyrinor.beehive.orm.capi.transaction.Transaction;
import com.cyrinor.beehive.orm.capi.transaction.TransactionListener;
import com.cyrinor.beehive.orm.internal.engine.ManagerImpl;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import javax.inject.Inject;
import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An instance of this class is responsible for all communication with an underlying JDBC provider.
 * 
 */
public class JDBCManagerImpl extends ManagerImpl implements JDBCManagerInternal, TransactionListener {

    private final Logger logger;

    /**
     * Each thread holds its own connection; the transaction callbacks below act only on the
     * calling thread's connection.
     */
    private final ThreadLocal<JDBCConnection> connection;

    private DataSourceFactory dataSourceFactory;

    private DataSource dataSource;

    /**
     * Synchronized because the set is shared with every wrapped connection and read by stop(),
     * which treats its size as the number of connections still active.
     */
    private final Set<JDBCConnectionListener> connectionListeners = Collections
                    .synchronizedSet(new HashSet<JDBCConnectionListener>());

    /**
     * Filled once by initHandlers during init and only read afterwards.
     */
    private final Map<Class<?>, AttributeHandler> handlers = new HashMap<>();

    /**
     * Fallback for any class without its own entry in handlers.
     */
    private final AttributeHandler objectHandler = new ObjectAttributeHandler();

    @Inject
    private JDBCStatementStringHandler jdbcStatementStringHandler;

    /**
     * Constructs a new JDBCManager.
     */
    public JDBCManagerImpl() {
        logger = LoggerFactory.getLogger(getClass());
        connection = new ThreadLocal<>();
    }

    @Override
    public void init(ORMEngine engine) {
        // Runs before the property lookup below, which reads through getEngine().
        super.init(engine);

        /*
         * Initialize engine handlers
         */
        initHandlers(handlers);

        /*
         * get DateSourceFactory
         */
        try {
            // Fully qualified class name; a missing property makes Class.forName throw
            // NullPointerException, which is not wrapped.
            final String dsFactory = getEngine().getProperty("cyrinor.jdbc.dataSourceFactory");
            Class<?> clazz = Class.forName(dsFactory);
            // The factory class needs an accessible no-argument constructor; otherwise the checked
            // exceptions below are wrapped in ORMException.
            dataSourceFactory = (DataSourceFactory)clazz.newInstance();

            dataSource = dataSourceFactory.createDataSource(getEngine());
        } catch (ClassNotFoundException ex) {
            throw new ORMException(ex);
        } catch (InstantiationException ex) {
            throw new ORMException(ex);
        } catch (IllegalAccessException ex) {
            throw new ORMException(ex);
        }

    }

    /**
     * Initializes the local map of attribute handlers used to get and set attributes on various JDBC data types. Subclasses can override
     * this method to provide specific handlers not part of the core.
     * 
     * @param handlers the map into which the handlers are placed, as a mapping of attribute classes to handlers.
     */
    protected void initHandlers(Map<Class<?>, AttributeHandler> handlers) {

        // Keys are matched exactly, so primitive and wrapper types need separate entries. For
        // example, java.sql.Timestamp does not match Date.
        handlers.put(boolean.class, new BooleanAttributeHandler());
        handlers.put(Boolean.class, new BooleanAttributeHandler());
        handlers.put(byte.class, new ByteAttributeHandler());
        handlers.put(Byte.class, new ByteAttributeHandler());
        handlers.put(byte[].class, new ByteArrayAttributeHandler());
        handlers.put(char.class, new CharAttributeHandler());
        handlers.put(char[].class, new CharArrayAttributeHandler());
        handlers.put(Character.class, new CharAttributeHandler());
        handlers.put(short.class, new ShortAttributeHandler());
        handlers.put(Short.class, new ShortAttributeHandler());
        handlers.put(int.class, new IntAttributeHandler());
        handlers.put(Integer.class, new IntAttributeHandler());
        handlers.put(long.class, new LongAttributeHandler());
        handlers.put(Long.class, new LongAttributeHandler());
        handlers.put(float.class, new FloatAttributeHandler());
        handlers.put(Float.class, new FloatAttributeHandler());
        handlers.put(double.class, new DoubleAttributeHandler());
        handlers.put(Double.class, new DoubleAttributeHandler());
        handlers.put(BigDecimal.class, new BigDecimalAttributeHandler());
        handlers.put(Date.class, new DateAttributeHandler());
        handlers.put(Blob.class, new BlobAttributeHandler());
        handlers.put(Clob.class, new ClobAttributeHandler());
        // Matches only attributes declared as Serializable itself, not classes that implement it.
        handlers.put(Serializable.class, new SerializableAttributeHandler());
        handlers.put(Locale.class, new LocaleAttributeHandler());
        handlers.put(TimeZone.class, new TimeZoneAttributeHandler());
    }

    /**
     * Register a JDBC connection listener.
     * 
     * @param listener the JDBC connection listener.
     */
    @Override
    public void registerJDBCConnectionListener(JDBCConnectionListener listener) {

        connectionListeners.add(listener);
    }

    /**
     * Unregisters a JDBC connection listener.
     * 
     * @param listener the JDBC connection listener which has to be removed.
     */
    @Override
    public void unregisterJDBCConnectionListener(JDBCConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    /**
     * Returns the current connection for this manager. If no connection exists already for the thread, one is created.
     * 
     * @return a connection for the manager.
     * @throws SQLException if an attempt to open a connection to the underlying JDBC provider fails.
     */
    @Override
    public JDBCConnection getCurrentConnection() throws SQLException {
        JDBCConnection jdbcConnection = connection.get();
        // A missing or closed connection is replaced by a new one from the data source.
        if ((jdbcConnection == null) || jdbcConnection.isClosed()) {
            try {
                final Connection con = dataSource.getConnection();
                // Auto-commit is off so that commit and rollback happen only in the transaction
                // callbacks and closeCurrentConnection.
                con.setAutoCommit(false);
                // A connection that already is a JDBCConnection is used as is rather than wrapped
                // a second time.
                jdbcConnection = con instanceof JDBCConnection ? (JDBCConnection)con :
                    new JDBCConnection(con, connectionListeners, true, jdbcStatementStringHandler);
                connection.set(jdbcConnection);
            } catch (ORMException | SQLException ex) {
                // On failure the current transaction is marked rollback-only and the thread's slot
                // cleared before the exception is rethrown.
                this.getEngine().getTransactionManager().getCurrentTransaction().markRollbackOnly();
                connection.set(null);
                throw ex;
            }
        }
        return jdbcConnection;
    }

    /**
     * Returns the data source used by the JDBC manager.
     * 
     * @return the data source used by the manager.
     */
    @Override
    public DataSource getDataSource() {
        return dataSource;
    }

    /**
     * Indicates to the transaction listener that the transaction requesting this listener is about to begin. Theses callbacks are
     * triggered before any database operations for the transaction have commenced.
     * <p>
     * This would be a good place for a listener with the need to inject any "pre-operation" resources, such as database cursors.
     * <p>
     * Note that the transaction is in a state where it can no longer track specific resources for cleanup and so other transaction
     * listeners may be invoked after this one.
     * 
     * @param txn the transaction beginning.
     */
    @Override
    public void transactionBeginning(Transaction txn) {
        try {
            // Opens the connection at transaction start, so the batch flag is set before any
            // statement runs.
            getCurrentConnection().setBatchProcessingEnabled(txn.isBatchProcessingEnabled());
        } catch (SQLException ex) {
            throw new ORMException(ex);
        }
    }

    /**
     * Indicates to the transaction listener that the transaction requesting this listener has completed beginning. 
     * 
     * @param txn the transaction that has completed beginning.
     */
    @Override
    public void transactionBegun(Transaction txn) {
        // do nothing
    }

    /**
     * Indicates to the transaction listener that the transaction requesting this listener is in the early stages or preparing to
     * commit. This would be a good place for a listener with the need to control database state, such as disabling or enabling
     * constraints, without relying on implicit state within the transaction itself.
     * 
     * @param txn the preparing transaction.
     */
    @Override
    public void transactionPreparing(Transaction txn) {
        // do nothing
    }

    /**
     * Indicates to the transaction listener that the transaction requesting this listener is has finished with its preparation.
     * 
     * @param txn the prepared transaction.
     */
    @Override
    public void transactionPrepared(Transaction txn) {
        // do nothing
    }

    /**
     * Indicates to the transaction listener that the transaction requesting this listener is about to flush all direct resources, such
     * as {@link java.sql.Statement}s and {@link PersistentMap}s.
     * 
     * @param txn the transaction that is about to flush direct resources.
     */
    @Override
    public void transactionFlushing(Transaction txn) {
        // do nothing
    }

    /**
     * Indicates to the transaction listener that the transaction requesting this listener has flushed all direct resources.
     * 
     * @param txn the transaction which has flushed its direct resources.
     */
    @Override
    public void transactionFlushed(Transaction txn) {
        // do nothing
    }

    /**
     * Indicates to the transaction listener that the transaction requesting this listener is about to be committed. This listener is
     * only called if the transaction does not use JTA.
     * 
     * @param txn the transaction that is about to be committed.
     */
    @Override
    public void transactionCommitting(Transaction txn) {
        // With JTA the commit is left to the transaction manager. connection.get() is used instead
        // of getCurrentConnection(), so no connection is opened just to commit.
        if (!txn.isJTAEnabled()) {
            try {
                final Connection conn = connection.get();
                if (conn != null) {
                    conn.commit();
                }
            } catch (SQLException se) {
                throw new ORMException(se);
            }
        }
    }

    /**
     * Indicates to the transaction listener that the transaction requesting this listener has been committed.
     * 
     * @param txn the transaction that has been committed.
     */
    @Override
    public void transactionCommitted(Transaction txn) {
        // do nothing
    }

    /**
     * Indicates to the transaction listener that the transaction requesting this listener is about to be rolled back. Since rollback
     * structures that have been changed during this transaction must be invalidated, no changes to such structures can be tracked
     * during the rollback.
     * 
     * @param txn the transaction that is about to be rolled back.
     */
    @Override
    public void transactionRollingback(Transaction txn) {
        // Same rules as committing: skipped under JTA, and no connection is opened only to roll
        // back.
        if (!txn.isJTAEnabled()) {
            try {
                final Connection conn = connection.get();
                if (conn != null) {
                    conn.rollback();
                }
            } catch (SQLException se) {
                throw new ORMException(se);
            }
        }
    }

    /**
     * Indicates to the transaction listener that the transaction requesting this listener has been rolled back. Since rollback
     * structures that have been changed during this transaction must be invalidated, no changes to such structures can be tracked
     * during the rollback.
     * 
     * @param txn the transaction that has been rolled back.
     */
    @Override
    public void transactionRolledback(Transaction txn) {
        // do nothing
    }

    /**
     * Closes the current thread's connection.
     */
    @Override
    public void closeCurrentConnection() {
        // Commits before closing; a commit failure still reaches the finally blocks, so the
        // connection is closed and the slot cleared.
        final Connection conn = connection.get();
        try {
            try {
                if (conn != null && !conn.isClosed()) {
                    conn.commit();
                }
            } catch (SQLException se) {
                throw new ORMException(se);
            }
        } finally {
            try {
                if (conn != null && !conn.isClosed()) {
                    conn.close();
                }
            } catch (SQLException se) {
                // Close failures are only logged, so an exception from the commit is not replaced
                // by this one.
                logger.error("Error closing connection", se);
            } finally {
                // Always cleared, so the next getCurrentConnection opens a fresh connection.
                connection.set(null);
            }
        }
    }

    /**
     * Shuts this manager down and releases any resources allocated by it.
     */
    @Override
    public void stop() {
        // wait a limited time for open connections to be released
        int counter = 0;
        // Waits at most 10 rounds of 10 seconds, 100 seconds in total; an interrupt only ends the
        // current round.
        while ((counter < 10) && (connectionListeners.size() > 0)) {
            counter++;
            try {
                Thread.sleep(10000);
            } catch (InterruptedException e) {
                // wait again
            }
        }

        if (connectionListeners.size() > 0) {
            logger.warn("Still {} connections active while stop the data source", connectionListeners.size());
        }
        
        // The data source is closed even when listeners remain after the wait.
        dataSourceFactory.closeDataSource(dataSource);
    }

    /**
     * Locates the {@link AttributeHandler} for a particular target attribute class.
     * 
     * @param type the class type for which the handler must be located.
     * @return the handler for the provided class if found, if not, the object handler.
     */
    @Override
    public AttributeHandler getAttributeHandler(Class<?> type) {
        // Exact-class lookup; unregistered types, including subclasses of registered ones, get
        // objectHandler.
        AttributeHandler handler = handlers.get(type);
        if (handler == null) {
            handler = objectHandler;
        }

        return handler;
    }

}
