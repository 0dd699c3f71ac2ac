package com.cyrinor.beehive.core.internal.jdbc;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.jdbc.DataSourceHeartbeatMgr;
import com.cyrinor.beehive.core.capi.jdbc.DataSourceInfo;
import com.cyrinor.beehive.core.capi.jdbc.ExtendedDatasource;
import com.cyrinor.beehive.core.capi.jdbc.HeartbeatExecutor;
import com.cyrinor.beehive.core.capi.jdbc.JDBCConnectionListener;
import com.cyrinor.beehive.core.capi.jdbc.JDBCDataSourceMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.internal.environment.ServerEnvironmentLifecycle;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;
import com.cyrinor.beehive.orm.capi.jdbc.JDBCManager;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;

import javax.inject.Inject;
import javax.naming.Binding;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.Reference;
import javax.sql.DataSource;

/**
 * The implementation of the {@link JDBCDataSourceMgr} interface. This
 * implementation provides access to the data sources of the JNDI
 * repository, the properties of the server configuration.
 * 
 * @see com.cyrinor.beehive.core.capi.jdbc.JDBCDataSourceMgr
 */
public abstract class JDBCDataSourceMgrImpl implements JDBCDataSourceMgr, HeartbeatExecutor, ServerEnvironmentLifecycle
{
    /**
     * The prefix for data source related properties in the IS properties
     * configuration.
     */
    private static final String DATA_SOURCE_PREFIX = "cyrinor.dataSource";

    /**
     * The property to configure the 'number of shared read connections' for all data sources.
     */
    private static final String NUMBER_OF_SHARED_READ_CONNECTIONS = "cyrinor.cartridges.core.jdbc.numberOfSharedReadConnections";

    /**
     * The prefix for data source JNDI entries.
     */
    private static final String JNDI_JDBC_PREFIX = "java:comp/env/jdbc";

    /**
     * Store the SQL dialect to get access in static classes
     */
    protected static String staticSqlDialect;

    /**
     * Holds the actual instance of the JDBCDataSourceMgr interface.
     * 
     * @return The reference to the interface implementation
     */
    @Deprecated
    public static JDBCDataSourceMgr getInstance()
    {
        // Resolved through the object graph on every call; nothing is cached here.
        return NamingMgr.getObjectGraph().getInstance(JDBCDataSourceMgr.class);
    }

    @Inject
    private ORMEngine engine;
    @Inject
    private Set<JDBCConnectionListener> jdbcConnectionListeners;
    @Inject
    private ConfigurationMgr configurationMgr;
    @Inject
    private DataSourceHeartbeatMgr heartbeatMgr;

    /**
     * The collection of the names of the data sources that are contained in
     * the IS properties configuration.
     */
    private Collection<String> applicationDataSourceNames = null;

    /**
     * Maps data source names to data source info objects for data sources which
     * were created during the start up phase of the application server.
     */
    private final Hashtable<String, DataSourceInfoInternal> dataSourceInfos = new Hashtable<>();

    /**
     * This map maps data source names and data source aliases to data source
     * info objects. It is used only for data sources which were created during
     * the start up phase of the application server.
     */
    private final Hashtable<String, DataSourceInfoInternal> dsInfoLookupMap = new Hashtable<>();

    /**
     * {@inheritDoc}
     */
    @Override
    public void onStartupHook()
    {
        Logger.debug(this, "JDBCDataSourceMgrImpl.onStartup() starts.");
        // Order matters. The ORM source claims "default" and its aliases first. JNDI entries whose
        // full name is already taken are skipped. Application sources come last, and any clash
        // with an existing name or alias throws SystemException. The heartbeat executor is
        // registered only after all sources exist.
        registerORMDataSource();
        registerJNDIDataSources();
        registerApplicationDataSources();
        heartbeatMgr.registerHeartbeatExecutor(this);

        Logger.debug(this, "JDBCDataSourceMgrImpl.onStartup() ends.");
    }

