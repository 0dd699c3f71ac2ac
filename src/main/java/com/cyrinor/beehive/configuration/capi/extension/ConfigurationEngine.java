/*
 * Builds scoped configuration views from registered scopes, set definitions, finders, writers and
 * readers. Set-up methods fill maps under the engine's lock. start() validates scope names, turns
 * each definition into a SetEntry, publishes the entry list and drops cached chains; views cannot
 * be built before it runs. A chain for a scope and context orders the entries by a walk of the
 * scope's dependencies, reads each finder's URIs through a shared URI cache and puts the sets in
 * front of the system properties. ConfigurationView reads that combined set under a key prefix and
 * routes writes to the first writable entry that accepts the key.
 */
package com.cyrinor.beehive.configuration.capi.extension;

import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.configuration.capi.common.ConfigurationException;
import com.cyrinor.beehive.configuration.capi.common.ConfigurationInstantiationException;
import com.cyrinor.beehive.configuration.capi.common.ConfigurationReadException;
import com.cyrinor.beehive.configuration.capi.extension.ConfigurationEngineFactory.PropertiesConfigurationSet;
import com.cyrinor.beehive.configuration.capi.require.ConfigurationLogger;
import com.cyrinor.beehive.configuration.capi.require.Scanner;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Builds configurations from scopes and configuration sets.
 * <p>
 * A scope names the scopes it depends on. A set definition names the scopes it belongs to, the finder
 * that finds the URIs of its sets, optionally the writer that stores changed values, and further attributes
 * that are handed to the finder's setters. A set definition whose finder is not registered (such as
 * "transient") holds its values in memory only.
 * <p>
 * The configuration of a scope looks a key up in the sets of the scope, in the order of their definitions,
 * then in the scopes it depends on, in the order they are named, and last in the system properties. The URIs a
 * finder returns are read by the first added reader that can read them; the engine itself reads properties
 * files (".properties", or ".xml" in the XML form of properties). The first URI of a finder takes precedence.
 * References ${key} in values are replaced by the values of the configuration, system properties or
 * environment variables of that name.
 */
public class ConfigurationEngine implements ConfigurationReader
{
    /**
     * Receives only debug messages: one for a definition without a registered finder, one for a
     * URI that no reader handles.
     */
    private final ConfigurationLogger logger;

    /**
     * Scope name to the names of its dependencies, in lookup order. Insertion order fixes the
     * order of getConfigurationScopes and of the checks in start(). Guarded by the engine's lock.
     */
    private final Map<String, List<String>> scopes = new LinkedHashMap<>();
    /**
     * Definitions in the order added. Within one scope this is the lookup order of their sets,
     * because buildChain scans the entries in this order. Changes take effect only at the next
     * start().
     */
    private final List<ConfigurationSetDefinition> definitions = new ArrayList<>();
    /**
     * Finder classes by the name a definition gives. A name missing here makes the definition hold
     * its values in an in-memory set.
     */
    private final Map<String, Class<? extends ConfigurationFinder>> finderClasses = new HashMap<>();
    /**
     * Writer classes by name. A definition naming a writer absent here is still writable, but only
     * in memory.
     */
    private final Map<String, Class<? extends ConfigurationWriter>> writerClasses = new HashMap<>();
    /**
     * Copy-on-write, so addReader and read need no lock. The first reader whose canRead accepts a
     * URI reads it.
     */
    private final List<ConfigurationReader> readers = new CopyOnWriteArrayList<>();
    /**
     * Rebuilt by start() from the writers created for the definitions.
     */
    private final List<ConfigurationWriter> writers = new CopyOnWriteArrayList<>();

    private volatile Scanner<File> scanner;
    /**
     * Null before start() and after stop(); buildChain throws while it is null. start() replaces
     * the whole list at once, so a chain build that has read it works on one consistent list.
     */
    private volatile List<SetEntry> entries;

    /**
     * Sets already read, by URI, shared by all chains, so a URI named by several scopes or
     * contexts is read once. Only stop() empties it; start() keeps it.
     */
    private final Map<URI, ConfigurationSet> readSets = new ConcurrentHashMap<>();
    /**
     * Every file read as properties, with its set. setScanner uses it to register files read
     * before a scanner existed, and stop() uses it to unregister them.
     */
    private final Map<File, PropertiesConfigurationSet> observedFiles = new ConcurrentHashMap<>();
    /**
     * Built chains keyed by scope and context (see getChain). Emptied by start() and stop(),
     * because chains hold the SetEntry objects of an earlier start.
     */
    private final Map<String, Chain> chains = new ConcurrentHashMap<>();

