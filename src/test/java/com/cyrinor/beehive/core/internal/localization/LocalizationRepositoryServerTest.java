/*
 * Runs against a running server and checks localization repositories and XLIFF impex through real
 * pipelines. The first test installs a pipeline around the pipelet CreateApplication at the site
 * SMC, creates a site, and makes an application for it through that pipeline. It then writes a
 * text for the site and reads it back, and a second run with the same URL identifier must leave by
 * the Exists end. The second test builds one pipeline with two start nodes, export and import,
 * each a seven-node chain made from a shared template, and takes a text through export, an edited
 * file and import. Values in a job configuration tell the pipelets which file to write and which
 * to read.
 */
package com.cyrinor.beehive.core.internal.localization;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import com.cyrinor.beehive.app.capi.AppEngine;
import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.job.JobConfiguration;
import com.cyrinor.beehive.core.capi.job.JobMgr;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.localization.LocalizationProvider;
import com.cyrinor.beehive.core.capi.localization.LocalizationRepositoryMgr;
import com.cyrinor.beehive.core.capi.localization.WritableLocSheet;
import com.cyrinor.beehive.core.capi.localization.context.LocalizationContext;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineProcessor;
import com.cyrinor.beehive.core.capi.pipeline.PipelineResult;
import com.cyrinor.beehive.core.internal.environment.TestServer;

/**
 * On the server begun behind the licence check: the app smc gives each application made of it a
 * localization repository (its listener LocalizationApplicationLifecycleHook), so the applications that the
 * database initialisation makes have theirs, and so has one that the pipelet CreateApplication makes,
 * run in a pipeline of the site SMC; a text written to it is the site's text. A text exported to XLIFF,
 * edited and imported again, each through the localization pipelets in a pipeline of the root site, is
 * the new text.
 */
@Tag("server")
@ExtendWith(TestServer.Running.class)
class LocalizationRepositoryServerTest
{
    /** The test's own pipeline: the pipelet and an end for each of its exits. */
    private static final String PIPELINE = """
        <?xml version="1.0" encoding="UTF-8"?>
        <pipeline:Pipeline xmi:version="2.0" xmlns:xmi="http://www.omg.org/XMI" xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance" xmlns:pipeline="http://www.cyrinor.de/pipeline/2010" name="Applications">
          <nodes xsi:type="pipeline:StartNode" name="Create" nodeID="Start0">
            <nodeSuccessors name="next" next="//@nodes.1"/>
          </nodes>
          <nodes xsi:type="pipeline:PipeletNode" nodeID="Pipelet0" before="//@nodes.0/@nodeSuccessors.0" cartridgeName="core" pipeletName="CreateApplication">
            <nodeSuccessors name="next" next="//@nodes.2"/>
            <nodeSuccessors name="error" next="//@nodes.3"/>
          </nodes>
          <nodes xsi:type="pipeline:EndNode" name="Next" nodeID="End0" before="//@nodes.1/@nodeSuccessors.0"/>
          <nodes xsi:type="pipeline:EndNode" name="Exists" nodeID="End1" before="//@nodes.1/@nodeSuccessors.1"/>
        </pipeline:Pipeline>
        """;

