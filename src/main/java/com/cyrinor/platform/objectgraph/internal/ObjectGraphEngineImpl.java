package com.cyrinor.platform.objectgraph.internal;

import com.cyrinor.platform.cartridge.capi.CartridgeEngine;
import com.cyrinor.platform.objectgraph.capi.Activator;
import com.cyrinor.platform.objectgraph.capi.ObjectGraph;
import com.cyrinor.platform.objectgraph.capi.ObjectGraphCreationException;
import com.cyrinor.platform.objectgraph.capi.ObjectGraphEngine;
import com.cyrinor.platform.objectgraph.capi.ObjectGraphFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Creates the object graphs of the server from the definitions of its cartridges.
 * <p>
 * Each cartridge may define object graphs in the class path resource
 * "resources/&lt;cartridge&gt;/objectgraph/objectgraph.properties". Its keys are "&lt;graphID&gt;.modules" (the
 * Guice modules of the graph), "&lt;graphID&gt;.overrideModules" and "&lt;graphID&gt;.activators" (classes
 * implementing {@link Activator}, started once the graph is created); each value is a list of class names
 * separated by white space. The lists of all cartridges are joined in cartridge order. Every graph ID
 * with modules becomes one graph, in the order the IDs first appear.
 */
public class ObjectGraphEngineImpl implements ObjectGraphEngine
{
    private static final Logger LOG = LoggerFactory.getLogger(ObjectGraphEngineImpl.class);

    private static final String MODULES_SUFFIX = ".modules";
    private static final String ACTIVATORS_SUFFIX = ".activators";

    private final ObjectGraphFactory factory;
    private final CartridgeEngine cartridgeEngine;
    private final boolean lazyLoading;
    private final Map<String, ObjectGraph> graphs = new LinkedHashMap<>();

    /**
     * Creates the engine and all object graphs its cartridges define.
     *
     * @param factory creates each graph
     * @param cartridgeEngine knows the cartridges whose definitions are read
     * @param lazyLoading true if singletons are created on first use only
     */
    public ObjectGraphEngineImpl(ObjectGraphFactory factory, CartridgeEngine cartridgeEngine, boolean lazyLoading)
    {
        this.factory = factory;
        this.cartridgeEngine = cartridgeEngine;
        this.lazyLoading = lazyLoading;

        Properties definitions = new Properties();
        Set<String> graphIDs = new LinkedHashSet<>();
        for (String cartridgeName : cartridgeEngine.getCartridgeNamesWithDependencies())
        {
            readDefinitions(cartridgeName, definitions, graphIDs);
        }

        for (String graphID : graphIDs)
        {
            createObjectGraph(graphID, definitions);
        }
    }

    private void readDefinitions(String cartridgeName, Properties definitions, Set<String> graphIDs)
    {
        String resource = "resources/" + cartridgeName + "/objectgraph/objectgraph.properties";
        Properties cartridgeDefinitions = new Properties();
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(resource))
        {
            if (in == null)
            {
                LOG.debug("Cartridge '{}' defines no object graphs ({} not found).", cartridgeName, resource);
                return;
            }
            cartridgeDefinitions.load(in);
        }
        catch (IOException e)
        {
            throw new ObjectGraphCreationException("Cannot read " + resource, e);
        }

        for (String key : cartridgeDefinitions.stringPropertyNames())
        {
            String value = cartridgeDefinitions.getProperty(key).trim();
            String previous = definitions.getProperty(key);
            definitions.setProperty(key, previous == null || previous.isEmpty() ? value : previous + " " + value);
            if (key.endsWith(MODULES_SUFFIX) && !key.endsWith(".overrideModules"))
            {
                graphIDs.add(key.substring(0, key.length() - MODULES_SUFFIX.length()));
            }
        }
    }

    private void createObjectGraph(String graphID, Properties definitions)
    {
        LOG.debug("Creating object graph '{}'.", graphID);
        ObjectGraph graph = factory.createObjectGraph(graphID, definitions, this, lazyLoading);
        synchronized (graphs)
        {
            graphs.put(graphID, graph);
        }

        for (String className : split(definitions.getProperty(graphID + ACTIVATORS_SUFFIX)))
        {
            try
            {
                Class<? extends Activator> clazz = getClass().getClassLoader().loadClass(className)
                                .asSubclass(Activator.class);
                graph.getInstance(clazz).start();
            }
            catch (ClassNotFoundException | ClassCastException e)
            {
                throw new ObjectGraphCreationException("Cannot load activator " + className + " of object graph "
                                + graphID, e);
            }
        }
    }

    private static List<String> split(String value)
    {
        if (value == null)
        {
            return Collections.emptyList();
        }
        List<String> result = new ArrayList<>();
        StringTokenizer st = new StringTokenizer(value, " \t\n\r");
        while (st.hasMoreTokens())
        {
            result.add(st.nextToken());
        }
        return result;
    }

    @Override
    public Collection<String> getObjectGraphIDs()
    {
        synchronized (graphs)
        {
            return Collections.unmodifiableCollection(new ArrayList<>(graphs.keySet()));
        }
    }

    @Override
    public ObjectGraph getObjectGraph(String id)
    {
        synchronized (graphs)
        {
            return graphs.get(id);
        }
    }

    @Override
    public CartridgeEngine getCartridgeEngine()
    {
        return cartridgeEngine;
    }
}
