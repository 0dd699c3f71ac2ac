/*
 * Builds pipeline models with the EMF pipeline factory and saves each one as an XMI file in a
 * temporary directory. Each model is then loaded back, converted through the conversion adapter
 * and run by the Pipeline class, all in process without TestServer. Setup starts a test ORM and
 * installs a naming context of TestNaming.fake managers, among them a PipelineMgr whose
 * getPipeletDescriptor answers with a GetStringIndexOf descriptor; reset shuts the ORM down and
 * resets naming. Each run puts a request with a session on the thread and clears it in finally.
 * connect, start and CurrentRequest are package-visible and are shared with
 * PipeletRegistrationTest.
 */
package com.cyrinor.beehive.core.internal.pipeline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.currency.CurrencyMgr;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.naming.TestNaming;
import com.cyrinor.beehive.core.capi.performance.PerformanceMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineResult;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.internal.environment.ORMMgrImpl;
import com.cyrinor.beehive.core.internal.environment.TestORM;
import com.cyrinor.beehive.core.internal.pipeline.emf.DPipelineConversionAdapter;
import com.cyrinor.beehive.core.internal.request.TemporarySession;
import com.cyrinor.beehive.core.pipelet.common.GetStringIndexOf;
import com.cyrinor.beehive.core.rapi.pipeline.DPipelet;
import com.cyrinor.beehive.core.rapi.pipeline.DPipelineIdentifier;
import com.cyrinor.beehive.core.rapi.pipeline.DPipelineSetIdentifier;
import com.cyrinor.beehive.emf.core.ElementOperations;
import com.cyrinor.beehive.emf.core.EMFUtils;
import com.cyrinor.beehive.emf.core.resource.BeehiveResourceSet;
import com.cyrinor.beehive.emf.core.resource.CoreXMIResource;
import com.cyrinor.beehive.emf.pipeline.CallModes;
import com.cyrinor.beehive.file.capi.common.FileEngine;
import com.cyrinor.beehive.emf.pipeline.DecisionNode;
import com.cyrinor.beehive.emf.pipeline.DecisionOperators;
import com.cyrinor.beehive.emf.pipeline.EndNode;
import com.cyrinor.beehive.emf.pipeline.NodeSuccessor;
import com.cyrinor.beehive.emf.pipeline.PipeletNode;
import com.cyrinor.beehive.emf.pipeline.impl.PipeletNodeImpl;
import com.cyrinor.beehive.emf.pipeline.PipelineFactory;
import com.cyrinor.beehive.emf.pipeline.PipelinePackage;
import com.cyrinor.beehive.emf.pipeline.SessionModes;
import com.cyrinor.beehive.emf.pipeline.StartNode;
import com.cyrinor.beehive.emf.pipeline.SucceedingNode;
import com.cyrinor.beehive.emf.pipeline.SuccessorNode;
import com.cyrinor.beehive.pipeline.capi.PipelineEngine;
import com.cyrinor.beehive.pipeline.capi.PipelineNodeContext;

/**
 * Builds a pipeline model, saves and reloads it, converts it as the pipeline set does and runs it
 * through the pipeline engine.
 */
class PipelineEngineTest
{
    static
    {
        // The installation directories are read once per JVM; the server always runs with a
        // share, and "share" gives the same paths as the installation defaults.
        if (System.getProperty("cyrinor.SharedDirectory") == null)
        {
            // Runs in the class initialiser, so the property is set before any test code here
            // reads it; a value already given on the command line is kept.
            System.setProperty("cyrinor.SharedDirectory", "share");
        }
    }

    /**
     * Kept so reset can shut down the same ORM after all tests.
     */
    private static ORMMgrImpl ormMgr;

    /**
     * JUnit gives each test method its own directory. saveAndLoad writes CheckAmount.pipeline
     * there, and the display name test puts a properties file beside it.
     */
    @TempDir
    File dir;

    @BeforeAll
    static void naming()
    {
        // The descriptor handed back by the PipelineMgr installed below; its transaction mode is
        // "supported".
        DPipelet descriptor = new DPipelet();
        descriptor.setPipeletName("GetStringIndexOf");
        descriptor.setPipeletClass(GetStringIndexOf.class.getName());
        descriptor.setTransactionMode("supported");
        // The ORM started here is also given to naming under ORMMgr.
        ormMgr = TestORM.start("pipeline", Map.of());
        // The first map binds each manager interface to its object. FileEngine, in the second map,
        // gets the instance from FileEngine.createInstance rather than a TestNaming.fake object.
        TestNaming.install(Map.of(ORMMgr.class, ormMgr, PerformanceMgr.class, TestNaming.fake(PerformanceMgr.class, Map.of()),
            PipelineMgr.class, TestNaming.fake(PipelineMgr.class, Map.of("getPipeletDescriptor", descriptor)),
            LocaleMgr.class, TestNaming.fake(LocaleMgr.class, Map.of()), CurrencyMgr.class, TestNaming.fake(CurrencyMgr.class, Map.of())),
            Map.of(FileEngine.class, FileEngine.createInstance()));
    }

