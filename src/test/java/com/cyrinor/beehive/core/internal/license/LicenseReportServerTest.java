package com.cyrinor.beehive.core.internal.license;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import com.cyrinor.beehive.app.capi.AppContext;
import com.cyrinor.beehive.core.capi.domain.ApplicationContextFactory;
import com.cyrinor.beehive.core.capi.domain.ApplicationTypeImpl;
import com.cyrinor.beehive.core.capi.license.AuditMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.internal.domain.AppContextStack;
import com.cyrinor.beehive.core.internal.domain.ApplicationContextFactoryImpl;
import com.cyrinor.beehive.core.internal.environment.TestServer;
import com.cyrinor.beehive.core.internal.query.definition.loader.ApplicationResourceCache;

/**
 * On the server begun behind the licence check, the licence report is made by the auditors the
 * program registers, with the count of the back office users from the query user/BackofficeUserCount,
 * and it holds no licence, since there is none.
 */
@Tag("server")
class LicenseReportServerTest
{
    @BeforeAll
    static void start() throws Exception
    {
        TestServer.start();
    }

    @AfterAll
    static void stop()
    {
        TestServer.stop();
    }

    @Test
    void reportCountsTheBackOfficeUsersAndHoldsNoLicence() throws Exception
    {
        // the report runs in an application (a job in its site's), here the one over the queries
        // of all cartridges
        ((ApplicationContextFactoryImpl)NamingMgr.getObjectGraph().getInstance(ApplicationContextFactory.class)).init();
        ApplicationTypeImpl type = new ApplicationTypeImpl();
        type.setID("report");
        type.setCartridgeListProvider(() -> new ArrayList<>(List.of("core")));
        AppContext context = new AppContext(type);
        context.setVariable("Application", ApplicationResourceCache.DUMMY_APPLICATION);
        new AppContextStack().push(context);
        StringWriter report = new StringWriter();
        try
        {
            NamingMgr.getManager(AuditMgr.class).generateLicenseReport(report, new Date(0), new Date());
        }
        finally
        {
            new AppContextStack().release(context);
        }
        String xml = report.toString();
        assertTrue(xml.contains("<backoffice>0</backoffice>"), xml);
        assertFalse(xml.contains("license-file"), xml);
        assertTrue(xml.contains("<checksum>"), xml);
    }
}