    /**
     * Registers the data source from the persistence unit.
     */
    private void registerORMDataSource()
    {
        JDBCManager jdbcManager = engine.getJDBCManager();
        DataSource ds = jdbcManager.getDataSource();
        // Only the platform wrapper can take the injected listeners. Any other DataSource type is
        // registered without them.
        if (ds instanceof com.cyrinor.beehive.core.internal.jdbc.JDBCDataSource)
        {
            for (JDBCConnectionListener listener : jdbcConnectionListeners)
            {
                ((com.cyrinor.beehive.core.internal.jdbc.JDBCDataSource) ds).addJDBCConnectionListener(listener);
            }
        }

        DataSourceInfoInternal dsInfo = createORMDataSourceInfo(engine);

        dsInfo.setDataSource(ds);

        // A heartbeat command is recorded only for ExtendedDatasource. For other types none is set
        // here.
        if (ExtendedDatasource.class.isInstance(ds))
        {
            dsInfo.setHeartbeatCommand(((ExtendedDatasource) ds).getHeartbeatCommand());
        }

        registerDataSource(dsInfo);
    }

    /**
     * Creates the default data source info object for the persistence unit.
     * 
     * @param engine
     *            the ORM engine
     * @return the created data source info object
     */
    private DataSourceInfoInternal createORMDataSourceInfo(ORMEngine engine)
    {
        // "default" is the name that getDataSource() and getConnection() resolve when called
        // without arguments.
        DataSourceInfoInternal dsInfo = createDataSourceInfo();
        dsInfo.setDataSourceName("default");

        dsInfo.setDatabaseName(engine.getProperty("cyrinor.jdbc.databaseName"));
        dsInfo.setDescription(engine.getProperty("cyrinor.jdbc.description"));
        dsInfo.setPassword(engine.getProperty("cyrinor.jdbc.password"));
        dsInfo.setServerName(engine.getProperty("cyrinor.jdbc.serverName"));
        dsInfo.setURL(engine.getProperty("cyrinor.jdbc.url"));
        dsInfo.setUser(engine.getProperty("cyrinor.jdbc.user"));

        dsInfo.setIndexTablespaceName(engine.getProperty("cyrinor.jdbc.tablespaces.index"));
        dsInfo.setContextIndexTablespaceName(engine
                        .getProperty("cyrinor.jdbc.tablespaces.contextIndex"));
        dsInfo.setUserTablespaceName(engine.getProperty("cyrinor.jdbc.tablespaces.users"));
        dsInfo.setTempTablespaceName(engine.getProperty("cyrinor.jdbc.tablespaces.temp"));

        int numSharedConns = 5;

        // Try to read the number of shared read connections from the properties configuration.
        try
        {
            // Falls back to 5 when the property is missing or is not an integer, and a bad value
            // is logged only at debug level. There is no range check, so 0 or negative values pass
            // through.
            String prop = engine.getProperty(NUMBER_OF_SHARED_READ_CONNECTIONS);
            if (prop != null)
            {
                numSharedConns = Integer.parseInt(prop);
            }
        }
        catch (NumberFormatException ex)
        {
            Logger.debug(this, ex.getMessage(), ex);
            // Use the default if the property cannot be converted into an int.
        }
        dsInfo.setNumberOfSharedReadConnections(numSharedConns);

        ArrayList<String> aliases = new ArrayList<>();
        aliases.add("beehive:comp/env/jdbc/core/defaultDB");
        aliases.add("beehive:comp/env/jdbc/bdc/defaultDB");
        aliases.add("beehive:comp/env/jdbc/bpc/defaultDB");
        aliases.add("beehive:comp/env/jdbc/bsc/defaultDB");
        aliases.add("beehive:comp/env/jdbc/btc/defaultDB");
        aliases.add("beehive:comp/env/jdbc/bts/defaultDB");
        aliases.add("beehive:comp/env/jdbc/xcs/defaultDB");
        aliases.add("beehive:comp/env/jdbc/monitor/defaultDB");
        aliases.add("beehive:comp/env/jdbc/report/defaultDB");
        // An empty or missing lookup name adds no alias. A name equal to one of the fixed aliases
        // above makes registration fail, because the list then holds a duplicate.
        String jndiName = engine.getProperty("cyrinor.jdbc.jndiLookupName");
        if (jndiName != null && jndiName.length() > 0)
        {
            aliases.add(jndiName);
        }
        dsInfo.setAliasNames(aliases);
        return dsInfo;
    }

