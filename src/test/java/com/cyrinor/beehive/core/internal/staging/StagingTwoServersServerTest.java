package com.cyrinor.beehive.core.internal.staging;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.h2.tools.Server;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.locking.ProcessMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.replication.ReplicationProcess;
import com.cyrinor.beehive.core.capi.replication.ReplicationProcessMgr;
import com.cyrinor.beehive.core.capi.replication.ReplicationTask;
import com.cyrinor.beehive.core.capi.replication.ReplicationTaskMgr;
import com.cyrinor.beehive.core.capi.staging.DefaultStagingServiceFactory;
import com.cyrinor.beehive.core.capi.staging.StagingEntityMgr;
import com.cyrinor.beehive.core.capi.staging.TargetCluster;
import com.cyrinor.beehive.core.capi.staging.process.StagingContentProvider;
import com.cyrinor.beehive.core.capi.staging.process.StagingContext;
import com.cyrinor.beehive.core.capi.staging.process.StagingProcessMgr;
import com.cyrinor.beehive.core.internal.currency.CurrencyPO;
import com.cyrinor.beehive.core.internal.currency.CurrencyPOFactory;
import com.cyrinor.beehive.core.internal.currency.CurrencyPOKey;
import com.cyrinor.beehive.core.internal.environment.TestServer;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.beehive.core.internal.preference.PreferencePO;
import com.cyrinor.beehive.core.internal.preference.PreferencePOFactory;
import com.cyrinor.beehive.core.internal.preference.PreferencePOKey;
import com.cyrinor.beehive.core.pipelet.staging.DetermineUndoContent;
import com.cyrinor.beehive.core.pipelet.staging.ReplicateORMObjects;
import com.cyrinor.beehive.core.pipelet.staging.TriggerStagingProcess;
import com.cyrinor.beehive.core.pipelet.staging.process.AcquireLiveResourcesForProcess;
import com.cyrinor.beehive.core.pipelet.staging.process.CopyStagingProcessToTargetSystem;
import com.cyrinor.beehive.core.pipelet.staging.process.CreateStagingProcess;
import com.cyrinor.beehive.core.pipelet.staging.process.InitializeStagingProcessors;
import com.cyrinor.beehive.core.pipelet.staging.process.ProcessPreparation;
import com.cyrinor.beehive.core.pipelet.staging.process.SetStagingState;
import com.cyrinor.beehive.core.pipelet.staging.process.WaitForStagingProcessState;
import com.cyrinor.beehive.core.rapi.staging.TargetSystemMgr;
import com.cyrinor.beehive.orm.capi.transaction.Transaction;

/**
 * Staging between two servers, each in a JVM of its own on a copy of the shipped settings: this JVM's editing
 * server (schema EDIT) and a live server (schema LIVE, {@link LiveServerProcess}), on one H2 database served over
 * TCP on this machine. The live schema is made as an operator makes it: a copy of the editing schema after the
 * database initialisation, before the live server's first start.
 */
@Tag("server")
class StagingTwoServersServerTest
{
    private static Server database;
    private static String url;
    private static LiveServerProcess live;

    @BeforeAll
    static void start() throws Exception
    {
        database = Server.createTcpServer("-tcpPort", String.valueOf(freePort()), "-ifNotExists").start();
        TestServer.start(() -> {
            PropertyMgr properties = PropertyMgr.getInstance();
            url = properties.getProperty("cyrinor.jdbc.url").replaceFirst("^jdbc:h2:[^;]*",
                "jdbc:h2:tcp://127.0.0.1:" + database.getPort() + "/mem:staging");
            properties.setProperty("cyrinor.jdbc.url", url);
            properties.setProperty("cyrinor.jdbc.user", "EDIT");
            properties.setProperty("staging.system.type", "EDITING");
            // no web adapter here: the dist path, at which the live server fetches the site's files, is the servlet's
            properties.setProperty("cyrinor.urlmapping.dist.webadapter", "/servlet/Dist");
        });
        PropertyMgr.getInstance().setProperty("staging.WebServerURL", "http://127.0.0.1:" + TestServer.startServletEngine());
        copyEditingSchema("LIVE");
        live = LiveServerProcess.start(url, "LIVE", Path.of("target", "StagingTwoServersServerTest-live.log"));
        writeTargetCluster(live.getPort());
    }