    @AfterAll
    static void reset()
    {
        ormMgr.onShutdownHook();
        TestNaming.reset();
    }

    /** Gives access to the release of the thread's current request. */
    static class CurrentRequest extends Request
    {
        /**
         * Never instantiated; the subclass exists only so that clear can reach Request's
         * removeCurrent.
         */
        private CurrentRequest()
        {
            super(null, null, null);
        }

        static void clear()
        {
            removeCurrent();
        }
    }

    /**
     * Adds a successor, named after the exit the engine follows ("next", "error", "yes", "no"),
     * that points from one node to the next; each call adds its own entry, so one node can have
     * several exits.
     */
    static void connect(SuccessorNode from, String connector, SucceedingNode to)
    {
        NodeSuccessor successor = PipelineFactory.eINSTANCE.createNodeSuccessor();
        successor.setName(connector);
        successor.setNext(to);
        from.getNodeSuccessors().add(successor);
    }

    /** The public start node "Start" of a pipeline. */
    static StartNode start()
    {
        // The ID "Start0" and the name "Start" are fixed; the runs in both test classes look the
        // node up by this name.
        StartNode start = PipelineFactory.eINSTANCE.createStartNode();
        start.setNodeID("Start0");
        start.setName("Start");
        start.setCallMode(CallModes.PUBLIC);
        start.setSessionMode(SessionModes.VOLATILE);
        return start;
    }

    /**
     * Start leads to a decision on Amount > 100. The "yes" exit goes to GetStringIndexOf, which
     * ends at "Big" on success and "Missing" on error; the "no" exit ends at "Small". The first
     * test checks for six nodes after loading.
     */
    private static com.cyrinor.beehive.emf.pipeline.Pipeline model()
    {
        PipelineFactory f = PipelineFactory.eINSTANCE;
        com.cyrinor.beehive.emf.pipeline.Pipeline pipeline = f.createPipeline();
        pipeline.setName("CheckAmount");
        StartNode start = start();
        DecisionNode decision = f.createDecisionNode();
        decision.setNodeID("Decision0");
        decision.setConditionKey("Amount");
        decision.setOperator(DecisionOperators.GT);
        // The condition value is the string "100". GT is strict, so an amount of 150 takes "yes"
        // and 100 takes "no".
        decision.setConditionValue("100");
        EndNode big = f.createEndNode();
        big.setNodeID("End0");
        big.setName("Big");
        EndNode small = f.createEndNode();
        small.setNodeID("End1");
        small.setName("Small");
        EndNode missing = f.createEndNode();
        missing.setNodeID("End2");
        missing.setName("Missing");
        PipeletNode indexOf = f.createPipeletNode();
        indexOf.setNodeID("Pipelet0");
        ((PipeletNodeImpl)indexOf).setCartridgeName("core");
        ((PipeletNodeImpl)indexOf).setPipeletName("GetStringIndexOf");
        connect(start, "next", decision);
        connect(decision, "yes", indexOf);
        connect(decision, "no", small);
        connect(indexOf, "next", big);
        connect(indexOf, "error", missing);
        pipeline.getNodes().addAll(Arrays.asList(start, decision, indexOf, big, small, missing));
        return pipeline;
    }

    private static ResourceSet resourceSet()
    {
        PipelinePackage.eINSTANCE.getClass();
        ResourceSet set = new BeehiveResourceSet();
        // Binds the ".pipeline" extension to CoreXMIResource, so createResource and getResource
        // both read and write that format for the files here.
        set.getResourceFactoryRegistry().getExtensionToFactoryMap().put("pipeline", (Resource.Factory)CoreXMIResource::new);
        return set;
    }

    private com.cyrinor.beehive.emf.pipeline.Pipeline saveAndLoad(com.cyrinor.beehive.emf.pipeline.Pipeline pipeline) throws Exception
    {
        URI uri = URI.createFileURI(new File(dir, "CheckAmount.pipeline").getAbsolutePath());
        // Saving and loading use two separate resource sets, so the loaded model is read from the
        // file rather than handed back from the first set's cache.
        Resource resource = resourceSet().createResource(uri);
        resource.getContents().add(pipeline);
        resource.save(null);
        Resource loaded = resourceSet().getResource(uri, true);
        // The pipeline is the only root object the resource was given, so it sits at index 0.
        return (com.cyrinor.beehive.emf.pipeline.Pipeline)loaded.getContents().get(0);
    }

