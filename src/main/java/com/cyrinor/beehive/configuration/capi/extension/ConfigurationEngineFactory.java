/*
 * Static factory for the engine and for the set and resolver types that the engine combines.
 * PropertiesConfigurationSet keeps its own copy of string properties, changed key by key and
 * replaced whole when its file is reloaded. CombinedConfigurationSet asks its member sets in list
 * order and returns the first non-null value. SetReferenceResolver replaces references from one
 * set, then system properties, then the environment, and resolves found values again up to a
 * per-thread depth limit. The engine builds each chain with combineSets and createResolver and
 * reads files with load.
 */
package com.cyrinor.beehive.configuration.capi.extension;

import com.cyrinor.beehive.configuration.capi.require.ConfigurationLogger;
import com.cyrinor.beehive.configuration.capi.require.Scanner;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

/**
 * Creates configuration engines and the basic building blocks of configurations: sets of properties, combined
 * sets and resolvers.
 */
public final class ConfigurationEngineFactory
{
    /**
     * No instances; every member is static or a nested type.
     */
    private ConfigurationEngineFactory()
    {
    }

    /**
     * Creates a configuration engine without scopes, sets, finders or writers.
     *
     * @param logger the logger of the engine
     * @param scanner watches the files read for changes, may be null (then set later)
     * @return the engine
     */
    public static ConfigurationEngine createInstance(ConfigurationLogger logger, Scanner<File> scanner)
    {
        ConfigurationEngine engine = new ConfigurationEngine(logger);
        // A null scanner can be given later through setScanner.
        if (scanner != null)
        {
            engine.setScanner(scanner);
        }
        return engine;
    }

    /**
     * Creates a writable set holding the given properties.
     *
     * @param properties the values, copied
     * @return the set
     */
    public static WritableConfigurationSet createConfigurationSet(Properties properties)
    {
        // No file, so update never reloads it; its source name is 'Properties'.
        PropertiesConfigurationSet set = new PropertiesConfigurationSet("Properties", null);
        set.setProperties(properties);
        return set;
    }

    /**
     * Combines sets into one: a key is looked up in the given order, the first set holding it gives the
     * value. Null entries are skipped.
     */
    public static ConfigurationSet combineSets(ConfigurationSet... sets)
    {
        // Arrays.asList wraps the array; the list form does the filtering.
        return combineSets(Arrays.asList(sets));
    }

    /**
     * Combines sets into one: a key is looked up in the given order, the first set holding it gives the
     * value. Null entries are skipped.
     */
    public static ConfigurationSet combineSets(List<ConfigurationSet> sets)
    {
        // Copied into a new list, so the combined set does not follow later changes to the
        // caller's list.
        List<ConfigurationSet> list = new ArrayList<>(sets.size());
        for (ConfigurationSet set : sets)
        {
            if (set != null)
            {
                list.add(set);
            }
        }
        return new CombinedConfigurationSet(list);
    }

    /**
     * Creates a resolver looking references up in the given set, then in the system properties, then in the
     * environment.
     */
    public static ReferenceResolver createResolver(ConfigurationSet set)
    {
        return new SetReferenceResolver(set);
    }

    /**
     * Creates the information about a raw value and its source.
     */
    public static ConfigurationValueInformation createConfigurationValueInformation(String value, String source)
    {
        return new ConfigurationValueInformation(value, source);
    }