    @AfterAll
    static void stop() throws Exception
    {
        try
        {
            if (live != null)
            {
                live.close();
            }
            TestServer.stopWithServletEngine();
        }
        finally
        {
            database.stop();
        }
    }

    /**
     * The editing server's target cluster Live (the cluster settings' replication-clusters.xml): its one active target
     * system, the live server of the servlet engine's port on this machine with the database user LIVE.
     */
    static void writeTargetCluster(int port) throws Exception
    {
        Files.writeString(Path.of(System.getProperty("cyrinor.SharedDirectory"), "system/config/cluster/replication-clusters.xml"),
            "<replication-configuration xmlns=\"http://www.cyrinor.com/xml/ns/enfinity/7.5.0/core/replication\">"
                + "<target-clusters><target-cluster id=\"Live\"><target-systems><target-system id=\"live1\" active=\"true\">"
                + "<webserver-url>http://127.0.0.1:" + port + "/servlet/JOB/SOAP</webserver-url>"
                + "<source-server-group>JOB</source-server-group><target-database-user>LIVE</target-database-user>"
                + "</target-system></target-systems></target-cluster></target-clusters></replication-configuration>");
    }

    /**
     * The operator's step: the live schema, a copy of the editing schema (H2's script of the schema, run for the
     * other schema) of a user of its own (the live server's cyrinor.jdbc.user, with the shipped password).
     */
    private static void copyEditingSchema(String schema) throws Exception
    {
        String password = PropertyMgr.getInstance().getProperty("cyrinor.jdbc.password");
        try (Connection con = DriverManager.getConnection(url, "EDIT", password))
        {
            try (PreparedStatement stmt = con.prepareStatement("CREATE USER " + schema + " PASSWORD ? ADMIN"))
            {
                stmt.setString(1, password);
                stmt.execute();
            }
            List<String> script = new ArrayList<>();
            try (Statement stmt = con.createStatement(); ResultSet rs = stmt.executeQuery("SCRIPT SCHEMA \"EDIT\""))
            {
                while (rs.next())
                {
                    script.add(rs.getString(1).replace("\"EDIT\".", "\"" + schema + "\"."));
                }
            }
            try (Statement stmt = con.createStatement())
            {
                stmt.execute("CREATE SCHEMA \"" + schema + "\" AUTHORIZATION \"" + schema + "\"");
                for (String sql : script)
                {
                    if (!sql.startsWith("CREATE USER") && !sql.startsWith("CREATE SCHEMA"))
                    {
                        stmt.execute(sql);
                    }
                }
            }
            // H2's script leaves the synonyms out
            try (PreparedStatement stmt = con.prepareStatement("SELECT synonym_name, synonym_for FROM information_schema.synonyms"
                + " WHERE synonym_schema = ?"))
            {
                stmt.setString(1, "EDIT");
                try (ResultSet rs = stmt.executeQuery(); Statement create = con.createStatement())
                {
                    while (rs.next())
                    {
                        create.execute("CREATE SYNONYM \"" + schema + "\".\"" + rs.getString(1) + "\" FOR \"" + schema + "\".\""
                            + rs.getString(2) + "\"");
                    }
                }
            }
        }
    }

