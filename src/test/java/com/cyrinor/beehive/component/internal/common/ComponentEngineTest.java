/*
 * Checks that a component engine built through Guice turns a cartridge's *.component descriptors
 * into wired, started instances. The engine gets the component module plus an empty configuration
 * and an object graph, then three loader runs feed it: first a directory that does not exist,
 * under the "component" cartridge, then the temporary directory with the greeting descriptor under
 * CARTRIDGE, then a directory with one faulty descriptor under "comptest2". The static engine and
 * its loaded elements are shared by all tests. Each test opens a context under its own name,
 * because the engine keeps contexts by name.
 */
package com.cyrinor.beehive.component.internal.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.cyrinor.beehive.component.capi.common.ComponentContext;
import com.cyrinor.beehive.component.capi.common.ComponentEngine;
import com.cyrinor.beehive.component.capi.common.ComponentException;
import com.cyrinor.beehive.component.capi.module.ComponentModule;
import com.cyrinor.beehive.component.capi.require.ComponentEngineConfiguration;
import com.cyrinor.beehive.objectgraph.guice.internal.GuiceObjectGraph;
import com.cyrinor.platform.objectgraph.capi.ObjectGraph;
import com.google.inject.AbstractModule;
import com.google.inject.Guice;

/**
 * A cartridge's components, loaded the way the engine initializer loads them: the readers and
 * factories the component cartridge registers, then the *.component files of the cartridge's
 * components directory.
 */
class ComponentEngineTest
{
    /**
     * Contract type that the descriptor names through the nested binary name type$Greeter.
     */
    public interface Greeter
    {
        String greet(String name);
    }

    /**
     * Implementation the engine builds. The descriptor's requirements "salutation" (1..1) and
     * "delegate" (0..n) are expected to arrive through setSalutation and addDelegate, and its
     * start attribute names start().
     */
    public static class Hello implements Greeter
    {
        private String salutation;
        private final List<Greeter> delegates = new ArrayList<>();
        /**
         * Package-private so a test can check that start() ran before the instance was handed out.
         */
        boolean started;

        public void setSalutation(String salutation)
        {
            this.salutation = salutation;
        }

        public void addDelegate(Greeter delegate)
        {
            delegates.add(delegate);
        }

        public void start()
        {
            // The "mute" instance is given " ", which isBlank, so its start fails; an instance
            // whose salutation was never set would fail here with a NullPointerException instead.
            if (salutation.isBlank())
            {
                throw new IllegalStateException("no salutation");
            }
            started = true;
        }

        @Override
        public String greet(String name)
        {
            // Example: greeter has salutation "Hello" and delegate polite ("Good day"), so
            // greet("Ann") gives "Hello Ann" and the loop then appends ", Good day Ann".
            StringBuilder s = new StringBuilder(salutation + " " + name);
            delegates.forEach(d -> s.append(", ").append(d.greet(name)));
            return s.toString();
        }
    }

    /**
     * Cartridge under which the greeting descriptor is loaded and which the contexts list.
     */
    private static final String CARTRIDGE = "comptest";

    @TempDir
    static Path components;

    /**
     * A separate directory, so the faulty descriptor belongs only to "comptest2" and only contexts
     * that list that cartridge see it.
     */
    @TempDir
    static Path broken;

    private static ComponentEngine engine;

