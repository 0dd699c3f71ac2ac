package com.cyrinor.beehive.core.rapi.common;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Properties;

/**
 * <code>ConnectionImpl</code> is a partial, base implementation providing most of the functionality necessary for
 * creating a <code>Connection</code> implementation.
 * 
 */

public abstract class ConnectionImpl implements Connection
{
        /**
         * The named services used/associated with this connection
         */
        private Hashtable services;
        /**
         * The loaded configurations, keyed by connection type
         */
        private static Hashtable loadedConfiguration;
        /**
         * The name of this kind of Connection, set in init( )
         */
        private String type;
        /**
         * Generic Properties field for this connection
         */
        private Properties props;
        
            
    /**
     * Initialized the connection.
     * 
     * @param connectionName the name of the Connection extension
     * @param connectionProperties the connection properties
     */
    @Override
    public void init
    (
        String connectionName, 
        Properties connectionProperties
    )
    {
        // init must run before getService, because the service cache is created only here. Calling
        // init again discards all cached services. The passed Properties object is kept as is, so
        // putProperty changes it.
        this.type = connectionName;
        this.props = connectionProperties;
        this.services = new Hashtable( );
    }


    /**
     * Returns the service for the passed service name.  Cache the services in a Hashtable for reuse.
     * 
     * @param serviceName the name of the requested service
     * @param serviceProperties the properties unique to the particular service requested
     * 
     * @return the cached or newly created service matching the <code>serviceName</code>,
     * 	       or null if none is configured or it could not be created
     */
    @Override
    public Service getService(String serviceName, Properties serviceProperties)
    {
            // Only created services are cached. A name with no configured class is looked up again
            // on every call and keeps returning null.
            Service service = (Service)this.services.get( serviceName );
            if( service == null )     // create the service
            {
                    try
                    {
                            // The configuration is chosen by the connection name given to init and
                            // shared by all connections with that name.
                            Properties serviceConfig = getServiceConfiguration( type );
                            if( serviceConfig != null )
                            {
                                    // The service name is the key and the value a class name. The
                                    // class needs a public no-argument constructor.
                                    // serviceProperties is not used here.
                                    String className = serviceConfig.getProperty( serviceName );
                                    if( className != null )
                                    {
                                            Class clazz = Class.forName( className );
                                            service = (Service)clazz.newInstance( );
                                            System.err.println( "######### Service.init() disabled !!!" );
                                            this.services.put( serviceName, service );
                                    }
                            }
                    }
                    catch( Exception ex )
                    {
                            // On any failure nothing is cached, so the next call for the same name
                            // tries again.
                            ex.printStackTrace( );
                            return null;
                    }
            }

            return service;
    }


    /**
     * Retrieves the value of a property for this connection. This is a convenience method, and provides a way for
     * configurable settings for the connection to set.  For example, this method could be used to get a separate
     * database user name for the content of the connection.
     * 
     * @param name the name of the property
     * 
     * @return value of a generic/custom property for this connection
     */
    @Override
    public String getProperty(String name)
    {
            // props is null when init received null and nothing was put yet.
            if (props != null)
                    return props.getProperty( name );

            return null;
    }


    /**
     * Retrieves the value of a property for this connection. This is a convenience method, and provides a way for
     * configurable settings for the connection to set. For example, this method could be used to get a separate
     * database user name for the content of the connection.
     * 
     * @param name the name of the property
     * @param defaultValue the default to return if the property is not set
     * 
     * @return the value of the passed generic/custom property for this connection
     */
    @Override
    public String getProperty
    (
        String name,
        String defaultValue
    )
    {
            if (props != null)
                    return props.getProperty( name, defaultValue );

            return defaultValue;
    }


    /**
     * Sets a value for a new property for this connection. This is a convenience method, and allows for additional
     * settings for the connection to be set.
     * 
     * @param name the name of the property
     * @param value the value of the property
     */
    @Override
    public void putProperty
    (
        String name,
        String value
    )
    {
            // Works before init as well, but a later init replaces this table.
            if( props == null )
                    props = new Properties( );

            // A null name is ignored. A null value removes the key.
            if( name != null )
            {
                    if( value == null )
                            props.remove( name );
                    else
                            props.put( name, value );
            }
    }


    /**
     * Return the service configuration loaded from the type's .properties resource
     *
     * @param type
     * @return configuration data
     */
    private static synchronized Properties getServiceConfiguration( String type )
    {
            // Static and synchronized, so concurrent first calls for one type share a single load.
            Properties props = null;

            if( ConnectionImpl.loadedConfiguration == null )
                    ConnectionImpl.loadedConfiguration = new Hashtable( );
            else
                    props = (Properties)ConnectionImpl.loadedConfiguration.get( type );

            if( props == null )
            {
                    try
                    {
                            props = new Properties( );
                            // For the type "foo" this reads "resources/ri/foo.properties" from the
                            // system class path.
                            String fileName = "resources/ri/" + type + ".properties";

                            InputStream in = ClassLoader.getSystemResourceAsStream( fileName );
                            props.load( in );

                            // Cached only after a successful load, so a failed type is tried again
                            // on the next call.
                            ConnectionImpl.loadedConfiguration.put( type, props );
                    }
                    catch( IOException io )
                    {
                            io.printStackTrace( );
                            return null;
                    }
            }
            return props;
    }
}
