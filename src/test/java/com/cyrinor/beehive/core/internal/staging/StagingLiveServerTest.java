package com.cyrinor.beehive.core.internal.staging;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.sql.Connection;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import com.cyrinor.beehive.core.capi.currency.CurrencyMgr;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.locking.ResourceMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.staging.StagingEntityMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.staging.process.StagingContentProvider;
import com.cyrinor.beehive.core.capi.staging.process.StagingProcessMgr;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.beehive.core.pipelet.staging.TriggerStagingProcess;
import com.cyrinor.beehive.core.pipelet.staging.process.AcquireLiveResourcesForProcess;
import com.cyrinor.beehive.core.pipelet.staging.process.CreateStagingProcess;
import com.cyrinor.beehive.core.pipelet.staging.process.InitializeStagingProcessors;
import com.cyrinor.beehive.core.pipelet.staging.process.ProcessPreparation;
import com.cyrinor.beehive.core.rapi.staging.StagingContent;
import com.cyrinor.beehive.core.rapi.staging.TargetSystemMgr;
import com.cyrinor.beehive.core.internal.environment.TestServer;

/**
 * A live system (staging.system.type = LIVE, the operator's setting) begun behind the licence check:
 * the database initialisation prepares the staging environment of the shipped staging groups.
 */
@Tag("server")
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class StagingLiveServerTest
{
    @BeforeAll
    static void start() throws Exception
    {
        // a live system, which is also its own editing system here: the editing schema is the one of its
        // connections (no database user, so no schema before the names)
        TestServer.start(() -> {
            PropertyMgr.getInstance().setProperty("staging.system.type", "LIVE");
            PropertyMgr.getInstance().setProperty("cyrinor.jdbc.user", "");
            PropertyMgr.getInstance().setProperty("cyrinor.urlmapping.dist.webadapter", "/servlet/Dist");
        });
    }

    @AfterAll
    static void stop() throws Exception
    {
        TestServer.stopWithServletEngine();
    }

    /**
     * A staging table is two copies, the live one named by a synonym of the table's name, through which
     * the program reads it, and the editing system's source view.
     */
    @Test
    @Order(1)
    void stagingTableIsPreparedAsTwoCopiesBehindASynonym() throws Exception
    {
        try (Connection con = JDBCUtils.getConnection())
        {
            assertEquals(List.of("CURRENCY", "CURRENCY$1"), List.of(JDBCUtils.executeQuery(con,
                "SELECT synonym_name, table_name FROM user_synonyms WHERE synonym_name = 'CURRENCY'").get(0)));
            assertEquals(2, JDBCUtils.getSingleIntThroughJDBC("SELECT count(*) FROM user_tables WHERE table_name LIKE 'CURRENCY$_'",
                JDBCUtils.getDataSourceName("core")));
            assertEquals(0, ((Number)JDBCUtils.executeQuery(con, "SELECT count(*) FROM \"CURRENCY$2\"").get(0)[0]).intValue());
            assertEquals(3, ((Number)JDBCUtils.executeQuery(con, "SELECT count(*) FROM \"CURRENCY$S\"").get(0)[0]).intValue());
        }
        assertNotNull(NamingMgr.getManager(CurrencyMgr.class).getCurrency("EUR"));
    }

    /**
     * A staging process of the file group Pipelines of the root site whose preparation did not run: without the
     * index of the editing system's directory the live system cannot replicate it, the process ends in
     * ErrorReplication, the site's active directory stays, and the live system releases the process's resources.
     */
    @Test
    @Order(2)
    void fileProcessWithoutTheEditingSystemsIndexEndsInErrorReplication() throws Exception
    {
        int port = TestServer.startServletEngine();
        StagingTwoServersServerTest.writeTargetCluster(port);
        // the editing system's web server (no web adapter here: its dist path is the dist servlet's)
        PropertyMgr.getInstance().setProperty("cyrinor.WebServerURL", "http://127.0.0.1:" + port);
        String site = NamingMgr.getManager(DomainMgr.class).getRootSite().getDomainName();
        String active = FileUtils.getActiveVersion(site);

        assertEquals("ErrorReplication", stageFiles());
        assertEquals(active, FileUtils.getActiveVersion(site));
    }

    /**
     * Runs a staging process of the group Pipelines of the root site as the editing system, without its
     * preparation, and answers the state that the live system ends it in.
     */
    private static String stageFiles() throws Exception
    {
        return runToItsEnd(StagingTwoServersServerTest.publicationDictionary(NamingMgr.getManager(TargetSystemMgr.class)
            .getTargetCluster("Live"), groupOfTheRootSite("Pipelines", "StagingLiveServerTest")), false);
    }

    /** The content of a staging process: the group of the root site. */
    static StagingContentProvider groupOfTheRootSite(String group, String id)
    {
        return new StagingContentProvider()
        {
            @Override
            public StagingContent getStagingContent()
            {
                StagingContent content = new StagingContent();
                content.addAssignment(NamingMgr.getManager(DomainMgr.class).getRootSite(),
                    NamingMgr.getManager(StagingEntityMgr.class).getStagingGroupByName(group));
                return content;
            }

            @Override
            public String getID()
            {
                return id;
            }
        };
    }

    /**
     * Runs the staging process of the dictionary's content as the editing system of a live system that publishes to
     * itself, its preparation only if asked, and answers the state that the live system ends it in, once the live
     * system has released the process's resources.
     */
    static String runToItsEnd(PipelineDictionaryImpl dict, boolean prepare) throws Exception
    {
        assertEquals(Pipelet.PIPELET_NEXT, StagingTwoServersServerTest.inTransaction(new CreateStagingProcess(), dict));
        assertEquals(Pipelet.PIPELET_NEXT, StagingTwoServersServerTest.inTransaction(new InitializeStagingProcessors(), dict));
        if (prepare)
        {
            assertEquals(Pipelet.PIPELET_NEXT, StagingTwoServersServerTest.inTransaction(new ProcessPreparation(), dict));
        }
        assertEquals(Pipelet.PIPELET_NEXT, StagingTwoServersServerTest.inTransaction(new AcquireLiveResourcesForProcess(), dict));
        // the dictionary handed to the live system: its serializable values
        dict.remove("StagingProcess");
        dict.remove("StagingContentProvider");
        assertEquals(Pipelet.PIPELET_NEXT, StagingTwoServersServerTest.inTransaction(new TriggerStagingProcess(), dict));
        String processID = dict.get("StagingProcessID");
        String state = null;
        for (long end = System.currentTimeMillis() + 30_000; System.currentTimeMillis() < end
            && (state == null || !(state.equals("StagingProcessCompleted") || state.startsWith("Error"))); Thread.sleep(100))
        {
            state = NamingMgr.getManager(StagingProcessMgr.class).getStagingProcessByUUID(processID).getState();
        }
        // the live system releases the process's resources once it has finished
        boolean held = true;
        for (long end = System.currentTimeMillis() + 40_000; held && System.currentTimeMillis() < end; Thread.sleep(500))
        {
            held = NamingMgr.getManager(ResourceMgr.class).createResourceIterator(
                NamingMgr.getManager(StagingProcessMgr.class).getStagingProcessByUUID(processID).getProcess()).hasNext();
        }
        assertFalse(held);
        return state;
    }
}
