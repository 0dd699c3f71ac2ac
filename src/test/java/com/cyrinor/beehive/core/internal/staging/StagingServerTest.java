package com.cyrinor.beehive.core.internal.staging;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.w3c.dom.Document;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineProcessor;
import com.cyrinor.beehive.core.capi.pipeline.PipelineResult;
import com.cyrinor.beehive.core.capi.replication.ReplicationProcess;
import com.cyrinor.beehive.core.capi.replication.ReplicationProcessMgr;
import com.cyrinor.beehive.core.capi.staging.StagingEntity;
import com.cyrinor.beehive.core.capi.staging.StagingEntityMgr;
import com.cyrinor.beehive.core.capi.staging.StagingFileMgr;
import com.cyrinor.beehive.core.capi.staging.StagingGroup;
import com.cyrinor.beehive.core.capi.staging.StagingMgr;
import com.cyrinor.beehive.core.capi.staging.StagingTable;
import com.cyrinor.beehive.core.capi.staging.process.DisableConstraintsDecorator;
import com.cyrinor.beehive.core.capi.staging.process.FullStagingProcessor;
import com.cyrinor.beehive.core.capi.staging.StagingProcess;
import com.cyrinor.beehive.core.capi.staging.process.StagingContentProvider;
import com.cyrinor.beehive.core.capi.staging.process.StagingContext;
import com.cyrinor.beehive.core.capi.staging.process.StagingProcessMgr;
import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.internal.environment.TestServer;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.beehive.core.pipelet.staging.process.CreateStagingProcess;
import com.cyrinor.beehive.core.rapi.staging.IdentificationException;
import com.cyrinor.beehive.core.rapi.staging.StagingContent;
import com.cyrinor.beehive.core.rapi.staging.StagingService;
import com.cyrinor.beehive.core.rapi.staging.TargetSystemMgr;

/**
 * Staging on the server begun behind the licence check, on the database that the database
 * initialisation makes, with the operator's replication-clusters.xml (one active target system).
 */
@Tag("server")
@ExtendWith(TestServer.Running.class)
class StagingServerTest
{
    private static final String CLUSTERS = "<replication-configuration xmlns=\"http://www.cyrinor.com/xml/ns/enfinity/7.5.0/core/replication\">"
        + "<target-clusters><target-cluster id=\"Live\"><target-systems><target-system id=\"live1\" active=\"true\">"
        + "<webserver-url>http://127.0.0.1:1/servlet</webserver-url><source-server-group>JOB</source-server-group>"
        + "<target-server-group>JOB</target-server-group><target-database-user>%s</target-database-user>"
        + "</target-system></target-systems></target-cluster></target-clusters></replication-configuration>";

    /**
     * The editing system makes a staging process for the target cluster and hands out a permission ID;
     * the live system's service takes the ID once, and a live pipeline that fails puts the process into
     * the error state of the live pipeline.
     */
    @Test
    void liveSystemTakesAPermissionIDOnceAndAFailedPipelineEndsTheProcess() throws Exception
    {
        String processID = createProcess("StagingServerTest", new StagingContent());

        // the live system, here this one on the same schema: its target system names the editing system's schema
        String id = NamingMgr.getManager(StagingMgr.class).createPermissionID();
        TargetSystemImpl editing = new TargetSystemImpl("live1", true, new java.net.URL("http://127.0.0.1:1/servlet"),
            "JOB", "JOB", null, PropertyMgr.getInstance().getProperty("cyrinor.jdbc.user"), PropertyMgr.getInstance().getProperty("cyrinor.jdbc.user").toUpperCase(), "Live");
        StagingService service = NamingMgr.getService(StagingService.class);
        Hashtable<String, Object> args = new Hashtable<>();
        args.put("StagingProcessID", processID);
        String site = NamingMgr.getManager(DomainMgr.class).getRootSite().getDomainName();
        service.executeAsyncPipeline(id, editing, site, "NoSuchPipeline", "Start", args);
        assertThrows(IdentificationException.class, () -> service.executeAsyncPipeline(id, editing, site, "NoSuchPipeline", "Start", args));

        StagingProcessMgr processes = NamingMgr.getManager(StagingProcessMgr.class);
        String state = null;
        for (long end = System.currentTimeMillis() + 30_000; System.currentTimeMillis() < end; Thread.sleep(100))
        {
            StagingProcess process = processes.getStagingProcessByUUID(processID);
            state = process.getState();
            if ("ErrorExecutingLivePipeline".equals(state))
            {
                break;
            }
        }
        assertEquals("ErrorExecutingLivePipeline", state);
    }

