/*
 * Runs against a running test server. The @BeforeAll step writes two pipelines into the site SMC
 * and stores that site's default application in smc, which every helper and test uses afterwards.
 * The tests run start nodes of the pipeline Monitor through run, and always inside inRequest,
 * because the pipelets need a current request and session. Each test then checks the values the
 * pipelets leave in the pipeline dictionary. The last test starts background monitoring through
 * MonitorLog and polls the log it writes until enough lines are there. It then stops the
 * monitoring and draws that log through chart, which calls LineChartServlet with proxy request and
 * response objects.
 */
package com.cyrinor.beehive.monitor.pipelet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.xy.XYDataset;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.ApplicationContext;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.file.FileUtils;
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
import com.cyrinor.beehive.monitor.internal.chart.LineChartServlet;
import com.cyrinor.beehive.monitor.internal.controls.processbar.ProcessBarControl;
import com.cyrinor.beehive.monitor.internal.thread.BackgroundMonitoringMgr;
import com.cyrinor.beehive.monitor.internal.util.Property;

/**
 * The console's monitor in the default application of the site SMC that the database initialisation makes (its
 * app selects the cartridge monitor): the lock contention views and the database status view, through pipelines of
 * the test's own in the site's pipeline directory, run in one request of the console (one session), as its pages
 * run them; and the background monitoring that the console starts, its log and the line chart drawn from it.
 */
@Tag("server")
@ExtendWith(TestServer.Running.class)
class MonitorServerTest
{
    /** Start nodes, each running pipelets of the cartridge monitor in turn and ending at "Next". */
    private static final String[][] NODES = { { "Contentions", "DetermineLockContentions" },
        { "Processes", "DetermineLockingProcesses" }, { "Create", "CreateDatabaseStatusThread" },
        { "Status", "DetermineDatabaseStatus" }, { "Values", "DetermineDatabaseStatusTypes", "DetermineDatabaseStatusValues" },
        { "RMI", "DetermineRMIRegistrations" } };

    /**
     * The background monitoring's pipeline of the test's own: each run logs the time and a count, then waits a
     * second; and the console's start of the monitoring with the prefix of its log.
     */
    private static final String MONITOR_LOG = """
        <?xml version="1.0" encoding="UTF-8"?>
        <pipeline:Pipeline xmi:version="2.0" xmlns:xmi="http://www.omg.org/XMI" xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance" xmlns:pipeline="http://www.cyrinor.de/pipeline/2010" name="MonitorLog">
          <nodes xsi:type="pipeline:StartNode" name="Start" nodeID="Start0">
            <nodeSuccessors name="next" next="//@nodes.1"/>
          </nodes>
          <nodes xsi:type="pipeline:PipeletNode" nodeID="Pipelet1" before="//@nodes.0/@nodeSuccessors.0" cartridgeName="monitor" pipeletName="DetermineTime">
            <nodeSuccessors name="next" next="//@nodes.2"/>
            <configurationValues name="Pattern" value="yyyy/MM/dd--HH:mm:ss"/>
          </nodes>
          <nodes xsi:type="pipeline:PipeletNode" nodeID="Pipelet2" before="//@nodes.1/@nodeSuccessors.0" cartridgeName="monitor" pipeletName="OpenMonitorLog">
            <nodeSuccessors name="next" next="//@nodes.3"/>
          </nodes>
          <nodes xsi:type="pipeline:PipeletNode" nodeID="Pipelet3" before="//@nodes.2/@nodeSuccessors.0" cartridgeName="core" pipeletName="AddEntryToMap">
            <nodeSuccessors name="next" next="//@nodes.4"/>
            <parameterBindings xsi:type="pipeline:ParameterObjectPathBinding" name="InMap" objectPath="MonitorLogEntry"/>
            <parameterBindings xsi:type="pipeline:ParameterObjectPathBinding" name="Key" objectPath="&quot;Time&quot;"/>
            <parameterBindings xsi:type="pipeline:ParameterObjectPathBinding" name="Value" objectPath="Time"/>
          </nodes>
          <nodes xsi:type="pipeline:PipeletNode" nodeID="Pipelet4" before="//@nodes.3/@nodeSuccessors.0" cartridgeName="core" pipeletName="AddEntryToMap">
            <nodeSuccessors name="next" next="//@nodes.5"/>
            <parameterBindings xsi:type="pipeline:ParameterObjectPathBinding" name="InMap" objectPath="MonitorLogEntry"/>
            <parameterBindings xsi:type="pipeline:ParameterObjectPathBinding" name="Key" objectPath="&quot;Sessions&quot;"/>
            <parameterBindings xsi:type="pipeline:ParameterObjectPathBinding" name="Value" objectPath="&quot;7&quot;"/>
          </nodes>
          <nodes xsi:type="pipeline:PipeletNode" nodeID="Pipelet5" before="//@nodes.4/@nodeSuccessors.0" cartridgeName="monitor" pipeletName="LogMonitorData">
            <nodeSuccessors name="next" next="//@nodes.6"/>
            <parameterBindings xsi:type="pipeline:ParameterObjectPathBinding" name="Data" objectPath="MonitorLogEntry"/>
          </nodes>
          <nodes xsi:type="pipeline:PipeletNode" nodeID="Pipelet6" before="//@nodes.5/@nodeSuccessors.0" cartridgeName="monitor" pipeletName="Sleep">
            <nodeSuccessors name="next" next="//@nodes.7"/>
            <configurationValues name="Time" value="1000"/>
          </nodes>
          <nodes xsi:type="pipeline:EndNode" name="Logged" nodeID="End7" before="//@nodes.6/@nodeSuccessors.0"/>
          <nodes xsi:type="pipeline:StartNode" name="Begin" nodeID="Start8">
            <nodeSuccessors name="next" next="//@nodes.9"/>
          </nodes>
          <nodes xsi:type="pipeline:PipeletNode" nodeID="Pipelet9" before="//@nodes.8/@nodeSuccessors.0" cartridgeName="monitor" pipeletName="StartBackgroundMonitoring">
            <nodeSuccessors name="next" next="//@nodes.10"/>
          </nodes>
          <nodes xsi:type="pipeline:PipeletNode" nodeID="Pipelet10" before="//@nodes.9/@nodeSuccessors.0" cartridgeName="monitor" pipeletName="DetermineMonitorLog">
            <nodeSuccessors name="next" next="//@nodes.11"/>
          </nodes>
          <nodes xsi:type="pipeline:EndNode" name="Next" nodeID="End11" before="//@nodes.10/@nodeSuccessors.0"/>
        </pipeline:Pipeline>
        """;

