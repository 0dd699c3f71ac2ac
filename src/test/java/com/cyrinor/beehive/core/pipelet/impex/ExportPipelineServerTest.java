package com.cyrinor.beehive.core.pipelet.impex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.pipeline.PipelineResult;
import com.cyrinor.beehive.core.internal.environment.ServletEngineMgr;
import com.cyrinor.beehive.core.internal.environment.TestServer;

/**
 * On the server begun behind the licence check, an export as a job runs it: a site of the test's own with an
 * application of the cartridge core, and in the site's directories a pipeline DetermineConfiguration, OpenFile,
 * Export, CloseFile and the export template it names; the pipeline processor runs the pipeline, and the file in
 * the site's export directory holds the whole rendered template.
 */
@Tag("server")
@ExtendWith(TestServer.Running.class)
class ExportPipelineServerTest
{
    private static final String PIPELINE = """
        <?xml version="1.0" encoding="UTF-8"?>
        <pipeline:Pipeline xmi:version="2.0" xmlns:xmi="http://www.omg.org/XMI" xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance" xmlns:pipeline="http://www.cyrinor.de/pipeline/2010" name="ExportTest">
          <nodes xsi:type="pipeline:StartNode" name="Start" nodeID="Start0">
            <nodeSuccessors name="next" next="//@nodes.1"/>
          </nodes>
          <nodes xsi:type="pipeline:PipeletNode" nodeID="Pipelet0" before="//@nodes.0/@nodeSuccessors.0" cartridgeName="core" pipeletName="DetermineConfiguration">
            <nodeSuccessors name="next" next="//@nodes.2"/>
            <nodeSuccessors name="error" next="//@nodes.6"/>
          </nodes>
          <nodes xsi:type="pipeline:PipeletNode" nodeID="Pipelet1" before="//@nodes.1/@nodeSuccessors.0" cartridgeName="core" pipeletName="OpenFile">
            <nodeSuccessors name="next" next="//@nodes.3"/>
            <nodeSuccessors name="error" next="//@nodes.6"/>
            <configurationValues name="Type" value="TARGET"/>
            <configurationValues name="StreamID" value="ExportStream"/>
            <configurationValues name="FileID" value="ExportFile"/>
          </nodes>
          <nodes xsi:type="pipeline:PipeletNode" nodeID="Pipelet2" before="//@nodes.2/@nodeSuccessors.0" cartridgeName="core" pipeletName="Export">
            <nodeSuccessors name="next" next="//@nodes.4"/>
            <nodeSuccessors name="error" next="//@nodes.6"/>
            <configurationValues name="TargetID" value="ExportStream"/>
            <configurationValues name="Template" value="export/Products"/>
          </nodes>
          <nodes xsi:type="pipeline:PipeletNode" nodeID="Pipelet3" before="//@nodes.3/@nodeSuccessors.0" cartridgeName="core" pipeletName="CloseFile">
            <nodeSuccessors name="next" next="//@nodes.5"/>
            <configurationValues name="StreamID" value="ExportStream"/>
          </nodes>
          <nodes xsi:type="pipeline:EndNode" name="Next" nodeID="End0" before="//@nodes.4/@nodeSuccessors.0"/>
          <nodes xsi:type="pipeline:EndNode" name="Error" nodeID="End1" before="//@nodes.1/@nodeSuccessors.1 //@nodes.2/@nodeSuccessors.1 //@nodes.3/@nodeSuccessors.1"/>
        </pipeline:Pipeline>
        """;

    private static final String SITE = "exporter";

    private static PipelineResult export(Domain site, String file) throws Exception
    {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("DomainName", SITE);
        if (file != null)
        {
            parameters.put("ExportFile", file);
        }
        return TestServer.runPipeline(site.getDefaultApplication(), "ExportTest", "Start", parameters);
    }

    @Test
    void exportPipelineWritesTheWholeTemplate() throws Exception
    {
        Domain site = TestServer.site(SITE, "core");
        TestServer.pipeline(SITE, "ExportTest", PIPELINE);
        Path template = Paths.get(FileUtils.getSiteTemplateDirectory(SITE), "default", "export", "Products.isml");
        Files.createDirectories(template.getParent());
        // a text of more than 16 KB, no whole number of the 8 KB chunks in which the stream writer passes text on
        StringBuilder text = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<products>\n");
        for (int i = 0; text.length() < 21_000; i++)
        {
            text.append("  <product sku=\"SKU-").append(i).append("\"><name>Product ").append(i).append("</name></product>\n");
        }
        text.append("</products>\n");
        Files.writeString(template, text);

        Path exportDirectory = Paths.get(FileUtils.getUnitImpexDirectory(SITE), "export");
        Files.createDirectories(exportDirectory);

        // the servlet engine, which runs the compiled templates, as the program starts it
        TestServer.startServletEngine();
        PipelineResult result;
        try
        {
            result = export(site, "products.xml");
            // no file name given: OpenFile ends at its error exit, and nothing is exported
            assertEquals("Error", export(site, null).getEndName());
        }
        finally
        {
            ServletEngineMgr.getInstance().stopServletEngine();
        }
        assertNull(result.getException());
        assertEquals("Next", result.getEndName());
        assertEquals(text.toString(), Files.readString(exportDirectory.resolve("products.xml"), StandardCharsets.UTF_8));
        assertEquals(List.of("products.xml"), List.of(exportDirectory.toFile().list()));
    }
}
