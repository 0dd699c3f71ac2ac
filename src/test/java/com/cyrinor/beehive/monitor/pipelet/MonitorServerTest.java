package com.cyrinor.beehive.monitor.pipelet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.ApplicationContext;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.locking.Process;
import com.cyrinor.beehive.core.capi.locking.ProcessMgr;
import com.cyrinor.beehive.core.capi.locking.Resource;
import com.cyrinor.beehive.core.capi.locking.ResourceMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.paging.PageableIterator;
import com.cyrinor.beehive.core.capi.pipeline.PipelineProcessor;
import com.cyrinor.beehive.core.capi.pipeline.PipelineResult;
import com.cyrinor.beehive.core.capi.request.RequestMgr;
import com.cyrinor.beehive.core.internal.environment.TestServer;
import com.cyrinor.beehive.monitor.internal.controls.processbar.ProcessBarControl;
import com.cyrinor.beehive.monitor.internal.util.Property;

/**
 * The console's monitor in the default application of the site SMC that the database initialisation makes (its
 * app selects the cartridge monitor): the lock contention views and the database status view, through pipelines of
 * the test's own in the site's pipeline directory, run in one request of the console (one session), as its pages
 * run them.
 */
@Tag("server")
@ExtendWith(TestServer.Running.class)
class MonitorServerTest
{
    /** Start nodes, each running pipelets of the cartridge monitor in turn and ending at "Next". */
    private static final String[][] NODES = { { "Contentions", "DetermineLockContentions" },
        { "Processes", "DetermineLockingProcesses" }, { "Create", "CreateDatabaseStatusThread" },
        { "Status", "DetermineDatabaseStatus" }, { "Values", "DetermineDatabaseStatusTypes", "DetermineDatabaseStatusValues" } };

    private static Application smc;

    @BeforeAll
    static void pipeline() throws Exception
    {
        StringBuilder nodes = new StringBuilder();
        StringBuilder ends = new StringBuilder();
        int node = 0;
        for (String[] start : NODES)
        {
            for (int i = 0; i < start.length; i++, node++)
            {
                String successor = i == start.length - 1 ? "END" : String.valueOf(node + 1);
                nodes.append(i == 0 ? "  <nodes xsi:type=\"pipeline:StartNode\" name=\"" + start[0] + "\""
                    : "  <nodes xsi:type=\"pipeline:PipeletNode\" before=\"//@nodes." + (node - 1)
                        + "/@nodeSuccessors.0\" cartridgeName=\"monitor\" pipeletName=\"" + start[i] + "\"")
                    .append(" nodeID=\"Node").append(node).append("\"><nodeSuccessors name=\"next\" next=\"//@nodes.")
                    .append(successor).append("\"/></nodes>\n");
            }
            ends.append(" //@nodes.").append(node - 1).append("/@nodeSuccessors.0");
        }
        String pipeline = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<pipeline:Pipeline xmi:version=\"2.0\""
            + " xmlns:xmi=\"http://www.omg.org/XMI\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
            + " xmlns:pipeline=\"http://www.cyrinor.de/pipeline/2010\" name=\"Monitor\">\n"
            + nodes.toString().replace("//@nodes.END", "//@nodes." + node)
            + "  <nodes xsi:type=\"pipeline:EndNode\" name=\"Next\" nodeID=\"End0\" before=\"" + ends.toString().trim()
            + "\"/>\n</pipeline:Pipeline>\n";
        TestServer.pipeline("SMC", "Monitor", pipeline);
        smc = NamingMgr.getManager(DomainMgr.class).getDomainByName("SMC").getDefaultApplication();
    }

    /** Runs the work in one request of the console's application. */
    private static void inRequest(TestServer.Work work) throws Exception
    {
        RequestMgr requestMgr = NamingMgr.getManager(RequestMgr.class);
        try (ApplicationContext context = smc.forceApplicationContext())
        {
            requestMgr.createTemporaryRequest(smc, null);
            work.run();
        }
        finally
        {
            requestMgr.removeCurrentRequest();
        }
    }

    private static PipelineResult run(String start, Map<String, Object> parameters)
    {
        PipelineResult result = NamingMgr.getManager(PipelineProcessor.class).executePipeline(smc, "Monitor", start, 0,
            parameters, false);
        assertNull(result.getException(), start);
        assertEquals("Next", result.getEndName(), start);
        return result;
    }

