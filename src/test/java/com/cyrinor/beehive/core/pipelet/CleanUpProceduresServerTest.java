/*
 * Server tests for three clean-up pipelets. pipelines() writes, once for the class, a pipeline for
 * each pipelet into site SMC that goes from Start to the pipelet to the end "Next", and keeps
 * SMC's default application. Each test first creates rows in a transaction, some past the limit
 * and some not, or belonging elsewhere. It then runs the pipeline through run, which checks that
 * the end "Next" is reached, and counts the remaining rows through count on a connection of its
 * own. Properties set by one test stay set for the tests after it.
 */
package com.cyrinor.beehive.core.pipelet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.locking.Process;
import com.cyrinor.beehive.core.capi.locking.ProcessMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineProcessor;
import com.cyrinor.beehive.core.capi.workflow.WorkflowMgr;
import com.cyrinor.beehive.core.capi.workflow.WorkflowProcess;
import com.cyrinor.beehive.core.internal.environment.TestServer;
import com.cyrinor.beehive.core.internal.request.SessionInformationPOFactory;
import com.cyrinor.beehive.core.internal.workflow.WorkflowProcessPO;

/**
 * On the server begun behind the licence check and the database that its initialisation makes, the
 * clean-up pipelets, each run by the pipeline engine from a pipeline of the site SMC, remove through the
 * program's procedures what is older than their limit and keep what is newer: workflow processes (with
 * their threads and activities) of a domain, job processes, and stored sessions.
 */
@Tag("server")
@ExtendWith(TestServer.Running.class)
class CleanUpProceduresServerTest
{
    /**
     * One day in milliseconds: 24 * 60 * 60 = 86,400, times 1000L gives the long 86,400,000.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    /**
     * The application in which every pipeline of this class runs.
     */
    private static Application smc;

    @BeforeAll
    static void pipelines() throws Exception
    {
        // Each pipelet name is also its pipeline's name, since %1$s fills both the pipeline name
        // and pipeletName.
        for (String pipelet : new String[] { "RemoveWorkflowProcessesBySP", "CleanUpJobHistory",
            "PerformSessionStorageCleanUpBySP" })
        {
            TestServer.pipeline("SMC", pipelet, """
                <?xml version="1.0" encoding="UTF-8"?>
                <pipeline:Pipeline xmi:version="2.0" xmlns:xmi="http://www.omg.org/XMI" xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance" xmlns:pipeline="http://www.cyrinor.de/pipeline/2010" name="%1$s">
                  <nodes xsi:type="pipeline:StartNode" name="Start" nodeID="Start0">
                    <nodeSuccessors name="next" next="//@nodes.1"/>
                  </nodes>
                  <nodes xsi:type="pipeline:PipeletNode" nodeID="Pipelet0" before="//@nodes.0/@nodeSuccessors.0" cartridgeName="core" pipeletName="%1$s">
                    <nodeSuccessors name="next" next="//@nodes.2"/>
                  </nodes>
                  <nodes xsi:type="pipeline:EndNode" name="Next" nodeID="End0" before="//@nodes.1/@nodeSuccessors.0"/>
                </pipeline:Pipeline>
                """.formatted(pipelet));
        }
        // This is read after the pipelines are written, and it is set before any test runs.
        smc = NamingMgr.getManager(DomainMgr.class).getDomainByName("SMC").getDefaultApplication();
    }

    @Test
    void workflowProcessesOfTheDomainOlderThanTheAgeLimitAreRemoved() throws Exception
    {
        DomainMgr domainMgr = NamingMgr.getManager(DomainMgr.class);
        WorkflowMgr workflowMgr = NamingMgr.getManager(WorkflowMgr.class);
        Domain site = TestServer.site("workflows", "core");
        String[] uuids = new String[3];
        TestServer.inTransaction(() -> {
            // The first two processes belong to the test site, and the third to SMC.
            Domain[] domains = { site, site, domainMgr.getDomainByName("SMC") };
            for (int i = 0; i < 3; i++)
            {
                WorkflowProcess process = workflowMgr.createWorkflowProcess("Approval", domains[i]);
                // Each process gets one activity on its first thread, so the removal has threads
                // and activities to delete.
                workflowMgr.createActivity(domains[i], process.createThreadsIterator().next(), "Approve-Start", false);
                workflowMgr.completeWorkflowProcess(process);
                // completed ten days ago, but the second
                if (i != 1)
                {
                    ((WorkflowProcessPO)process).setCompletionDate(new Date(System.currentTimeMillis() - 10 * DAY));
                }
                // With AgeLimit 5, process 0 (completed ten days ago) is removed. Process 1
                // (completed now) is kept. Process 2 (ten days, but in SMC) is kept because the
                // run names only the test site.
                uuids[i] = ((WorkflowProcessPO)process).getUUID();
            }
        });

        // The age limit is passed as the string "5".
        run("RemoveWorkflowProcessesBySP", Map.of("AgeLimit", "5", "Domain", site));
        assertEquals(0, count("WorkflowProcess WHERE UUID = ?", uuids[0]));
        assertEquals(0, count("WorkflowThread WHERE processID = ?", uuids[0]));
        assertEquals(0, count("WorkflowActivity WHERE processID = ?", uuids[0]));
        assertEquals(1, count("WorkflowProcess WHERE UUID = ?", uuids[1]));
        assertEquals(1, count("WorkflowActivity WHERE processID = ?", uuids[1]));
        // another domain's
        assertEquals(1, count("WorkflowProcess WHERE UUID = ?", uuids[2]));

        // an age limit that is no number
        Exception failure = ((PipelineProcessor)NamingMgr.getInstance().lookupManager("PipelineProcessor"))
            .executePipeline(smc, "RemoveWorkflowProcessesBySP", "Start", Map.of("AgeLimit", "week"), false).getException();
        // The parse failure comes back as the result's exception rather than being thrown, and the
        // SMC process survives the failed run.
        assertTrue(String.valueOf(failure).contains("Could not parse AgeLimit property."), String.valueOf(failure));
        assertEquals(1, count("WorkflowProcess WHERE UUID = ?", uuids[2]));
    }

