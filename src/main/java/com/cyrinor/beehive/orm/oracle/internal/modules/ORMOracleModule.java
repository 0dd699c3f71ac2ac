/*
 * Guice configuration that, when the Oracle cartridge reports itself enabled, replaces the generic
 * JDBC, SQL, locking, staging, schema-preparation and monitoring services with their Oracle
 * implementations; when it is not enabled, nothing at all is bound here. The bindings are
 * independent of each other, but their scopes differ. Those marked Singleton share one instance
 * per injector, while the rest create a new instance at each injection. The class extends
 * AbstractNamingModule, whose bindManager helper is used for the manager interfaces.
 */
package com.cyrinor.beehive.orm.oracle.internal.modules;

import com.google.inject.multibindings.Multibinder;
import com.cyrinor.beehive.core.capi.jdbc.JDBCConnectionListener;
import com.cyrinor.beehive.core.capi.jdbc.JDBCDBReconnectMgr;
import com.cyrinor.beehive.core.capi.jdbc.JDBCDataSourceMgr;
import com.cyrinor.beehive.core.capi.jdbc.JDBCInformationProvider;
import com.cyrinor.beehive.core.capi.jdbc.JDBCMetaDataMgr;
import com.cyrinor.beehive.core.capi.jdbc.oracle.OracleJDBCInformationProvider;
import com.cyrinor.beehive.core.capi.locking.ResourceLockFactory;
import com.cyrinor.beehive.core.capi.naming.AbstractNamingModule;
import com.cyrinor.beehive.core.capi.query.processor.JDBCQueryProcessor;
import com.cyrinor.beehive.core.capi.series.BasicSeriesGeneratorFactory;
import com.cyrinor.beehive.core.dbinit.preparer.search.SynchContextIndexesPreparer;
import com.cyrinor.beehive.core.dbmigrate.preparer.database.SQLScriptPreparerCommands;
import com.cyrinor.beehive.core.internal.jdbc.DBOutputStatementExecutionListener;
import com.cyrinor.beehive.core.internal.jdbc.JDBCUtilsImpl;
import com.cyrinor.beehive.core.internal.jdbc.ScriptToStatementSplitter;
import com.cyrinor.beehive.core.internal.staging.ConnectionPool;
import com.cyrinor.beehive.core.internal.staging.StagingJDBCUtils;
import com.cyrinor.beehive.core.internal.staging.StagingNamingUtilImpl;
import com.cyrinor.beehive.orm.capi.jdbc.TypeMapping;
import com.cyrinor.beehive.orm.capi.monitoring.ConnectionMonitor;
import com.cyrinor.beehive.orm.internal.jdbc.JDBCManagerInternal;
import com.cyrinor.beehive.orm.internal.jdbc.JDBCStatementStringHandler;
import com.cyrinor.beehive.orm.internal.query.SQLManagerInternal;
import com.cyrinor.beehive.orm.oracle.capi.jdbc.OracleSQLPlusScriptToStatementSplitterImpl;
import com.cyrinor.beehive.orm.oracle.internal.ORMOracleCartridge;
import com.cyrinor.beehive.orm.oracle.internal.jdbc.OracleDBOutputStatementExecutionListener;
import com.cyrinor.beehive.orm.oracle.internal.jdbc.OracleJDBCConnectionListener;
import com.cyrinor.beehive.orm.oracle.internal.jdbc.OracleJDBCDBReconnectMgrImpl;
import com.cyrinor.beehive.orm.oracle.internal.jdbc.OracleJDBCDataSourceMgrImpl;
import com.cyrinor.beehive.orm.oracle.internal.jdbc.OracleJDBCManagerImpl;
import com.cyrinor.beehive.orm.oracle.internal.jdbc.OracleJDBCMetaDataMgrImpl;
import com.cyrinor.beehive.orm.oracle.internal.jdbc.OracleJDBCStatementStringHandler;
import com.cyrinor.beehive.orm.oracle.internal.jdbc.OracleJDBCUtilsImpl;
import com.cyrinor.beehive.orm.oracle.internal.jdbc.OracleSQLManagerImpl;
import com.cyrinor.beehive.orm.oracle.internal.jdbc.OracleTypeMapping;
import com.cyrinor.beehive.orm.oracle.internal.locking.OracleResourceLockFactory;
import com.cyrinor.beehive.orm.oracle.internal.monitoring.OracleConnectionMonitorImpl;
import com.cyrinor.beehive.orm.oracle.internal.preparer.OracleSQLScriptPreparerCommands;
import com.cyrinor.beehive.orm.oracle.internal.preparer.OracleSynchContextIndexPreparer;
import com.cyrinor.beehive.orm.oracle.internal.query.OracleSQLQueryProcessor;
import com.cyrinor.beehive.orm.oracle.internal.series.OracleBasicSeriesGeneratorFactory;
import com.cyrinor.beehive.orm.oracle.internal.staging.OracleConnectionPool;
import com.cyrinor.beehive.orm.oracle.internal.staging.OracleStagingJDBCUtils;
import com.cyrinor.beehive.orm.oracle.internal.staging.OracleStagingNamingUtilImpl;