    @BeforeAll
    static void load() throws Exception
    {
        // Binary name of the test class; nested types are addressed with a $ suffix, the form
        // Class.forName accepts.
        String type = ComponentEngineTest.class.getName();
        Files.write(components.resolve("greeting.component"), String.join("\n",
            "<components xmlns=\"http://www.cyrinor.de/component/2010\">",
            "  <contract name=\"String\" class=\"java.lang.String\"/>",
            "  <contract name=\"Greeter\" class=\"" + type + "$Greeter\"/>",
            "  <implementation name=\"Hello\" class=\"" + type + "$Hello\" start=\"start\">",
            "    <implements contract=\"Greeter\"/>",
            "    <requires name=\"salutation\" contract=\"String\" cardinality=\"1..1\"/>",
            "    <requires name=\"delegate\" contract=\"Greeter\" cardinality=\"0..n\"/>",
            "  </implementation>",
            "  <instance name=\"polite\" with=\"Hello\">",
            "    <fulfill requirement=\"salutation\" value=\"Good day\"/>",
            "  </instance>",
            "  <instance name=\"greeter\" with=\"Hello\">",
            "    <fulfill requirement=\"salutation\" value=\"Hello\"/>",
            "    <fulfill requirement=\"delegate\" with=\"polite\"/>",
            "  </instance>",
            "  <instance name=\"mute\" with=\"Hello\">",
            "    <fulfill requirement=\"salutation\" value=\" \"/>",
            "  </instance>",
            "</components>").getBytes(StandardCharsets.UTF_8));
        // An instance of Hello with no fulfill elements leaves the 1..1 salutation requirement
        // open.
        Files.write(broken.resolve("broken.component"), ("<components xmlns=\"http://www.cyrinor.de/component/2010\">"
            + "<instance name=\"incomplete\" with=\"Hello\"/></components>").getBytes(StandardCharsets.UTF_8));
        // Not a *.component file, so loading the directory must pass over it.
        Files.write(components.resolve("ignored.xml"), "<not-a-component/>".getBytes(StandardCharsets.UTF_8));

        engine = Guice.createInjector(new ComponentModule(), new AbstractModule()
        {
            @Override
            protected void configure()
            {
                // Empty properties, so the engine runs on its configuration defaults.
                bind(ComponentEngineConfiguration.class).toInstance(new ComponentEngineConfiguration(new Properties()));
                bind(ObjectGraph.class).toInstance(new GuiceObjectGraph("components"));
            }
        }).getInstance(ComponentEngine.class);
        // the component cartridge registers the readers and factories, as at server start
        new DirectoryComponentLoader(engine, "component", broken.resolve("none")).run();
        // Loaded after the "component" cartridge's readers and factories are registered, because
        // reading descriptors needs them.
        new DirectoryComponentLoader(engine, CARTRIDGE, components).run();
        new DirectoryComponentLoader(engine, "comptest2", broken).run();
    }

    @Test
    void instancesAreBuiltWiredAndStartedFromTheComponentFiles() throws Exception
    {
        ComponentContext context = engine.createContext("global", "test", List.of(CARTRIDGE), null);
        Hello greeter = (Hello)context.getInstance("greeter");
        assertEquals("Hello Ann, Good day Ann", greeter.greet("Ann"));
        assertTrue(greeter.started);
        // A second look-up returns the same object, so the context keeps each built instance.
        assertSame(greeter, context.getInstance("greeter"));
        // createContext also registers the context under its name "test".
        assertSame(engine.getContext("test"), context);
    }

    @Test
    void anInstanceThatFailsToStartIsNotHandedOut()
    {
        ComponentContext context = engine.createContext("global", "retry", List.of(CARTRIDGE), null);
        // Asked twice: the failed start leaves nothing in the context to hand out, so the second
        // look-up fails the same way.
        assertThrows(ComponentException.class, () -> context.getInstance("mute"));
        assertThrows(ComponentException.class, () -> context.getInstance("mute"));
    }

    @Test
    void aMissingRequirementOrDescriptorIsRefused()
    {
        // Listing "comptest2" brings in the instance with the open requirement, so building the
        // context fails.
        assertThrows(ComponentException.class,
            () -> engine.createContext("global", "strict", List.of(CARTRIDGE, "comptest2"), null));
        // A context whose creation failed is not registered under its name.
        assertTrue(!engine.existsContext("strict"));
        // No reader is registered for the "yaml" kind, so loading is refused.
        assertThrows(ComponentException.class, () -> engine.loadElements("yaml", "x", CARTRIDGE));
    }
}
