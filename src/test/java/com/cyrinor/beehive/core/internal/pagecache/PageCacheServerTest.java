/*
 * Runs four page cache pipelets on a running test server and checks what each one writes. Each
 * pipelet is wrapped in a pipeline of its own on the site "pages". Setup creates the site once and
 * registers these pipelines. Each test then calls run, which executes a pipeline by name from its
 * Start node and fails on any exception or on an end other than "Next". Results are read back
 * through the managers or by a direct SQL count. Both tests share the one site, so state left by
 * one test is visible to the other.
 */
package com.cyrinor.beehive.core.internal.pagecache;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pagecache.PageCacheMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineProcessor;
import com.cyrinor.beehive.core.capi.pipeline.PipelineResult;
import com.cyrinor.beehive.core.capi.preference.DomainPreferenceMgr;
import com.cyrinor.beehive.core.internal.environment.TestServer;

/**
 * On the server begun behind the licence check, the page cache pipelets, each run by the pipeline engine
 * from a pipeline of a site of the test's own with no transaction of the caller, write the site and the
 * page cache's tables: the monitor's page cache clear gives the site a new page cache ID, the crawler's
 * running state is the site's attribute, invalidated search words are stored for the site, and the
 * clean-up keeps the newer ones and notes its time.
 */
@Tag("server")
@ExtendWith(TestServer.Running.class)
class PageCacheServerTest
{
    /**
     * Created once in setup and used by both tests and both helpers, so its state carries over
     * from one test to the next.
     */
    private static Domain site;

    @BeforeAll
    static void pipelines() throws Exception
    {
        // The site "pages", under which every pipeline below is registered and against which every
        // pipeline is run.
        site = TestServer.site("pages", "core", "monitor");
        for (String pipelet : new String[] { "monitor:ClearPageCache", "core:PrefetchPageCache",
            "core:InvalidatePageCacheBySearchWords", "core:CleanupPagecacheTables" })
        {
            // Each entry is cartridge:pipelet, and the pipelet name also becomes the pipeline
            // name, so run("ClearPageCache") reaches the pipeline that holds that pipelet.
            String[] name = pipelet.split(":");
            // In the template, %1$s is the cartridge and %2$s is the pipelet name, used both as
            // the pipeline name and as pipeletName. The single pipelet node sits between Start and
            // the end node "Next", which run expects.
            TestServer.pipeline("pages", name[1], """
                <?xml version="1.0" encoding="UTF-8"?>
                <pipeline:Pipeline xmi:version="2.0" xmlns:xmi="http://www.omg.org/XMI" xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance" xmlns:pipeline="http://www.cyrinor.de/pipeline/2010" name="%2$s">
                  <nodes xsi:type="pipeline:StartNode" name="Start" nodeID="Start0">
                    <nodeSuccessors name="next" next="//@nodes.1"/>
                  </nodes>
                  <nodes xsi:type="pipeline:PipeletNode" nodeID="Pipelet0" before="//@nodes.0/@nodeSuccessors.0" cartridgeName="%1$s" pipeletName="%2$s">
                    <nodeSuccessors name="next" next="//@nodes.2"/>
                  </nodes>
                  <nodes xsi:type="pipeline:EndNode" name="Next" nodeID="End0" before="//@nodes.1/@nodeSuccessors.0"/>
                </pipeline:Pipeline>
                """.formatted(name[0], name[1]));
        }
    }

    @Test
    void pageCacheClearAndCrawlerStateWriteTheSite()
    {
        // Read before the clear so a change can be seen; afterwards the domain is fetched again by
        // name through DomainMgr rather than read from the site object held since setup.
        String pageCacheID = site.getPageCacheID();
        run("ClearPageCache", Map.of("DomainName", "pages"));
        assertNotEquals(pageCacheID, NamingMgr.getManager(DomainMgr.class).getDomainByName("pages").getPageCacheID());

        // With State "true", the running state stored for the site must be a string of digits
        // only; the check does not look at its value.
        run("PrefetchPageCache", Map.of("Site", site, "State", "true"));
        assertTrue(NamingMgr.getManager(PageCacheMgr.class).getWebCrawlerRunningState(site).matches("\\d+"));
    }

    @Test
    void invalidatedSearchWordsAreStoredAndTheCleanUpKeepsTheNewer() throws Exception
    {
        // The caching flag and the keyword preference are written inside TestServer.inTransaction
        // before the pipelet runs.
        TestServer.inTransaction(() -> {
            site.setPageCachingAllowed(true);
            NamingMgr.getManager(DomainPreferenceMgr.class).setStringPreference("PagecacheKeywordProcessing", "Enabled", site);
        });
        // The pipelet takes the words as an Iterator; two words must give two rows for the site.
        run("InvalidatePageCacheBySearchWords", Map.of("Site", site, "SearchWords", List.of("shoes", "hats").iterator()));
        assertEquals(2, searchWords());

        // Taken just before the clean-up, so the threshold it notes can be compared against this
        // moment minus one day.
        long before = System.currentTimeMillis();
        run("CleanupPagecacheTables", Map.of());
        // the default delay is a day; the words are invalidated from now on
        assertEquals(2, searchWords());
        long threshold = ((PageCacheMgrImpl)NamingMgr.getManager(PageCacheMgr.class)).getCleanupTimeThreshold();
        // The threshold must lie within 60 seconds of before minus 86,400,000 ms: for before =
        // 1,000,000,000,000, the threshold must be near 999,913,600,000.
        assertTrue(Math.abs(before - 24 * 60 * 60 * 1000L - threshold) < 60_000, () -> String.valueOf(threshold));
    }

    /**
     * Runs from the node "Start" in the site's default application; the message supplier builds
     * the exception text only when the assertion fails.
     */
    private static void run(String pipeline, Map<String, Object> parameters)
    {
        PipelineResult result = NamingMgr.getManager(PipelineProcessor.class)
            .executePipeline(site.getDefaultApplication(), pipeline, "Start", parameters, true);
        assertNull(result.getException(), () -> String.valueOf(result.getException()));
        assertEquals("Next", result.getEndName());
    }

    private static int searchWords() throws Exception
    {
        // Counts rows straight in the database through the "default" connection;
        // try-with-resources closes the connection, statement and result set even when a call
        // throws.
        try (Connection connection = JDBCUtils.getConnection("default");
             PreparedStatement statement = connection
                 .prepareStatement("SELECT COUNT(*) FROM InvalidatedPageCacheSearchWord WHERE domainID=?"))
        {
            statement.setString(1, site.getUUID());
            try (ResultSet set = statement.executeQuery())
            {
                // COUNT(*) always returns exactly one row, so the result of next() is not checked.
                set.next();
                return set.getInt(1);
            }
        }
    }
}