    /**
     * A currency and a pipeline file of the root site made on the editing server only reach the live server with a
     * staging process of the groups Currencies and Pipelines of the root site, and a change of each with a second
     * process; an undo of the second process takes the live server's table and directory back to the first's, and an
     * undo of one group of a third process keeps the other group's content.
     */
    @Test
    void stagingProcessesPublishTheEditingServersCurrencyToTheLiveServerAndAnUndoTakesTheLastBack() throws Exception
    {
        CurrencyPOFactory currencies = (CurrencyPOFactory)((ORMMgr)NamingMgr.getInstance().lookupManager("ORMMgr"))
            .getORMEngine().getFactory(CurrencyPO.class);
        TestServer.inTransaction(() -> currencies.create(963, "XTS", "T", "XTS", "Test currency"));
        assertEquals(null, live.currencyName("XTS"));
        String site = NamingMgr.getManager(DomainMgr.class).getRootSite().getDomainName();
        Path file = Path.of(FileUtils.getActiveSiteBaseDirectory(site), "pipelines", "StagedByTest.pipeline");
        Files.createDirectories(file.getParent());
        Files.writeString(file, "<pipeline name=\"StagedByTest\"/>\n");

        ReplicationProcess replication = replicationProcess("Currencies", "Pipelines");
        assertEquals("StagingProcessCompleted", stage(replication, "ReplicationPublication"));
        assertEquals("Test currency", live.currencyName("XTS"));
        assertEquals("CURRENCY$2", liveTableOfCurrency());
        assertEquals(Files.readString(file), Files.readString(Path.of(live.activeSiteDirectory(site), "pipelines", "StagedByTest.pipeline")));

        String first = Files.readString(file);
        TestServer.inTransaction(() -> currencies.getObjectByPrimaryKey(new CurrencyPOKey("XTS")).setCurrencyName("Test currency 2"));
        Files.writeString(file, "<pipeline name=\"StagedByTest\" changed=\"true\"/>\n");
        assertEquals("StagingProcessCompleted", stage(replication, "ReplicationPublication"));
        assertEquals("Test currency 2", live.currencyName("XTS"));
        assertEquals("CURRENCY$1", liveTableOfCurrency());
        assertEquals(Files.readString(file), Files.readString(Path.of(live.activeSiteDirectory(site), "pipelines", "StagedByTest.pipeline")));

        assertEquals("StagingUndoCompleted", stage(replication, "Undo"));
        assertEquals("Test currency", live.currencyName("XTS"));
        assertEquals("CURRENCY$2", liveTableOfCurrency());
        assertEquals(first, Files.readString(Path.of(live.activeSiteDirectory(site), "pipelines", "StagedByTest.pipeline")));

        // an undo of the group Pipelines alone: the switch takes the group Currencies, which it does not undo, to the
        // shadow table, where its live content was saved first
        TestServer.inTransaction(() -> currencies.getObjectByPrimaryKey(new CurrencyPOKey("XTS")).setCurrencyName("Test currency 3"));
        Files.writeString(file, "<pipeline name=\"StagedByTest\" changed=\"again\"/>\n");
        assertEquals("StagingProcessCompleted", stage(replication, "ReplicationPublication"));
        assertEquals("StagingUndoCompleted", stage(replication, "Undo", site + "|Pipelines"));
        assertEquals("Test currency 3", live.currencyName("XTS"));
        assertEquals("CURRENCY$2", liveTableOfCurrency());
        assertEquals(first, Files.readString(Path.of(live.activeSiteDirectory(site), "pipelines", "StagedByTest.pipeline")));
    }

