package com.cyrinor.beehive.core.internal.job;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Date;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.job.JobConfiguration;
import com.cyrinor.beehive.core.capi.job.JobIntermittentTimeCondition;
import com.cyrinor.beehive.core.capi.job.JobMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.naming.TestNaming;
import com.cyrinor.beehive.core.internal.environment.ORMMgrImpl;
import com.cyrinor.beehive.core.internal.modules.TestCore;
import com.cyrinor.beehive.core.internal.registration.ServerInformation;

/**
 * Jobs through the job manager of the core object graph: a job of a site that runs a pipeline
 * every hour on the servers of one server group is stored with its schedule, found again by its
 * name, offered only to servers of its group, and removed with its schedule.
 */
public class JobMgrImplTest
{
    private static ORMMgrImpl orm;

    @BeforeAll
    static void setUp() throws Exception
    {
        orm = TestCore.install("jobs");
        TestCore.prepare(orm);
    }

    @AfterAll
    static void tearDown()
    {
        orm.onShutdownHook();
        TestNaming.reset();
    }

    private static ServerInformation server(String name, String serverGroups)
    {
        return new ServerInformation("S-" + name, name, name, "", "http", "localhost", "localhost", 80, "", "appserver",
            null, "started", serverGroups, "", "linux", 1, 1, 1L, 1, 1, 1L, true, new Date(), null);
    }

    @Test
    void scheduledJobOfASiteRunsOnServersOfItsGroupOnly() throws Exception
    {
        DomainMgr domainMgr = (DomainMgr)NamingMgr.getInstance().lookupManager("DomainMgr");
        JobMgr jobMgr = (JobMgr)NamingMgr.getInstance().lookupManager("JobMgr");
        // the start hook: the buffer of running jobs and the timer, which the ready hook would start
        jobMgr.onStartupHook();
        Date start = new Date(1_800_000_000_000L);
        Domain site = TestCore.inTransaction(orm, () -> {
            Domain shop = domainMgr.createSite("shop", domainMgr.createRootSite());
            JobConfiguration job = jobMgr.createJobConfiguration(shop);
            job.setName("RebuildSearchIndexes");
            job.setPipelineName("ProcessSearchIndexes");
            job.setServerGroup("BOS");
            // every hour (unit 2: hours) from the start date
            job.setJobCondition(jobMgr.createJobIntermittentTimeCondition(shop, start, 1, 2));
            return shop;
        });

        JobConfiguration job = jobMgr.getJobConfigurationByName("RebuildSearchIndexes", site);
        assertEquals("ProcessSearchIndexes", job.getPipelineName());
        assertEquals(1, jobMgr.getJobConfigurations(site).size());
        JobIntermittentTimeCondition schedule = (JobIntermittentTimeCondition)job.getJobCondition();
        assertEquals(start, schedule.getStartDate());
        assertEquals(1, schedule.getFactor());
        assertTrue(jobMgr.isJobAllowedOnServer(server("bos1", "WFS, BOS"), job));
        assertFalse(jobMgr.isJobAllowedOnServer(server("wfs1", "WFS"), job));

        TestCore.inTransaction(orm, () -> {
            jobMgr.removeJobConfiguration(job);
            return null;
        });
        assertNull(jobMgr.getJobConfigurationByName("RebuildSearchIndexes", site));
    }
}
