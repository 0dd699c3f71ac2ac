/*
 * Builds a GuiceObjectGraph from properties: class names under <id>.modules, separated by spaces,
 * tabs or newlines, form the base modules, and those under <id>.overrideModules are layered on
 * top. Each class is loaded with this class's loader, created with its no-argument constructor
 * and, if it is an ObjectGraphModule, given the engine, the graph and the cartridge engine before
 * Guice configures it. The injector is not kept here; the graph gets it through its bound
 * instance.
 */
package com.cyrinor.beehive.objectgraph.guice.internal;

import com.google.inject.Binder;
import com.google.inject.Guice;
import com.google.inject.Module;
import com.google.inject.Stage;
import com.google.inject.util.Modules;
import com.cyrinor.beehive.objectgraph.guice.capi.ObjectGraphModule;
import com.cyrinor.platform.objectgraph.capi.ObjectGraph;
import com.cyrinor.platform.objectgraph.capi.ObjectGraphEngine;
import com.cyrinor.platform.objectgraph.capi.ObjectGraphException;
import com.cyrinor.platform.objectgraph.capi.ObjectGraphFactory;
import com.mycila.guice.ext.closeable.CloseableModule;
import com.mycila.guice.ext.jsr250.Jsr250Module;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Factory for an object graph instance.
 * Uses &lt;graphID&gt;.modules for loading the
 * Guice modules.
 */
public class GuiceObjectGraphFactory implements ObjectGraphFactory {
    private final Logger log = LoggerFactory.getLogger(getClass());

    @Override
    public ObjectGraph createObjectGraph(final String id, Properties properties, ObjectGraphEngine engine,
            boolean lazyLoading) {
        final ObjectGraph graph = new GuiceObjectGraph(id);

        log.debug("loading Modules for ObjectGraph '{}'", id);

        List<Module> baseModules = new ArrayList<>();
        baseModules.add(new Module() {
            @Override
            public void configure(Binder binder) {
                // Guice injects members of instances bound this way when the injector is built,
                // which sets the graph's injector field.
                binder.bind(ObjectGraph.class).toInstance(graph);
            }
        });
        baseModules.addAll(loadModules(properties.getProperty(id + ".modules"), graph, engine));

        List<Module> overrideModules = loadModules(properties.getProperty(id + ".overrideModules"), graph, engine);

        Module objectGraphModule = Modules.combine(baseModules);
        // Later overrides win over everything before them: with base, A and B, B replaces bindings
        // from both base and A.
        for (Module override : overrideModules) {
            objectGraphModule = Modules.override(objectGraphModule).with(override);
        }

        // DEVELOPMENT creates singletons on first use; PRODUCTION creates them while the injector
        // is built, so their failures surface in createInjector.
        Stage stage;
        if (lazyLoading) {
            log.debug("no singleton preloading for ObjectGraph '{}'", id);
            stage = Stage.DEVELOPMENT;
        } else {
            log.debug("preloading singletons for ObjectGraph '{}'", id);
            stage = Stage.PRODUCTION;
        }

        Guice.createInjector(stage, new CloseableModule(), new Jsr250Module(), objectGraphModule);
        return graph;
    }

    private List<Module> loadModules(String classList, final ObjectGraph graph, final ObjectGraphEngine engine) {
        // A missing or blank property gives an empty list, so the graph still gets its ObjectGraph
        // binding.
        if (classList == null || classList.trim().length() == 0)
            return new ArrayList<>();

        StringTokenizer tokenizer = new StringTokenizer(classList, " \t\n");
        List<Module> moduleList = new ArrayList<>(tokenizer.countTokens());
        while (tokenizer.hasMoreTokens()) {
            Module instance = instantiateModule(tokenizer.nextToken(), graph, engine);
            moduleList.add(instance);
            log.debug("loaded module {} for ObjectGraph '{}'", instance, graph.getID());

        }

        return moduleList;
    }

    @SuppressWarnings("unchecked")
    private <T extends Module> T instantiateModule(final String moduleName, final ObjectGraph graph,
            final ObjectGraphEngine engine) {
        try {
            Class<T> clazz = (Class<T>) this.getClass().getClassLoader().loadClass(moduleName);
            // A class that is not a Module fails its cast here, inside the try.
            T instance = clazz.newInstance();

            if (instance instanceof ObjectGraphModule) {
                ObjectGraphModule cartridgeModule = (ObjectGraphModule) instance;

                cartridgeModule.setObjectGraphEngine(engine);
                cartridgeModule.setObjectGraph(graph);
                // engine must not be null here; the setters run before configure(), so modules can
                // use them there.
                cartridgeModule.setCartridgeEngine(engine.getCartridgeEngine());
            }

            return instance;
        } catch (Exception e) {
            throw new ObjectGraphException("Error loading module " + moduleName, e);
        }
    }

}