    /**
     * ReplicateORMObjects sends the editing server's state of an object to the live server, which merges it into
     * its own row.
     */
    @Test
    void replicateORMObjectsMergesTheObjectOnTheLiveServer() throws Exception
    {
        Domain site = NamingMgr.getManager(DomainMgr.class).getRootSite();
        PreferencePOFactory factory = (PreferencePOFactory)((ORMMgr)NamingMgr.getInstance().lookupManager("ORMMgr"))
            .getORMEngine().getFactory(PreferencePO.class);
        TestServer.inTransaction(() -> factory.create(site.getUUID(), "StagingTwoServersServerTest", null).setStringValue("replicated"));

        Map<String, Object> parameters = new HashMap<>();
        parameters.put("ProcessID", NamingMgr.getManager(ProcessMgr.class).createProcess(site, "ORMObjectReplication").getUUID());
        PipelineDictionaryImpl dict = new PipelineDictionaryImpl();
        dict.put("TargetCluster", NamingMgr.getManager(TargetSystemMgr.class).getTargetCluster("Live"));
        dict.put("Parameters", parameters);
        Transaction tx = ((ORMMgr)NamingMgr.getInstance().lookupManager("ORMMgr")).getORMEngine().getTransactionManager()
            .getCurrentTransaction();
        tx.begin();
        dict.put(ReplicateORMObjects.DN_ORMOBJECTS, List.of((Object)factory.getObjectByPrimaryKey(
            new PreferencePOKey(site.getUUID(), "StagingTwoServersServerTest"))).iterator());
        int result = run(new ReplicateORMObjects(), dict);
        tx.rollback();
        assertEquals(Pipelet.PIPELET_NEXT, result);

        try (Connection con = DriverManager.getConnection(url, "LIVE", PropertyMgr.getInstance().getProperty("cyrinor.jdbc.password"));
            PreparedStatement stmt = con.prepareStatement("SELECT stringvalue FROM \"LIVE\".preference WHERE domainid = ? AND preferencename = ?"))
        {
            stmt.setString(1, site.getUUID());
            stmt.setString(2, "StagingTwoServersServerTest");
            try (ResultSet rs = stmt.executeQuery())
            {
                assertEquals(true, rs.next());
                assertEquals("replicated", rs.getString(1));
            }
        }
    }

    /**
     * A replication process to the live server's cluster, as the back office makes it: a replication task of the
     * named staging groups of the root site.
     */
    private static ReplicationProcess replicationProcess(String... groups) throws Exception
    {
        Domain site = NamingMgr.getManager(DomainMgr.class).getRootSite();
        ReplicationProcess[] process = new ReplicationProcess[1];
        TestServer.inTransaction(() -> {
            process[0] = NamingMgr.getManager(ReplicationProcessMgr.class).createReplicationProcess(site);
            process[0].setTargetCluster(NamingMgr.getManager(TargetSystemMgr.class).getTargetCluster("Live"));
            ReplicationTask task = NamingMgr.getManager(ReplicationTaskMgr.class).createReplicationTask("StagingTwoServersServerTest", site);
            for (String group : groups)
            {
                task.addAssignment(site, NamingMgr.getManager(StagingEntityMgr.class).getStagingGroupByName(group));
            }
            process[0].addToReplicationTasks(task);
        });
        return process[0];
    }