    @Test
    void newApplicationHasItsRepositoryAndItsSiteTextIsFound() throws Exception
    {
        DomainMgr domainMgr = NamingMgr.getManager(DomainMgr.class);
        LocalizationRepositoryMgr repositories = NamingMgr.getManager(LocalizationRepositoryMgr.class);
        LocalizationProvider texts = (LocalizationProvider)NamingMgr.getInstance().lookupProvider("LocalizationProvider");
        LocaleInformation locale = NamingMgr.getManager(LocaleMgr.class).getLeadLocale();
        Application smc = domainMgr.getDomainByName("SMC").getDefaultApplication();
        // The repositories of applications the database initialisation made, here the default ones
        // of SMC and of the root site, must exist before anything else is created.
        assertNotNull(repositories.getRepositoryByApplication(smc));
        assertNotNull(repositories.getRepositoryByApplication(domainMgr.getRootSite().getDefaultApplication()));

        // The pipeline is put in place at SMC before it is run there below; the error exit of its
        // pipelet ends at Exists.
        TestServer.pipeline("SMC", "Applications", PIPELINE);
        // A one-element array, so the lambda can hand back the created site.
        Domain[] site = new Domain[1];
        TestServer.inTransaction(() -> site[0] = domainMgr.createSite("shop", domainMgr.getRootSite()));
        // The app smc is passed as App, and the new application is made from it.
        Object app = ((AppEngine)NamingMgr.getManager(ComponentMgr.class).getGlobalComponentInstance("AppEngine")).getApp("smc");
        // UrlIdentifier web names the application within the site; reusing the same value is what
        // sends the second run to Exists.
        Map<String, Object> input = Map.of("App", app, "Site", site[0], "OwningDomain", site[0], "UrlIdentifier", "web");
        PipelineProcessor processor = (PipelineProcessor)NamingMgr.getInstance().lookupManager("PipelineProcessor");

        // Runs in SMC's default application; the end Next means the pipelet took its next exit.
        PipelineResult result = processor.executePipeline(smc, "Applications", "Create", input, true);
        assertEquals("Next", result.getEndName());
        // the site's first application, so its default one
        Application web = (Application)result.getPipelineDictionary().get("Application");
        assertEquals(web, domainMgr.getDomainByName("shop").getDefaultApplication());
        assertNotNull(repositories.getRepositoryByApplication(web));

        // The key exists nowhere before the write, so finding it later shows that the write
        // reached the site's lookup.
        assertNull(texts.getText("shop.greeting", site[0], locale));
        // Writes through the first writable sheet of the new application's context, inside a
        // transaction, so that the text is stored before it is read back.
        TestServer.inTransaction(() -> texts.getFirstSheet(LocalizationContext.create(web, locale), WritableLocSheet.class)
            .setText("shop.greeting", "Welcome to the shop"));
        assertEquals("Welcome to the shop", texts.getText("shop.greeting", site[0], locale));

        // the same URL identifier at the same site: the second exit, no second application
        assertEquals("Exists", processor.executePipeline(smc, "Applications", "Create", input, true).getEndName());
    }

    /**
     * A start node of the test's pipeline: the localization context of the Application, the holder of the
     * locale LocaleID, an iterator of it, and the given impex pipelet with the end of each exit.
     */
    private static final String IMPEX = """
          <nodes xsi:type="pipeline:StartNode" name="%2$s" nodeID="Start%1$d">
            <nodeSuccessors name="next" next="//@nodes.%3$d"/>
          </nodes>
          <nodes xsi:type="pipeline:PipeletNode" nodeID="Context%1$d" before="//@nodes.%1$d/@nodeSuccessors.0" cartridgeName="core" pipeletName="CreateLocalizationContextFromApplication">
            <nodeSuccessors name="next" next="//@nodes.%4$d"/>
          </nodes>
          <nodes xsi:type="pipeline:PipeletNode" nodeID="Locale%1$d" before="//@nodes.%3$d/@nodeSuccessors.0" cartridgeName="core" pipeletName="CreateModifiedLocale">
            <nodeSuccessors name="next" next="//@nodes.%5$d"/>
            <parameterBindings xsi:type="pipeline:ParameterObjectPathBinding" name="TargetLocaleID" objectPath="LocaleID"/>
          </nodes>
          <nodes xsi:type="pipeline:PipeletNode" nodeID="Iterator%1$d" before="//@nodes.%4$d/@nodeSuccessors.0" cartridgeName="core" pipeletName="CreateSingleObjectIterator">
            <nodeSuccessors name="next" next="//@nodes.%6$d"/>
            <parameterBindings xsi:type="pipeline:ParameterObjectPathBinding" name="Object" objectPath="ModifiedLocaleHolder"/>
          </nodes>
          <nodes xsi:type="pipeline:PipeletNode" nodeID="Impex%1$d" before="//@nodes.%5$d/@nodeSuccessors.0" cartridgeName="core" pipeletName="%2$s">
            <nodeSuccessors name="next" next="//@nodes.%7$d"/>
            <nodeSuccessors name="error" next="//@nodes.%8$d"/>
            <parameterBindings xsi:type="pipeline:ParameterObjectPathBinding" name="ModifiedLocalesIterator" objectPath="SingletonIterator"/>
          </nodes>
          <nodes xsi:type="pipeline:EndNode" name="Next" nodeID="Next%1$d" before="//@nodes.%6$d/@nodeSuccessors.0"/>
          <nodes xsi:type="pipeline:EndNode" name="Error" nodeID="Error%1$d" before="//@nodes.%6$d/@nodeSuccessors.1"/>
        """;

