/*
 * Builds object graphs with the Guice factory from the module lists in the file cartridge's
 * objectgraph.properties, then checks what the graphs hand out. The first test expects the
 * FileEngine binding to give the same FileEngineImpl on every lookup, the graph to be bound to
 * itself, and the engine to be started during creation. The second adds an override module under
 * the "global." key prefix and expects its binding to win. It also expects a graph named "other"
 * to find no FileEngine binding, and an unknown module class to make creation itself fail.
 */
package com.cyrinor.beehive.objectgraph.guice.internal;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.util.Properties;

import org.junit.jupiter.api.Test;

import com.cyrinor.beehive.file.capi.common.FileEngine;
import com.cyrinor.beehive.file.internal.common.FileEngineImpl;
import com.cyrinor.platform.objectgraph.capi.ObjectGraph;
import com.cyrinor.platform.objectgraph.capi.ObjectGraphException;
import com.google.inject.AbstractModule;

/**
 * Object graphs built from a cartridge's objectgraph.properties, as the object graph engine builds them.
 */
class GuiceObjectGraphFactoryTest
{
    /** Stands for a later cartridge that overrides a binding. */
    public static class OverrideModule extends AbstractModule
    {
        /**
         * Static and created once, so the test can check by identity that the graph returns
         * exactly this object.
         */
        static final FileEngine OVERRIDE = FileEngine.createInstance();

        @Override
        protected void configure()
        {
            bind(FileEngine.class).toInstance(OVERRIDE);
        }
    }

    /**
     * Reads the cartridge's properties from the test classpath; if the resource is absent,
     * getResourceAsStream yields null and Properties.load throws NullPointerException.
     */
    private static Properties fileCartridge() throws Exception
    {
        Properties properties = new Properties();
        try (InputStream in = GuiceObjectGraphFactoryTest.class.getClassLoader()
            .getResourceAsStream("resources/file/objectgraph/objectgraph.properties"))
        {
            properties.load(in);
        }
        return properties;
    }

    @Test
    void modulesOfTheCartridgeAreBoundAndSingletonsStarted() throws Exception
    {
        ObjectGraph graph = new GuiceObjectGraphFactory().createObjectGraph("global", fileCartridge(), null, false);
        FileEngine engine = graph.getInstance(FileEngine.class);
        assertTrue(engine instanceof FileEngineImpl);
        assertSame(engine, graph.getInstance(FileEngine.class));
        assertSame(graph, graph.getInstance(ObjectGraph.class));
        // @PostConstruct has started the engine already
        assertThrows(IllegalStateException.class, engine::start);
        // Stops the engine the graph started, so it does not outlive the test.
        engine.stop();
    }

    @Test
    void overrideModulesWinAndUnknownModulesFail() throws Exception
    {
        Properties properties = fileCartridge();
        // The class name is stored under the "global." prefix, so only a graph built under the
        // name "global" takes it up.
        properties.setProperty("global.overrideModules", OverrideModule.class.getName());
        ObjectGraph graph = new GuiceObjectGraphFactory().createObjectGraph("global", properties, null, true);
        assertSame(OverrideModule.OVERRIDE, graph.getInstance(FileEngine.class));

        // Same properties under the name "other": no "global." key applies, so creation succeeds
        // and the failure only shows on lookup.
        ObjectGraph other = new GuiceObjectGraphFactory().createObjectGraph("other", properties, null, true);
        assertThrows(ObjectGraphException.class, () -> other.getInstance(FileEngine.class));
        // An unknown class in the module list fails at creation, not at the later lookup.
        properties.setProperty("global.modules", "com.cyrinor.NoSuchModule");
        assertThrows(ObjectGraphException.class,
            () -> new GuiceObjectGraphFactory().createObjectGraph("global", properties, null, true));
    }
}