    private static Application smc;

    /**
     * Builds the Monitor pipeline from NODES: each row becomes a start node named by its first
     * entry, followed by a chain of monitor pipelet nodes, and the last node of every chain leads
     * to one shared end node named Next. With the row lengths 2, 2, 2, 2, 3 and 2 there are 13
     * nodes, indexed 0 to 12, so the end node gets index 13.
     */
    @BeforeAll
    static void pipeline() throws Exception
    {
        StringBuilder nodes = new StringBuilder();
        StringBuilder ends = new StringBuilder();
        // Running node index across all rows, equal to the position in the XMI node list, which
        // the //@nodes references depend on.
        int node = 0;
        for (String[] start : NODES)
        {
            for (int i = 0; i < start.length; i++, node++)
            {
                // The last node of a row cannot name the end node's index yet, because it is known
                // only after all rows are written, so it points to the placeholder END.
                String successor = i == start.length - 1 ? "END" : String.valueOf(node + 1);
                // A pipelet node names its predecessor's successor in before, which is why node -
                // 1 is always the node written just before it.
                nodes.append(i == 0 ? "  <nodes xsi:type=\"pipeline:StartNode\" name=\"" + start[0] + "\""
                    : "  <nodes xsi:type=\"pipeline:PipeletNode\" before=\"//@nodes." + (node - 1)
                        + "/@nodeSuccessors.0\" cartridgeName=\"monitor\" pipeletName=\"" + start[i] + "\"")
                    .append(" nodeID=\"Node").append(node).append("\"><nodeSuccessors name=\"next\" next=\"//@nodes.")
                    .append(successor).append("\"/></nodes>\n");
            }
            // Collects the successor of each row's last node, for example
            // //@nodes.1/@nodeSuccessors.0 for Contentions, so that the end node lists all of them
            // as predecessors.
            ends.append(" //@nodes.").append(node - 1).append("/@nodeSuccessors.0");
        }
        String pipeline = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<pipeline:Pipeline xmi:version=\"2.0\""
            + " xmlns:xmi=\"http://www.omg.org/XMI\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
            + " xmlns:pipeline=\"http://www.cyrinor.de/pipeline/2010\" name=\"Monitor\">\n"
            + nodes.toString().replace("//@nodes.END", "//@nodes." + node)
            + "  <nodes xsi:type=\"pipeline:EndNode\" name=\"Next\" nodeID=\"End0\" before=\"" + ends.toString().trim()
            + "\"/>\n</pipeline:Pipeline>\n";
        // Both pipelines go into the site SMC, the same site whose default application the tests
        // run in.
        TestServer.pipeline("SMC", "Monitor", pipeline);
        TestServer.pipeline("SMC", "MonitorLog", MONITOR_LOG);
        // The site's default application, looked up by the domain name SMC.
        smc = NamingMgr.getManager(DomainMgr.class).getDomainByName("SMC").getDefaultApplication();
    }