    /**
     * Lookup all the data source objects contained in the "java:comp/env/jdbc"
     * JNDI sub context and register data source info objects for them.
     */
    private void registerJNDIDataSources()
    {
        Map<String, DataSource> jndiDataSources = new HashMap<>();
        getDataSourcesFromJNDI(JNDI_JDBC_PREFIX, jndiDataSources);

        Iterator<String> jndiNames = jndiDataSources.keySet().iterator();

        while (jndiNames.hasNext())
        {
            String jndiName = jndiNames.next();

            // If a data source with the same name is not yet registered...
            if (this.dsInfoLookupMap.get(jndiName) == null)
            {
                DataSource ds = jndiDataSources.get(jndiName);
                DataSourceInfoImpl dsInfo = createJNDIDataSourceInfo(jndiName, ds);
                dsInfo.setDataSource(ds);
                registerDataSource(dsInfo);
            }
        }
    }

    /**
     * Fills the given map with all data source objects that are contained
     * in the specified JNDI context.
     * 
     * @param contextName
     *            The name of the JNDI context, e.g. "java:comp/env/jdbc".
     * @param dataSources
     *            The map in which the data source objects should be placed.
     */
    private void getDataSourcesFromJNDI(String contextName, Map<String, DataSource> dataSources)
    {
        try
        {
            Context context = null;
            try
            {
                // Each recursion level opens and closes its own InitialContext. A NamingException
                // ends only the current level. Entries found before it stay in the map, and a
                // failing subcontext does not stop its siblings.
                context = new InitialContext();
                NamingEnumeration<Binding> e = context.listBindings(contextName);
                while (e.hasMore())
                {
                    Binding b = e.next();
                    Object o = b.getObject();
                    String objectName = contextName + "/" + b.getName();

                    DataSource ds = null;

                    if (o instanceof Reference)
                    {
                        // Use the JNDI naming operation 'lookup' to get the data
                        // source object identified by the given JNDI name.
                        ds = (DataSource) context.lookup(objectName);
                    }
                    else if (o instanceof DataSource)
                    {
                        // The binding may hold the DataSource object directly instead of a Reference object.
                        ds = (DataSource) o;
                    }
                    else if (o instanceof Context)
                    {
                        // Something found. Look into the next level.
                        getDataSourcesFromJNDI(objectName, dataSources);
                    }

                    if (ds != null)
                    {
                        dataSources.put(objectName, ds);
                    }
                }
            }
            finally
            {
                if (context != null)
                {
                    context.close();
                }
            }
        }
        catch (NamingException ex)
        {
            Logger.debug(this, ex.getMessage(), ex);
        }
    }

    /**
     * @param jndiName
     *            the data source name
     * @param ds
     *            the data source
     * @return a newly created data source info object for the given data source
     */
    private DataSourceInfoImpl createJNDIDataSourceInfo(String jndiName, DataSource ds)
    {
        DataSourceInfoImpl dsInfo = new DataSourceInfoImpl();
        dsInfo.setDatabaseName((String) invokeMethod(ds, "getDatabaseName"));
        dsInfo.setDataSourceName(jndiName);
        dsInfo.setDescription((String) invokeMethod(ds, "getDescription"));
        dsInfo.setNetworkProtocol((String) invokeMethod(ds, "getNetworkProtocol"));
        dsInfo.setPassword((String) invokeMethod(ds, "getPassword"));
        dsInfo.setServerName((String) invokeMethod(ds, "getServerName"));
        dsInfo.setUser((String) invokeMethod(ds, "getUser"));

        // The port is set only when the getter returned a value. The string fields above receive
        // null in that case.
        Integer port = (Integer) invokeMethod(ds, "getPortNumber");
        if (port != null)
        {
            dsInfo.setPort(port.intValue());
        }

        // JNDI data sources have a fixed number of shared read connections.
        dsInfo.setNumberOfSharedReadConnections(5);

        return dsInfo;
    }