    /**
     * The system properties, looked up last in every configuration.
     */
    private static final ConfigurationSet SYSTEM_PROPERTIES = new AbstractConfigurationSet()
    {
        @Override
        protected String getRawProperty(String key, ConfigurationContext context)
        {
            // Read on every call, so a system property set later shows up in chains already built.
            return System.getProperty(key);
        }

        @Override
        protected String getSource()
        {
            return "System properties";
        }

        @Override
        public Collection<String> getKeys(ConfigurationContext context)
        {
            return System.getProperties().stringPropertyNames();
        }
    };

    /**
     * @param logger the logger of the engine
     */
    public ConfigurationEngine(ConfigurationLogger logger)
    {
        this.logger = logger;
    }

    // ---------------------------------------------------------------------------------------------
    // set-up

    /**
     * Adds a scope.
     *
     * @param name the name of the scope
     * @param dependencies the scopes looked up after it, in that order
     */
    public synchronized void addScope(String name, List<String> dependencies)
    {
        // Copies the list, so later changes by the caller have no effect. Adding a name again
        // replaces its dependencies. Unknown dependency names are reported only by start().
        scopes.put(name, new ArrayList<>(dependencies));
    }

    /**
     * Definitions added after start() are not used until start() runs again.
     */
    public synchronized void addConfigurationSetDefinition(ConfigurationSetDefinition definition)
    {
        definitions.add(definition);
    }

    /**
     * Registers a finder under the name definitions use; a later registration under the same name
     * replaces it.
     */
    public synchronized void addFinderClass(String name, Class<? extends ConfigurationFinder> finderClass)
    {
        finderClasses.put(name, finderClass);
    }

    /**
     * Registers a writer class under the name definitions use; start() creates the writer objects.
     */
    public synchronized void addWriterClass(String name, Class<? extends ConfigurationWriter> writerClass)
    {
        writerClasses.put(name, writerClass);
    }

    /**
     * Adds a reader; readers are asked in the order they were added.
     */
    public void addReader(ConfigurationReader reader)
    {
        readers.add(reader);
        // A reader added after setScanner gets the current scanner here; a reader added before
        // gets it from setScanner.
        if (reader instanceof ConfigurationReaderReloadable && scanner != null)
        {
            ((ConfigurationReaderReloadable)reader).setScanner(scanner);
        }
    }

    /**
     * Sets the scanner that watches the files read; sets read from files are read again when they change.
     */
    public void setScanner(Scanner<File> scanner)
    {
        this.scanner = scanner;
        for (ConfigurationReader reader : readers)
        {
            if (reader instanceof ConfigurationReaderReloadable)
            {
                ((ConfigurationReaderReloadable)reader).setScanner(scanner);
            }
        }
        // Files read before any scanner was set are registered now, so they are watched from here
        // on.
        if (scanner != null)
        {
            for (Map.Entry<File, PropertiesConfigurationSet> e : observedFiles.entrySet())
            {
                scanner.register(e.getKey(), e.getValue());
            }
        }
    }

    /**
     * Checks the scopes and set definitions and creates their finders and writers.
     *
     * @throws ConfigurationInstantiationException if a scope, finder or writer is wrong
     */
    public synchronized void start()
    {
        // Only checks that each dependency exists. A cycle between scopes passes here and is cut
        // by collectScopes.
        for (Map.Entry<String, List<String>> scope : scopes.entrySet())
        {
            for (String dependency : scope.getValue())
            {
                if (!scopes.containsKey(dependency))
                {
                    throw new ConfigurationInstantiationException("Scope '" + scope.getKey()
                                    + "' depends on unknown scope '" + dependency + "'");
                }
            }
        }

        // The new list is published, and the chain cache cleared, only after every definition has
        // passed. A throw therefore leaves the previous entries in use.
        List<SetEntry> newEntries = new ArrayList<>(definitions.size());
        writers.clear();
        for (ConfigurationSetDefinition definition : definitions)
        {
            for (String scope : definition.getScopes())
            {
                if (!scopes.containsKey(scope))
                {
                    throw new ConfigurationInstantiationException("Set " + definition + " names unknown scope '"
                                    + scope + "'");
                }
            }
            SetEntry entry = new SetEntry(definition, createFinder(definition), createWriter(definition));
            if (entry.writer != null)
            {
                writers.add(entry.writer);
            }
            newEntries.add(entry);
        }
        // Cached chains refer to the old entries and finders, so they must be dropped before new
        // views are built.
        chains.clear();
        entries = newEntries;
    }