    /** Runs the work in one request of the console's application. */
    private static void inRequest(TestServer.Work work) throws Exception
    {
        RequestMgr requestMgr = NamingMgr.getManager(RequestMgr.class);
        // The context is closed when the try block ends, before the finally block removes the
        // request.
        try (ApplicationContext context = smc.forceApplicationContext())
        {
            // Gives the work a current request in the forced application, as a console page would
            // have.
            requestMgr.createTemporaryRequest(smc, null);
            work.run();
        }
        finally
        {
            // Removing the request in finally keeps a failed test from leaving its request behind
            // for the next one.
            requestMgr.removeCurrentRequest();
        }
    }

    /**
     * Runs one start node of Monitor and insists that it ended at Next without an exception, using
     * the start name as the failure message; it is only usable inside inRequest.
     */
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
            // Both processes are created and started in one transaction so they exist before any
            // lock is taken.
            processes[0] = processMgr.createProcess(site, "MonitorTestHolder");
            processes[1] = processMgr.createProcess(site, "MonitorTestWaiter");
            processMgr.startProcess(processes[0], "running");
            processMgr.startProcess(processes[1], "running");
        });
        Resource database = resourceMgr.getResource("Database");
        // The holder gets the resource, so the waiter's attempt must fail, and that failure is the
        // contention the view should list.
        assertTrue(resourceMgr.acquireResourceForProcess(database, processes[0]).wasSuccessful());
        assertFalse(resourceMgr.acquireResourceForProcess(database, processes[1]).wasSuccessful());

        inRequest(() -> {
            Map<String, Object> parameters = new HashMap<>();
            // The search string matches only the waiter, so exactly one contention is expected.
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
        // Releases the holder's lock on Database once the views have been checked.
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

            // Creates the status thread in this request's session; the status and values views
            // below read its result.
            run("Create", new HashMap<>());
            String status = "Running";
            Map<?, ?> dictionary = null;
            // Polls every 100 ms for at most 30 s while the status stays Running.
            for (long until = System.currentTimeMillis() + 30_000; "Running".equals(status) && System.currentTimeMillis() < until;)
            {
                Thread.sleep(100);
                dictionary = run("Status", new HashMap<>()).getPipelineDictionary();
                status = (String)dictionary.get("StoredProcedureStatus");
            }
            // If the query did not finish, the failure message shows the ErrorEnumeration the view
            // reported.
            assertEquals("Finished", status, String.valueOf(dictionary.get("ErrorEnumeration")));
            // The UUID of the finished query is what the Values view needs to find its data.
            String uuid = (String)dictionary.get("UUID");
            assertNotNull(uuid);

            // the sessions of the database: the status types, the type's columns, and one row at least (this one's)
            Map<String, Object> parameters = new HashMap<>();
            parameters.put("UUID", uuid);
            // Type 1002 selects the Sessions type, as the type list and the TypeName below
            // confirm.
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
            // The test's own database connection guarantees at least one session row.
            assertTrue(rows.size() >= 1);
            // Each row holds one cell for each of the four header columns.
            assertEquals(4, Collections.list((Enumeration<?>)rows.get(0)).size());
        });
    }

    @Test
    void rmiRegistrationsAreListedForTheHostsOfTheClusterOnly() throws Exception
    {
        int port;
        // Port 0 asks for a free port; the socket is closed again so the registry can bind to that
        // port.
        try (ServerSocket socket = new ServerSocket(0))
        {
            port = socket.getLocalPort();
        }
        // The registry runs in this JVM, so the pipelet finds it on the local host.
        Registry registry = LocateRegistry.createRegistry(port);
        try
        {
            // The registry binds itself under the name Registry, which gives the listing one known
            // entry.
            registry.bind("Registry", registry);
            inRequest(() -> {
                Map<String, Object> parameters = new HashMap<>();
                parameters.put("RMIPort", String.valueOf(port));
                Map<?, ?> dictionary = run("RMI", parameters).getPipelineDictionary();
                // Without RMIHost the registrations are listed, and the first one is the entry
                // bound above.
                assertEquals("Registry", ((Property)((Iterator<?>)dictionary.get("RMIRegistrations")).next()).getName());
                // the address that this server registers in the cluster
                parameters.put("RMIHost", "127.0.0.1");
                assertNotNull(run("RMI", parameters).getPipelineDictionary().get("RMIRegistrations"));
                // a host that no server of the cluster runs on
                parameters.put("RMIHost", "127.0.0.2");
                // The pipeline still ends at Next, but instead of a listing it leaves an error
                // message.
                dictionary = run("RMI", parameters).getPipelineDictionary();
                assertNull(dictionary.get("RMIRegistrations"));
                assertNotNull(dictionary.get("ErrorMessage"));
            });
        }
        finally
        {
            // Unexporting in finally frees the port even if an assertion fails; true forces it
            // while calls are in progress.
            UnicastRemoteObject.unexportObject(registry, true);
        }
    }

    @Test
    void backgroundMonitoringWritesTheLogThatTheChartDraws() throws Exception
    {
        // the monitoring runs the site's pipeline MonitorLog at once and again as soon as it ends
        BackgroundMonitoringMgr mgr = NamingMgr.getManager(BackgroundMonitoringMgr.class);
        // Makes the monitoring run the pipeline MonitorLog of the site SMC.
        mgr.setDomainName("SMC");
        mgr.setTimeout(0);
        File[] logs;
        try
        {
            // A one-element array carries the prefix out of the lambda, which can only capture
            // effectively final variables.
            String[] prefix = new String[1];
            // The start node Begin starts the monitoring and leaves the prefix of its log file in
            // the dictionary.
            inRequest(() -> prefix[0] = (String)NamingMgr.getManager(PipelineProcessor.class)
                .executePipeline(smc, "MonitorLog", "Begin", 0, new HashMap<>(), false).getPipelineDictionary().get("MonitorFilePrefix"));
            File start = new File(prefix[0]);
            List<String> lines = List.of();
            // Checks every 200 ms for at most 30 s until the log has three lines, reading it only
            // while exactly one file has the prefix.
            for (long until = System.currentTimeMillis() + 30_000; lines.size() < 3 && System.currentTimeMillis() < until;)
            {
                Thread.sleep(200);
                logs = start.getParentFile().listFiles((dir, name) -> name.startsWith(start.getName()));
                lines = logs.length == 1 ? Files.readAllLines(logs[0].toPath()) : lines;
            }
            // The header comes from the entry's keys in the order the pipeline adds them: Time,
            // then Sessions.
            assertEquals("Time,Sessions", lines.get(0));
            // Each data line ends with the constant 7 the pipeline logs as Sessions.
            assertTrue(lines.get(1).endsWith(",7"), lines.get(1));
        }
        finally
        {
            // Stopping in finally keeps the monitoring from running on after the test.
            mgr.stopMonitoring();
        }
        // After stopping, the shared log directory must hold exactly one monitor file, the one
        // written above.
        logs = new File(FileUtils.getSystemSharedDirectory(), "log").listFiles((dir, name) -> name.startsWith("monitor"));
        assertEquals(1, logs.length);

        // the chart servlet reads the log by its name in the log directory; a file outside it gives no data
        assertEquals(7, chart(logs[0].getName()).getSeries("Sessions").getValue(0).intValue());
        // A path that climbs out of the log directory gives the placeholder series instead of
        // reading the file.
        assertEquals("Sessions (No data available)", chart("../config/cluster/appserver.properties").getSeries(0).getKey());
    }

    /** Draws the series Sessions of the file with the monitor's line chart servlet; returns the data it drew. */
    private static TimeSeriesCollection chart(String file) throws Exception
    {
        // One file and a single series, passed as the servlet's request parameters file and
        // series0.
        Map<String, String> parameters = Map.of("file", file, "series0", "Sessions");
        HttpServletRequest request = (HttpServletRequest)Proxy.newProxyInstance(MonitorServerTest.class.getClassLoader(),
            new Class<?>[] { HttpServletRequest.class }, (p, m, a) -> "getParameter".equals(m.getName()) ? parameters.get(a[0]) : null);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Collects the bytes the servlet writes, so the test can see that an image was produced.
        ServletOutputStream out = new ServletOutputStream()
        {
            @Override
            public void write(int b)
            {
                png.write(b);
            }

            @Override
            public boolean isReady()
            {
                return true;
            }

            // Nothing to register, since isReady always reports true.
            @Override
            public void setWriteListener(WriteListener listener)
            {
            }
        };
        HttpServletResponse response = (HttpServletResponse)Proxy.newProxyInstance(MonitorServerTest.class.getClassLoader(),
            new Class<?>[] { HttpServletResponse.class }, (p, m, a) -> "getOutputStream".equals(m.getName()) ? out : null);
        // doGet returns nothing, so an anonymous subclass catches the dataset from prepareDataCube
        // in this array.
        XYDataset[] drawn = new XYDataset[1];
        new LineChartServlet()
        {
            @Override
            protected XYDataset prepareDataCube(String[] series, ArrayList<Object[]> lines)
            {
                return drawn[0] = super.prepareDataCube(series, lines);
            }
        }.doGet(request, response);
        // Some image bytes must have been written for the drawn data to count.
        assertTrue(png.size() > 0);
        return (TimeSeriesCollection)drawn[0];
    }
}
