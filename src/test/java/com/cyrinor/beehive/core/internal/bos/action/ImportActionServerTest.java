/*
 * Starts the test server, installs PIPELINE as pipeline "TestImport" in site SMC, and starts a
 * servlet engine whose port forms the SOAP connection properties. importResult starts an import
 * through the ImpexMgmtService stub, then polls the ActionService stub until the action completes
 * or 30 seconds pass. It checks the progress both while running and after completion, and that the
 * result can be fetched only once. The test runs both start nodes of the pipeline and also asks
 * about an unknown action id.
 */
package com.cyrinor.beehive.core.internal.bos.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Hashtable;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.internal.bos.impex.ImpexMgmtService_SOAPStub;
import com.cyrinor.beehive.core.internal.bos.impex.ImpexStatusCtnr;
import com.cyrinor.beehive.core.internal.environment.TestServer;
import com.cyrinor.beehive.core.rapi.soap.ConnectionProperties;

/**
 * An import started over SOAP (ImpexMgmtService.startImport) runs as an action of the one ActionMgr, whose progress
 * and result the SOAP service ActionService reports; the import pipeline is the test's own, in the site SMC.
 */
@Tag("server")
class ImportActionServerTest
{
    /** Start: an import that ends well; Fail: one that ends with an error message; each runs a second at least. */
    private static final String PIPELINE = """
        <?xml version="1.0" encoding="UTF-8"?>
        <pipeline:Pipeline xmi:version="2.0" xmlns:xmi="http://www.omg.org/XMI" xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance" xmlns:pipeline="http://www.cyrinor.de/pipeline/2010" name="TestImport">
          <nodes xsi:type="pipeline:StartNode" name="Start" nodeID="Start0">
            <nodeSuccessors name="next" next="//@nodes.4"/>
          </nodes>
          <nodes xsi:type="pipeline:StartNode" name="Fail" nodeID="Start1">
            <nodeSuccessors name="next" next="//@nodes.5"/>
          </nodes>
          <nodes xsi:type="pipeline:PipeletNode" nodeID="Pipelet0" before="//@nodes.5/@nodeSuccessors.0" cartridgeName="core" pipeletName="SetDictionaryValue">
            <nodeSuccessors name="next" next="//@nodes.3"/>
            <configurationValues name="Name" value="ErrorMessage"/>
            <configurationValues name="Value" value="No import file"/>
          </nodes>
          <nodes xsi:type="pipeline:EndNode" name="End" nodeID="End0" before="//@nodes.2/@nodeSuccessors.0 //@nodes.4/@nodeSuccessors.0"/>
          <nodes xsi:type="pipeline:PipeletNode" nodeID="Pipelet1" before="//@nodes.0/@nodeSuccessors.0" cartridgeName="monitor" pipeletName="Sleep">
            <nodeSuccessors name="next" next="//@nodes.3"/>
            <configurationValues name="Time" value="1000"/>
          </nodes>
          <nodes xsi:type="pipeline:PipeletNode" nodeID="Pipelet2" before="//@nodes.1/@nodeSuccessors.0" cartridgeName="monitor" pipeletName="Sleep">
            <nodeSuccessors name="next" next="//@nodes.2"/>
            <configurationValues name="Time" value="1000"/>
          </nodes>
        </pipeline:Pipeline>
        """;

    /**
     * Set once in start() and used by every stub.
     */
    private static ConnectionProperties properties;

    @BeforeAll
    static void start() throws Exception
    {
        TestServer.start();
        // The pipeline is installed before the servlet engine starts, so it is in place for the
        // first request.
        TestServer.pipeline("SMC", "TestImport", PIPELINE);
        // The host is the loopback address plus the port that startServletEngine returns.
        properties = new ConnectionProperties("http", "127.0.0.1:" + TestServer.startServletEngine(), null);
        // Requests go to site SMC, where the pipeline was installed.
        properties.setRequestSite("SMC");
    }

    @AfterAll
    static void stop() throws Exception
    {
        TestServer.stopWithServletEngine();
    }

    /** Starts the import over SOAP, waits for it through the action service and returns its result. */
    private static Object importResult(String pipeline) throws Exception
    {
        // The SMC domain's UUID is passed as the domain the import runs in.
        String smc = NamingMgr.getManager(DomainMgr.class).getDomainByName("SMC").getUUID();
        // The returned id is the key for every later ActionService call.
        String id = new ImpexMgmtService_SOAPStub(properties).startImport(new Hashtable<>(), pipeline, smc);
        // Progress is read right after the start. The Sleep pipelet makes each import run at least
        // a second, so it is still running at that point.
        ActionService_SOAPStub actions = new ActionService_SOAPStub(properties);
        // while it runs: its progress
        assertInstanceOf(ImpexStatusCtnr.class, actions.getProgressInformation(id));
        // Polls every 100 ms until the action completes or 30 000 ms have passed, whichever comes
        // first.
        for (long until = System.currentTimeMillis() + 30_000; !actions.isActionComplete(id) && System.currentTimeMillis() < until;)
        {
            Thread.sleep(100);
        }
        // If the deadline passed first, the test fails here instead of hanging.
        assertTrue(actions.isActionComplete(id));
        // done: no progress, the result
        assertNull(actions.getProgressInformation(id));
        // Progress is null once the action completes; getResult then returns the stored result.
        ActionResultCtnr result = actions.getResult(id);
        assertTrue(result.isActionComplete());
        // the result is handed out once
        assertThrows(Exception.class, () -> actions.getResult(id));
        // The container's payload: the import's outcome as the action reports it.
        return result.getResult();
    }

    @Test
    void actionServiceReportsProgressAndResultOfAnImportStartedOverSOAP() throws Exception
    {
        // Start ends without an error and yields "". Fail yields the ErrorMessage value set by
        // SetDictionaryValue before End.
        assertEquals("", importResult("TestImport-Start"));
        assertEquals("No import file", importResult("TestImport-Fail"));
        // An id the ActionMgr never issued raises ActionNotFoundException.
        assertThrows(ActionNotFoundException.class, () -> new ActionService_SOAPStub(properties).getProgressInformation("nosuch"));
    }
}
