/*
 * Checks PipelineACLCache against an ACL properties file written into a temporary directory, which
 * a fake PipelineEngine reports from getPipelineSetDirectory. setUp installs a map naming registry
 * with event and application managers that answer null. It also sets a Guice object graph binding
 * that registry and the engine, all once before either test calls getInstance. Each property value
 * lists Context:Permission pairs split by semicolons. The tests check which pairs and keys survive
 * parsing.
 */
package com.cyrinor.beehive.core.capi.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.cyrinor.beehive.core.capi.domain.ApplicationMgr;
import com.cyrinor.beehive.core.capi.event.EventMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.internal.naming.MapNamingMgr;
import com.cyrinor.beehive.objectgraph.guice.internal.GuiceObjectGraph;
import com.cyrinor.beehive.pipeline.capi.PipelineEngine;
import com.google.inject.AbstractModule;

/**
 * Pipeline access control: each cartridge lists, per pipeline (and start node), the permissions
 * a caller needs in each context; lookups fall back from "Pipeline-StartNode" to "Pipeline".
 */
public class PipelineACLCacheTest
{
    @TempDir
    static Path pipelines;

    private static <T> T fake(Class<T> type, java.lang.reflect.InvocationHandler handler)
    {
        // type.cast gives the typed result without an unchecked cast.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, handler));
    }

    @BeforeAll
    static void setUp() throws Exception
    {
        // The lines cover several permissions, an empty item and NONE, a key without a start node,
        // a key where no pair is valid, and blank and extra-colon pairs.
        Files.writeString(pipelines.resolve(PipelineACLCache.PIPELINE_ACL_PROPERTIES_FILE_NAME),
                        "ViewOrder-Start=Shop:SEE_ORDERS;Shop:EDIT_ORDERS;;Admin:NONE\n"
                        + "ViewOrder=Shop:SEE_ORDERS\n"
                        + "Broken=NoColonHere;:NoContext;Trailing:\n"
                        + "ViewNews= : ;Shop:A:B\n");
        NamingMgr naming = MapNamingMgr.install(EventMgr.REGISTRY_NAME, fake(EventMgr.class, (p, m, a) -> null),
                        ApplicationMgr.REGISTRY_NAME, fake(ApplicationMgr.class, (p, m, a) -> null));
        // Every engine method but getPipelineSetDirectory returns null; the cache finds the ACL
        // file through that directory.
        PipelineEngine engine = fake(PipelineEngine.class,
                        (p, m, a) -> m.getName().equals("getPipelineSetDirectory") ? pipelines.toString() : null);
        NamingMgr.setObjectGraph(new GuiceObjectGraph("acl", new AbstractModule()
        {
            @Override
            protected void configure()
            {
                bind(NamingMgr.class).toInstance(naming);
                bind(PipelineEngine.class).toInstance(engine);
            }
        }));
    }

    @AfterAll
    static void tearDown()
    {
        NamingMgr.setObjectGraph(null);
        NamingMgr.setInstance(null);
    }

    /**
     * Drains the iterator in order, casting each element to PermissionIdentifier and keeping its
     * ID.
     */
    private static List<String> ids(Iterator<?> permissions)
    {
        List<String> result = new ArrayList<>();
        permissions.forEachRemaining(p -> result.add(((PermissionIdentifier)p).getID()));
        return result;
    }

    @Test
    void permissionsAreReadPerPipelineAndContext()
    {
        Map<String, PipelineACLEntry> acl = PipelineACLCache.getInstance().getPipelineACLEntries("app_sf");
        PipelineACLEntry start = acl.get("ViewOrder-Start");
        // The empty item between ";;" is skipped, leaving two permissions in file order.
        assertEquals(List.of("SEE_ORDERS", "EDIT_ORDERS"), ids(start.getPermissionIDList("Shop")));
        // NONE: the context is known and needs no permission
        assertTrue(start.hasPermissionIDList("Admin"));
        assertFalse(start.getPermissionIDList("Admin").hasNext());
        // A context not named on the line is unknown, unlike Admin with NONE.
        assertFalse(start.hasPermissionIDList("Other"));
        // Only the first colon splits context from permission, so "Shop:A:B" gives permission
        // "A:B", while the blank " : " pair is dropped.
        assertEquals(List.of("A:B"), ids(acl.get("ViewNews").getPermissionIDList("Shop")));
    }

    @Test
    void entriesWithoutAnyValidContextAreDropped()
    {
        Map<String, PipelineACLEntry> acl = PipelineACLCache.getInstance().getPipelineACLEntries("app_sf");
        // Each pair on Broken lacks a colon, a context or a permission, so the whole key is
        // absent.
        assertFalse(acl.containsKey("Broken"));
        // Three keys remain: ViewOrder-Start, ViewOrder and ViewNews.
        assertEquals(3, acl.size());
        // An empty application ID is refused with IllegalArgumentException rather than yielding an
        // empty map.
        assertThrows(IllegalArgumentException.class, () -> PipelineACLCache.getInstance().getPipelineACLEntries(""));
    }
}
