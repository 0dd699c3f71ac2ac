/*
 * Checks the ProcessWebObjects web service over a real port, and the conversion of a persistent
 * message into a web object. The BeforeAll method starts the test server and its servlet engine
 * once and stores the engine's port, which the first test reads to build the service URL. The
 * AfterAll method stops both again. One test expects a remote insert to fail with an Axis fault
 * naming a provider. The other round-trips a byte array attribute through the provider and the
 * attribute decoder.
 */
package com.cyrinor.beehive.core.internal.staging.webservice;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;

import org.apache.axis.AxisFault;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.staging.StagingMgr;
import com.cyrinor.beehive.core.capi.staging.webservice.ProcessWebObjects_PortType;
import com.cyrinor.beehive.core.capi.staging.webservice.ProcessWebObjects_ServiceLocator;
import com.cyrinor.beehive.core.capi.staging.webservice.BasicWebObjectProvider;
import com.cyrinor.beehive.core.capi.staging.webservice.TargetSystemTransferType;
import com.cyrinor.beehive.core.capi.staging.webservice.WebAttribute;
import com.cyrinor.beehive.core.capi.staging.webservice.WebObject;
import com.cyrinor.beehive.core.internal.environment.TestServer;
import com.cyrinor.beehive.core.internal.messaging.SyncMessagePO;
import com.cyrinor.beehive.core.internal.messaging.SyncMessagePOFactory;

/**
 * The live system's web service of the ORM object replication (ProcessWebObjects under the target server group),
 * here of this server over a real port (StagingTwoServersServerTest replicates an object between two servers).
 */
@Tag("server")
class ORMObjectReplicationServerTest
{
    /**
     * Set in start and read by the tests; it stays 0 until start has run.
     */
    private static int port;

    @BeforeAll
    static void start() throws Exception
    {
        // The server has to be up before its servlet engine is started, and the engine reports the
        // port it listens on.
        TestServer.start();
        port = TestServer.startServletEngine();
    }

    @AfterAll
    static void stop() throws Exception
    {
        TestServer.stopWithServletEngine();
    }

    /** The live system refuses a web object that no provider of its own merges: the call fails. */
    @Test
    void liveSystemRefusesAWebObjectWithoutProvider() throws Exception
    {
        // The Axis locator's client stub, aimed at the service's servlet path under the port found
        // in start.
        ProcessWebObjects_PortType live = new ProcessWebObjects_ServiceLocator().getProcessWebObjects(
            new URL("http://127.0.0.1:" + port + "/servlet/JOB/WebService/root/ProcessWebObjects"));
        WebObject webObject = new WebObject();
        // Only the name is set, and the expected fault text is this name followed by
        // "_WOProvider".
        webObject.setName("NoSuchObject");
        // The transfer type carries the local URL, the upper-cased value of the property
        // "cyrinor.jdbc.user" and "live1". The permission ID comes from the staging manager, and
        // the last two arguments are an empty string and an empty map.
        AxisFault fault = assertThrows(AxisFault.class, () -> live.insert(NamingMgr.getManager(StagingMgr.class).createPermissionID(),
            new TargetSystemTransferType("http://127.0.0.1:" + port, "JOB", "JOB", null,
                PropertyMgr.getInstance().getProperty("cyrinor.jdbc.user").toUpperCase(), "live1"), new WebObject[] { webObject }, "", new HashMap<String, Object>()));
        // Passing the fault string as the message shows the actual text when the check fails.
        assertTrue(fault.getFaultString().contains("NoSuchObject_WOProvider"), fault.getFaultString());
    }

    /** An object's byte array attribute is sent as its contents, which the live system decodes back. */
    @Test
    void byteArrayAttributeIsSentAsItsContents() throws Exception
    {
        SyncMessagePOFactory factory = (SyncMessagePOFactory)((ORMMgr)NamingMgr.getInstance().lookupManager("ORMMgr"))
            .getORMEngine().getFactory(SyncMessagePO.class);
        // A one-element array lets the lambda given to inTransaction hand the created object out,
        // because a lambda may capture only effectively final locals.
        SyncMessagePO[] message = new SyncMessagePO[1];
        TestServer.inTransaction(() -> message[0] = factory.create("M1", "S1", "R1", "payload".getBytes()));
        // The conversion runs locally with an empty parameter map, without any web service call.
        WebObject webObject = new BasicWebObjectProvider().create(message[0], new HashMap<String, Object>());
        // Picks the attribute named "message", and get fails the test if the provider produced no
        // such attribute.
        WebAttribute attribute = Arrays.stream(webObject.getAttributes()).filter(a -> a.getName().equals("message")).findFirst().get();
        // The value is decoded by the class description's attribute description for "message", so
        // it must give back exactly the bytes of "payload".
        assertArrayEquals("payload".getBytes(), (byte[])AttributeDecoder.decode(
            factory.getClassDescription().getAttributeDescription("message"), attribute.getValue()));
    }
}