    /**
     * @param ds
     *            the data source
     * @param methodName
     *            name of the method that shall be invoked
     * @return the return value of the method
     */
    private Object invokeMethod(DataSource ds, String methodName)
    {
        try
        {
            // getDeclaredMethod sees only methods declared on the concrete class itself, not
            // inherited ones. Any lookup or invocation failure returns null to the caller.
            Class dsClass = ds.getClass();
            Method m = dsClass.getDeclaredMethod(methodName, (Class[]) null);
            return m.invoke(ds, (Object[]) null);
        }
        catch (Exception ex)
        {
            // TODO exception swallowed
            return null;
        }
    }

    /**
     * Creates and registers all data sources that are specified in the IS
     * properties configuration.
     */
    private void registerApplicationDataSources()
    {
        Properties properties = configurationMgr.getServerConfiguration().getProperties();
        this.applicationDataSourceNames = getApplicationDataSourceNames(properties);
        Iterator<String> dsNames = applicationDataSourceNames.iterator();
        while (dsNames.hasNext())
        {
            String dsName = dsNames.next();
            // The trailing dot keeps "foo" from matching the keys of a source named "foobar".
            String prefix = DATA_SOURCE_PREFIX + "." + dsName + '.';
            Properties dsProps = convertProperties(properties, prefix);
            createApplicationDataSource(dsName, dsProps);
        }
    }

    /**
     * Returns the names of all data sources that are specified in the IS properties configuration.
     * 
     * @param props
     *            the properties
     * @return all data source names
     * @exception SystemException
     *                thrown for an illegal data source property name
     */
    private Collection<String> getApplicationDataSourceNames(Properties props)
    {
        HashSet<String> dataSourceNames = new HashSet<>();
        Properties dsProps = convertProperties(props, DATA_SOURCE_PREFIX + ".");
        for (String key : dsProps.stringPropertyNames())
        {
            // Once the prefix is stripped, "cyrinor.dataSource.foo.properties.url" leaves
            // "foo.properties.url" and the name "foo". StringTokenizer skips empty segments, so a
            // stripped key "..foo.x" also gives "foo". A name made only of whitespace is rejected.
            StringTokenizer tok = new StringTokenizer(key, ".");
            String dsName = tok.nextToken();
            if ((dsName == null) || (dsName.trim().length() == 0))
            {
                throw new SystemException("Illegal data source property name found: " + key);
            }

            // The many keys of one source yield its name once. Iteration order of the set is
            // unspecified, so sources are created in no fixed order.
            dataSourceNames.add(dsName);
        }
        return dataSourceNames;
    }

    /**
     * Convenience method to get all properties starting with a given prefix from a properties object.
     * 
     * @param props
     *            the properties
     * @param prefix
     *            the property prefix
     * @return the properties that start with the specified prefix and a new property set
     */
    private Properties convertProperties(Properties props, String prefix)
    {
        // Returns a new object and leaves the input unchanged. Inherited default properties are
        // included, because stringPropertyNames covers them.
        Properties newProps = new Properties();
        for (String propertyName : props.stringPropertyNames())
        {
            if (propertyName.startsWith(prefix))
            {
                String shortName = propertyName.substring(prefix.length());
                newProps.setProperty(shortName, props.getProperty(propertyName));
            }
        }
        return newProps;
    }

    /**
     * Creates a data source.
     * 
     * @param dsName
     *            The name under which the data source can be retrieved
     *            afterwards.
     * @param props
     *            specifies the data source
     * @throws SystemException
     *             If the data source object cannot be created for some reason.
     */
    private void createApplicationDataSource(String dsName, Properties props)
    {
        // Only names are checked here. A clash with an alias is caught later in
        // registerDataSource.
        if (dataSourceInfos.containsKey(dsName))
        {
            throw new SystemException("Failed to create data source '" + dsName
                            + "'. This name is already used.");
        }

        DataSourceInfoInternal dsInfo = createApplicationDataSourceInfo(dsName, props);
        DataSource ds = dsInfo.getDataSourceFactory().createDataSource(dsInfo);
        dsInfo.setDataSource(ds);
        Logger.debug(this, "Data source '{}' created.", dsName);
        registerDataSource(dsInfo);
    }

