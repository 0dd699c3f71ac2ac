package com.cyrinor.platform.cartridge.capi;

import com.cyrinor.beehive.runtime.CyrinorRuntimeProperties;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.SortedSet;
import java.util.StringTokenizer;
import java.util.TreeSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Knows the cartridges of the server, their order and their directories.
 * <p>
 * The directory of a cartridge is looked up like the servlet engine does it: a source cartridge in the
 * source directories (static files in "staticfiles/cartridge"), then every cartridge in the build target,
 * then in "&lt;system&gt;/cartridges" (static files in "release"). The settings "cyrinor.cartridges.&lt;name&gt;.*"
 * of a cartridge are taken from the server properties, else from the class path resource
 * "cartridges/&lt;name&gt;.properties" the cartridge ships. A cartridge names the cartridges it needs in the
 * setting "dependsOn" (separated by spaces or commas); they are added with it.
 */
public class CartridgeEngine
{
    private static final Logger LOG = LoggerFactory.getLogger(CartridgeEngine.class);

    private static final String CARTRIDGE_SUBDIR = "cartridges";

    private final Properties properties;

    /**
     * The cartridges in the order they were added, dependencies before the cartridges needing them.
     */
    private final Map<String, Cartridge> cartridges = new LinkedHashMap<>();

    /**
     * The settings each cartridge ships, by cartridge name.
     */
    private final Map<String, Properties> cartridgeResources = new HashMap<>();

    /**
     * The order of all cartridges of the installation.
     */
    private List<String> cartridgeOrder = Collections.emptyList();

    /**
     * @param properties the server properties, holding the settings of the cartridges
     */
    public CartridgeEngine(Properties properties)
    {
        this.properties = properties == null ? new Properties() : properties;
    }

    /**
     * Sets the order of all cartridges of the installation.
     *
     * @param order the cartridge names in start order
     */
    public synchronized void setCartridgeOrder(List<String> order)
    {
        this.cartridgeOrder = order == null ? Collections.<String>emptyList() : new ArrayList<>(order);
    }

    /**
     * @return the order of all cartridges of the installation
     */
    public synchronized List<String> getCartridgeOrder()
    {
        return Collections.unmodifiableList(cartridgeOrder);
    }

    /**
     * Adds the given cartridges and the cartridges they depend on.
     *
     * @param names the cartridges to add
     * @param sourceCartridgeNames the cartridges to look up in the source directories first
     * @throws CartridgeException if the dependencies of a cartridge form a cycle
     */
    public synchronized void addCartridges(Collection<String> names, Collection<String> sourceCartridgeNames)
                    throws CartridgeException
    {
        Collection<String> sources = sourceCartridgeNames == null ? Collections.<String>emptySet() : sourceCartridgeNames;
        for (String name : names)
        {
            if (name == null || name.trim().isEmpty())
            {
                continue;
            }
            addCartridge(name.trim(), sources, new LinkedHashSet<String>());
        }
    }

    private void addCartridge(String name, Collection<String> sources, Set<String> path) throws CartridgeException
    {
        if (cartridges.containsKey(name))
        {
            return;
        }
        if (!path.add(name))
        {
            throw new CartridgeException("Cyclic cartridge dependency: " + path + " -> " + name);
        }
        for (String dependency : getDependencies(name))
        {
            addCartridge(dependency, sources, path);
        }
        path.remove(name);

        cartridges.put(name, createCartridge(name, sources.contains(name)));
    }

    /**
     * Reads the settings a cartridge ships in the class path resource "cartridges/&lt;name&gt;.properties".
     */
    private Properties getCartridgeResource(String name)
    {
        Properties result = cartridgeResources.get(name);
        if (result == null)
        {
            result = new Properties();
            String resource = "cartridges/" + name + ".properties";
            try (InputStream in = getClass().getClassLoader().getResourceAsStream(resource))
            {
                if (in != null)
                {
                    result.load(in);
                }
            }
            catch (IOException e)
            {
                LOG.error("Cannot read " + resource, e);
            }
            cartridgeResources.put(name, result);
        }
        return result;
    }

    private List<String> getDependencies(String name)
    {
        List<String> result = new ArrayList<>();
        String key = "cyrinor.cartridges." + name + ".dependsOn";
        String value = properties.getProperty(key, getCartridgeResource(name).getProperty(key));
        if (value != null)
        {
            StringTokenizer st = new StringTokenizer(value, " ,\t");
            while (st.hasMoreTokens())
            {
                result.add(st.nextToken());
            }
        }
        return result;
    }

