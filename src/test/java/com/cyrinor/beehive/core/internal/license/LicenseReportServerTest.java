package com.cyrinor.beehive.core.internal.license;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;
import java.util.Map;

import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.Test;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.job.JobConfiguration;
import com.cyrinor.beehive.core.capi.job.JobMgr;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineProcessor;
import com.cyrinor.beehive.core.capi.pipeline.PipelineResult;
import com.cyrinor.beehive.core.internal.environment.TestServer;
import com.cyrinor.beehive.foundation.quantity.StaticDateFormat;

/**
 * On the server begun behind the licence check, the console makes the licence report in the default
 * application of the site SMC that the database initialisation makes: the pipelet GenerateLicenseReport,
 * run by the pipeline engine with its descriptor, puts the job at the root site, which runs its pipeline
 * SMCLicenseReport in the root site's default application; the pipeline writes the report of the
 * auditors the program registers, with the count of the back office users from the query
 * user/BackofficeUserCount, and the report holds no licence, since there is none.
 */
@Tag("server")
@ExtendWith(TestServer.Running.class)
class LicenseReportServerTest
{
    /** The console's pipeline, the test's own: the pipelet and an end for each of its exits. */
    private static final String PIPELINE = """
        <?xml version="1.0" encoding="UTF-8"?>
        <pipeline:Pipeline xmi:version="2.0" xmlns:xmi="http://www.omg.org/XMI" xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance" xmlns:pipeline="http://www.cyrinor.de/pipeline/2010" name="LicenseReport">
          <nodes xsi:type="pipeline:StartNode" name="Generate" nodeID="Start0">
            <nodeSuccessors name="next" next="//@nodes.1"/>
          </nodes>
          <nodes xsi:type="pipeline:PipeletNode" nodeID="Pipelet0" before="//@nodes.0/@nodeSuccessors.0" cartridgeName="smc" pipeletName="GenerateLicenseReport">
            <nodeSuccessors name="next" next="//@nodes.2"/>
            <nodeSuccessors name="error" next="//@nodes.3"/>
          </nodes>
          <nodes xsi:type="pipeline:EndNode" name="Next" nodeID="End0" before="//@nodes.1/@nodeSuccessors.0"/>
          <nodes xsi:type="pipeline:EndNode" name="Error" nodeID="End1" before="//@nodes.1/@nodeSuccessors.1"/>
        </pipeline:Pipeline>
        """;

    @Test
    void licenceReportJobWritesTheReport() throws Exception
    {
        DomainMgr domainMgr = NamingMgr.getManager(DomainMgr.class);
        TestServer.pipeline("SMC", "LicenseReport", PIPELINE);
        // the directory of the installation that holds the licence and the reports, as bin/start.sh makes it
        File licence = new File(FileUtils.getSystemSharedDirectory(), "license");
        licence.mkdirs();
        Application smc = domainMgr.getDomainByName("SMC").getDefaultApplication();
        PipelineProcessor processor = (PipelineProcessor)NamingMgr.getInstance().lookupManager("PipelineProcessor");
        StaticDateFormat format = ((LocaleMgr)NamingMgr.getInstance().lookupManager("LocaleMgr")).getLeadLocale()
            .getDateFormatForStyle(0);

        PipelineResult result = processor.executePipeline(smc, "LicenseReport", "Generate",
            Map.of("StartDate", format.format(new Date(0)), "EndDate", format.format(new Date())), true);
        assertEquals("Next", result.getEndName(), String.valueOf((Object)result.getPipelineDictionary().get("ErrorText")));

        // the job at the root site runs in a thread of the job manager
        JobConfiguration job = NamingMgr.getManager(JobMgr.class).getJobConfigurationByName("GenerateLicenseReport",
            domainMgr.getRootSite());
        assertEquals("SMCLicenseReport-GenerateByJob", job.getPipelineName() + "-" + job.getStartNodeName());
        File report = new File(licence, (String)result.getPipelineDictionary().get("LicenseReportFileName"));
        for (long until = System.currentTimeMillis() + 30_000; !report.exists() && System.currentTimeMillis() < until;)
        {
            Thread.sleep(100);
        }
        String xml = new String(Files.readAllBytes(report.toPath()), StandardCharsets.UTF_8);
        assertTrue(xml.contains("<backoffice>0</backoffice>"), xml);
        assertFalse(xml.contains("license-file"), xml);
        // this server, of the type its settings name (cyrinor.ServerType)
        assertTrue(xml.contains("<type>AppServer</type>"), xml);

        // a date the request's locale does not read: the error exit
        result = processor.executePipeline(smc, "LicenseReport", "Generate", Map.of("StartDate", "yesterday"), true);
        assertEquals("Error", result.getEndName());
        assertTrue(((String)result.getPipelineDictionary().get("ErrorText")).startsWith("Invalid Start Date"));
    }
}
