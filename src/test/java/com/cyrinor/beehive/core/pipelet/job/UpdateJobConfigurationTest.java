/*
 * Checks that the pipelet UpdateJobConfiguration turns the job's date string into an intermittent
 * time condition that starts at that moment. setUp installs a dynamic proxy as "JobMgr" in the map
 * naming manager. The proxy records the second argument of each createJobIntermittentTimeCondition
 * call in the shared static list and returns null for every call. The test clears that list, runs
 * the pipelet on a dictionary that holds a fake job configuration, a date and an interval, and
 * compares the recorded starts with the parsed date.
 */
package com.cyrinor.beehive.core.pipelet.job;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.cyrinor.beehive.core.capi.job.JobConfiguration;
import com.cyrinor.beehive.core.capi.job.JobMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.naming.TestNaming;
import com.cyrinor.beehive.core.internal.naming.MapNamingMgr;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;

/**
 * The time condition that UpdateJobConfiguration makes from the job's date string.
 */
class UpdateJobConfigurationTest
{
    /**
     * Starts recorded by the proxy handler. The list is static because setUp is static and the
     * handler closes over it; the test clears it just before execute.
     */
    private static final List<Date> starts = new ArrayList<>();

    @BeforeAll
    static void setUp()
    {
        MapNamingMgr.install("JobMgr", Proxy.newProxyInstance(JobMgr.class.getClassLoader(),
            new Class<?>[] { JobMgr.class }, (p, m, a) -> {
                // Only this method is recorded, and a[1] is taken as the start date. Calls to any
                // other JobMgr method are ignored.
                if (m.getName().equals("createJobIntermittentTimeCondition"))
                {
                    starts.add((Date)a[1]);
                }
                return null;
            }));
    }

    @AfterAll
    static void tearDown()
    {
        // Resets the naming manager's instance once all tests of the class have run.
        NamingMgr.setInstance(null);
    }

    @Test
    void aJobAtNoonStartsAtNoon() throws Exception
    {
        UpdateJobConfiguration pipelet = new UpdateJobConfiguration();
        pipelet.setConfiguration(new Hashtable<>());
        pipelet.init();
        PipelineDictionaryImpl dict = new PipelineDictionaryImpl();
        dict.put(UpdateJobConfiguration.IO_JOBCONFIGURATION_NAME, TestNaming.fake(JobConfiguration.class, Map.of()));
        // The same moment the expectation below parses, 17 May 2024 at 12:30:00, written in the
        // job's own date format.
        dict.put(UpdateJobConfiguration.IO_JOBDATE_NAME, "2024.05.17_at_12:30:00");
        dict.put(UpdateJobConfiguration.IO_JOBINTERVAL_NAME, "60");
        // Cleared here so that only the calls made by this execute are compared.
        starts.clear();
        pipelet.execute(dict);
        // SimpleDateFormat parses in the default time zone, so the pipelet must read the job date
        // in that zone too. The list must hold exactly one start: a second call or none fails the
        // test.
        assertEquals(List.of(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2024-05-17 12:30:00")),
            starts);
    }
}
