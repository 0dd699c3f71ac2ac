package com.cyrinor.beehive.core.capi.jdbc.dbcp;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;
import com.cyrinor.beehive.orm.capi.jdbc.DataSourceFactory;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Collectors;

import javax.sql.DataSource;

import org.apache.commons.dbcp2.BasicDataSource;
import org.apache.commons.dbcp2.DataSourceConnectionFactory;
import org.apache.commons.dbcp2.PoolableConnection;
import org.apache.commons.dbcp2.PoolableConnectionFactory;
import org.apache.commons.dbcp2.PoolingDataSource;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.pool2.ObjectPool;
import org.apache.commons.pool2.impl.AbandonedConfig;
import org.apache.commons.pool2.impl.GenericObjectPool;
import org.apache.commons.pool2.impl.GenericObjectPoolConfig;

/**
 * Provides the creation of a pooling data source using DBCP2.
 * The creation of the data source is based on the properties
 * of the ORM engine.
 */
public class UniversalDBCPDataSourceFactory implements DataSourceFactory
{
	/**
	 * Property keys are a prefix plus a setter suffix, e.g. "cyrinor.jdbc.dbcp.pool.MaxTotal"
	 * calls setMaxTotal on the pool config. Matching is case-sensitive.
	 */
	public static final String PREFIX_DBCP                   = "cyrinor.jdbc.dbcp.";
	
	public static final String PREFIX_DBCP_CONNECTION_FACTORY = PREFIX_DBCP + "connectionfactory.";	
	public static final String PREFIX_DBCP_POOL				  = PREFIX_DBCP + "pool.";
	public static final String PREFIX_DBCP_ABANDONED		  = PREFIX_DBCP + "abandoned.";

	/**
	 * Creates a new data source (pooling data source using DBCP2).
	 * 
	 * @param ormEngine		The ORM framework engine.
	 * @return The created data source. 
	 */
	public DataSource createDataSource(ORMEngine ormEngine)
	{
		DataSource wrappedDataSource = null;
		
		// first try to create a wrapped data source
		final String wrappedDataSourceClassName = ormEngine.getProperty(PREFIX_DBCP + "WrappedDataSourceClassName");

		// A blank or missing class name selects the BasicDataSource branch below.
		if(StringUtils.isNotBlank(wrappedDataSourceClassName)) {
			Class<?> wrappedDataSourceClass = null;
			
			try {
				wrappedDataSourceClass = Class.forName(wrappedDataSourceClassName);
				
				// The class needs a public no-argument constructor and must implement DataSource,
				// or the cast fails.
				wrappedDataSource = (DataSource) wrappedDataSourceClass.newInstance();
				
				Logger.debug(this, "Created wrapped data source: {}", wrappedDataSource.getClass().getName());
				
				// invoke instance methods of data source based on available properties
				invokeInstanceMethods(ormEngine, wrappedDataSource, PREFIX_DBCP);			
			}
			catch(ClassNotFoundException | InstantiationException | IllegalAccessException e) {
				/*
				 *	a Class may not be found, instantiated, 
				 *	or the current thread doesn't have access to the particular class 
				 */
				
				Logger.error(this, "Exception occurred while creating data source", e);
				throw new RuntimeException(e);
			}			
			
			/*
			 * ObjectPool - maintains a pool of object instances for a component and also manages the pool of objects
			 */
			final PoolableConnectionFactory poolableConnectionFactory;
			// The null second argument gives the factory no JMX object name.
			poolableConnectionFactory = new PoolableConnectionFactory(new DataSourceConnectionFactory(wrappedDataSource), null);
			
			// the PoolableConnectionFactory is not a wrapper object. therefore it is separately invoked 
			invokeInstanceMethods(ormEngine, poolableConnectionFactory, PREFIX_DBCP_CONNECTION_FACTORY);
					
			/*
			 * GenericObjectPoolConfig - a config for a GenericObjectPool that maintains a pool of objects
			 */
			final GenericObjectPoolConfig genericObjectPoolConfig = new GenericObjectPoolConfig(); 
			// The config is filled in before GenericObjectPool is built from it below.
			invokeInstanceMethods(ormEngine, genericObjectPoolConfig, PREFIX_DBCP_POOL);
			
			/*
			 * AbandonedConfig - Controls the behavior of abandoned objects
			 */
			final AbandonedConfig abandonedConfig = new AbandonedConfig();
			invokeInstanceMethods(ormEngine, abandonedConfig, PREFIX_DBCP_ABANDONED);
			
			/*
			 * Object Pool with ObjectFactory, Generic(Object-Pool)Config and AbandonedConfig
			 */
			final ObjectPool<PoolableConnection> connectionPool = new GenericObjectPool<> (poolableConnectionFactory, genericObjectPoolConfig, abandonedConfig);
			// the factory needs to know its pool
			poolableConnectionFactory.setPool(connectionPool);
			
			// create pooling data source
			final PoolingDataSource<PoolableConnection> dataSource = new PoolingDataSource<> (connectionPool);
			
			return new UniversalExtendedDataSource(dataSource);
		} else { // create basic data source
			wrappedDataSource = new BasicDataSource();
			
			// invoke instance methods of data source based on available properties
			invokeInstanceMethods(ormEngine, wrappedDataSource, PREFIX_DBCP);
			
			// Only the Url property is logged; credentials are not.
			Logger.debug(this, "Created basic data source for connections to Url: {}.", ormEngine.getProperties().getProperty(PREFIX_DBCP + "Url"));

			return new UniversalExtendedDataSource(wrappedDataSource);
		}
	}
	