    /**
     * @param dsName
     *            the name of the data source
     * @param props
     *            the properties
     * @return a newly created data source info object
     */
    private DataSourceInfoInternal createApplicationDataSourceInfo(String dsName, Properties props)
    {
        DataSourceInfoInternal dsInfo = createDataSourceInfo();
        dsInfo.setDataSourceName(dsName);
        // Missing connection properties default to "unknown", except the description, which stays
        // null.
        dsInfo.setDatabaseName(props.getProperty("properties.databaseName",
                        "unknown"));
        dsInfo.setDescription(props.getProperty("properties.description"));
        dsInfo.setNetworkProtocol(props.getProperty("properties.networkProtocol",
                        "unknown"));
        dsInfo.setPassword(props.getProperty("properties.password", "unknown"));
        dsInfo.setServerName(props.getProperty("properties.serverName", "unknown"));
        dsInfo.setURL(props.getProperty("properties.url", "unknown"));
        dsInfo.setUser(props.getProperty("properties.username", "unknown"));

        int port = -1;
        try
        {
            // A missing port becomes -1. A non-numeric one is logged as a warning and also becomes
            // -1.
            port = Integer.parseInt(props.getProperty("properties.portNumber", "-1"));
        }
        catch (NumberFormatException ex)
        {
            Logger.warn(this, ex.getMessage(), ex);
            // Use default value
        }
        dsInfo.setPort(port);

        int numSharedConns = 5;
        try
        {
            // Uses the same default of 5 as the ORM source, but here a bad value is logged as a
            // warning.
            numSharedConns = Integer.parseInt(props.getProperty("numberOfSharedReadConnections", "5"));
        }
        catch (NumberFormatException ex)
        {
            Logger.warn(this, ex.getMessage(), ex);
            // Use default value
        }
        dsInfo.setNumberOfSharedReadConnections(numSharedConns);

        String dsFactoryClassName = null;
        try
        {
            DataSourceFactory dsFactory = null;
            dsFactoryClassName = props.getProperty("factoryClassName");
            if ((dsFactoryClassName != null) && (dsFactoryClassName.length() > 0))
            {
                // A custom data source factory is specified in the properties
                // configuration. Create a new factory object of this class.
                Class factoryClass = Class.forName(dsFactoryClassName);
                // The class is loaded with Class.forName and needs an accessible no-argument
                // constructor. A missing class, a failed instantiation, or a class that is not a
                // DataSourceFactory all end in SystemException naming the class.
                dsFactory = (DataSourceFactory) factoryClass.newInstance();
            }
            else
            {
                // Use DBCP, the default data source technology.
                dsFactory = new DBCPDataSourceFactory();
            }

            dsInfo.setDataSourceFactory(dsFactory);
        }
        catch (Exception e)
        {
            throw new SystemException("Failed to create data source factory: " + dsFactoryClassName, e);
        }

        List<String> aliasNames = new ArrayList<>();
        String aliases = props.getProperty("aliasNames", "");
        // Aliases are separated by whitespace, so "jdbc/a jdbc/b" gives two aliases and an empty
        // or missing value gives none. A repeated alias makes registration fail.
        StringTokenizer tokenizer = new StringTokenizer(aliases);
        while (tokenizer.hasMoreTokens())
        {
            aliasNames.add(tokenizer.nextToken());
        }
        dsInfo.setAliasNames(aliasNames);

        // The second prefix level is stripped, so "properties.url" reaches the factory as "url".
        // Keys outside "properties." are not passed on.
        Properties dsProps = convertProperties(props, "properties.");
        dsInfo.setProperties(dsProps);

        return dsInfo;
    }