    /** The database initialisation makes the shipped staging groups, each with its processor and entities. */
    @Test
    void databaseInitialisationMakesTheStagingGroups()
    {
        StagingGroup group = NamingMgr.getManager(StagingEntityMgr.class).getStagingGroupByName("Currencies");
        // FullStagingProcessor, decorated as staging.properties names it
        assertTrue(((DisableConstraintsDecorator)group.getStagingProcessor()).getDatabaseStagingProcessor() instanceof FullStagingProcessor);
        Iterator<StagingEntity> entities = group.createStagingEntitiesIterator();
        assertEquals("CURRENCY", ((StagingTable)entities.next()).getTableName());
        assertFalse(entities.hasNext());
    }

    /**
     * The package DDL as staging and the database preparers call it: the foreign keys of the schema are
     * switched off, a table's are switched on again (with validation: a row that breaks one fails the
     * call), and dropping a table drops the foreign keys that refer to it.
     */
    @Test
    void foreignKeysAreSwitchedOffAndOnAndDroppedWithTheirTable() throws Exception
    {
        try (Connection con = JDBCUtils.getConnection(); Statement stmt = con.createStatement())
        {
            stmt.execute("CREATE TABLE ddlparent (id NUMBER(10) PRIMARY KEY)");
            stmt.execute("CREATE TABLE ddlchild (id NUMBER(10), parentid NUMBER(10), CONSTRAINT ddlchild_fk FOREIGN KEY (parentid) REFERENCES ddlparent (id))");
            NamingMgr.getObjectGraph().getInstance(StagingJDBCUtils.class).disableForeignKeyConstraints(con);
            stmt.execute("INSERT INTO ddlchild VALUES (1, 7)");

            assertFalse(JDBCUtils.executeStoredProcedure(con, "ddl.enable_constraints(ddl.get_constraints(?, ?))", "ddlchild", "R").isSuccess());
            stmt.execute("DELETE FROM ddlchild");
            assertTrue(JDBCUtils.executeStoredProcedure(con, "ddl.enable_constraints(ddl.get_constraints(?, ?))", "ddlchild", "R").isSuccess());
            assertThrows(SQLException.class, () -> stmt.execute("INSERT INTO ddlchild VALUES (1, 7)"));

            assertTrue(JDBCUtils.executeStoredProcedure(con, "ddl.drop_table(?)", "ddlparent").isSuccess());
            stmt.execute("INSERT INTO ddlchild VALUES (1, 7)");
        }
    }

    /** A directory of the site that does not exist has an empty index, not one that is still being built (null). */
    @Test
    void missingDirectoryHasAnEmptyLocalIndex() throws Exception
    {
        String site = NamingMgr.getManager(DomainMgr.class).getRootSite().getDomainName();
        Document index = NamingMgr.getManager(StagingFileMgr.class).getLocalDRPIndex(site, "nosuchdir");
        assertEquals("index", index.getDocumentElement().getNodeName());
        assertFalse(index.getDocumentElement().hasChildNodes());
    }

    /** A replication process reads its tasks through the table of its task assignments. */
    @Test
    void replicationProcessHasNoTasksAtFirst() throws Exception
    {
        ReplicationProcess[] process = new ReplicationProcess[1];
        TestServer.inTransaction(() -> process[0] = NamingMgr.getManager(ReplicationProcessMgr.class)
            .createReplicationProcess(NamingMgr.getManager(DomainMgr.class).getRootSite()));
        assertEquals(0, process[0].getReplicationTasksCount());
    }

