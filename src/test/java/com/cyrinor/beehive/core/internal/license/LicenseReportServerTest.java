package com.cyrinor.beehive.core.internal.license;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;

import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.Test;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.ApplicationContext;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.RequestMgr;
import com.cyrinor.beehive.core.internal.environment.TestServer;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.beehive.foundation.quantity.StaticDateFormat;
import com.cyrinor.beehive.smc.pipelet.GenerateLicenseReport;

/**
 * On the server begun behind the licence check, the console makes the licence report as a job
 * (GenerateLicenseReport): the job runs its pipeline SMCLicenseReport, which writes the report of the
 * auditors the program registers, with the count of the back office users from the query
 * user/BackofficeUserCount, and the report holds no licence, since there is none.
 */
@Tag("server")
@ExtendWith(TestServer.Running.class)
class LicenseReportServerTest
{
    @Test
    void licenceReportJobWritesTheReport() throws Exception
    {
        Domain root = TestServer.rootSiteApplication("core", "smc");
        // the directory of the installation that holds the licence and the reports
        File licence = new File(FileUtils.getSystemSharedDirectory(), "license");
        licence.mkdirs();
        RequestMgr requestMgr = (RequestMgr)NamingMgr.getInstance().lookupManager("RequestMgr");
        Application application = root.getDefaultApplication();
        PipelineDictionaryImpl dict = new PipelineDictionaryImpl();
        try (ApplicationContext context = application.forceApplicationContext())
        {
            Request request = requestMgr.createTemporaryRequest(application, null);
            StaticDateFormat format = request.getLocale().getDateFormatForStyle(0);
            dict.put("StartDate", format.format(new Date(0)));
            dict.put("EndDate", format.format(new Date()));
            GenerateLicenseReport pipelet = new GenerateLicenseReport();
            NamingMgr.injectMembers(pipelet);
            assertEquals(Pipelet.PIPELET_NEXT, pipelet.execute(dict));
        }
        finally
        {
            requestMgr.removeCurrentRequest();
        }
        // the job runs in a thread of the job manager
        File report = new File(licence, (String)dict.get("LicenseReportFileName"));
        for (long until = System.currentTimeMillis() + 30_000; !report.exists() && System.currentTimeMillis() < until;)
        {
            Thread.sleep(100);
        }
        String xml = new String(Files.readAllBytes(report.toPath()), StandardCharsets.UTF_8);
        assertTrue(xml.contains("<backoffice>0</backoffice>"), xml);
        assertFalse(xml.contains("license-file"), xml);
    }
}