    /**
     * A writable set of properties, read again from its file when the file changes.
     */
    static class PropertiesConfigurationSet extends AbstractConfigurationSet implements WritableConfigurationSet,
                    ConfigurationSetReloadable
    {
        private final String source;
        private final File file;
        /**
         * Volatile so that readers without the lock see a replaced object. setProperties swaps the
         * object whole, while put changes it in place under the lock.
         */
        private volatile Properties properties = new Properties();

        /**
         * @param source the name of the source of the values
         * @param file the file the values are read from, null if none
         */
        PropertiesConfigurationSet(String source, File file)
        {
            this.source = source;
            this.file = file;
        }

        @Override
        protected String getSource()
        {
            return source;
        }

        @Override
        protected String getRawProperty(String key, ConfigurationContext context)
        {
            return properties.getProperty(key);
        }

        @Override
        public Collection<String> getKeys(ConfigurationContext context)
        {
            // A snapshot of the string keys, defaults included; later changes do not show in it.
            return properties.stringPropertyNames();
        }

        @Override
        public synchronized void setProperties(Properties values)
        {
            // getProperty also consults the defaults of the given Properties, so defaults become
            // plain entries in the copy, and non-string entries are left out. The caller's object
            // is not kept.
            Properties copy = new Properties();
            for (String key : values.stringPropertyNames())
            {
                copy.setProperty(key, values.getProperty(key));
            }
            properties = copy;
        }

        @Override
        public void update(File changed)
        {
            // Reloads the whole file whichever file is reported. If load throws, the exception
            // propagates and the old values stay. A set without a file ignores the call.
            if (file != null)
            {
                setProperties(load(file));
            }
        }

        private synchronized void put(String key, Object value)
        {
            // Null removes the key. A BigDecimal is stored in plain form, so 1E+3 becomes '1000';
            // other values go through String.valueOf, so Boolean.TRUE becomes 'true'.
            if (value == null)
            {
                properties.remove(key);
            }
            else
            {
                properties.setProperty(key, value instanceof BigDecimal ? ((BigDecimal)value).toPlainString()
                                : String.valueOf(value));
            }
        }

        @Override
        public void setString(String key, String value, ConfigurationContext context)
        {
            put(key, value);
        }

        @Override
        public void setText(String key, String value, ConfigurationContext context)
        {
            put(key, value);
        }

        @Override
        public void setBoolean(String key, Boolean value, ConfigurationContext context)
        {
            put(key, value);
        }

        @Override
        public void setInteger(String key, Integer value, ConfigurationContext context)
        {
            put(key, value);
        }

        @Override
        public void setLong(String key, Long value, ConfigurationContext context)
        {
            put(key, value);
        }

        @Override
        public void setDouble(String key, Double value, ConfigurationContext context)
        {
            put(key, value);
        }

        @Override
        public void setBigDecimal(String key, BigDecimal value, ConfigurationContext context)
        {
            put(key, value);
        }

        @Override
        public String toString()
        {
            return source;
        }
    }

    /**
     * Reads a properties file (ISO 8859-1 escapes as in {@link Properties#load(InputStream)}, or the XML form for
     * ".xml").
     */
    static Properties load(File file)
    {
        Properties properties = new Properties();
        // Any IOException, including a missing file or malformed XML, becomes a
        // ConfigurationReadException.
        try (InputStream in = new FileInputStream(file))
        {
            if (file.getName().endsWith(".xml"))
            {
                properties.loadFromXML(in);
            }
            else
            {
                properties.load(new InputStreamReader(in, StandardCharsets.ISO_8859_1));
            }
        }
        catch (IOException e)
        {
            throw new com.cyrinor.beehive.configuration.capi.common.ConfigurationReadException(
                            "Cannot read configuration file " + file, e);
        }
        return properties;
    }

    /**
     * Looks each key up in its sets in order.
     */
    static class CombinedConfigurationSet implements ConfigurationSet
    {
        /**
         * Lookup order. getSets returns this same list, not a copy.
         */
        private final List<ConfigurationSet> sets;

        CombinedConfigurationSet(List<ConfigurationSet> sets)
        {
            this.sets = sets;
        }

        List<ConfigurationSet> getSets()
        {
            return sets;
        }

        @Override
        public Collection<String> getKeys(ConfigurationContext context)
        {
            // Union of all keys in order of first appearance; a key held by several sets appears
            // once.
            Set<String> keys = new LinkedHashSet<>();
            for (ConfigurationSet set : sets)
            {
                keys.addAll(set.getKeys(context));
            }
            return keys;
        }

        @Override
        public boolean isEmpty(ConfigurationContext context)
        {
            for (ConfigurationSet set : sets)
            {
                if (!set.isEmpty(context))
                {
                    return false;
                }
            }
            // An empty list counts as empty, as for emptySet().
            return true;
        }

        /**
         * Each typed getter returns the first non-null value from the sets in order, or null when
         * none gives one.
         */
        @Override
        public Boolean getBoolean(String key, ConfigurationContext context)
        {
            for (ConfigurationSet set : sets)
            {
                Boolean value = set.getBoolean(key, context);
                if (value != null)
                {
                    return value;
                }
            }
            return null;
        }

        @Override
        public Double getDouble(String key, ConfigurationContext context)
        {
            for (ConfigurationSet set : sets)
            {
                Double value = set.getDouble(key, context);
                if (value != null)
                {
                    return value;
                }
            }
            return null;
        }