    @Test
    void jobProcessesOlderThanTheExpirationAreRemoved() throws Exception
    {
        ProcessMgr processMgr = NamingMgr.getManager(ProcessMgr.class);
        Domain root = NamingMgr.getManager(DomainMgr.class).getRootSite();
        String[] uuids = new String[3];
        TestServer.inTransaction(() -> {
            String[] types = { "Job", "Job", "Import" };
            for (int i = 0; i < 3; i++)
            {
                Process process = processMgr.createProcess(root, "Cleanup" + i);
                process.setType(types[i]);
                // Process 0 and process 2 end nineteen days ago, and process 1 ends now.
                process.setStartDate(new Date(System.currentTimeMillis() - 20 * DAY));
                // ended twenty days ago, but the second
                process.setEndDate(new Date(System.currentTimeMillis() - (i == 1 ? 0 : 19 * DAY)));
                uuids[i] = process.getUUID();
            }
        });
        // an expiration that is no number removes none
        PropertyMgr.getInstance().setProperty("cyrinor.job.history.expiration", "week");
        // Even with the unparsable value, the run still reaches "Next", because run asserts it.
        run("CleanUpJobHistory", Map.of());
        assertEquals(1, count("Process WHERE UUID = ?", uuids[0]));

        // With 7, process 0, which ended nineteen days ago, is removed. Process 1, which ended
        // now, is kept. Process 2 is kept because its type is "Import".
        PropertyMgr.getInstance().setProperty("cyrinor.job.history.expiration", "7");

        run("CleanUpJobHistory", Map.of());
        assertEquals(0, count("Process WHERE UUID = ?", uuids[0]));
        assertEquals(1, count("Process WHERE UUID = ?", uuids[1]));
        // a process of another type
        assertEquals(1, count("Process WHERE UUID = ?", uuids[2]));
    }

    @Test
    void expiredStoredSessionsAreRemoved() throws Exception
    {
        SessionInformationPOFactory factory = NamingMgr.getObjectGraph().getInstance(SessionInformationPOFactory.class);
        String domainID = NamingMgr.getManager(DomainMgr.class).getRootSite().getUUID();
        TestServer.inTransaction(() -> {
            // Expiry times are epoch milliseconds: one second past for "expired" and one day ahead
            // for "live".
            factory.create("expired", domainID).setExpires(System.currentTimeMillis() - 1000);
            factory.create("live", domainID).setExpires(System.currentTimeMillis() + DAY);
        });

        run("PerformSessionStorageCleanUpBySP", Map.of());
        assertEquals(0, count("SessionInformation WHERE sessionID = ?", "expired"));
        assertEquals(1, count("SessionInformation WHERE sessionID = ?", "live"));
    }

    private static void run(String pipeline, Map<String, Object> input)
    {
        PipelineProcessor processor = (PipelineProcessor)NamingMgr.getInstance().lookupManager("PipelineProcessor");
        // Running from "Start" with the given input, any end other than "Next" fails the test
        // here.
        assertEquals("Next", processor.executePipeline(smc, pipeline, "Start", input, false).getEndName());
    }

    /** The rows, counted on a connection of its own. */
    private static int count(String tableAndCondition, String value) throws Exception
    {
        // The condition is appended to the SQL and the value is bound as its only parameter, so
        // every tableAndCondition must hold exactly one '?'.
        try (Connection con = JDBCUtils.getCartridgeConnection("core");
            PreparedStatement stmt = con.prepareStatement("SELECT COUNT(*) FROM " + tableAndCondition))
        {
            stmt.setString(1, value);
            try (ResultSet rs = stmt.executeQuery())
            {
                // COUNT(*) yields a single row, so a single next() reaches the count.
                rs.next();
                return rs.getInt(1);
            }
        }
    }
}