    /**
     * Registers a data source info object.
     * 
     * @param dsInfo
     *            The data source info object that shall be registered.
     * @exception SystemException
     *                Registration fails, if the data source name or one of the
     *                aliases is used by another data source.
     */
    private void registerDataSource(DataSourceInfoInternal dsInfo)
    {
        String dsName = dsInfo.getDataSourceName();

        // The lookup map holds names and aliases alike, so a new name may not equal any existing
        // alias either, and the reverse holds too.
        if (dsInfoLookupMap.containsKey(dsName))
        {
            throw new SystemException("Failed to register data source '" + dsName
                            + "'. This name is already used by another data source.");
        }

        dataSourceInfos.put(dsName, dsInfo);
        dsInfoLookupMap.put(dsName, dsInfo);

        Logger.debug(this, "Data source '{}' registered.", dsName);

        Iterator aliasNames = dsInfo.getAliasNames();
        while (aliasNames.hasNext())
        {
            String alias = (String) aliasNames.next();

            // Aliases added earlier in this same loop are checked as well, so a duplicate within
            // one source's list also throws.
            if (dsInfoLookupMap.containsKey(alias))
            {
                throw new SystemException("Failed to bind data source '" + dsName
                                + "' to alias name '" + alias
                                + "'. This alias is already used by another data source.");
            }
            dsInfoLookupMap.put(alias, dsInfo);

            Logger.debug(this, "Data source '{}' bound to alias name '{}'.", dsName, alias);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized void onShutdownHook()
    {
        Logger.debug(this, "JDBCDataSourceMgrImpl.onShutdown() starts.");

        // Application sources are unregistered and then destroyed through their factory. The ORM
        // and JNDI sources that remain afterwards are only unregistered, not destroyed.
        Iterator<String> dsNames = applicationDataSourceNames.iterator();
        // Destroy all application data sources.
        while (dsNames.hasNext())
        {
            String dsName = dsNames.next();
            destroyApplicationDataSource(dsName);
        }
        applicationDataSourceNames.clear();

        // Unregister all remaining data sources; iterate over a copy because unregistering modifies the map.
        dsNames = new ArrayList<>(dataSourceInfos.keySet()).iterator();
        while (dsNames.hasNext())
        {
            String dsName = dsNames.next();
            DataSourceInfo dsInfo = dataSourceInfos.get(dsName);
            unregisterDataSource(dsInfo);
        }

        Logger.debug(this, "JDBCDataSourceMgrImpl.onShutdown() ends.");
    }

    /**
     * Destroys an application data source.
     * 
     * @param dsName
     *            the name of the the data source
     */
    private void destroyApplicationDataSource(String dsName)
    {
        // Always true when called from onShutdownHook, which iterates this same collection.
        if (!applicationDataSourceNames.contains(dsName))
        {
            throw new SystemException("No data source found for name: " + dsName);
        }

        DataSourceInfoInternal dsInfo = dataSourceInfos.get(dsName);
        DataSource ds = dsInfo.getDataSource();
        // The source is unregistered before it is destroyed, so lookups by name or alias fail
        // instead of returning a destroyed source.
        unregisterDataSource(dsInfo);
        DataSourceFactory dsFactory = dsInfo.getDataSourceFactory();
        dsFactory.destroyDataSource(ds);
        Logger.debug(this, "Data source '{}' destroyed.", dsInfo.getDataSourceName());
    }

    /**
     * Unregisters the given data source info object.
     * 
     * @param dsInfo
     *            the data source info
     */
    private void unregisterDataSource(DataSourceInfo dsInfo)
    {
        String dsName = dsInfo.getDataSourceName();
        dataSourceInfos.remove(dsName);
        dsInfoLookupMap.remove(dsName);
        Iterator aliasNames = dsInfo.getAliasNames();
        while (aliasNames.hasNext())
        {
            String alias = (String) aliasNames.next();
            dsInfoLookupMap.remove(alias);
            Logger.debug(this, "Data source '{}' unbound from alias name '{}'.", dsName, alias);
        }

        Logger.debug(this, "Data source '{}' unregistered.", dsName);
    }

    /**
     * Returns the data source with the specified name.
     * 
     * @param dsName
     *            the name of the data source
     * @return Returns the data source.
     * @exception SystemException
     *                if no data source is found for the specified name or alias
     */
    @Override
    public DataSource getDataSource(String dsName)
    {
        return getDataSourceInfo(dsName).getDataSource();
    }

    /**
     * Returns the default data source, that is used by the ORM engine.
     * 
     * @return the data source
     */
    @Override
    public DataSource getDataSource()
    {
        return getDataSource("default");
    }

    /**
     * @see JDBCDataSourceMgr#getConnection(String)
     */
    @Override
    public Connection getConnection(String dsName)
    {
        try
        {
            return getDataSource(dsName).getConnection();
        }
        catch (SQLException e)
        {
            throw new SystemException(e);
        }
    }

    /**
     * @see JDBCDataSourceMgr#getConnection()
     */
    @Override
    public Connection getConnection()
    {
        return getConnection("default");
    }

    /**
     * Returns the data source info object for a data source with the specified
     * name or alias.
     * 
     * @param dsName
     *            data source name
     * @return the data source info object
     * @exception SystemException
     *                if no data source is found for the specified name or alias
     */
    @Override
    public DataSourceInfo getDataSourceInfo(String dsName)
    {
        // Accepts either a name or an alias, and never returns null.
        DataSourceInfoInternal dsInfo = this.dsInfoLookupMap.get(dsName);

        if (dsInfo == null)
        {
            throw new SystemException("Failed to lookup data source info for name: " + dsName);
        }

        return dsInfo;

    }

    /**
     * Returns the data source info object of the default data source, which is
     * the data source used by the ORM engine.
     * 
     * @return the data source info object
     */
    @Override
    public DataSourceInfo getDataSourceInfo()
    {
        return getDataSourceInfo("default");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Iterator<DataSourceInfo> getDataSourceInfos()
    {
        // Only registered names are keys here, so each source appears once and aliases are not
        // included.
        return (Iterator<DataSourceInfo>) (Iterator) this.dataSourceInfos.values().iterator();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Iterator<String> getDataSourceNames()
    {
        return dataSourceInfos.keySet().iterator();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void triggerHeartbeat()
    {
        Logger.debug(this, "Triggering the sending of heartbeat signals for all data sources.");
        Hashtable<String, DataSourceInfo> dsInfoLocal;
        synchronized (this)
        {
            // The snapshot is taken under the same lock that onShutdownHook holds for its whole
            // run, so it never interleaves with shutdown. The heartbeats then run without holding
            // the lock. The clone is shallow, so the info objects are shared.
            dsInfoLocal = (Hashtable<String, DataSourceInfo>) this.dataSourceInfos.clone();
        }
        Set<Map.Entry<String, DataSourceInfo>> entries = dsInfoLocal.entrySet();
        Iterator<Map.Entry<String, DataSourceInfo>> iterator = entries.iterator();
        while (iterator.hasNext())
        {
            Map.Entry<String, DataSourceInfo> entry = iterator.next();

            DataSource ds = entry.getValue().getDataSource();
            if (ds instanceof ExtendedDatasource)
            {
                // Send heartbeat signals on all free connections managed by the
                // connection pool.
                try
                {
                    ((ExtendedDatasource) ds).sendHeartbeat();
                }
                catch (SQLException e)
                {
                    // A failure on one source is logged, and the loop moves on to the next source.
                    Logger.error(
                                    this,
                                    "Error while trying to send heartbeat signals on the connections of the data source '{}' .",
                                    entry.getKey());
                }
            }
        }
    }

    /**
     * Implemented by the subclass depending on the SQL database system.
     * 
     * @return the SQL dialect
     */
    @Override
    public abstract String getSqlDialect();

    /**
     * Store the SQL dialect to get access in static classes.
     * 
     * @return the SQL dialect
     */
    public static String getStaticSqlDialect()
    {
        return staticSqlDialect;
    }

    /**
     * Store the SQL dialect to get access in static classes.
     * 
     * @param staticSqlDialect
     *            the SQL dialect
     */
    public static void setStaticSqlDialect(String staticSqlDialect)
    {
        // The field is static, so one value is shared by all instances of this class.
        JDBCDataSourceMgrImpl.staticSqlDialect = staticSqlDialect;
    }

    /**
     * Creates a data source info object.
     * 
     * @return The newly created data source info object.
     */
    private DataSourceInfoInternal createDataSourceInfo()
    {
        return NamingMgr.getObjectGraph().getInstance(DataSourceInfoInternal.class);

    }
}
