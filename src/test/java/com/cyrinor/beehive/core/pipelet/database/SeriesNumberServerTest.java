/*
 * Holds two server tests. The first registers an inline pipeline with GenerateSeriesNumber on a
 * new site and runs it 200 times, expecting the numbers 1 to 200 in the pattern ORD-000000. It
 * then checks 200 freshly generated series names against a fixed pattern. The second looks up
 * domains by name, null included.
 */
package com.cyrinor.beehive.core.pipelet.database;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineResult;
import com.cyrinor.beehive.core.capi.series.BasicSeriesUtils;
import com.cyrinor.beehive.core.internal.environment.TestServer;

/**
 * On the server begun behind the licence check, a pipeline of a site of the test's own draws numbers of a
 * series (GenerateSeriesNumber), whose sequence is named after a new UUID string; a domain is looked up by
 * its name.
 */
@Tag("server")
@ExtendWith(TestServer.Running.class)
class SeriesNumberServerTest
{
    /**
     * The start node and the end node are both named Next, and runPipeline starts at that name.
     * Only a next exit is wired, so a failure shows up as an exception in the result.
     */
    private static final String PIPELINE = """
        <?xml version="1.0" encoding="UTF-8"?>
        <pipeline:Pipeline xmi:version="2.0" xmlns:xmi="http://www.omg.org/XMI" xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance" xmlns:pipeline="http://www.cyrinor.de/pipeline/2010" name="Series">
          <nodes xsi:type="pipeline:StartNode" name="Next" nodeID="Start0">
            <nodeSuccessors name="next" next="//@nodes.1"/>
          </nodes>
          <nodes xsi:type="pipeline:PipeletNode" nodeID="Pipelet0" before="//@nodes.0/@nodeSuccessors.0" cartridgeName="core" pipeletName="GenerateSeriesNumber">
            <nodeSuccessors name="next" next="//@nodes.2"/>
            <configurationValues name="SeriesIdentifier" value="OrderNo"/>
            <configurationValues name="NumberPattern" value="ORD-000000"/>
          </nodes>
          <nodes xsi:type="pipeline:EndNode" name="Next" nodeID="End0" before="//@nodes.1/@nodeSuccessors.0"/>
        </pipeline:Pipeline>
        """;

    @Test
    void seriesNumbersInARowAreWellFormedAndRising() throws Exception
    {
        Application application = TestServer.site("numbers", "core").getDefaultApplication();
        TestServer.pipeline("numbers", "Series", PIPELINE);
        // The new site's series starts at 1 and each run draws one number, so run i expects i
        // padded to six digits: i = 7 gives ORD-000007 and i = 200 gives ORD-000200.
        for (int i = 1; i <= 200; i++)
        {
            PipelineResult result = TestServer.runPipeline(application, "Series", "Next", Map.of());
            assertNull(result.getException());
            assertEquals(String.format("ORD-%06d", i), result.getPipelineDictionary().get("SeriesNumber"));
        }
        // the name of each new series is a name of the database: letters, digits and '_'
        for (int i = 0; i < 200; i++)
        {
            // The pattern demands SQ followed by exactly 24 letters, digits or underscores, 26
            // characters in all.
            String name = BasicSeriesUtils.generateSeriesName();
            assertTrue(name.matches("SQ[A-Za-z0-9_]{24}"), name);
        }
    }

    @Test
    void noDomainHasNoName()
    {
        DomainMgr domainMgr = NamingMgr.getManager(DomainMgr.class);
        // A null name yields null rather than an exception, while the root domain is found by its
        // plain name.
        assertNull(domainMgr.getDomainByName(null));
        assertEquals("root", domainMgr.getDomainByName("root").getDomainName());
    }
}
