/*
 * Writes an XML file into the site's impex src directory and runs an inline verify pipeline on it;
 * the end node reached tells the outcome. site() registers the site and pipeline once for the
 * class. It places one schema next to the source file and a second copy under the shared
 * impex/schema directory. verify rewrites products.xml on each call with the given schema location
 * and content, then runs the pipeline. The tests vary where the schema sits, whether the content
 * breaks it, and whether StatisticsID is passed.
 */
package com.cyrinor.beehive.core.pipelet.impex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.internal.environment.TestServer;

/**
 * On the server begun behind the licence check, a pipeline of the test's own verifies a file of the site's
 * source directory as an import does: DetermineConfiguration, OpenFile, XMLVerify and CloseFile; the schema
 * that the file names is read next to the file or, by its name, from the schema directory, and from nowhere else.
 */
@Tag("server")
@ExtendWith(TestServer.Running.class)
class XMLVerifyServerTest
{
    /**
     * DetermineConfiguration, OpenFile of type SOURCE, XMLVerify and CloseFile run in a line. The
     * error exits of the first three all lead to the single Error end, so Error alone does not
     * tell which step failed. OpenFile takes the file name from File and keeps the stream under
     * ImportFile, the name that XMLVerify and CloseFile use.
     */
    private static final String PIPELINE = """
        <?xml version="1.0" encoding="UTF-8"?>
        <pipeline:Pipeline xmi:version="2.0" xmlns:xmi="http://www.omg.org/XMI" xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance" xmlns:pipeline="http://www.cyrinor.de/pipeline/2010" name="VerifyTest">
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
            <configurationValues name="Type" value="SOURCE"/>
            <configurationValues name="StreamID" value="ImportFile"/>
            <configurationValues name="FileID" value="File"/>
          </nodes>
          <nodes xsi:type="pipeline:PipeletNode" nodeID="Pipelet2" before="//@nodes.2/@nodeSuccessors.0" cartridgeName="core" pipeletName="XMLVerify">
            <nodeSuccessors name="next" next="//@nodes.4"/>
            <nodeSuccessors name="error" next="//@nodes.6"/>
            <configurationValues name="SourceID" value="ImportFile"/>
          </nodes>
          <nodes xsi:type="pipeline:PipeletNode" nodeID="Pipelet3" before="//@nodes.3/@nodeSuccessors.0" cartridgeName="core" pipeletName="CloseFile">
            <nodeSuccessors name="next" next="//@nodes.5"/>
            <configurationValues name="StreamID" value="ImportFile"/>
          </nodes>
          <nodes xsi:type="pipeline:EndNode" name="Next" nodeID="End0" before="//@nodes.4/@nodeSuccessors.0"/>
          <nodes xsi:type="pipeline:EndNode" name="Error" nodeID="End1" before="//@nodes.1/@nodeSuccessors.1 //@nodes.2/@nodeSuccessors.1 //@nodes.3/@nodeSuccessors.1"/>
        </pipeline:Pipeline>
        """;

    private static final String SITE = "verifier";

    /**
     * Accepts a products root holding one or more product string elements and nothing else, so an
     * item element fails and an empty products would fail too.
     */
    private static final String SCHEMA = """
        <xs:schema xmlns:xs="http://www.w3.org/2001/XMLSchema">
          <xs:element name="products"><xs:complexType><xs:sequence>
            <xs:element name="product" type="xs:string" maxOccurs="unbounded"/>
          </xs:sequence></xs:complexType></xs:element>
        </xs:schema>
        """;

    /**
     * Set once in site() and shared by every test. All tests write the same products.xml, so each
     * one rewrites it before running.
     */
    private static Domain site;

    private static Path source;

    @BeforeAll
    static void site() throws Exception
    {
        site = TestServer.site(SITE, "core");
        TestServer.pipeline(SITE, "VerifyTest", PIPELINE);
        // createDirectories returns the path, which is kept as the source directory; it does not
        // fail if the directory already exists.
        source = Files.createDirectories(Paths.get(FileUtils.getUnitImpexDirectory(SITE), "src"));
        // catalog.xsd exists only in this shared schema directory, so a file that names it can be
        // verified only through the lookup by name.
        Path schemas = Files.createDirectories(Paths.get(FileUtils.getSystemSharedDirectory(), "impex", "schema"));
        Files.writeString(source.resolve("products.xsd"), SCHEMA);
        Files.writeString(schemas.resolve("catalog.xsd"), SCHEMA);
    }

    /** Writes the file that names the schema at the location given, verifies it and returns the end reached. */
    private static String verify(String schemaLocation, String product) throws Exception
    {
        // schemaLocation goes into xsi:noNamespaceSchemaLocation as given, and product is inserted
        // as raw markup inside products.
        Files.writeString(source.resolve("products.xml"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<products xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\""
            + schemaLocation + "\">" + product + "</products>\n");
        // StatisticsID is always passed here; the test without it calls runPipeline itself.
        return TestServer.runPipeline(site.getDefaultApplication(), "VerifyTest", "Start",
            Map.of("DomainName", SITE, "File", "products.xml", "StatisticsID", "Statistics")).getEndName();
    }

    @Test
    void schemaNextToTheFileOrInTheSchemaDirectoryIsRead() throws Exception
    {
        // products.xsd is found beside the file, and catalog.xsd only by name in the schema
        // directory.
        assertEquals("Next", verify("products.xsd", "<product>Camera</product>"));
        assertEquals("Next", verify("catalog.xsd", "<product>Camera</product>"));
        // the file breaks its schema
        assertEquals("Error", verify("products.xsd", "<item>Camera</item>"));
    }

    @Test
    void fileIsVerifiedWithoutStatisticsID() throws Exception
    {
        // Called only to write a valid file; its own run with StatisticsID is not checked.
        verify("products.xsd", "<product>Camera</product>");
        assertEquals("Next", TestServer.runPipeline(site.getDefaultApplication(), "VerifyTest", "Start",
            Map.of("DomainName", SITE, "File", "products.xml")).getEndName());
    }

    @Test
    void schemaOutsideTheImpexAndSchemaDirectoriesIsNotRead() throws Exception
    {
        // The same schema content in a new temporary directory, named by its absolute file URI.
        // The file is valid against it, so Error can come only from the schema at that location
        // not being read.
        Path outside = Files.writeString(Files.createTempDirectory("outside").resolve("other.xsd"), SCHEMA);
        assertEquals("Error", verify(outside.toUri().toString(), "<product>Camera</product>"));
    }
}