    /**
     * A staging process of the content of the replication process from the editing server to the live server in the
     * mode (ReplicationPublication, or Undo of the whole content or of the named site|group components), run as the back office runs it; returns the
     * editing process's final state.
     */
    private static String stage(ReplicationProcess replication, String mode, String... undoComponents) throws Exception
    {
        PipelineDictionaryImpl dict = publicationDictionary(NamingMgr.getManager(TargetSystemMgr.class).getTargetCluster("Live"), replication);
        ((StagingContext)dict.get("StagingContext")).setStagingProcessMode(mode);
        dict.put("StagingProcessMode", mode);
        if (undoComponents.length > 0)
        {
            dict.put("UndoComponents", undoComponents);
        }
        assertEquals(Pipelet.PIPELET_NEXT, inTransaction(new CreateStagingProcess(), dict));
        assertEquals(Pipelet.PIPELET_NEXT, inTransaction(new InitializeStagingProcessors(), dict));
        // the editing server writes the index of each directory of the file groups, from which the live server
        // fetches the changed files; an undo names the components that it undoes instead
        assertEquals(Pipelet.PIPELET_NEXT, inTransaction(mode.equals("Undo") ? new DetermineUndoContent() : new ProcessPreparation(), dict));
        assertEquals(Pipelet.PIPELET_NEXT, inTransaction(new CopyStagingProcessToTargetSystem(), dict));
        // the live server releases the resources of a process once it has finished (its resource worker looks
        // every 15 s): until then it refuses the next process, which asks again
        int acquired = inTransaction(new AcquireLiveResourcesForProcess(), dict);
        for (long end = System.currentTimeMillis() + 40_000; acquired != Pipelet.PIPELET_NEXT && System.currentTimeMillis() < end;
            acquired = inTransaction(new AcquireLiveResourcesForProcess(), dict))
        {
            Thread.sleep(1000);
        }
        assertEquals(Pipelet.PIPELET_NEXT, acquired);
        // the dictionary handed to the live system: its serializable values
        dict.remove("StagingProcess");
        dict.remove("StagingContentProvider");
        assertEquals(Pipelet.PIPELET_NEXT, inTransaction(new TriggerStagingProcess(), dict));
        // the live server sets the state of the editing process's subprocess of its target system: the editing
        // process waits for it and takes it
        Pipelet wait = new WaitForStagingProcessState();
        wait.setConfiguration(new Hashtable<>(Map.of("WaitForStagingState", mode.equals("Undo") ? "StagingUndoCompleted" : "StagingProcessCompleted",
            "PollInterval", "1", "Timeout", "60")));
        run(wait, dict);
        assertEquals(Pipelet.PIPELET_NEXT, inTransaction(new SetStagingState(), dict));
        return NamingMgr.getManager(StagingProcessMgr.class).getStagingProcessByUUID(dict.get("StagingProcessID")).getState();
    }

    /**
     * The editing system's dictionary of a publication of the content to the target cluster: its staging context,
     * mode and service of the live system, and the root site.
     */
    static PipelineDictionaryImpl publicationDictionary(TargetCluster cluster, StagingContentProvider content) throws Exception
    {
        StagingContext context = new StagingContext();
        context.setTargetCluster(cluster);
        context.setStagingProcessMode("ReplicationPublication");
        PipelineDictionaryImpl dict = new PipelineDictionaryImpl();
        dict.put("StagingContext", context);
        dict.put("StagingProcessMode", "ReplicationPublication");
        dict.put("StagingService", new DefaultStagingServiceFactory().createStagingServices(context).iterator().next());
        dict.put("CurrentDomain", NamingMgr.getManager(DomainMgr.class).getRootSite());
        dict.put("StagingContentProvider", content);
        return dict;
    }

    /** The table that the live schema's synonym CURRENCY names. */
    private static String liveTableOfCurrency() throws Exception
    {
        try (Connection con = DriverManager.getConnection(url, "LIVE", PropertyMgr.getInstance().getProperty("cyrinor.jdbc.password"));
            PreparedStatement stmt = con.prepareStatement("SELECT synonym_for FROM information_schema.synonyms"
                + " WHERE synonym_schema = ? AND synonym_name = ?"))
        {
            stmt.setString(1, "LIVE");
            stmt.setString(2, "CURRENCY");
            try (ResultSet rs = stmt.executeQuery())
            {
                rs.next();
                return rs.getString(1);
            }
        }
    }

    /** Runs the pipelet (its members injected, an empty configuration where it has none) in a transaction. */
    static int inTransaction(Pipelet pipelet, PipelineDictionaryImpl dict) throws Exception
    {
        int[] result = new int[1];
        TestServer.inTransaction(() -> result[0] = run(pipelet, dict));
        return result[0];
    }

    private static int run(Pipelet pipelet, PipelineDictionaryImpl dict) throws Exception
    {
        NamingMgr.injectMembers(pipelet);
        if (pipelet.getConfiguration() == null)
        {
            pipelet.setConfiguration(new Hashtable<>());
        }
        pipelet.init();
        return pipelet.execute(dict);
    }

    private static int freePort() throws Exception
    {
        try (ServerSocket socket = new ServerSocket(0))
        {
            return socket.getLocalPort();
        }
    }
}