    /**
     * The staging pipelets that write the process's sites and its error, each run by the pipeline engine
     * from a pipeline of the root site with no transaction of the caller: the web adapter caches' refresh
     * gives the sites of the process new page cache IDs, the rollback of its undo components (the whole
     * process, as DetermineUndoContent gives them) restores the former ones, and a replication process is
     * told its error.
     */
    @Test
    void webAdapterCachesAreRefreshedAndRolledBackAndTheErrorHandlerIsTold() throws Exception
    {
        DomainMgr domainMgr = NamingMgr.getManager(DomainMgr.class);
        Domain root = domainMgr.getRootSite();
        // each start node, its pipelets in a row (an error exit to the end Error but for NotifyErrorHandler),
        // the ends Next and Error
        String[][] starts = { { "Refresh", "RefreshWebAdapterCaches" },
            { "Rollback", "DetermineUndoContent", "RollbackWebAdapterCaches" }, { "Notify", "NotifyErrorHandler" } };
        StringBuilder nodes = new StringBuilder();
        int n = 0;
        for (String[] start : starts)
        {
            int next = n + start.length;
            nodes.append("<nodes xsi:type=\"pipeline:StartNode\" name=\"%s\" nodeID=\"Start%d\"><nodeSuccessors name=\"next\" next=\"//@nodes.%d\"/></nodes>\n"
                .formatted(start[0], n, n + 1));
            for (int p = n + 1; p < next; p++)
            {
                String pipelet = start[p - n];
                nodes.append(("<nodes xsi:type=\"pipeline:PipeletNode\" nodeID=\"Pipelet%d\" before=\"//@nodes.%d/@nodeSuccessors.0\" cartridgeName=\"core\" pipeletName=\"%s\">"
                    + "<nodeSuccessors name=\"next\" next=\"//@nodes.%d\"/>%s</nodes>\n").formatted(p, p - 1, pipelet, p + 1,
                    pipelet.equals("NotifyErrorHandler") ? "" : "<nodeSuccessors name=\"error\" next=\"//@nodes.%d\"/>".formatted(next + 1)));
            }
            nodes.append(("<nodes xsi:type=\"pipeline:EndNode\" name=\"Next\" nodeID=\"Next%1$d\" before=\"//@nodes.%2$d/@nodeSuccessors.0\"/>\n"
                + "<nodes xsi:type=\"pipeline:EndNode\" name=\"Error\" nodeID=\"Error%1$d\" before=\"//@nodes.%2$d/@nodeSuccessors.1\"/>\n")
                .formatted(next, next - 1));
            n = next + 2;
        }
        TestServer.pipeline(root.getDomainName(), "StagingPipelets", """
            <?xml version="1.0" encoding="UTF-8"?>
            <pipeline:Pipeline xmi:version="2.0" xmlns:xmi="http://www.omg.org/XMI" xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance" xmlns:pipeline="http://www.cyrinor.de/pipeline/2010" name="StagingPipelets">
            """ + nodes + "</pipeline:Pipeline>\n");
        StagingContent content = new StagingContent();
        content.addAssignment(root.getDomainName(), "Preferences");
        StagingProcess process = NamingMgr.getManager(StagingProcessMgr.class).getStagingProcessByUUID(createProcess("WebAdapterCaches", content));
        String pageCacheID = root.getPageCacheID();

        run("Refresh", Map.of("StagingProcess", process));
        assertNotEquals(pageCacheID, domainMgr.getRootSite().getPageCacheID());
        run("Rollback", Map.of("StagingProcess", process, "StagingContext", new StagingContext()));
        assertEquals(pageCacheID, domainMgr.getRootSite().getPageCacheID());

        ReplicationProcess[] replication = new ReplicationProcess[1];
        TestServer.inTransaction(() -> replication[0] = NamingMgr.getManager(ReplicationProcessMgr.class).createReplicationProcess(root));
        run("Notify", Map.of("ErrorHandler", replication[0], "ErrorStatus", "ReplicationFailed"));
        assertEquals("ReplicationFailed", NamingMgr.getManager(ReplicationProcessMgr.class)
            .findReplicationProcessByUUID(replication[0].getUUID()).getProcess().getString("ErrorCode"));
    }

    private static void run(String start, Map<String, Object> parameters)
    {
        PipelineResult result = NamingMgr.getManager(PipelineProcessor.class).executePipeline(
            NamingMgr.getManager(DomainMgr.class).getRootSite().getDefaultApplication(), "StagingPipelets", start, parameters, true);
        assertNull(result.getException(), () -> String.valueOf(result.getException()));
        assertEquals("Next", result.getEndName());
    }

    /**
     * Makes the editing system's staging process of the given ID and content for the target cluster, as
     * the pipelet CreateStagingProcess makes it, and returns its ID.
     */
    private static String createProcess(String id, StagingContent content) throws Exception
    {
        Files.writeString(Path.of(System.getProperty("cyrinor.SharedDirectory"), "system/config/cluster/replication-clusters.xml"),
            CLUSTERS.formatted(PropertyMgr.getInstance().getProperty("cyrinor.jdbc.user")));
        StagingContext context = new StagingContext();
        context.setTargetCluster(NamingMgr.getManager(TargetSystemMgr.class).getTargetCluster("Live"));
        context.setStagingProcessMode("Publishing");
        PipelineDictionaryImpl dict = new PipelineDictionaryImpl();
        dict.put("StagingContext", context);
        dict.put("StagingContentProvider", new StagingContentProvider()
        {
            @Override
            public StagingContent getStagingContent()
            {
                return content;
            }

            @Override
            public String getID()
            {
                return id;
            }
        });
        Pipelet create = new CreateStagingProcess();
        NamingMgr.injectMembers(create);
        create.init();
        TestServer.inTransaction(() -> assertEquals(Pipelet.PIPELET_NEXT, create.execute(dict)));
        return dict.get("StagingProcessID");
    }
}
