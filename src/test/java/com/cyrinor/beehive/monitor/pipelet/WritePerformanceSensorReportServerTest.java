package com.cyrinor.beehive.monitor.pipelet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineProcessor;
import com.cyrinor.beehive.core.internal.environment.TestServer;

/**
 * On the server begun behind the licence check: the pipelet WritePerformanceSensorReport, run in a pipeline
 * of a site whose application selects the monitor cartridge, writes the performance report into the folder
 * 'monitor' of the server's log directory (cyrinor.logfile.Directory); the pipelet SetProfilingMode with the
 * sensors' logging on has their lines written into that directory.
 */
@Tag("server")
@ExtendWith(TestServer.Running.class)
class WritePerformanceSensorReportServerTest
{
    /** The test's own pipeline: the pipelet and an end; and the console's setting of the profiling mode. */
    private static final String PIPELINE = """
        <?xml version="1.0" encoding="UTF-8"?>
        <pipeline:Pipeline xmi:version="2.0" xmlns:xmi="http://www.omg.org/XMI" xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance" xmlns:pipeline="http://www.cyrinor.de/pipeline/2010" name="Reports">
          <nodes xsi:type="pipeline:StartNode" name="Write" nodeID="Start0">
            <nodeSuccessors name="next" next="//@nodes.1"/>
          </nodes>
          <nodes xsi:type="pipeline:PipeletNode" nodeID="Pipelet0" before="//@nodes.0/@nodeSuccessors.0" cartridgeName="monitor" pipeletName="WritePerformanceSensorReport">
            <nodeSuccessors name="next" next="//@nodes.2"/>
          </nodes>
          <nodes xsi:type="pipeline:EndNode" name="Next" nodeID="End0" before="//@nodes.1/@nodeSuccessors.0"/>
          <nodes xsi:type="pipeline:StartNode" name="Profile" nodeID="Start3">
            <nodeSuccessors name="next" next="//@nodes.4"/>
          </nodes>
          <nodes xsi:type="pipeline:PipeletNode" nodeID="Pipelet4" before="//@nodes.3/@nodeSuccessors.0" cartridgeName="monitor" pipeletName="SetProfilingMode">
            <nodeSuccessors name="next" next="//@nodes.5"/>
          </nodes>
          <nodes xsi:type="pipeline:EndNode" name="Next" nodeID="End5" before="//@nodes.4/@nodeSuccessors.0"/>
        </pipeline:Pipeline>
        """;

    @Test
    void reportLandsInTheLogDirectory() throws Exception
    {
        Domain site = TestServer.site("reports", "monitor");
        TestServer.pipeline("reports", "Reports", PIPELINE);
        PipelineProcessor processor = (PipelineProcessor)NamingMgr.getInstance().lookupManager("PipelineProcessor");

        assertEquals("Next", processor.executePipeline(site.getDefaultApplication(), "Reports", "Write",
            Map.of("ReportName", "nightly"), true).getEndName());
        File report = new File(FileUtils.getHomeDirectory(), "log/monitor/nightly.tab");
        assertTrue(report.isFile(), report.getPath());
        assertTrue(Files.readString(report.toPath()).length() > 0);
    }

    @Test
    void profilingWithLoggingWritesTheSensorsLines() throws Exception
    {
        Domain site = TestServer.site("profiled", "monitor");
        TestServer.pipeline("profiled", "Reports", PIPELINE);
        // the console's form: the sensors of the pipelines profiled, their logging on
        assertEquals("Next", TestServer.runPipeline(site.getDefaultApplication(), "Reports", "Profile",
            Map.of("SensorType_PIPELINE", "on", "LoggingMode", "on")).getEndName());
        TestServer.runPipeline(site.getDefaultApplication(), "Reports", "Write", Map.of("ReportName", "profiled"));
        // profiling and its logging off again
        assertEquals("Next", TestServer.runPipeline(site.getDefaultApplication(), "Reports", "Profile", Map.of()).getEndName());

        List<String> lines = Files.readAllLines(new File(FileUtils.getHomeDirectory(), "log/performanceSensors-appserver0.csv").toPath());
        assertTrue(lines.get(0).contains("RequestID") && lines.get(0).contains("Runtime"), lines.get(0));
        assertTrue(lines.stream().anyMatch(line -> line.contains("PIPELINE") && line.contains("Reports-Write")), lines.toString());
    }
}