    @Test
    void editedXliffExportIsImported() throws Exception
    {
        LocalizationProvider texts = (LocalizationProvider)NamingMgr.getInstance().lookupProvider("LocalizationProvider");
        LocaleInformation locale = NamingMgr.getManager(LocaleMgr.class).getLeadLocale();
        Domain site = NamingMgr.getManager(DomainMgr.class).getRootSite();
        Application root = site.getDefaultApplication();
        // Seeds the root site's text Hello, which the export must carry as a new target.
        TestServer.inTransaction(() -> texts.getFirstSheet(LocalizationContext.create(root, locale), WritableLocSheet.class)
            .setText("site.greeting", "Hello"));
        StringBuilder nodes = new StringBuilder();
        // Each start name is also the name of the impex pipelet, because the template uses %2$s
        // for both.
        for (String start : new String[] { "ExecuteLocalizationExport", "ExecuteLocalizationImport" })
        {
            // Each block holds seven nodes and the references are positional (//@nodes.N), so the
            // second block starts at index 7: start 7, context 8, locale 9, iterator 10, pipelet
            // 11, Next 12, Error 13.
            int first = nodes.length() == 0 ? 0 : 7;
            // Arguments three to eight are the indices of the six nodes after the start, in
            // template order.
            nodes.append(String.format(IMPEX, first, start, first + 1, first + 2, first + 3, first + 4, first + 5, first + 6));
        }
        // The header, both blocks and the closing tag form one pipeline, installed for the root
        // site's domain.
        TestServer.pipeline(site.getDomainName(), "LocalizationImpex", """
            <?xml version="1.0" encoding="UTF-8"?>
            <pipeline:Pipeline xmi:version="2.0" xmlns:xmi="http://www.omg.org/XMI" xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance" xmlns:pipeline="http://www.cyrinor.de/pipeline/2010" name="LocalizationImpex">
            """ + nodes + "</pipeline:Pipeline>\n");
        // A one-element holder, so the lambda can return the job.
        JobConfiguration[] job = new JobConfiguration[1];
        TestServer.inTransaction(() -> {
            // A job configuration for the root site and its application carries the form values:
            // the export file name, the file the import selects and the REPLACE mode.
            job[0] = NamingMgr.getManager(JobMgr.class).createJobConfiguration(site, root);
            job[0].putString("LocalizationExportForm_ExportFileName", "texts.xlf");
            job[0].putString("LocalizationImportForm_SelectedFile", "texts.xlf");
            job[0].putString("LocalizationImportForm_ImportMode", "REPLACE");
        });
        // LocaleID feeds the TargetLocaleID of CreateModifiedLocale, and JobConfiguration carries
        // the file names.
        Map<String, Object> input = Map.of("Application", root, "LocaleID", locale.getLocaleID(), "JobConfiguration", job[0]);
        PipelineProcessor processor = NamingMgr.getManager(PipelineProcessor.class);

        // no import file yet: the error exit, with the import code's message
        PipelineResult missing = processor.executePipeline(root, "LocalizationImpex", "ExecuteLocalizationImport", input, true);
        assertEquals("Error", missing.getEndName());
        assertEquals("XLIFF import file is missing.", missing.getPipelineDictionary().get("Error"));

        PipelineResult export = processor.executePipeline(root, "LocalizationImpex", "ExecuteLocalizationExport", input, true);
        // Checked before the end name, so an exception in the pipeline shows itself instead of
        // appearing only as a wrong end.
        assertNull(export.getException());
        assertEquals("Next", export.getEndName());
        // ExportedFile holds the path the export actually wrote to, which need not be the import
        // path.
        Path exported = ((File)export.getPipelineDictionary().get("ExportedFile")).toPath();
        String xliff = Files.readString(exported);
        assertTrue(xliff.contains(" state=\"new\">Hello</target>"), xliff);
        // The import reads from src/localization under the site's unit impex directory, so the
        // edited file is written there under the selected name texts.xlf.
        Path source = Path.of(FileUtils.getUnitImpexDirectory(site.getDomainName()), "src", "localization", "texts.xlf");
        // createDirectories does nothing for folders that already exist, so repeated runs still
        // pass.
        Files.createDirectories(source.getParent());
        // a unit left untranslated, without a target, is passed over
        Files.writeString(source, xliff.replace(">Hello</target>", ">Good day</target>")
            .replace("</body>", "<trans-unit id=\"site.untranslated\"><source>Untranslated</source></trans-unit></body>"));

        // With REPLACE, the import overwrites Hello with Good day, and the unit without a target
        // creates no text.
        PipelineResult imported = processor.executePipeline(root, "LocalizationImpex", "ExecuteLocalizationImport", input, true);
        assertNull(imported.getException());
        assertEquals("Next", imported.getEndName());
        assertEquals("Good day", texts.getText("site.greeting", site, locale));
        assertNull(texts.getText("site.untranslated", site, locale));
    }
}
