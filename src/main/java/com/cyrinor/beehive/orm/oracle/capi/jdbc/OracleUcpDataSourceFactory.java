package com.cyrinor.beehive.orm.oracle.capi.jdbc;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.mbean.MBeanMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.internal.jdbc.JDBCDataSource;
import com.cyrinor.beehive.orm.capi.common.ORMException;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;
import com.cyrinor.beehive.orm.capi.jdbc.DataSourceFactory;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.management.InstanceNotFoundException;
import javax.management.MBeanRegistrationException;
import javax.management.MBeanServer;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.sql.DataSource;

import oracle.ucp.UniversalConnectionPoolException;
import oracle.ucp.admin.UniversalConnectionPoolManager;
import oracle.ucp.admin.UniversalConnectionPoolManagerImpl;
import oracle.ucp.jdbc.PoolDataSource;
import oracle.ucp.jdbc.PoolDataSourceFactory;

import org.apache.commons.lang.StringUtils;

/**
 * OracleUcpDataSourceFactory is dataSource factory which instantiates pool dataSource from
 * Oracle Universal Connection Pool and configures it with service configuration parameters
 *
 */
public class OracleUcpDataSourceFactory implements DataSourceFactory {

    /**
     * Create data source implementation using oracle ucp pool data source factory
     *
     * @param engine ORM engine
     * @return pool data source
     */
    @Override
    public DataSource createDataSource(ORMEngine engine) throws ORMException {
        // Each property "cyrinor.jdbc.ucp.X" maps to the setter "setX" by exact, case-sensitive
        // name. For example, "cyrinor.jdbc.ucp.MaxPoolSize=20" calls setMaxPoolSize(20).
        String prefixUCP = "cyrinor.jdbc.ucp."; // prefix for ucp pool data source
        Map<String, Object[]> ucpConfigs = new HashMap<String, Object[]>();
        Map<String, Method> pdsSetMethods = new HashMap<String, Method>();

        //Instantiate Pool DataSource
        PoolDataSource pds = PoolDataSourceFactory.getPoolDataSource();

        Properties properties = engine.getProperties();
        Enumeration<Object> en = properties.keys();

        //initialize UCP method map
        Method[] methods = pds.getClass().getMethods();
        // Setters are keyed by name only. For overloaded setters the last one returned by
        // getMethods wins, and that order is unspecified.
        for (int i = 0; i < methods.length; i++) {
            if (methods[i].getName().startsWith("set")) {
                pdsSetMethods.put(methods[i].getName(), methods[i]);
            }
        }

        while ( en.hasMoreElements() ) {
            String key = ((String)en.nextElement()).trim();

            // Properties without the UCP prefix are ignored here.
            if ( ! key.startsWith(prefixUCP) ) {
                // try next key
                continue;
            }

            String setMethod = "set" + StringUtils.substringAfter(key, prefixUCP);
            String value = properties.getProperty(key).trim();

            // Empty values are skipped so the pool keeps its own default.
            if (value != null && value.length() > 0) {

                // find the matching UCP set method by name; the key suffix must match the method name in camel case
                Method method = pdsSetMethods.get(setMethod);
                // Only int, boolean, long and Properties parameters are converted; any other
                // setter receives the String. parseInt and parseLong throw on non-numeric text.
                // Boolean.valueOf yields false for anything but "true", ignoring case.
                Class<?> parameterType = method.getParameterTypes()[0]; // only one parameter
                Object parameterArg = value; // default type String
                if (parameterType.equals(int.class)) { // int
                    parameterArg = Integer.parseInt(value);
                } else if (parameterType.equals(boolean.class)) { // boolean
                    parameterArg = Boolean.valueOf(value);
                } else if (parameterType.equals(long.class)) { // long
                    parameterArg = Long.parseLong(value);
                } else if (parameterType.equals(Properties.class)) { // Properties
                    // The value format is "a=1;b=2", giving {a=1, b=2}.
                    parameterArg = getProperties(value);
                }

                // Every value is parsed before any setter runs, so a conversion error leaves the
                // pool untouched.
                ucpConfigs.put(key, new Object[] {method, parameterArg});
            }
        }

        // use map to invoke method on pool data source
        for (Object[] ucpConfig : ucpConfigs.values()) {
            // Setters run in HashMap order, so no setting may rely on another having been applied
            // first.
            try {
                if ((ucpConfig != null) && (ucpConfig.length == 2)) {
                      Method method = (Method) ucpConfig[0];
                      Object parameterArg = ucpConfig[1];

                      method.invoke(pds, parameterArg);
                      // The password is masked in the debug log.
                      Logger.debug(this, "Data source set method invoked (name, arg): {}, {}",
                          pds.getClass().getName() + "." + method.getName(), (method.getName().equals("setPassword") ? "******" : parameterArg));
                }
            } catch (InvocationTargetException | IllegalAccessException ex) {
                throw new RuntimeException(ex);
            }
        }

        return new OracleExtendedUCPDatasource(pds, pds.getConnectionPoolName());
    }