    /**
     * Stops the engine: forgets the sets read and stops watching their files.
     */
    public synchronized void stop()
    {
        // Existing views keep their chain and can still read. New getConfiguration calls throw
        // until start() runs again.
        entries = null;
        chains.clear();
        readSets.clear();
        Scanner<File> s = scanner;
        if (s != null)
        {
            for (Map.Entry<File, PropertiesConfigurationSet> e : observedFiles.entrySet())
            {
                s.unregister(e.getKey(), e.getValue());
            }
        }
        observedFiles.clear();
    }

    /**
     * Each attribute becomes a call of a public setter taking one String: attribute 'path' with
     * value 'conf' calls setPath("conf"). An empty attribute name fails at charAt(0) with a
     * StringIndexOutOfBoundsException.
     */
    private ConfigurationFinder createFinder(ConfigurationSetDefinition definition)
    {
        Class<? extends ConfigurationFinder> finderClass = finderClasses.get(definition.getFinderName());
        if (finderClass == null)
        {
            logger.debug(this, "No finder '{}' registered; set {} holds its values in memory.",
                            definition.getFinderName(), definition);
            // The SetEntry constructor creates the in-memory set for this case.
            return null;
        }
        ConfigurationFinder finder = newInstance(finderClass);
        for (Map.Entry<String, String> attribute : definition.getAttributes().entrySet())
        {
            String name = attribute.getKey();
            String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
            try
            {
                // getMethod finds public methods only, inherited ones included. A setter taking
                // any other parameter type is not found.
                Method method = finderClass.getMethod(setter, String.class);
                method.invoke(finder, attribute.getValue());
            }
            catch (NoSuchMethodException e)
            {
                throw new ConfigurationInstantiationException("Finder " + finderClass.getName()
                                + " has no setter for attribute '" + name + "'", e);
            }
            catch (IllegalAccessException | InvocationTargetException e)
            {
                throw new ConfigurationInstantiationException("Cannot set attribute '" + name + "' of finder "
                                + finderClass.getName(), e);
            }
        }
        return finder;
    }

    private ConfigurationWriter createWriter(ConfigurationSetDefinition definition)
    {
        String writerName = definition.getWriterName();
        // With no writer name the definition is not writable at all, because SetEntry.isWritable
        // tests the same name.
        if (writerName == null)
        {
            return null;
        }
        Class<? extends ConfigurationWriter> writerClass = writerClasses.get(writerName);
        if (writerClass == null)
        {
            // values of the set are changed in memory only
            return null;
        }
        ConfigurationWriter writer = newInstance(writerClass);
        // The writer gets the keys it owns and whether it takes other keys.
        // ConfigurationView.write makes the same choice from the definition itself.
        writer.setWritableKeys(definition.getWritableKeys());
        writer.setDefault(definition.getDefaultWriter());
        return writer;
    }

