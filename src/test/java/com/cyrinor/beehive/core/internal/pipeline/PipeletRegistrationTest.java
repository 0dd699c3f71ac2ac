/*
 * Checks two things on a running test server. First, for each of five cartridges, the classes
 * named by the registered pipelet descriptors must equal the public, non-abstract Pipelet
 * subclasses found by walking that cartridge's pipelet package in the compiled class directory.
 * Second, a pipeline is built in memory from the EMF model with one pipelet per cartridge, created
 * through the server's PipelineFactory, and run twice with TestNaming.fake site, application,
 * product and basket objects. The first run must end at "Done" and the second, with an empty
 * basket, at "Empty". The test also checks that the pipelet class loader defined each pipelet
 * class, and it reuses connect, start and CurrentRequest from PipelineEngineTest.
 */
package com.cyrinor.beehive.core.internal.pipeline;

import static com.cyrinor.beehive.core.internal.pipeline.PipelineEngineTest.connect;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.stream.Stream;

import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.Test;

import com.cyrinor.beehive.bts.capi.orderprocess.basket.Basket;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.naming.TestNaming;
import com.cyrinor.beehive.core.capi.pipeline.PipelineResult;
import com.cyrinor.beehive.core.internal.environment.TestServer;
import com.cyrinor.beehive.core.internal.pipeline.emf.DPipelineConversionAdapter;
import com.cyrinor.beehive.core.internal.request.TemporarySession;
import com.cyrinor.beehive.core.rapi.pipeline.DPipeletSetIdentifier;
import com.cyrinor.beehive.core.rapi.pipeline.DPipelineIdentifier;
import com.cyrinor.beehive.core.rapi.pipeline.DPipelineSetIdentifier;
import com.cyrinor.beehive.emf.core.EMFUtils;
import com.cyrinor.beehive.emf.pipeline.ConfigurationValue;
import com.cyrinor.beehive.emf.pipeline.EndNode;
import com.cyrinor.beehive.emf.pipeline.PipeletNode;
import com.cyrinor.beehive.emf.pipeline.PipelinePackage;
import com.cyrinor.beehive.emf.pipeline.StartNode;
import com.cyrinor.beehive.emf.pipeline.impl.PipeletNodeImpl;
import com.cyrinor.beehive.xcs.capi.product.Product;

/**
 * The server, begun behind the licence check: the pipelets its cartridges register at their start
 * (from each cartridge's pipelets.resource and the descriptors beside the classes), and a pipeline
 * of the test's own that names one pipelet of each cartridge, made by the program's pipeline
 * factory, its pipelets loaded through the pipelet class loader and run by the pipeline engine.
 */
@Tag("server")
@ExtendWith(TestServer.Running.class)
class PipeletRegistrationTest
{
    /**
     * Checked in this order inside one test, so the first cartridge that differs stops the test.
     */
    private static final List<String> CARTRIDGES = List.of("core", "xcs", "bts", "monitor", "smc");

    /** The concrete pipelet classes built in the cartridge's pipelet package. */
    private static Set<String> builtPipelets(String cartridge) throws Exception
    {
        // The location Pipelet's class was loaded from, as a path; Files.walk reads class files
        // beneath it, and all five cartridges' packages are looked up under this same root.
        Path classes = Paths.get(com.cyrinor.beehive.core.capi.pipeline.Pipelet.class.getProtectionDomain().getCodeSource()
            .getLocation().toURI());
        Set<String> names = new TreeSet<>();
        try (Stream<Path> files = Files.walk(classes.resolve("com/cyrinor/beehive/" + cartridge + "/pipelet")))
        {
            for (Path file : (Iterable<Path>)files::iterator)
            {
                String path = classes.relativize(file).toString();
                // Files that are not class files are skipped, and so are nested or anonymous
                // classes, whose file names hold '$'.
                if (!path.endsWith(".class") || path.contains("$"))
                {
                    continue;
                }
                // The relative path loses its six-character ".class" suffix and its slashes become
                // dots, so com/cyrinor/beehive/core/pipelet/common/GetStringIndexOf.class becomes
                // com.cyrinor.beehive.core.pipelet.common.GetStringIndexOf. Passing false loads
                // the class without running its static initialisers.
                Class<?> type = Class.forName(path.substring(0, path.length() - 6).replace('/', '.'), false,
                    PipeletRegistrationTest.class.getClassLoader());
                // Only public, concrete Pipelet types count, so abstract bases and other classes
                // in the package are left out of the expected set.
                if (com.cyrinor.beehive.core.capi.pipeline.Pipelet.class.isAssignableFrom(type)
                    && Modifier.isPublic(type.getModifiers()) && !Modifier.isAbstract(type.getModifiers()))
                {
                    names.add(type.getName());
                }
            }
        }
        return names;
    }