        @Override
        public Integer getInteger(String key, ConfigurationContext context)
        {
            for (ConfigurationSet set : sets)
            {
                Integer value = set.getInteger(key, context);
                if (value != null)
                {
                    return value;
                }
            }
            return null;
        }

        @Override
        public BigDecimal getBigDecimal(String key, ConfigurationContext context)
        {
            for (ConfigurationSet set : sets)
            {
                BigDecimal value = set.getBigDecimal(key, context);
                if (value != null)
                {
                    return value;
                }
            }
            return null;
        }

        @Override
        public Long getLong(String key, ConfigurationContext context)
        {
            for (ConfigurationSet set : sets)
            {
                Long value = set.getLong(key, context);
                if (value != null)
                {
                    return value;
                }
            }
            return null;
        }

        @Override
        public String getString(String key, ConfigurationContext context)
        {
            for (ConfigurationSet set : sets)
            {
                String value = set.getString(key, context);
                if (value != null)
                {
                    return value;
                }
            }
            return null;
        }

        @Override
        public String getText(String key, ConfigurationContext context)
        {
            for (ConfigurationSet set : sets)
            {
                String value = set.getText(key, context);
                if (value != null)
                {
                    return value;
                }
            }
            return null;
        }

        @Override
        public List<ConfigurationValueInformation> getValueInformation(String key, ConfigurationContext context)
        {
            // Collects from every set, so a key overridden by an earlier set still lists all its
            // sources, in lookup order.
            List<ConfigurationValueInformation> result = new ArrayList<>();
            for (ConfigurationSet set : sets)
            {
                result.addAll(set.getValueInformation(key, context));
            }
            return result;
        }
    }

    /**
     * Replaces ${key} by the value of the key in a set, a system property or an environment variable.
     */
    static class SetReferenceResolver implements ReferenceResolver
    {
        /**
         * Limits nested interpolation per thread; a chain of references deeper than this is
         * returned unresolved at that depth.
         */
        private static final int MAX_DEPTH = 16;
        /**
         * A one-element array per thread, so nested calls through lookup, even on other resolvers,
         * share and update one counter.
         */
        private static final ThreadLocal<int[]> DEPTH = ThreadLocal.withInitial(() -> new int[1]);

        private final ConfigurationSet set;

        SetReferenceResolver(ConfigurationSet set)
        {
            this.set = set;
        }

        @Override
        public ConfigurationSet getResolvableConfigurationSet()
        {
            return set;
        }

        @Override
        public String interpolate(String text, ConfigurationContext context)
        {
            // Null, and text without '${', return at once without touching the counter.
            if (text == null || text.indexOf("${") < 0)
            {
                return text;
            }
            int[] depth = DEPTH.get();
            // With a=${b} and b=${a}, each lookup nests one level deeper. The call entered at
            // depth 16 returns its text unchanged, so the result still holds a reference instead
            // of recursing forever.
            if (depth[0] >= MAX_DEPTH)
            {
                // a reference cycle: leave the rest unresolved
                return text;
            }
            depth[0]++;
            try
            {
                StringBuilder sb = new StringBuilder(text.length());
                int pos = 0;
                while (true)
                {
                    int start = text.indexOf("${", pos);
                    int end = start < 0 ? -1 : text.indexOf('}', start + 2);
                    if (start < 0 || end < 0)
                    {
                        sb.append(text, pos, text.length());
                        break;
                    }
                    sb.append(text, pos, start);
                    String key = text.substring(start + 2, end);
                    String value = lookup(key, context);
                    // A reference not found anywhere is kept verbatim, braces included.
                    sb.append(value == null ? text.substring(start, end + 1) : value);
                    pos = end + 1;
                }
                return sb.toString();
            }
            finally
            {
                // Restored even when a lookup throws, so the thread's counter does not drift.
                depth[0]--;
            }
        }

        private String lookup(String key, ConfigurationContext context)
        {
            // The set may be null; then only system properties and environment variables are
            // consulted.
            String value = set == null ? null : set.getString(key, context);
            if (value == null)
            {
                value = System.getProperty(key);
            }
            if (value == null)
            {
                value = System.getenv(key);
            }
            // Found values are interpolated again, so references inside values resolve too.
            return value == null ? null : interpolate(value, context);
        }
    }

    /**
     * @return an unmodifiable empty set
     */
    static ConfigurationSet emptySet()
    {
        // No member sets: every getter returns null, getKeys is empty and isEmpty is true.
        return new CombinedConfigurationSet(Collections.<ConfigurationSet>emptyList());
    }
}