    /**
     * Needs a no-argument constructor reachable from this class. Every reflective failure,
     * including an abstract class or a constructor that throws, becomes a
     * ConfigurationInstantiationException.
     */
    private static <T> T newInstance(Class<T> clazz)
    {
        try
        {
            return clazz.getDeclaredConstructor().newInstance();
        }
        catch (ReflectiveOperationException | ClassCastException e)
        {
            throw new ConfigurationInstantiationException("Cannot create " + clazz.getName(), e);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // access

    /**
     * @return the writers of the set definitions
     */
    public List<ConfigurationWriter> getWriters()
    {
        // A snapshot: writers created by a later start() do not appear in it.
        return Collections.unmodifiableList(new ArrayList<>(writers));
    }

    /**
     * @return the names of all scopes
     */
    public synchronized List<String> getConfigurationScopes()
    {
        return new ArrayList<>(scopes.keySet());
    }

    /**
     * Returns the configuration of a scope for a context.
     *
     * @param scope the scope
     * @param context the context, may be null
     * @return the configuration
     * @throws ConfigurationException if the scope is unknown or the engine is not started
     */
    public Configuration getConfiguration(String scope, ConfigurationContext context)
    {
        // The chain may come from the cache. The view keeps the context it was given and binds it
        // to the chain's resolver before each read.
        return new ConfigurationView(getChain(scope, context), context);
    }

    /**
     * Returns the value and sources of every key of the configuration of a scope.
     */
    public List<ConfigurationInformation> getConfigurationInformation(String scope, ConfigurationContext context)
    {
        return getConfigurationInformation(null, scope, context);
    }

    /**
     * Returns the value and sources of every key of the configuration of a scope starting with the prefix.
     *
     * @param keyPrefix the prefix, null for all keys
     */
    public List<ConfigurationInformation> getConfigurationInformation(String keyPrefix, String scope,
                    ConfigurationContext context)
    {
        // The combined set ends with the system properties, so a null prefix lists every system
        // property as well.
        Chain chain = getChain(scope, context);
        ConfigurationContext ctx = chain.prepare(context);
        List<ConfigurationInformation> result = new ArrayList<>();
        for (String key : chain.set.getKeys(ctx))
        {
            if (keyPrefix == null || key.startsWith(keyPrefix))
            {
                // Value information is collected from every set holding the key, not only from the
                // set whose value is returned.
                result.add(new ConfigurationInformation(key, chain.set.getString(key, ctx),
                                chain.set.getValueInformation(key, ctx)));
            }
        }
        return result;
    }

    private Chain getChain(String scope, ConfigurationContext context)
    {
        // Scope 'app' without context gives 'app|'. A context of class com.x.Ctx whose toString is
        // 'c1' gives 'app|com.x.Ctx:c1'. Contexts of one class with equal toString share a chain.
        String cacheKey = scope + '|' + (context == null ? "" : context.getClass().getName() + ':' + context);
        Chain chain = chains.get(cacheKey);
        // Get and put are separate steps, so concurrent first calls may each build a chain; the
        // one put last stays cached.
        if (chain == null)
        {
            chain = buildChain(scope, context);
            chains.put(cacheKey, chain);
        }
        return chain;
    }

    private Chain buildChain(String scope, ConfigurationContext context)
    {
        // Read once, so the whole build works on one list even if start() runs meanwhile.
        List<SetEntry> all = entries;
        if (all == null)
        {
            throw new ConfigurationException("The configuration engine is not started.");
        }
        List<String> scopeOrder = new ArrayList<>();
        // The scopes map is guarded by the engine's lock and is read by the walk.
        synchronized (this)
        {
            if (!scopes.containsKey(scope))
            {
                throw new ConfigurationException("Unknown configuration scope '" + scope + "'");
            }
            collectScopes(scope, scopeOrder);
        }

        // Scope order [web, base] with definitions D1(base), D2(web), D3(web, base) gives D2, D3,
        // D1. A definition listed under several scopes of the chain appears once, at its first
        // scope.
        Set<SetEntry> ordered = new LinkedHashSet<>();
        for (String s : scopeOrder)
        {
            for (SetEntry entry : all)
            {
                if (entry.definition.getScopes().contains(s))
                {
                    ordered.add(entry);
                }
            }
        }
        List<SetEntry> entryList = new ArrayList<>(ordered);

        // resolve from the last looked-up set to the first, so that a finder can refer to the values of the
        // sets looked up after it
        Chain chain = new Chain();
        ResolvedEntry[] resolved = new ResolvedEntry[entryList.size()];
        List<ConfigurationSet> lowerSets = new ArrayList<>();
        lowerSets.add(SYSTEM_PROPERTIES);
        // Starting from [system], each entry's sets are put in front. Entries E0 and E1 give a
        // resolver over [system] for E1, then one over [E1 sets, system] for E0, and finally the
        // list [E0 sets, E1 sets, system].
        for (int i = entryList.size() - 1; i >= 0; i--)
        {
            ReferenceResolver resolver = ConfigurationEngineFactory.createResolver(
                            ConfigurationEngineFactory.combineSets(new ArrayList<>(lowerSets)));
            // The resolver is stored in the context itself, so the finder's lookups and references
            // see only the sets that come after this entry.
            ConfigurationContext ctx = chain.prepare(context, resolver);
            resolved[i] = resolve(entryList.get(i), resolver, ctx);
            // addAll at index 0 keeps the entry's own set order, so its first URI stays ahead of
            // its later ones.
            lowerSets.addAll(0, resolved[i].sets);
        }

        chain.entries = resolved;
        // The final list is the lookup order of the configuration. The chain's resolver sees every
        // set, unlike the resolvers given to finders.
        chain.set = ConfigurationEngineFactory.combineSets(lowerSets);
        chain.resolver = ConfigurationEngineFactory.createResolver(chain.set);
        chain.scope = scope;
        return chain;
    }

    /**
     * Depth-first, taking each scope once, at its first visit: A depending on [B, C] and B on [C]
     * gives A, B, C. The contains check also ends a cycle such as A on B and B on A.
     */
    private void collectScopes(String scope, List<String> order)
    {
        if (order.contains(scope))
        {
            return;
        }
        order.add(scope);
        for (String dependency : scopes.get(scope))
        {
            collectScopes(dependency, order);
        }
    }

    private ResolvedEntry resolve(SetEntry entry, ReferenceResolver resolver, ConfigurationContext context)
    {
        ResolvedEntry result = new ResolvedEntry(entry);
        // A definition without a finder contributes its one in-memory set. That set lives in the
        // SetEntry, so its values last until the next start().
        if (entry.finder == null)
        {
            result.sets.add(entry.memorySet);
            return result;
        }
        for (URI uri : entry.finder.getURIs(resolver, context))
        {
            ConfigurationSet set = read(uri);
            // A URI nobody reads is dropped together with its set, so uris and sets keep matching
            // indexes; write() relies on this.
            if (set != null)
            {
                result.uris.add(uri);
                result.sets.add(set);
            }
        }
        return result;
    }

    // ---------------------------------------------------------------------------------------------
    // reading

    @Override
    public ConfigurationSet read(URI uri)
    {
        // A null result is not cached, so an unreadable URI is tried again at each chain build.
        ConfigurationSet set = readSets.get(uri);
        if (set == null)
        {
            set = readUncached(uri);
            if (set != null)
            {
                readSets.put(uri, set);
            }
        }
        return set;
    }

    private ConfigurationSet readUncached(URI uri)
    {
        for (ConfigurationReader reader : readers)
        {
            if (reader.canRead(uri))
            {
                // The first reader that accepts the URI decides. Its result, even null, is
                // returned without trying later readers or the built-in properties reading.
                return reader.read(uri);
            }
        }
        // The built-in reading applies only after every reader has declined.
        if (!isPropertiesURI(uri))
        {
            logger.debug(this, "No reader for configuration URI {}", uri);
            return null;
        }

        // A file URI yields a set bound to its file, remembered in observedFiles and registered
        // with the scanner if there is one. new File(uri) throws IllegalArgumentException for a
        // URI that is not an absolute hierarchical file URI.
        if ("file".equals(uri.getScheme()))
        {
            File file = new File(uri);
            PropertiesConfigurationSet set = new PropertiesConfigurationSet(file.getPath(), file);
            set.setProperties(ConfigurationEngineFactory.load(file));
            observedFiles.put(file, set);
            Scanner<File> s = scanner;
            if (s != null)
            {
                s.register(file, set);
            }
            return set;
        }

        // a properties resource, e.g. in a jar
        Properties properties = new Properties();
        try (InputStream in = uri.toURL().openStream())
        {
            if (uri.toString().endsWith(".xml"))
            {
                properties.loadFromXML(in);
            }
            else
            {
                properties.load(in);
            }
        }
        catch (IOException | IllegalArgumentException e)
        {
            throw new ConfigurationReadException("Cannot read configuration " + uri, e);
        }
        PropertiesConfigurationSet set = new PropertiesConfigurationSet(uri.toString(), null);
        set.setProperties(properties);
        return set;
    }

    /**
     * Needs a scheme and a case-sensitive suffix: 'file:/c/app.properties' qualifies, but
     * 'app.properties' without a scheme and 'file:/c/app.XML' do not.
     */
    private static boolean isPropertiesURI(URI uri)
    {
        String s = uri.toString();
        return uri.getScheme() != null && (s.endsWith(".properties") || s.endsWith(".xml"));
    }

    @Override
    public boolean canRead(URI uri)
    {
        // Gives the answer readUncached's choice of reader would give, without reading anything.
        for (ConfigurationReader reader : readers)
        {
            if (reader.canRead(uri))
            {
                return true;
            }
        }
        return isPropertiesURI(uri);
    }

    // ---------------------------------------------------------------------------------------------
    // internals

    /**
     * A set definition with its finder and writer.
     */
    private static final class SetEntry
    {
        final ConfigurationSetDefinition definition;
        final ConfigurationFinder finder;
        final ConfigurationWriter writer;
        final PropertiesConfigurationSet memorySet;

        SetEntry(ConfigurationSetDefinition definition, ConfigurationFinder finder, ConfigurationWriter writer)
        {
            this.definition = definition;
            this.finder = finder;
            this.writer = writer;
            // Only definitions without a finder get an in-memory set, and its source is named
            // after the finder name.
            this.memorySet = finder == null ? new PropertiesConfigurationSet(definition.getFinderName(), null) : null;
        }

        /**
         * Tests only the writer name. A definition naming an unregistered writer is therefore
         * writable, and write() then changes its set in memory directly.
         */
        boolean isWritable()
        {
            return definition.getWriterName() != null;
        }
    }

    /**
     * The sets a definition yields for one context.
     */
    private static final class ResolvedEntry
    {
        final SetEntry entry;
        /**
         * For a finder entry, uris.get(i) is the URI of sets.get(i); an in-memory entry has one
         * set and no URI.
         */
        final List<URI> uris = new ArrayList<>();
        final List<ConfigurationSet> sets = new ArrayList<>();

        ResolvedEntry(SetEntry entry)
        {
            this.entry = entry;
        }
    }

    /**
     * The sets of a scope for one context, in lookup order.
     */
    private static final class Chain
    {
        /**
         * Filled in by buildChain before the chain is cached, and not changed afterwards.
         */
        String scope;
        ResolvedEntry[] entries;
        ConfigurationSet set;
        ReferenceResolver resolver;

        /**
         * Stands for a missing context, so that references are replaced for it too.
         */
        final ConfigurationContext defaultContext = new ConfigurationContext()
        {
            // Volatile because views without a context on several threads share this object. Each
            // chain has its own default context, and every prepare() overwrites this field.
            private volatile ReferenceResolver contextResolver;

            @Override
            public List<String> getSelectedCartridges()
            {
                return Collections.emptyList();
            }

            @Override
            public ReferenceResolver getResolver()
            {
                return contextResolver;
            }

            @Override
            public void setResolver(ReferenceResolver resolver)
            {
                this.contextResolver = resolver;
            }

            @Override
            public String toString()
            {
                return "";
            }
        };

        /**
         * Binds the chain's full resolver; views use this form for reads.
         */
        ConfigurationContext prepare(ConfigurationContext context)
        {
            return prepare(context, resolver);
        }

        ConfigurationContext prepare(ConfigurationContext context, ReferenceResolver r)
        {
            // A null context is replaced by this chain's default context. The resolver is stored
            // into the given context object, so one context object used with several chains holds
            // the resolver of the last prepare.
            ConfigurationContext ctx = context == null ? defaultContext : context;
            ctx.setResolver(r);
            return ctx;
        }
    }

    /**
     * The configuration of a scope for a context.
     */
    private final class ConfigurationView implements Configuration, Configuration.Configurable
    {
        private final Chain chain;
        private final ConfigurationContext context;

        /**
         * The prefix of the keys of this view, empty or ending with a dot.
         */
        private final String prefix;

        ConfigurationView(Chain chain, ConfigurationContext context)
        {
            this(chain, context, "");
        }

        /**
         * subConfig appends the sub-prefix and a dot: subConfig("db") on the root view and then
         * subConfig("pool") gives 'db.pool.'.
         */
        ConfigurationView(Chain chain, ConfigurationContext context, String prefix)
        {
            this.chain = chain;
            this.context = context;
            this.prefix = prefix;
        }

        /**
         * Called before every read, so the context carries this chain's resolver when the read
         * starts.
         */
        private ConfigurationContext ctx()
        {
            return chain.prepare(context);
        }

        @Override
        public String getScope()
        {
            return chain.scope;
        }

        @Override
        public Configuration subConfig(String subPrefix)
        {
            return new ConfigurationView(chain, context, prefix + subPrefix + '.');
        }

        @Override
        public Collection<String> getKeys()
        {
            Set<String> keys = new LinkedHashSet<>();
            for (String key : chain.set.getKeys(ctx()))
            {
                // With prefix 'db.', the key 'db.url' yields 'url'. The key 'db.' itself is
                // skipped by the length test, and the LinkedHashSet keeps the order in which keys
                // are first seen.
                if (key.startsWith(prefix) && key.length() > prefix.length())
                {
                    keys.add(key.substring(prefix.length()));
                }
            }
            return keys;
        }

        @Override
        public Properties getProperties()
        {
            return collect(false);
        }

        @Override
        public Properties getFullQualifiedProperties()
        {
            return collect(true);
        }

        private Properties collect(boolean fullKeys)
        {
            ConfigurationContext c = ctx();
            Properties result = new Properties();
            for (String key : chain.set.getKeys(c))
            {
                if (!key.startsWith(prefix) || key.length() == prefix.length())
                {
                    continue;
                }
                String value = chain.set.getString(key, c);
                // Keys that are listed but give a null string are left out, since Properties
                // cannot hold null.
                if (value != null)
                {
                    result.setProperty(fullKeys ? key : key.substring(prefix.length()), value);
                }
            }
            return result;
        }

        @Override
        public String getString(String key)
        {
            // View 'db.' asking for 'url' looks up 'db.url' in the whole chain, system properties
            // included.
            return chain.set.getString(prefix + key, ctx());
        }

        @Override
        public String getString(String key, String defaultValue)
        {
            String value = getString(key);
            // The default is used only when the lookup yields null; an empty string is returned as
            // it is.
            return value == null ? defaultValue : value;
        }

        @Override
        public String getText(String key)
        {
            return chain.set.getText(prefix + key, ctx());
        }

        @Override
        public String getText(String key, String defaultValue)
        {
            String value = getText(key);
            return value == null ? defaultValue : value;
        }

        @Override
        public Boolean getBoolean(String key)
        {
            return chain.set.getBoolean(prefix + key, ctx());
        }

        @Override
        public Boolean getBoolean(String key, Boolean defaultValue)
        {
            Boolean value = getBoolean(key);
            return value == null ? defaultValue : value;
        }

        @Override
        public Integer getInteger(String key)
        {
            return chain.set.getInteger(prefix + key, ctx());
        }

        @Override
        public Integer getInteger(String key, Integer defaultValue)
        {
            Integer value = getInteger(key);
            return value == null ? defaultValue : value;
        }

        @Override
        public Long getLong(String key)
        {
            return chain.set.getLong(prefix + key, ctx());
        }

        @Override
        public Long getLong(String key, Long defaultValue)
        {
            Long value = getLong(key);
            return value == null ? defaultValue : value;
        }

        @Override
        public Double getDouble(String key)
        {
            return chain.set.getDouble(prefix + key, ctx());
        }

        @Override
        public Double getDouble(String key, Double defaultValue)
        {
            Double value = getDouble(key);
            return value == null ? defaultValue : value;
        }

        @Override
        public BigDecimal getBigDecimal(String key)
        {
            return chain.set.getBigDecimal(prefix + key, ctx());
        }

        @Override
        public BigDecimal getBigDecimal(String key, BigDecimal defaultValue)
        {
            BigDecimal value = getBigDecimal(key);
            return value == null ? defaultValue : value;
        }

        @Override
        public Configurable getConfigurable()
        {
            // The view is its own writing interface; every setter goes through write().
            return this;
        }

        @Override
        public void setString(String key, String value)
        {
            write(key, value, Kind.STRING);
        }

        @Override
        public void setText(String key, String value)
        {
            write(key, value, Kind.TEXT);
        }

        @Override
        public void setBoolean(String key, Boolean value)
        {
            write(key, value, Kind.BOOLEAN);
        }

        @Override
        public void setInteger(String key, Integer value)
        {
            write(key, value, Kind.INTEGER);
        }

        @Override
        public void setLong(String key, Long value)
        {
            write(key, value, Kind.LONG);
        }

        @Override
        public void setDouble(String key, Double value)
        {
            write(key, value, Kind.DOUBLE);
        }

        @Override
        public void setBigDecimal(String key, BigDecimal value)
        {
            write(key, value, Kind.BIGDECIMAL);
        }

        /**
         * Writes prefix plus key, so 'db.' and 'url' write 'db.url'. The target is the first entry
         * in lookup order whose definition names a writer and lists the key. Failing that, it is
         * the first such entry flagged as default writer; if there is none, the call throws.
         */
        private void write(String relativeKey, Object value, Kind kind)
        {
            String key = prefix + relativeKey;
            ResolvedEntry target = null;
            for (ResolvedEntry r : chain.entries)
            {
                if (r.entry.isWritable() && r.entry.definition.getWritableKeys().contains(key))
                {
                    target = r;
                    break;
                }
            }
            if (target == null)
            {
                for (ResolvedEntry r : chain.entries)
                {
                    if (r.entry.isWritable() && r.entry.definition.getDefaultWriter())
                    {
                        target = r;
                        break;
                    }
                }
            }
            if (target == null)
            {
                throw new ConfigurationException("No writable configuration set for key '" + key + "' in scope '"
                                + chain.scope + "'");
            }

            WritableConfigurationSet set = null;
            URI uri = null;
            // The first writable set of the entry takes the value, with the URI at the same index.
            // An in-memory entry has no URI, so null is passed.
            for (int i = 0; i < target.sets.size(); i++)
            {
                if (target.sets.get(i) instanceof WritableConfigurationSet)
                {
                    set = (WritableConfigurationSet)target.sets.get(i);
                    uri = i < target.uris.size() ? target.uris.get(i) : null;
                    break;
                }
            }
            if (set == null)
            {
                throw new ConfigurationException("Configuration set " + target.entry.definition
                                + " has no writable set for key '" + key + "'");
            }

            ConfigurationContext c = ctx();
            ConfigurationWriter writer = target.entry.writer;
            // No writer object was created for the named writer, so only the set in memory
            // changes.
            if (writer == null)
            {
                kind.set(set, key, value, c);
                return;
            }
            // One writer object serves its definition for all chains and views. Setting its URI
            // and set and then writing must not interleave between threads.
            synchronized (writer)
            {
                writer.setURI(uri);
                writer.setConfigurationSet(set);
                kind.write(writer, key, value, c);
            }
        }
    }

    /**
     * The types of values a configuration writes.
     */
    private enum Kind
    {
        /**
         * Maps the typed setters onto the matching method of a set or of a writer. The value is
         * cast for the kind, and null passes every cast.
         */
        STRING, TEXT, BOOLEAN, INTEGER, LONG, DOUBLE, BIGDECIMAL;

        void set(WritableConfigurationSet set, String key, Object value, ConfigurationContext c)
        {
            switch (this)
            {
                case STRING: set.setString(key, (String)value, c); break;
                case TEXT: set.setText(key, (String)value, c); break;
                case BOOLEAN: set.setBoolean(key, (Boolean)value, c); break;
                case INTEGER: set.setInteger(key, (Integer)value, c); break;
                case LONG: set.setLong(key, (Long)value, c); break;
                case DOUBLE: set.setDouble(key, (Double)value, c); break;
                // Only BIGDECIMAL reaches the default branch.
                default: set.setBigDecimal(key, (BigDecimal)value, c); break;
            }
        }

        void write(ConfigurationWriter writer, String key, Object value, ConfigurationContext c)
        {
            switch (this)
            {
                case STRING: writer.writeString(key, (String)value, c); break;
                case TEXT: writer.writeText(key, (String)value, c); break;
                case BOOLEAN: writer.writeBoolean(key, (Boolean)value, c); break;
                case INTEGER: writer.writeInteger(key, (Integer)value, c); break;
                case LONG: writer.writeLong(key, (Long)value, c); break;
                case DOUBLE: writer.writeDouble(key, (Double)value, c); break;
                default: writer.writeBigDecimal(key, (BigDecimal)value, c); break;
            }
        }
    }
}