    @Test
    void everyBuiltPipeletIsRegisteredByItsCartridge() throws Exception
    {
        PipelineMgr pipelineMgr = NamingMgr.getManager(PipelineMgr.class);
        for (String cartridge : CARTRIDGES)
        {
            // A pipelet set identified by the cartridge name alone.
            DPipeletSetIdentifier set = new DPipeletSetIdentifier();
            set.setId(cartridge);
            Set<String> registered = new TreeSet<>();
            // Collects the class name from each registered descriptor; both sides are TreeSets, so
            // the order of registration does not matter and duplicates collapse.
            for (Iterator<String> names = pipelineMgr.createPipeletNameIterator(set); names.hasNext();)
            {
                registered.add(pipelineMgr.getPipeletDescriptor(set, names.next()).getPipeletClass());
            }
            // The cartridge name is the failure message, so a failure shows which cartridge
            // differs.
            assertEquals(builtPipelets(cartridge), registered, cartridge);
        }
    }

    /**
     * Builds a pipelet node; the cartridge and pipelet names are set through the PipeletNodeImpl
     * cast, and any trailing arguments become configuration values.
     */
    private static PipeletNode pipelet(String id, String cartridge, String name, String... configuration)
    {
        PipeletNode node = com.cyrinor.beehive.emf.pipeline.PipelineFactory.eINSTANCE.createPipeletNode();
        node.setNodeID(id);
        ((PipeletNodeImpl)node).setCartridgeName(cartridge);
        ((PipeletNodeImpl)node).setPipeletName(name);
        // Read as name and value pairs: ("Pattern", "yyyy", "TimeZone", "UTC") gives two
        // configuration values.
        for (int i = 0; i < configuration.length; i += 2)
        {
            ConfigurationValue value = com.cyrinor.beehive.emf.pipeline.PipelineFactory.eINSTANCE.createConfigurationValue();
            value.setName(configuration[i]);
            value.setValue(configuration[i + 1]);
            node.getConfigurationValues().add(value);
        }
        return node;
    }

    private static EndNode end(String id, String name)
    {
        EndNode end = com.cyrinor.beehive.emf.pipeline.PipelineFactory.eINSTANCE.createEndNode();
        end.setNodeID(id);
        end.setName(name);
        return end;
    }

    /**
     * Start, then GetStringIndexOf (core), CheckProductOnline (xcs), CheckForEmptyBasket (bts),
     * DetermineTime (monitor) and SetCurrentDate (smc) to the end node "Done"; each error exit has
     * an end node of its own.
     */
    private static Pipeline pipeline() throws Exception
    {
        // Touching PipelinePackage.eINSTANCE initialises and registers the EMF pipeline package
        // before any model object is created.
        PipelinePackage.eINSTANCE.getClass();
        com.cyrinor.beehive.emf.pipeline.PipelineFactory f = com.cyrinor.beehive.emf.pipeline.PipelineFactory.eINSTANCE;
        com.cyrinor.beehive.emf.pipeline.Pipeline model = f.createPipeline();
        model.setName("Pipelets");
        // The shared start node from PipelineEngineTest, which run finds under the name "Start".
        StartNode start = PipelineEngineTest.start();
        PipeletNode core = pipelet("Pipelet0", "core", "GetStringIndexOf");
        PipeletNode xcs = pipelet("Pipelet1", "xcs", "CheckProductOnline");
        PipeletNode bts = pipelet("Pipelet2", "bts", "CheckForEmptyBasket");
        PipeletNode monitor = pipelet("Pipelet3", "monitor", "DetermineTime", "Pattern", "yyyy", "TimeZone", "UTC");
        PipeletNode smc = pipelet("Pipelet4", "smc", "SetCurrentDate");
        EndNode done = end("End0", "Done");
        EndNode notFound = end("End1", "NotFound");
        EndNode offline = end("End2", "Offline");
        EndNode empty = end("End3", "Empty");
        // "next" and "error" are the exits the engine follows. Each error exit leads to an end
        // node of its own, so the end name shows which pipelet failed; monitor and smc get only a
        // "next" exit.
        connect(start, "next", core);
        connect(core, "next", xcs);
        connect(core, "error", notFound);
        connect(xcs, "next", bts);
        connect(xcs, "error", offline);
        connect(bts, "next", monitor);
        connect(bts, "error", empty);
        connect(monitor, "next", smc);
        connect(smc, "next", done);
        // connect only links nodes to each other; the nodes become part of the model only through
        // this list.
        model.getNodes().addAll(List.of(start, core, xcs, bts, monitor, smc, done, notFound, offline, empty));

        DPipelineSetIdentifier setId = new DPipelineSetIdentifier();
        // The adapter, once registered on the model, yields the pipeline set entry whose DPipeline
        // is used below; the set identifier is a new, empty one.
        DPipelineConversionAdapter adapter = new DPipelineConversionAdapter(setId);
        EMFUtils.registerAdapter(model, adapter);
        DPipelineIdentifier id = new DPipelineIdentifier();
        id.setPipelineName("Pipelets");
        id.setPipelineSetIdentifier(setId);
        // The Pipeline is made by the PipelineFactory from the object graph, rather than built
        // with its constructor as PipelineEngineTest.convert does.
        return NamingMgr.getObjectGraph().getInstance(PipelineFactory.class).create(adapter.getPipelineSetEntry().getDPipeline(), id);
    }

