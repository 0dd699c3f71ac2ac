/*
 * Describes one configuration set: its scopes, its finder name, free-form string attributes, and
 * optional writer settings (writer name, writable keys and a default-writer flag). Scopes, finder
 * name and the attribute map are fixed at construction. The writer settings start unset (null,
 * null and false) and are filled through setters.
 */
package com.cyrinor.beehive.core.internal.configuration.set;

import com.cyrinor.beehive.configuration.capi.extension.ConfigurationSetDefinition;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ConfigurationSetDefinitionImpl implements ConfigurationSetDefinition {
    private final Set<String> scopes;
    private final String finderName;
    private final Map<String, String> attributes;

    private String writerName;
    private Set<String> writableKeys;
    private boolean defaultWriter;
    
    public ConfigurationSetDefinitionImpl(Set<String> scopes, String finderName) {
        // The given set is stored as it is, and getScopes hands back that same instance.
        this.scopes = scopes;
        this.finderName = finderName;
        this.attributes = new HashMap<String, String>();
    }
    
    public String getFinderName() {
        return finderName;
    }
    
    public String getWriterName() {
        return writerName;
    }

    public void setWriterName(String writerName) {
        this.writerName = writerName;
    }

    public Set<String> getWritableKeys() {
        // Unset writable keys read as an empty set, so callers need no null check. Setting null
        // brings that state back.
        if (writableKeys == null)
            return Collections.emptySet();
        return writableKeys;
    }

    public void setWritableKeys(Set<String> writableKeys) {
        this.writableKeys = writableKeys;
    }
    
    public boolean getDefaultWriter() {
        return defaultWriter;
    }
    
    public void setDefaultWriter(boolean defaultWriter) {
        this.defaultWriter = defaultWriter;
    }
    
    public Set<String> getScopes() {
        return scopes;
    }
    
    /**
     * Adding the same name again replaces its earlier value.
     */
    public void addAttribute(String name, String value) {
        attributes.put(name, value);
    }

    /**
     * Returns the live map, so changes made by callers alter this definition.
     */
    public Map<String, String> getAttributes() {
        return attributes;
    }

    /**
     * Returns a string representation of the object. The string representation is constructed as follows:
     * 
     * <pre>
     * &quot;ConfigurationSetDefinitionImpl &quot; + finder name
     * </pre>
     * 
     * @return the simple class name followed by the finder name
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append(this.getClass().getSimpleName());
        sb.append(" ");
        // A null finder name is appended as "null".
        sb.append(finderName);
        return sb.toString();
    }	
}