    private Cartridge createCartridge(String name, boolean isSource)
    {
        CyrinorRuntimeProperties runtime = CyrinorRuntimeProperties.getInstance();

        if (isSource)
        {
            for (String sourceDir : runtime.getSourcePaths())
            {
                File dir = new File(sourceDir, name);
                if (dir.isDirectory())
                {
                    Path root = dir.toPath();
                    return new Cartridge(name, new CartridgeLayout(root, root.resolve("staticfiles").resolve("cartridge")),
                                    properties, getCartridgeResource(name));
                }
            }
        }

        if (runtime.existsTarget())
        {
            File dir = new File(runtime.getTargetPath(), name);
            if (dir.isDirectory())
            {
                Path root = dir.toPath();
                return new Cartridge(name, new CartridgeLayout(root, root.resolve("release")), properties, getCartridgeResource(name));
            }
        }

        String systemPath = runtime.getSystemPath();
        Path root = systemPath == null ? Paths.get(CARTRIDGE_SUBDIR, name) : Paths.get(systemPath, CARTRIDGE_SUBDIR, name);
        if (!root.toFile().isDirectory())
        {
            LOG.debug("Directory {} of cartridge '{}' does not exist.", root, name);
        }
        return new Cartridge(name, new CartridgeLayout(root, root.resolve("release")), properties, getCartridgeResource(name));
    }

    /**
     * @return the names of the added cartridges, in the order they were added
     */
    public synchronized List<String> getCartridgeNames()
    {
        return new ArrayList<>(cartridges.keySet());
    }

    /**
     * @return the names of the added cartridges and their dependencies, in start order: the order set by
     *         {@link #setCartridgeOrder(List)}, each cartridge after the cartridges it depends on; cartridges
     *         missing in that order come last, in the order they were added
     */
    public synchronized List<String> getCartridgeNamesWithDependencies()
    {
        List<String> names = new ArrayList<>(cartridges.keySet());
        final List<String> order = cartridgeOrder;
        if (!order.isEmpty())
        {
            // stable: cartridges missing in the order keep their place after the ordered ones
            Collections.sort(names, new Comparator<String>()
            {
                @Override
                public int compare(String a, String b)
                {
                    return Integer.compare(position(order, a), position(order, b));
                }
            });
        }
        List<String> result = new ArrayList<>(names.size());
        for (String name : names)
        {
            addWithDependencies(name, result, new HashSet<String>());
        }
        return result;
    }

    private void addWithDependencies(String name, List<String> result, Set<String> path)
    {
        if (result.contains(name) || !cartridges.containsKey(name) || !path.add(name))
        {
            return;
        }
        for (String dependency : getDependencies(name))
        {
            addWithDependencies(dependency, result, path);
        }
        result.add(name);
    }

    private void addDependencies(String name, Set<String> result)
    {
        if (result.add(name))
        {
            for (String dependency : getDependencies(name))
            {
                addDependencies(dependency, result);
            }
        }
    }

    private static int position(List<String> order, String name)
    {
        int index = order.indexOf(name);
        return index < 0 ? Integer.MAX_VALUE : index;
    }

    /**
     * @return the added cartridges and their dependencies, in start order
     */
    public synchronized List<Cartridge> getCartridgesWithDependencies()
    {
        List<Cartridge> result = new ArrayList<>();
        for (String name : getCartridgeNamesWithDependencies())
        {
            result.add(cartridges.get(name));
        }
        return result;
    }

    /**
     * @param name the name of a cartridge
     * @return the cartridge, or null if it was not added
     */
    public synchronized Cartridge getCartridge(String name)
    {
        return cartridges.get(name);
    }

    /**
     * Returns the given cartridges and all cartridges they depend on, last started first: each cartridge
     * comes before the cartridges it depends on.
     *
     * @param names cartridge names
     * @return the names in reversed start order
     */
    public synchronized SortedSet<String> getReversedDependentCartridgeNames(Collection<String> names)
    {
        final List<String> startOrder = getCartridgeNamesWithDependencies();
        Set<String> result = new HashSet<>();
        for (String name : names)
        {
            addDependencies(name, result);
        }

        SortedSet<String> sorted = new TreeSet<>(new Comparator<String>()
        {
            @Override
            public int compare(String a, String b)
            {
                int c = Integer.compare(position(startOrder, b), position(startOrder, a));
                return c != 0 ? c : a.compareTo(b);
            }
        });
        sorted.addAll(result);
        return sorted;
    }
}