    /** Converts a loaded model as the pipeline set does. */
    private static Pipeline convert(com.cyrinor.beehive.emf.pipeline.Pipeline loaded) throws Exception
    {
        // The adapter, registered on the loaded model, yields the PipelineSetEntry whose DPipeline
        // is passed to the Pipeline constructor; the set identifier is a new, empty one.
        DPipelineSetIdentifier setId = new DPipelineSetIdentifier();
        DPipelineConversionAdapter adapter = new DPipelineConversionAdapter(setId);
        EMFUtils.registerAdapter(loaded, adapter);
        PipelineSetEntry entry = adapter.getPipelineSetEntry();
        DPipelineIdentifier id = new DPipelineIdentifier();
        id.setPipelineName("CheckAmount");
        id.setPipelineSetIdentifier(setId);
        // The engine and the node context are TestNaming.fake objects built from empty maps, and
        // the object graph comes from the naming context installed in setup.
        return new Pipeline(TestNaming.fake(PipelineEngine.class, Map.of()),
            TestNaming.fake(PipelineNodeContext.class, Map.of()), null, NamingMgr.getObjectGraph(), entry.getDPipeline(), id);
    }

    /**
     * amount feeds the decision and subString feeds GetStringIndexOf; MainString is always
     * "basket".
     */
    private static PipelineResult run(Pipeline pipeline, Object amount, String subString) throws Exception
    {
        Domain site = TestNaming.fake(Domain.class, Map.of("getDomainName", "test"));
        Application application = TestNaming.fake(Application.class, Map.of("getSite", site, "getDomain", site));
        PipelineDictionaryImpl dictionary = new PipelineDictionaryImpl(100);
        dictionary.put("Amount", amount);
        dictionary.put("MainString", "basket");
        dictionary.put("SubString", subString);
        // Same request set-up as in PipeletRegistrationTest, undone in finally so later runs on
        // this thread do not see it.
        new Request(null, null, application).setSession(new TemporarySession("session", null));
        try
        {
            return pipeline.executePipeline(application, pipeline.getStartNode(application, "Start"), dictionary,
                new PipelineRequest("CheckAmount", "Start"));
        }
        finally
        {
            CurrentRequest.clear();
        }
    }

    @Test
    void pipelineOfDecisionAndPipeletRunsAfterSaveAndLoad() throws Exception
    {
        com.cyrinor.beehive.emf.pipeline.Pipeline loaded = saveAndLoad(model());
        assertEquals(6, loaded.getNodes().size());
        Pipeline pipeline = convert(loaded);

        // Amount 150 is over 100, so the run takes "yes", and "sk" is found at index 2 of
        // "basket", so it ends at "Big". With "x", IndexOf is -1 and the error exit ends at
        // "Missing". Amount 100 takes "no" to "Small", and a null SubString is reported in the
        // result rather than thrown.
        PipelineResult found = run(pipeline, Double.valueOf(150), "sk");
        assertNull(found.getException());
        assertEquals("Big", found.getEndName());
        assertEquals(Integer.valueOf(2), found.getPipelineDictionary().get("IndexOf"));
        PipelineResult missing = run(pipeline, Double.valueOf(150), "x");
        assertEquals("Missing", missing.getEndName());
        assertEquals(Integer.valueOf(-1), missing.getPipelineDictionary().get("IndexOf"));
        assertEquals("Small", run(pipeline, Double.valueOf(100), "sk").getEndName());
        assertNotNull(run(pipeline, Double.valueOf(150), null).getException());
    }

    @Test
    void displayNameIsReadBackWhenTheDefaultLocaleHasItsOwnFile() throws Exception
    {
        // An empty CheckAmount_en_US.properties placed beside the model file; the test expects the
        // en_US display name to come back after the save and load.
        Files.createFile(new File(dir, "CheckAmount_en_US.properties").toPath());
        com.cyrinor.beehive.emf.pipeline.Pipeline model = model();
        model.setDisplayName(ElementOperations.getLocalizableString(null, "en_US", "Check the amount"));
        assertEquals("Check the amount", saveAndLoad(model).getDisplayName().get("en_US"));
    }

    @Test
    void decisionWithAnItemAndNoOperatorComparesTheTwoValues() throws Exception
    {
        PipelineFactory f = PipelineFactory.eINSTANCE;
        com.cyrinor.beehive.emf.pipeline.Pipeline model = f.createPipeline();
        model.setName("CheckAmount");
        StartNode start = start();
        DecisionNode decision = f.createDecisionNode();
        decision.setNodeID("Decision0");
        // With both a key and an item and no operator set, the decision compares the two
        // dictionary values. SubString "basket" equals MainString "basket" and ends at "Same",
        // while "sk" ends at "Other"; the amount plays no part.
        decision.setConditionKey("SubString");
        decision.setConditionItem("MainString");
        EndNode same = f.createEndNode();
        same.setNodeID("End0");
        same.setName("Same");
        EndNode other = f.createEndNode();
        other.setNodeID("End1");
        other.setName("Other");
        connect(start, "next", decision);
        connect(decision, "yes", same);
        connect(decision, "no", other);
        model.getNodes().addAll(Arrays.asList(start, decision, same, other));
        // Goes through the same save, load and convert path as the first test, so the decision is
        // run from the reloaded model.
        Pipeline pipeline = convert(saveAndLoad(model));

        assertEquals("Same", run(pipeline, Double.valueOf(1), "basket").getEndName());
        assertEquals("Other", run(pipeline, Double.valueOf(1), "sk").getEndName());
    }
}
