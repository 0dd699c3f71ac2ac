package com.cyrinor.beehive.objectgraph.guice.internal;

import com.google.inject.Module;
import com.cyrinor.platform.cartridge.capi.CartridgeEngine;
import com.cyrinor.platform.objectgraph.capi.ObjectGraph;
import com.cyrinor.platform.objectgraph.capi.ObjectGraphCreationException;
import com.cyrinor.platform.objectgraph.capi.ObjectGraphEngine;
import com.cyrinor.platform.objectgraph.capi.ObjectGraphFactory;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Utility class for testing object graphs or submodules. Embeds an
 * ObjectGraphEngine.
 */
public class ObjectGraphHelper {

    /**
     * Holds every graph this helper created. IDs must be unique per helper.
     */
    private FakeObjectGraphEngine fakeEngine = new FakeObjectGraphEngine();
    /**
     * Applies to every graph this helper creates: true selects Stage.DEVELOPMENT, false selects
     * Stage.PRODUCTION.
     */
    private boolean lazyLoading;

    /**
     * Create an ObjectGraphHelper.
     * 
     * @param lazyLoading
     *            If true, singletons will not be pre-instantiated.
     */
    public ObjectGraphHelper(boolean lazyLoading) {
        this.lazyLoading = lazyLoading;
    }

    /**
     * Create an ObjectGraph for tests.
     * 
     * @param id
     *            The Id of the ObjectGraph
     * @param moduleClasses
     *            The ObjectGraphModules to include in the ObjectGraph.
     * @return the ObjectGraph.
     */
    @SuppressWarnings("unchecked")
    @SafeVarargs
    final public ObjectGraph createObjectGraph(String id, Class<? extends Module>... moduleClasses) {
        return getFakeEngine().createObjectGraph(id, moduleClasses);
    }

    /**
     * Helper for creating an ObjectGraph for tests with possible override
     * modules.
     * 
     * @param id
     *            The Id of the ObjectGraph
     * @param moduleClasses
     *            The ObjectGraphModules to include in the ObjectGraph.
     * @return the ObjectGraph.
     */
    @SuppressWarnings("unchecked")
    final public ObjectGraph createObjectGraph(String id, Class<? extends Module>[] moduleClasses,
            Class<? extends Module>[] overrideModuleClasses) {
        return getFakeEngine().createObjectGraph(id, moduleClasses, overrideModuleClasses);
    }

    /**
     * Helper method for creating an object graph.
     * 
     * @param id
     *            The id of the ObjectGraph.
     * @param properties
     *            Properties containing &lt;id&gt;.modules.
     * @return The ObjectGraph.
     */
    public final ObjectGraph createObjectGraph(String id, Properties properties) {
        return getFakeEngine().createObjectGraph(id, properties);
    }

    private final FakeObjectGraphEngine getFakeEngine() {
        return fakeEngine;
    }

    @SafeVarargs
    private static Properties getFakeDefinition(String id, Class<? extends Module>... baseModules) {
        // Builds "<id>.modules" as space-separated class names. Example: modules A and B give "a.A
        // b.B …ObjectGraphEngineModule".
        StringBuilder classNames = new StringBuilder();
        for (Class<? extends Module> module : baseModules) {
            classNames.append(' ').append(module.getName());
        }
        // ObjectGraphEngineModule is always appended last, so every test graph gets the engine and
        // the named graph bindings.
        classNames.append(' ').append(ObjectGraphEngineModule.class.getName());
        Properties defs = new Properties();
        // trim removes the leading space added before the first name.
        defs.setProperty(id + ".modules", classNames.toString().trim());
        return defs;
    }

    private static Properties getFakeDefinition(String id, Class<? extends Module>[] baseModules,
            Class<? extends Module>[] overrideModules) {
        Properties defs = getFakeDefinition(id, baseModules);
        // With null overrides no "<id>.overrideModules" is written, and the factory then applies
        // no overrides.
        if (overrideModules != null) {
            StringBuilder classNames = new StringBuilder();
            for (Class<? extends Module> module : overrideModules) {
                classNames.append(' ').append(module.getName());
            }
            defs.setProperty(id + ".overrideModules", classNames.toString().trim());
        }
        return defs;
    }

    private class FakeObjectGraphEngine implements ObjectGraphEngine {

        ObjectGraphFactory factory = new GuiceObjectGraphFactory();
        Map<String, ObjectGraph> graphs = new HashMap<String, ObjectGraph>();

        public Collection<ObjectGraph> getObjectGraphs() {
            return Collections.unmodifiableCollection(graphs.values());
        }

        public ObjectGraph createObjectGraph(final String id, Class<? extends Module>[] moduleClasses,
                Class<? extends Module>[] overrideModuleClasses) {
            return createObjectGraph(id, getFakeDefinition(id, moduleClasses, overrideModuleClasses));
        }

        @Override
        public Collection<String> getObjectGraphIDs() {
            return Collections.unmodifiableCollection(graphs.keySet());
        }

        @Override
        public ObjectGraph getObjectGraph(String id) {
            return graphs.get(id);
        }

        @Override
        public CartridgeEngine getCartridgeEngine() {
            // Modules created through this engine receive a null CartridgeEngine.
            return null;
        }

        @SafeVarargs
        public final ObjectGraph createObjectGraph(final String id, Class<? extends Module>... modules) {
            return createObjectGraph(id, getFakeDefinition(id, modules));
        }

        public ObjectGraph createObjectGraph(String id, Properties properties) {
            // A duplicate ID fails before any module is loaded or any injector is built.
            if (graphs.containsKey(id)) {
                throw new ObjectGraphCreationException("Object graph with identifier " + id
                        + " already exists!");
            }
            ObjectGraph graph = factory.createObjectGraph(id, properties, this, lazyLoading);
            // Registered only after creation succeeds, so a failed creation leaves the ID free for
            // a retry.
            graphs.put(id, graph);
            return graph;
        }

    }
}