import javax.inject.Singleton;

/**
 * Guice module for orm oracle cartridge.
 *
 */
public class ORMOracleModule extends AbstractNamingModule
{
    /**
     * {@inheritDoc}
     */
    @Override
    protected void configure()
    {
        // The check runs once, when the injector is built, so enabling Oracle later has no effect
        // on an injector that already exists.
        if (ORMOracleCartridge.isOracleEnabled())
        {
            // Binding the concrete JDBCUtilsImpl class to a subclass makes every request for the
            // generic utilities receive the Oracle one.
            bind(JDBCUtilsImpl.class).to(OracleJDBCUtilsImpl.class).in(Singleton.class);
            // bindManager from AbstractNamingModule returns a builder that accepts to and in in
            // the same way as a plain bind.
            bindManager(JDBCDataSourceMgr.class).to(OracleJDBCDataSourceMgrImpl.class).in(Singleton.class);
            bindManager(JDBCMetaDataMgr.class).to(OracleJDBCMetaDataMgrImpl.class).in(Singleton.class);
            bindManager(JDBCDBReconnectMgr.class).to(OracleJDBCDBReconnectMgrImpl.class).in(Singleton.class);

            // A set binder lets other modules contribute further connection listeners; this call
            // adds the Oracle listener as one member of the shared set rather than replacing it.
            Multibinder<JDBCConnectionListener> jdbcConnectionListener =
                            Multibinder.newSetBinder(binder(), JDBCConnectionListener.class);
            jdbcConnectionListener.addBinding().to(OracleJDBCConnectionListener.class).in(Singleton.class);
            
            // Singleton suits OracleTypeMapping because its table is built once in the constructor
            // and only read afterwards.
            bind(TypeMapping.class).to(OracleTypeMapping.class).in(Singleton.class);
            // Without a scope, Guice creates a new manager for every injection point.
            bind(JDBCManagerInternal.class).to(OracleJDBCManagerImpl.class);
            bind(SQLManagerInternal.class).to(OracleSQLManagerImpl.class);
            bind(ScriptToStatementSplitter.class).to(OracleSQLPlusScriptToStatementSplitterImpl.class).in(Singleton.class);
            
            // The factory holds no state, so one shared instance serves all locks.
            bind(ResourceLockFactory.class).to(OracleResourceLockFactory.class).in(Singleton.class);
            
            bind(JDBCQueryProcessor.class).to(OracleSQLQueryProcessor.class);
           
            bind(JDBCStatementStringHandler.class).to(OracleJDBCStatementStringHandler.class);
            bind(SQLScriptPreparerCommands.class).to(OracleSQLScriptPreparerCommands.class);
            bind(SynchContextIndexesPreparer.class).to(OracleSynchContextIndexPreparer.class);
            
            bind(BasicSeriesGeneratorFactory.class).to(OracleBasicSeriesGeneratorFactory.class);
        
            // The factory is a single lambda instance, so each execution listener is built on
            // demand from the argument c that the caller passes in.
            bind(DBOutputStatementExecutionListener.DBOutputStatementExecutionListenerFactory.class).toInstance((c) -> new OracleDBOutputStatementExecutionListener(c));
            
            bind(StagingNamingUtilImpl.class).to(OracleStagingNamingUtilImpl.class).in(Singleton.class);
            
            bind(StagingJDBCUtils.class).to(OracleStagingJDBCUtils.class).in(Singleton.class);
            
            // Left unscoped, each injection of ConnectionPool gets a new OracleConnectionPool.
            bind(ConnectionPool.class).to(OracleConnectionPool.class);
            
            bind(ConnectionMonitor.class).to(OracleConnectionMonitorImpl.class);
        
            // This is unscoped as well, so each injection point receives a new
            // OracleJDBCInformationProvider.
            bind(JDBCInformationProvider.class).to(OracleJDBCInformationProvider.class);
        }
    }
}
