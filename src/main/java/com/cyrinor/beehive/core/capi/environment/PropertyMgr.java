package com.cyrinor.beehive.core.capi.environment;

import com.cyrinor.beehive.core.capi.common.Manager;
import com.cyrinor.beehive.core.internal.environment.PropertyMgrDelegateImpl;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

/**
 * PropertyMgr should be used to maintain properties for the application
 * server.
 */
public abstract class PropertyMgr implements Manager
{
    
    /**
     * Returns the unique property manager instance.
     * 
     * @return the PropertyMgr instance.
     */
    public static PropertyMgr getInstance()
    {
        // Every caller of the abstract API receives whatever PropertyMgrDelegateImpl.getInstance()
        // returns, so this factory is the only point that binds PropertyMgr to an implementation.
        return PropertyMgrDelegateImpl.getInstance();
    }

    /**
     * Returns the properties
     * 
     * @return properties
     */
    public abstract Properties getProperties();

    /**
     * Returns the properties
     * 
     * @param merge
     *            Merge defaults
     * @deprecated does not make sense...
     * @return properties
     */
    @Deprecated
    public abstract Properties getProperties(boolean merge);

    /**
     * Returns the property identified by the given key, or null if there is no
     * such property.
     * 
     * @param key
     *            the identifier of the property.
     * @return the property identified by the given key,or null.
     */
    public abstract String getProperty(String key);

    /**
     * Returns the property identified by the given key, or the specified default
     * value there is no such property.
     * 
     * @param key
     *            the identifier of the property
     * @param defaultValue
     *            the default value
     * @return the property identified by the given key, or the specified default
     *         value. If no value is found, <code>defaultValue</code> is returned.
     */
    public abstract String getProperty(String key, String defaultValue);

    /**
     * Returns the property identified by the given key, or null if there is no
     * such property.
     * 
     * @param key
     *            the identifier of the property
     * @param merge
     *            This parameter is ignored
     * @deprecated does not make sense...
     * @return the property identified by the given key,or null.
     */
    @Deprecated
    public abstract String getProperty(String key, boolean merge);

    /**
     * Returns the property identified by the given key, or the specified default
     * value there is no such property.
     * 
     * @param key
     *            the identifier of the property
     * @param defaultValue
     *            the default value
     * @param merge
     *            This parameter is ignored
     * @deprecated does not make sense...
     * @return the property identified by the given key, or the specified default
     *         value. If no value is found, <code>defaultValue</code> is returned.
     */
    @Deprecated
    public abstract String getProperty(String key, String defaultValue, boolean merge);

    /**
     * Sets the specified properties. The properties are only set at runtime,
     * while changes in the file will persist after reloading the file.
     * 
     * @param props
     *            The properties to be stored.
     */
    public abstract void setProperties(Properties props);
    
    /**
     * Sets the specified property. The property is only set at runtime,
     * while changes in the file will persist after reloading the file.
     * @param key the property key
     * @param value the property value
     */
    public abstract void setProperty(String key, String value);

    /**
     * Sets the specified properties. The properties are only set at runtime,
     * while changes in the file will persist after reloading the file.
     * 
     * @param props
     *            The properties to be stored.
     * @param keepDefaults
     *            flag if old properties should be kept
     * @deprecated each property can be set separately 
     * @see PropertyMgr#setProperty(String,String)          
     */
    @Deprecated
    public abstract void setProperties(Properties props, boolean keepDefaults);
    
    /**
     * Sets the specified property. The property is only set at runtime,
     * while changes in the file will persist after reloading the file.
     * @param key the property key
     * @param value the property value
     * @param keepDefaults flag if old value should be kept
     * @deprecated each property can be set separately
     * @see PropertyMgr#setProperty(String,String)          
     */
    @Deprecated
    public abstract void setProperty(String key, String value, boolean keepDefaults);


    /**
     * Stores the given properties. The properties are set
     * in the main properties file, which is not reloaded 
     * with changes in the file. 
     * 
     * @param props
     *            The properties to be stored.
     */
    public abstract void storeProperties(Properties props);

    /**
     * Stores the given property
     * 
     * @param key
     *            the property key
     * @param value
     *            teh property value            
     */
    public abstract void storeProperty(String key, String value);

    /**
     * Stores the given property
     * 
     * @param key
     *            the property key
     * @param value
     *            teh property value            
     * @param propertyFile 
     *            the location of the properties file
     */
    public abstract void storeProperty(String key, String value, File propertyFile);

    /**
     * Stores the given properties
     * 
     * @param props
     *            The properties to be stored.
     * @param keepDefaults 
     *            flag if old properties should be kept
     * @deprecated each property can be stored separately 
     * @see PropertyMgr#storeProperty(String,String)          
     */
    @Deprecated
    public abstract void storeProperties(Properties props, boolean keepDefaults);
    
    /**
     * Stores the given property
     * 
     * @param key
     *            the property key
     * @param value
     *            teh property value            
     * @param keepDefaults 
     *            flag if old value will be kept
     * @deprecated each property can be stored separately 
     * @see PropertyMgr#storeProperty(String,String)          
     */
    @Deprecated
    public abstract void storeProperty(String key, String value, boolean keepDefaults);

    /**
     * Stores the given property
     * 
     * @param key
     *            the property key
     * @param value
     *            teh property value            
     * @param keepDefaults 
     *            flag if old value will be kept
     * @param propertyFile 
     *            the location of the properties file
     * @deprecated each property can be stored separately 
     * @see PropertyMgr#storeProperty(String,String,File)          
     */
    @Deprecated
    public abstract void storeProperty(String key, String value, boolean keepDefaults, File propertyFile);
    
    /**
     * @deprecated if needed, properties can directly be printed as they are
     * plain Java objects.
     */
    @Deprecated
    public abstract void printProperties();

    /**
     * Reads all properties from all configuration files. After the properties
     * are read, all changes in the property files are ignored.
     * 
     * @throws IOException if reading the properties fails
     */
    public abstract void readAllProperties() throws IOException;

    /**
     * Returns the configuration directory for the server.
     * 
     * @return the configuration directory for the server.
     */
    public abstract File getServerConfigDirectory();

    /**
     * Returns the configuration file for the server.
     * 
     * @return the configuration file for the server.
     */
    public abstract File getServerConfigFile();
}
