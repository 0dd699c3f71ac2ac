/*
 * Looks up names in the web root through MappingDirContext's DirContext API: its doc base is a
 * temporary directory, and compiled pages are mapped into a second temporary directory. A dynamic
 * proxy stands in as the access helper. It fixes the page prefix "ish", the "cartridges" and
 * "sites" identifiers, and compile directories named cart-<cartridge> or site-<site>. Runtime
 * setup runs in a fixed order: the share path is set once per class and put back at the end, and
 * the helper is installed before each test and cleared after it. The helper and the war map live
 * in static state shared beyond this class.
 */
package com.cyrinor.beehive.context;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.naming.NameClassPair;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;

import org.apache.juli.logging.LogFactory;
import org.apache.naming.resources.Resource;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.cyrinor.beehive.helper.CyrinorHelper;
import com.cyrinor.beehive.rendezvous.EnfinityAccessHelper;
import com.cyrinor.beehive.rendezvous.Rendezvous;
import com.cyrinor.beehive.runtime.CyrinorRuntimeProperties;

/**
 * The web root as the servlet engine sees it: names are looked up through the DirContext API.
 */
class MappingDirContextTest
{
    /**
     * Private field of the runtime properties singleton, kept so that restoreShare can write it
     * back.
     */
    private static Field sharePath;
    /**
     * May be null when the runtime had no share configured; restoreShare then writes null back.
     */
    private static Object configuredShare;

    /**
     * The servlet engine always runs with a share; "share" gives the same paths as the installation
     * defaults. The runtime's own setting is put back afterwards.
     */
    @BeforeAll
    static void share() throws Exception
    {
        sharePath = CyrinorRuntimeProperties.class.getDeclaredField("sharePath");
        sharePath.setAccessible(true);
        configuredShare = sharePath.get(CyrinorRuntimeProperties.getInstance());
        // A share that is already configured is left as it is.
        if (configuredShare == null)
        {
            sharePath.set(CyrinorRuntimeProperties.getInstance(), "share");
        }
    }

    @AfterAll
    static void restoreShare() throws Exception
    {
        sharePath.set(CyrinorRuntimeProperties.getInstance(), configuredShare);
    }

    /**
     * Instance field, so each test gets a fresh, empty doc base.
     */
    @TempDir
    Path base;

    @TempDir
    Path compiled;

    private MappingDirContext context;

    @BeforeEach
    void setUp()
    {
        context = new MappingDirContext(LogFactory.getLog(getClass()), null);
        context.setDocBase(base.toString());
        // The proxy answers by method name, and a[0] is the call's first argument. Example:
        // getCartridgePageCompileDirectory("app") gives compiled/cart-app. Any method not named in
        // the switch gets compiled/site-<first argument>.
        Rendezvous.setEnfinityAccessHelper((EnfinityAccessHelper)Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] { EnfinityAccessHelper.class }, (p, m, a) -> {
                switch (m.getName())
                {
                    case "getJspDirPrefix": return "ish";
                    case "getCartridgeDirIdentifier": return "cartridges";
                    case "getSiteDirIdentifier": return "sites";
                    case "getCartridgePageCompileDirectory": return compiled.resolve("cart-" + a[0]).toString();
                    default: return compiled.resolve("site-" + a[0]).toString();
                }
            }));
    }

    @AfterEach
    void tearDown()
    {
        // The helper is static; clearing it keeps later tests from reaching this test's deleted
        // temporary directories.
        Rendezvous.setEnfinityAccessHelper(null);
    }

    private String read(String name) throws Exception
    {
        // The looked-up object is cast to a naming Resource, and try-with-resources closes its
        // stream.
        try (InputStream in = ((Resource)context.lookup(name)).streamContent())
        {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void write(Path file, String text) throws Exception
    {
        // Pages sit several directories deep, so the parents are created first.
        Files.createDirectories(file.getParent());
        Files.write(file, text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    void compiledPagesAreServedFromTheirCompileDirectories() throws Exception
    {
        write(compiled.resolve("cart-app/default/x.jsp"), "cartridge page");
        write(compiled.resolve("site-Shop/default/y.jsp"), "site page");
        // Trace: the prefix "ish", the identifier "cartridges" and the cartridge "app" map to
        // compiled/cart-app, and default/x.jsp is resolved below it. The site path works the same
        // way but begins with the host name.
        assertEquals("cartridge page", read("/ish/cartridges/app/default/x.jsp"));
        assertEquals("site page", read("/" + context.getHostName() + "/ish/sites/Shop/default/y.jsp"));
    }

    @Test
    void otherNamesResolveBelowTheDocBase() throws Exception
    {
        write(base.resolve("img/a.txt"), "plain");
        assertEquals("plain", read("/img/a.txt"));
        // Existing names resolve below the doc base, but a WEB-INF name with no mapping fails with
        // NamingException.
        assertThrows(NamingException.class, () -> context.lookup("/WEB-INF/unmapped.xml"));
    }

    @Test
    void webInfListsTheMappedFiles() throws Exception
    {
        // Entries are cartridge:file pairs separated by commas. The entry with no cartridge
        // (":bad") and the one with no file ("app:") must not show up in the listing. The war map
        // is kept in a singleton, so the entries stay after this test.
        CyrinorHelper.getInstance().addWarMap(" core:web.xml, :bad, app:");
        List<String> names = new ArrayList<>();
        NamingEnumeration<NameClassPair> list = context.list("/WEB-INF");
        while (list.hasMore())
        {
            names.add(list.next().getName());
        }
        assertTrue(names.contains("web.xml"), names.toString());
        assertTrue(names.stream().noneMatch(n -> n.equals("bad") || n.isEmpty()), names.toString());
    }
}
