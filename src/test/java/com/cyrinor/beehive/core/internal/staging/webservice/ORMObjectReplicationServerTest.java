package com.cyrinor.beehive.core.internal.staging.webservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.net.URL;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.axis.AxisFault;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.locking.ProcessMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.staging.StagingMgr;
import com.cyrinor.beehive.core.capi.staging.webservice.ProcessWebObjects_PortType;
import com.cyrinor.beehive.core.capi.staging.webservice.ProcessWebObjects_ServiceLocator;
import com.cyrinor.beehive.core.capi.staging.webservice.TargetSystemTransferType;
import com.cyrinor.beehive.core.capi.staging.webservice.WebObject;
import com.cyrinor.beehive.core.internal.environment.TestServer;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.beehive.core.internal.preference.PreferencePO;
import com.cyrinor.beehive.core.internal.preference.PreferencePOFactory;
import com.cyrinor.beehive.core.internal.preference.PreferencePOKey;
import com.cyrinor.beehive.core.pipelet.staging.ReplicateORMObjects;
import com.cyrinor.beehive.core.rapi.staging.TargetSystemMgr;
import com.cyrinor.beehive.orm.capi.transaction.Transaction;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;

/**
 * ORM object replication from an editing system to its live system, here this same server over a real
 * port (the web service ProcessWebObjects under the target server group), on the database that the
 * database initialisation makes.
 */
@Tag("server")
class ORMObjectReplicationServerTest
{
    private static int port;

    @BeforeAll
    static void start() throws Exception
    {
        TestServer.start();
        port = TestServer.startServletEngine();
    }

    @AfterAll
    static void stop() throws Exception
    {
        TestServer.stopWithServletEngine();
    }

    /**
     * The editing system's state of an object reaches the live system: the pipelet sends its web object to
     * the target system's service, whose provider merges it into the live system's row.
     */
    @Test
    void replicateORMObjectsMergesTheObjectOnTheLiveSystem() throws Exception
    {
        Files.writeString(Path.of(System.getProperty("cyrinor.SharedDirectory"), "system/config/cluster/replication-clusters.xml"),
            "<replication-configuration xmlns=\"http://www.cyrinor.com/xml/ns/enfinity/7.5.0/core/replication\">"
                + "<target-clusters><target-cluster id=\"Live\"><target-systems><target-system id=\"live1\" active=\"true\">"
                + "<webserver-url>http://127.0.0.1:" + port + "/servlet/JOB/SOAP</webserver-url>"
                + "<source-server-group>JOB</source-server-group><target-database-user>"
                + PropertyMgr.getInstance().getProperty("cyrinor.jdbc.user") + "</target-database-user>"
                + "</target-system></target-systems></target-cluster></target-clusters></replication-configuration>");
        Domain site = NamingMgr.getManager(DomainMgr.class).getRootSite();
        PreferencePOFactory factory = (PreferencePOFactory)((ORMMgr)NamingMgr.getInstance().lookupManager("ORMMgr"))
            .getORMEngine().getFactory(PreferencePO.class);
        PreferencePOKey key = new PreferencePOKey(site.getUUID(), "ORMObjectReplicationServerTest");
        TestServer.inTransaction(() -> factory.create(site.getUUID(), "ORMObjectReplicationServerTest", null).setStringValue("before"));

        Map<String, Object> parameters = new HashMap<>();
        parameters.put("ProcessID", NamingMgr.getManager(ProcessMgr.class).createProcess(site, "ORMObjectReplication").getUUID());
        PipelineDictionaryImpl dict = new PipelineDictionaryImpl();
        dict.put("TargetCluster", NamingMgr.getManager(TargetSystemMgr.class).getTargetCluster("Live"));
        dict.put("Parameters", parameters);
        Pipelet pipelet = new ReplicateORMObjects();
        NamingMgr.injectMembers(pipelet);
        pipelet.init();
        // the editing system's change, which it sends and then drops: only the live system's merge stores it
        Transaction tx = ((ORMMgr)NamingMgr.getInstance().lookupManager("ORMMgr")).getORMEngine().getTransactionManager()
            .getCurrentTransaction();
        tx.begin();
        PreferencePO preference = factory.getObjectByPrimaryKey(key);
        preference.setStringValue("replicated");
        dict.put(ReplicateORMObjects.DN_ORMOBJECTS, List.of((Object)preference).iterator());
        int result = pipelet.execute(dict);
        tx.rollback();
        assertEquals(Pipelet.PIPELET_NEXT, result);

        TestServer.inTransaction(() -> {
            PreferencePO live = factory.getObjectByPrimaryKey(key);
            assertNotNull(live);
            assertEquals("replicated", live.getStringValue());
        });
    }

    /** The live system refuses a web object that no provider of its own merges: the call fails. */
    @Test
    void liveSystemRefusesAWebObjectWithoutProvider() throws Exception
    {
        ProcessWebObjects_PortType live = new ProcessWebObjects_ServiceLocator().getProcessWebObjects(
            new URL("http://127.0.0.1:" + port + "/servlet/JOB/WebService/root/ProcessWebObjects"));
        WebObject webObject = new WebObject();
        webObject.setName("NoSuchObject");
        AxisFault fault = assertThrows(AxisFault.class, () -> live.insert(NamingMgr.getManager(StagingMgr.class).createPermissionID(),
            new TargetSystemTransferType("http://127.0.0.1:" + port, "JOB", "JOB", null,
                PropertyMgr.getInstance().getProperty("cyrinor.jdbc.user").toUpperCase(), "live1"), new WebObject[] { webObject }, "", new HashMap<String, Object>()));
        assertTrue(fault.getFaultString().contains("NoSuchObject_WOProvider"), fault.getFaultString());
    }
}