	/**
	 * Runs through the supplied properties, searches for setter methods on an instance
	 * based on the properties found and invokes these methods with the converted property
	 * value (key-value pair). 
	 *
	 * @param ormEngine			The ORM framework engine.
	 * @param instance			The instance on which the setter methods are invoked on.
	 * @param propertyPrefix	The scope of properties used
	 */
	protected void invokeInstanceMethods(final ORMEngine ormEngine, final Object instance, final String propertyPrefix)
	{
		// collect all instance methods (setter) 
		final Map<String, Method> setterMethods = getSetterMethods(instance);
		// Only properties that match an existing setter and have a non-empty value get an entry.
		final Map<String, Object[]> configs = getProperties(ormEngine, setterMethods, propertyPrefix);

		// run through properties and try to invoke found setter methods
		for(Map.Entry<String, Object[]> entry: configs.entrySet())
		{
			try {
				final Object[] config = entry.getValue();
				// getProperties always stores two-element pairs; other values are skipped.
				if(config != null && config.length == 2) {
					final Method method = (Method)config[0];
					final Object parameterArg = config[1];
					
					// Entries come from a HashMap, so setters run in no defined order and must not
					// depend on each other.
					method.invoke(instance, parameterArg);
					// Only a method named exactly setPassword is masked; other setter arguments
					// are logged as given.
					Logger.debug(this, "Data source set method invoked (name, arg): {}, {}", 
							instance.getClass().getName() + "." + method.getName(), 
							// hide passwords in log output
							method.getName().equals("setPassword") ? "******" : parameterArg);
				}
			} catch(InvocationTargetException | IllegalAccessException ex) {
				// reflection failures are not recoverable here
				throw new RuntimeException(ex);
			}

		}
	}
	
	/**
	 * Returns a map of public non-static "set" methods with one parameter from the given
	 * instance that can be used via reflection to set properties to a given value.
	 * The map is keyed by method name.
	 * 
	 * @param instance
	 * @return
	 */
	protected Map<String, Method> getSetterMethods(final Object instance)
	{
		final Map<String, Method> instanceMethods = new HashMap<String, Method> ();

	    final Method[] methods = instance.getClass().getMethods();    
	    for(Method method: methods)
	    {
	    	// Excludes a method named just "set", which would give an empty property suffix.
	    	if( method.getName().length() > 3 )
	    	{
	    		if( method.getName().startsWith("set") &&
	    			method.getParameterCount() == 1 &&
	    			!Modifier.isStatic(method.getModifiers()) &&
	    			Modifier.isPublic(method.getModifiers()) )
	    		{
	    			// getMethods includes inherited public methods. For overloaded setters, the
	    			// one met last replaces the earlier ones, and getMethods has no defined order.
	    			instanceMethods.put(method.getName(), method);
	    		}
	    	}
	    }
	    
	    return instanceMethods;
	}
	