    private static PipelineResult run(Pipeline pipeline, int basketItems) throws Exception
    {
        // TestNaming.fake objects built from method-name maps; the site's name is "test", and the
        // application gives this site for both getSite and getDomain.
        Domain site = TestNaming.fake(Domain.class, Map.of("getDomainName", "test"));
        Application application = TestNaming.fake(Application.class, Map.of("getSite", site, "getDomain", site));
        PipelineDictionaryImpl dictionary = new PipelineDictionaryImpl(100);
        // GetStringIndexOf looks for "sk" in "basket" and finds it at index 2, which the test
        // expects under IndexOf. The product's isOnline is true, and basketItems is what
        // CheckForEmptyBasket sees as the line item count.
        dictionary.put("MainString", "basket");
        dictionary.put("SubString", "sk");
        dictionary.put("Product", TestNaming.fake(Product.class, Map.of("isOnline", true)));
        dictionary.put("Basket", TestNaming.fake(Basket.class, Map.of("getProductLineItemsCount", basketItems)));
        // Sets up a request for the application with a temporary session before the run; the
        // finally block then calls removeCurrent through CurrentRequest.clear, so later runs on
        // this thread do not find it.
        new com.cyrinor.beehive.core.capi.request.Request(null, null, application)
            .setSession(new TemporarySession("session", null));
        try
        {
            return pipeline.executePipeline(application, pipeline.getStartNode(application, "Start"), dictionary,
                new PipelineRequest("Pipelets", "Start"));
        }
        finally
        {
            // Runs even when execution throws, so one failed run leaves no request behind for the
            // next.
            PipelineEngineTest.CurrentRequest.clear();
        }
    }

    @Test
    void pipelineRunsThroughAPipeletOfEachCartridge() throws Exception
    {
        Pipeline pipeline = pipeline();

        // One basket item passes CheckForEmptyBasket, so this run reaches "Done".
        PipelineResult done = run(pipeline, 1);
        assertNull(done.getException());
        assertEquals("Done", done.getEndName());
        assertEquals(Integer.valueOf(2), done.getPipelineDictionary().get("IndexOf"));
        // Formatted with the same pattern and time zone as the DetermineTime node's configuration,
        // right after the run.
        SimpleDateFormat year = new SimpleDateFormat("yyyy");
        year.setTimeZone(TimeZone.getTimeZone("UTC"));
        assertEquals(year.format(new Date()), done.getPipelineDictionary().get("Time"));
        assertTrue(done.getPipelineDictionary().get("CurrentDate") instanceof Date);
        // the pipelet class loader defined the pipelet classes itself, from the class path
        AbstractPipelineNodeClassLoader loader = (AbstractPipelineNodeClassLoader)PipeletClassLoaderMgr.getInstance()
            .getLoader(new DPipelineSetIdentifier(), "Pipelets");
        // Short names, completed with the "com.cyrinor.beehive." prefix inside the loop.
        for (String type : List.of("core.pipelet.common.GetStringIndexOf", "xcs.pipelet.product.CheckProductOnline",
            "bts.pipelet.orderprocess.basket.CheckForEmptyBasket", "monitor.pipelet.DetermineTime", "smc.pipelet.SetCurrentDate"))
        {
            assertTrue(loader.isDefinedClass("com.cyrinor.beehive." + type), type);
        }

        // With zero items, CheckForEmptyBasket takes its error exit to "Empty" and leaves "Empty"
        // under ERROR_Basket.
        PipelineResult empty = run(pipeline, 0);
        assertEquals("Empty", empty.getEndName());
        assertEquals("Empty", empty.getPipelineDictionary().get("ERROR_Basket"));
    }
}