    @Test
    void lockContentionViewsShowTheProcessesAndTheirContentions() throws Exception
    {
        // two processes of the site SMC, the second meeting the lock the first holds on the resource 'Database'
        ProcessMgr processMgr = NamingMgr.getManager(ProcessMgr.class);
        ResourceMgr resourceMgr = NamingMgr.getManager(ResourceMgr.class);
        Domain site = smc.getDomain();
        Process[] processes = new Process[2];
        TestServer.inTransaction(() -> {
            processes[0] = processMgr.createProcess(site, "MonitorTestHolder");
            processes[1] = processMgr.createProcess(site, "MonitorTestWaiter");
            processMgr.startProcess(processes[0], "running");
            processMgr.startProcess(processes[1], "running");
        });
        Resource database = resourceMgr.getResource("Database");
        assertTrue(resourceMgr.acquireResourceForProcess(database, processes[0]).wasSuccessful());
        assertFalse(resourceMgr.acquireResourceForProcess(database, processes[1]).wasSuccessful());

        inRequest(() -> {
            Map<String, Object> parameters = new HashMap<>();
            parameters.put("ProcessNameSearchString", "MonitorTestWaiter");
            PageableIterator<?> contentions = (PageableIterator<?>)run("Contentions", parameters).getPipelineDictionary()
                .get("LockContentions");
            assertEquals(1, contentions.getElementCount());

            // the processes of the last half hour whose name holds the search string
            parameters.put("ProcessNameSearchString", "MonitorTest");
            ProcessBarControl bar = (ProcessBarControl)run("Processes", parameters).getPipelineDictionary()
                .get("ProcessBarControl");
            assertEquals(2, bar.getModelObjectsPageable().getElementCount());
            // no process has this name
            parameters.put("ProcessNameSearchString", "NoSuchProcess");
            bar = (ProcessBarControl)run("Processes", parameters).getPipelineDictionary().get("ProcessBarControl");
            assertEquals(0, bar.getModelObjectsPageable().getElementCount());
        });
        resourceMgr.releaseResourcesForProcess(processes[0]);
    }

    @Test
    void databaseStatusViewShowsTheStatusTheMonitorQueryKeeps() throws Exception
    {
        inRequest(() -> {
            // without a status thread in the session the view cannot answer
            PipelineResult none = NamingMgr.getManager(PipelineProcessor.class).executePipeline(smc, "Monitor", "Status", 0,
                new HashMap<>(), false);
            assertNotNull(none.getException());

            run("Create", new HashMap<>());
            String status = "Running";
            Map<?, ?> dictionary = null;
            for (long until = System.currentTimeMillis() + 30_000; "Running".equals(status) && System.currentTimeMillis() < until;)
            {
                Thread.sleep(100);
                dictionary = run("Status", new HashMap<>()).getPipelineDictionary();
                status = (String)dictionary.get("StoredProcedureStatus");
            }
            assertEquals("Finished", status, String.valueOf(dictionary.get("ErrorEnumeration")));
            String uuid = (String)dictionary.get("UUID");
            assertNotNull(uuid);

            // the sessions of the database: the status types, the type's columns, and one row at least (this one's)
            Map<String, Object> parameters = new HashMap<>();
            parameters.put("UUID", uuid);
            parameters.put("TypeID", "1002");
            Map<?, ?> values = run("Values", parameters).getPipelineDictionary();
            List<String> types = new ArrayList<>();
            for (Iterator<?> it = (Iterator<?>)values.get("TypeNames"); it.hasNext();)
            {
                Property type = (Property)it.next();
                types.add(type.getName() + " " + type.getValue());
            }
            assertEquals(List.of("1001 Instance", "1002 Sessions", "1003 Schema Objects"), types);
            assertEquals("Sessions", values.get("TypeName"));
            assertEquals(List.of("SID", "User", "Status", "Logon Time"), Collections.list((Enumeration<?>)values.get("TableHeader")));
            List<?> rows = Collections.list((Enumeration<?>)values.get("Table"));
            assertTrue(rows.size() >= 1);
            assertEquals(4, Collections.list((Enumeration<?>)rows.get(0)).size());
        });
    }
}
