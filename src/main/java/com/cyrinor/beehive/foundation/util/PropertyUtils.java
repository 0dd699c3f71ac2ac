package com.cyrinor.beehive.foundation.util;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;

public class PropertyUtils
{
    /**
     * String.split takes a regular expression, so the dot must be escaped.
     */
    private static final String GROUPING_PLACEHOLDER_SEPARATOR_REGEX = "\\.";
    
    /**
     * Returns all available group id for a given prefix and suffix.
     * 
     * @param prefix prefix of the ResourceBundle property key
     * @param suffix suffix of the ResourceBundle property key
     * @param pos the position of the group placeholder
     * @return a list of group keys
     */
    public static Set<String> getGroupPlaceholdersForBundle(ResourceBundle bundle, String prefix, String suffix, int pos)
    {
        Set<String> groupingPlaceholders = new HashSet<String>();
        
        Enumeration<String> keys = bundle.getKeys();
        while (keys.hasMoreElements())
        {
            String key = keys.nextElement();
            // A null prefix or suffix turns off that filter.
            if ( (prefix != null && !key.startsWith(prefix)) || (suffix != null && !key.endsWith(suffix)))
            {
                continue;
            }
            
            // retrieve a grouping placeholder
            String[] keyParts = key.split(GROUPING_PLACEHOLDER_SEPARATOR_REGEX);
            // For key "a.b.c" and pos 1, the placeholder is "b". A part that is empty, as in
            // "a..c", is skipped. A pos past the last part skips the key.
            if (keyParts.length > pos && (keyParts[pos] != null && keyParts[pos].length() != 0))
            {
                groupingPlaceholders.add(keyParts[pos]);
            }
        }
        return groupingPlaceholders;
    }
    
    /**
     * Returns all available group id for a given prefix and suffix.
     * 
     * @param props the used properties
     * @param prefix prefix of the ResourceBundle property key
     * @param suffix suffix of the ResourceBundle property key
     * @param pos the position of the group placeholder
     * @return a list of group keys
     */
    public static Set<String> getGroupPlaceholdersForProperties(Properties props, String prefix, String suffix, int pos)
    {
        Set<String> groupingPlaceholders = new HashSet<String>();
        
        Enumeration<Object> keys = props.keys();
        while (keys.hasMoreElements())
        {
            // A key that is not a String throws ClassCastException.
            String key = (String)keys.nextElement();
            if ( (prefix != null && !key.startsWith(prefix)) || (suffix != null && !key.endsWith(suffix)))
            {
                continue;
            }
            
            // retrieve a group placeholder
            String[] keyParts = key.split(GROUPING_PLACEHOLDER_SEPARATOR_REGEX);
            if (keyParts.length > pos && (keyParts[pos] != null && keyParts[pos].length() != 0))
            {
                groupingPlaceholders.add(keyParts[pos]);
            }
        }
        return groupingPlaceholders;
    }
    
    /**
     * Generates a valid ResourceBundle property key.
     * 
     * @param propertyKeyParts
     * @return A generated Property key.
     */
    public static String generatePropertyKey(String... propertyKeyParts)
    {
        // The parts are joined with no separator, so callers supply the dots themselves. For
        // example, "a.", "b" gives "a.b". A null part adds "null".
        StringBuilder propertyKey = new StringBuilder(25);
        for (String propertyKeyPart : propertyKeyParts)
        {
            propertyKey.append(propertyKeyPart);
        }
        return propertyKey.toString();
    }
}
