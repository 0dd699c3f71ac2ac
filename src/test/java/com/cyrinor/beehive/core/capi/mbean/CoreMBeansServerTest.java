package com.cyrinor.beehive.core.capi.mbean;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineProcessor;
import com.cyrinor.beehive.core.internal.environment.TestServer;
import com.cyrinor.beehive.pipeline.capi.PipelineNotFoundException;

/**
 * The MBeans of the cartridge core (its naming/mbeans.properties), registered at the platform MBean server when the
 * cartridge starts, and those of the JDBC drivers; a site's pipelines, all or one, are reloaded through the MBean
 * Pipelines.
 */
@Tag("server")
@ExtendWith(TestServer.Running.class)
class CoreMBeansServerTest
{
    private static String pipeline(String name, String end)
    {
        return """
            <?xml version="1.0" encoding="UTF-8"?>
            <pipeline:Pipeline xmi:version="2.0" xmlns:xmi="http://www.omg.org/XMI" xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance" xmlns:pipeline="http://www.cyrinor.de/pipeline/2010" name="%s">
              <nodes xsi:type="pipeline:StartNode" name="Start" nodeID="Start0">
                <nodeSuccessors name="next" next="//@nodes.1"/>
              </nodes>
              <nodes xsi:type="pipeline:EndNode" name="%s" nodeID="End0" before="//@nodes.0/@nodeSuccessors.0"/>
            </pipeline:Pipeline>
            """.formatted(name, end);
    }

    @Test
    void coreMBeansAreRegisteredAndReloadASitesPipelines() throws Exception
    {
        MBeanServer server = ManagementFactory.getPlatformMBeanServer();
        for (String type : new String[] { "Pipelines", "Jobs", "LoggingAdmin", "ORMCacheInformation", "StagingConnectionPool" })
        {
            assertTrue(server.isRegistered(new ObjectName("com.cyrinor.enfinity:type=" + type)), type);
        }
        // one a JDBC driver, registered when the server is ready
        assertFalse(server.queryNames(new ObjectName("com.cyrinor.enfinity:type=DatabaseDriver,*"), null).isEmpty());

        Path file = TestServer.pipeline("SMC", "Reloaded", pipeline("Reloaded", "One"));
        Application smc = NamingMgr.getManager(DomainMgr.class).getDomainByName("SMC").getDefaultApplication();
        PipelineProcessor processor = NamingMgr.getManager(PipelineProcessor.class);
        assertEquals("One", processor.executePipeline(smc, "Reloaded", "Start", Map.of(), false).getEndName());

        // the pipeline changed: the engine keeps the one it loaded until the site's pipelines are reloaded
        Files.writeString(file, pipeline("Reloaded", "Two"));
        assertEquals("One", processor.executePipeline(smc, "Reloaded", "Start", Map.of(), false).getEndName());
        server.invoke(new ObjectName("com.cyrinor.enfinity:type=Pipelines"), "reloadBySite", new Object[] { "SMC" },
            new String[] { String.class.getName() });
        assertEquals("Two", processor.executePipeline(smc, "Reloaded", "Start", Map.of(), false).getEndName());

        // one pipeline reloaded: the changed one runs as changed, an added one is found
        ObjectName pipelines = new ObjectName("com.cyrinor.enfinity:type=Pipelines");
        String[] signature = { String.class.getName(), String.class.getName() };
        Files.writeString(file, pipeline("Reloaded", "Three"));
        TestServer.pipeline("SMC", "Added", pipeline("Added", "New"));
        server.invoke(pipelines, "reloadPipelineBySite", new Object[] { "Reloaded", "SMC" }, signature);
        assertEquals("Three", processor.executePipeline(smc, "Reloaded", "Start", Map.of(), false).getEndName());
        server.invoke(pipelines, "reloadPipelineBySite", new Object[] { "Added", "SMC" }, signature);
        assertEquals("New", processor.executePipeline(smc, "Added", "Start", Map.of(), false).getEndName());
        // an unknown site or pipeline reloads nothing, and the site runs what it ran
        server.invoke(pipelines, "reloadPipelineBySite", new Object[] { "Reloaded", "Nowhere" }, signature);
        server.invoke(pipelines, "reloadPipelineBySite", new Object[] { "Missing", "SMC" }, signature);
        assertInstanceOf(PipelineNotFoundException.class,
            processor.executePipeline(smc, "Missing", "Start", Map.of(), false).getException());
        assertEquals("Three", processor.executePipeline(smc, "Reloaded", "Start", Map.of(), false).getEndName());
    }
}
