/*
 * Picks the config entries whose keys contain the database type from cyrinor.databaseType, either
 * as a whole middle segment or as the last segment. It returns them as new properties with that
 * segment removed from the key.
 */
package com.cyrinor.beehive.core.internal.jdbc;

import com.google.common.base.Strings;
import com.cyrinor.beehive.core.capi.jdbc.ORMPropertiesProcessor;

import java.util.Iterator;
import java.util.Properties;

/**
 * The default ORM properties processor
 */
public class ORMPropertiesProcessorImp implements ORMPropertiesProcessor
{
    /**
     * @see com.cyrinor.beehive.core.capi.jdbc.ORMPropertiesProcessor#getAdditionalProperties(java.util.Properties)
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Override
    public Properties getAdditionalProperties(Properties config)
    {
        Properties properties = new Properties();
        String databaseType = config.getProperty("cyrinor.databaseType");
        // With a null or empty database type the loop is skipped and an empty Properties object is
        // returned.
        if (!Strings.isNullOrEmpty(databaseType))
        {
            Iterator keys = config.keySet().iterator();
            while (keys.hasNext())
            {
                Object key = keys.next();
                // Check to see if the key ends with the database / contains the database
                if (String.valueOf(key).contains('.' + databaseType + '.') || String.valueOf(key).endsWith('.' + databaseType))
                {
                    // For type oracle, key hibernate.oracle.dialect passes the contains check and
                    // becomes hibernate.dialect, while key pool.oracle passes the endsWith check
                    // and becomes pool.
                    String newKey = key.toString().replaceFirst('.' + databaseType, "");
                    properties.setProperty(newKey, String.valueOf(config.get(key)));
                }
            }
        }

        return properties;
    }

}
