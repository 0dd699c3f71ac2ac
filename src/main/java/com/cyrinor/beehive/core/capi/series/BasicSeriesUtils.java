/*
 * Static helpers for number series. They build series identifiers and random sequence names, read
 * cyrinor.sequence.* properties, and resolve a creation parameter by trying the property value,
 * then the pipelet value, then the default. getSequenceConfiguration returns the raw string, which
 * getSequenceCreationParameter then converts to the default's type.
 */
package com.cyrinor.beehive.core.capi.series;

import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.util.UUIDMgr;

/**
 * Utils for number series.
 *
 */
public class BasicSeriesUtils
{
        public static final String SERIES_DEFAULT_NUMBER_PATTERN = "0000000";
        public static final Long SERIES_DEFAULT_STARTS_WITH = 1L; 
        public static final Long SERIES_DEFAULT_CACHE_SIZE = 0L;
        public static final Long SERIES_DEFAULT_BLOCK_SIZE = 50L;
        public static final Boolean SERIES_DEFAULT_ORDER_FLAG = Boolean.valueOf("true");

        private static final String CYRINOR_SEQUENCE_PROPERTY_PREFIX = "cyrinor.sequence."; 
        public static final String PROPERTY_BLOCK_SIZE = "blockSize";
        public static final String PROPERTY_CACHE_SIZE  = "cacheSize";
        public static final String PROPERTY_STARTS_WITH  = "startsWith";
        public static final String PROPERTY_NUMBER_PATTERN = "numberPattern";
        public static final String PROPERTY_ORDER_FLAG = "orderFlag";
      
        public static String generateSeriesIdentifier(String id, String domainid)
        {
            // Example: id "orders" with domainid "d1" gives "orders.d1", and a null domainid
            // returns the id unchanged.
            if(domainid == null)
                return id;
            else
                return id + '.' + domainid;
        }

        public static String generateSeriesName()
        {            
            String number = UUIDMgr.getInstance().createUUIDString();
            // no dots in series names
            number = number.replace('.', 'x');
            // series names start with a letter
            number = "SQ" + number;
            return number;
        }
 
        /**
         * The default's runtime type picks the branch, and pipeletConfig is cast to that same
         * type. A default that is not a String, Long or Boolean yields null. Example with Long:
         * property "100", pipelet 20L, default 50L gives 100L; a null property gives 20L; null for
         * both gives 50L.
         */
        public static Object getSequenceCreationParameter(String propertyConfig, Object pipeletConfig, Object defaultConfig)
        {
            Object ret = null;
            if (defaultConfig instanceof String)
            {
                ret = propertyConfig != null ? propertyConfig : null;
                ret = ret == null ? (String)pipeletConfig : ret;
                ret = ret == null ? (String)defaultConfig : ret;
            }
            else if (defaultConfig instanceof Long)
            {
                // A non-numeric property string makes Long.valueOf throw NumberFormatException
                // instead of falling back.
                ret = propertyConfig != null ? Long.valueOf(propertyConfig) : null;
                ret = ret == null ? (Long)pipeletConfig : ret;
                ret = ret == null ? (Long)defaultConfig : ret;
            }
            else if (defaultConfig instanceof Boolean)
            {
                // Boolean.valueOf returns false for any text other than "true" (any case), so once
                // a property is set it never falls through to the pipelet or default value.
                ret = propertyConfig != null ? Boolean.valueOf(propertyConfig) : null;
                ret = ret == null ? (Boolean)pipeletConfig : ret;
                ret = ret == null ? (Boolean)defaultConfig : ret;
            }
            return ret;
        }
 
        public static String getSequenceConfiguration(Domain domain, String key )
        {
            String property;
            // A null domain reads the global configuration; otherwise the domain's own
            // configuration is used.
            if( domain == null )
            {
                // The key gets the prefix, so "blockSize" reads cyrinor.sequence.blockSize.
                property = ConfigurationMgr.getInstance().getConfiguration().getString(CYRINOR_SEQUENCE_PROPERTY_PREFIX + key);
            }
            else 
            {
                property = ConfigurationMgr.getInstance().getConfiguration(domain).getString(CYRINOR_SEQUENCE_PROPERTY_PREFIX + key);
            }
            // An empty property counts as missing and returns null, so callers fall back to
            // pipelet or default values.
            return  property != null && property.length() > 0 ? property : null;
        }
}