    /**
     * Close data source
     *
     * @param dataSource data source to be closed
     */
    @Override
    public void closeDataSource(DataSource dataSource) {
        try {
            // use UniversalConnectionPoolManager to destroy the pool
            UniversalConnectionPoolManager ucpMgr = UniversalConnectionPoolManagerImpl.getUniversalConnectionPoolManager();
            // The cast requires a JDBCDataSource whose delegate is the PoolDataSource.
            String connectionPoolName = ((PoolDataSource)((JDBCDataSource)dataSource).getDelegate()).getConnectionPoolName();
            // Destruction is skipped for a pool name the manager does not know, such as a pool
            // already destroyed.
            if (Arrays.asList(ucpMgr.getConnectionPoolNames()).contains(connectionPoolName)) {
                ucpMgr.destroyConnectionPool(connectionPoolName);
            }

            Logger.debug(this, "Oracle PoolDataSource closed by UniversalConnectionPoolManager.destroyConnectionPool() "
                    + "for connection pool with name: {}", connectionPoolName);
        } catch (UniversalConnectionPoolException ex) {
            throw new RuntimeException(ex);
        }

        // unregister MBean of the destroyed UCP
        unregisterUcpMBeans();
    }

    /**
     * Warns about MBeans matching UniversalConnectionPoolMBean and de-registers all MBeans whose name
     * contains "oracle".
     */
    private void unregisterUcpMBeans() {
        try {
            MBeanServer mBeanServer = ((MBeanMgr) NamingMgr.getInstance().lookupManager("MBeanMgr")).getMBeanServer();
            if (mBeanServer != null) {
                String mbeanName = "*UniversalConnectionPoolMBean*:*";
                // Matches are only logged here. They are unregistered by the next loop only if
                // their domain also contains "oracle".
                for (ObjectName mbean : mBeanServer.queryNames(new ObjectName(mbeanName), null)) {
                    Logger.warn(this, "Additional MBean " + mbean + " for pattern '" + mbeanName + "' has been found and will be deregistered!");
                }

                // Every MBean whose domain contains "oracle" is unregistered, whichever pool
                // registered it.
                mbeanName = "*oracle*:*";
                for (ObjectName mbean : mBeanServer.queryNames(new ObjectName(mbeanName), null)) {
                    mBeanServer.unregisterMBean(mbean);
                    Logger.debug(this, "MBean " + mbean + " was unregistered successfully.");
                }
            }
        } catch (MalformedObjectNameException | InstanceNotFoundException | MBeanRegistrationException ex) {
            throw new RuntimeException(ex);
        }
    }

    protected static Properties getProperties(String rawValue) {
        Properties properties = new Properties();

        // Empty segments from ";;" or a trailing ";" are skipped. A segment without "=" gives its
        // text as the key with an empty value.
        String[] propertyValues = rawValue.split(";");
        for (String propertyValue : propertyValues) {
            if (!propertyValue.trim().isEmpty()) {
                properties.setProperty(StringUtils.substringBefore(propertyValue, "=").trim(),
                        StringUtils.substringAfter(propertyValue, "=").trim());
            }
        }

        return properties;
    }
}