	/**
	 * Searches through properties and maps these properties to match the type
	 * of the set method parameter.
	 * 
	 * @param ormEngine			The ORM framework engine.
	 * @param setterMethodMap	Map of setter methods.  
	 * @param propertyPrefix	The scope of properties used
	 * 
	 * @return a map consisting of property keys as keys and pairs of method and argument as values.
	 */
	protected Map<String, Object[]> getProperties(final ORMEngine ormEngine, 
			final Map<String, Method> setterMethodMap, final String propertyPrefix)
	{
		final Properties properties = ormEngine.getProperties(); 
		final Map<String, Object[]> propertiesMap = new HashMap<String, Object[]> ();
		
		// run through all supplied jdbc properties and put them in the propertiesMap
		for(Object propertyKeyObject: properties.keySet())
		{
			// Keys are trimmed before the prefix test, so leading spaces in the key do not block a
			// match.
			final String propertyKey = ((String)propertyKeyObject).trim();

			if(propertyKey.startsWith(propertyPrefix))
			{
				// get "set" method name from property key and 
				// retrieve value of this property
				final String setMethod = "set" + StringUtils.substringAfter(propertyKey, propertyPrefix);
				final String value = properties.getProperty(propertyKey).trim();

				// Empty or whitespace-only values are skipped, leaving the setter's default in
				// place.
				if(StringUtils.isNotEmpty(value))
				{
					final Method method = setterMethodMap.get(setMethod);
					if(method != null)
					{
						// convert property value based on setter 
						// method parameter types.
						final Class<?> parameterType = method.getParameterTypes()[0];
						Object parameterArg = value;
						
						// Integer.parseInt and Long.parseLong throw NumberFormatException on
						// non-numeric text. Boolean.valueOf gives false for anything but "true",
						// in any letter case. Other parameter types receive the trimmed String as
						// is.
						if(parameterType.equals(int.class) || parameterType.equals(Integer.class))
							parameterArg = Integer.parseInt(value);
						else if(parameterType.equals(boolean.class) || parameterType.equals(Boolean.class))
							parameterArg = Boolean.valueOf(value);
						else if(parameterType.equals(long.class) || parameterType.equals(Long.class))
							parameterArg = Long.parseLong(value);
						else if(parameterType.equals(Properties.class))
							parameterArg = getProperties(value);
						else if(parameterType.equals(Collection.class))
							parameterArg = getStringCollection(value);
						
						// Keyed by the trimmed property key, so two raw keys that trim to the same
						// text overwrite each other.
						propertiesMap.put(propertyKey, new Object[] { method, parameterArg });
					}
				}
			}
		}
		
		return propertiesMap;		
	}
	
	/**
	 * Converts a given semicolon-separated propertyString into a properties object. 
	 * Property key-value separator is the equal sign "=". 
	 * 
	 * @param rawValue
	 * @return
	 */
	protected Properties getProperties(final String rawValue)
	{
		final Properties properties = new Properties();		
		// Example: "user=x; ssl = true" gives user=x and ssl=true. A part without "=" gives its
		// text as key with an empty value. "a=b=c" gives key a, value "b=c".
		final String[] propertyValues = rawValue.split(";");
		
		for(String propertyValue: propertyValues)
		{
			if(!propertyValue.trim().isEmpty())
			{
				final String key = StringUtils.substringBefore(propertyValue, "=").trim();
				final String value = StringUtils.substringAfter(propertyValue, "=").trim();
				
				properties.setProperty(key, value);
			}
			
		}
		
		return properties;
	}

	/**
	 * Converts a semicolon-separated String into a list of trimmed non-blank strings
	 *
	 * @param rawValue
	 */
	protected Collection<String> getStringCollection(String rawValue) {
		// Example: " a; ;b " gives [a, b]; blank parts are dropped before trimming.
		return Arrays.stream(rawValue.split(";")).filter(StringUtils::isNotBlank).map(StringUtils::trim).collect(Collectors.toList());
	}

	/**
	 * Closes the given DataSource, if it is a <code>UniversalExtendedDataSource</code>
	 * object.
	 * 
	 * @param ds	The data source to close.
	 */
	public void closeDataSource( DataSource ds )
	{
		// Data sources of any other type are left untouched.
		if( ds instanceof UniversalExtendedDataSource )
		{
			UniversalExtendedDataSource source = (UniversalExtendedDataSource) ds;
			source.close();
		}
	}
}
