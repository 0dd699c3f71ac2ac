/*
 * Builds a component engine over the component and core cartridges below
 * server/share/system/cartridges and takes ISMLTemplateEngine from a global context. It then
 * registers one template set on temporary directories and checks template lookup, compilation and
 * rendering. The servlet request, response and context are dynamic proxies that write into one
 * shared list: each URI a request dispatcher is requested for and each call to include. Every
 * other proxied call returns false or null, so the test sees which compiled JSP the engine
 * includes without a servlet container.
 */
package com.cyrinor.beehive.isml.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.cyrinor.beehive.component.capi.common.ComponentEngine;
import com.cyrinor.beehive.component.capi.common.ComponentEngineInitializer;
import com.cyrinor.beehive.component.capi.module.ComponentEngineConfigurationModule;
import com.cyrinor.beehive.component.capi.module.ComponentModule;
import com.cyrinor.beehive.component.internal.common.ComponentEngineImpl;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.isml.capi.ISMLTemplateContext;
import com.cyrinor.beehive.isml.capi.ISMLTemplateEngine;
import com.cyrinor.beehive.isml.capi.ISMLTemplateIdentifier;
import com.cyrinor.beehive.objectgraph.guice.internal.GuiceObjectGraph;
import com.cyrinor.platform.cartridge.capi.Cartridge;
import com.cyrinor.platform.cartridge.capi.CartridgeEngine;
import com.cyrinor.platform.cartridge.capi.CartridgeLayout;
import com.cyrinor.platform.objectgraph.capi.ObjectGraph;
import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.Injector;

/**
 * The global component "ISMLTemplateEngine" of the core cartridge, with the template sets that the
 * template context factory registers, used the way the template manager uses it.
 */
class ISMLTemplateEngineImplTest
{
    @TempDir
    Path tmp;

    /**
     * The engine as the component manager's global context gives it.
     */
    private static ISMLTemplateEngine globalTemplateEngine()
    {
        // The relative path resolves against the working directory, so the test only finds the
        // cartridges when it runs where server/ lies.
        Path system = Paths.get("server", "share", "system", "cartridges").toAbsolutePath();
        List<Cartridge> cartridges = new ArrayList<>();
        for (String name : List.of("component", "core"))
        {
            Path root = system.resolve(name);
            // Each cartridge's layout is its root plus a release subdirectory, with empty property
            // sets.
            cartridges.add(new Cartridge(name, new CartridgeLayout(root, root.resolve("release")), new Properties(),
                            new Properties()));
        }
        // The override returns exactly these two cartridges, in this order, whenever the component
        // engine asks for cartridges with their dependencies.
        CartridgeEngine cartridgeEngine = new CartridgeEngine(new Properties())
        {
            @Override
            public synchronized List<Cartridge> getCartridgesWithDependencies()
            {
                return cartridges;
            }
        };
        // The third module binds the ObjectGraph and the CartridgeEngine to fixed instances, which
        // the other two modules' objects receive from the injector.
        Injector injector = Guice.createInjector(new ComponentModule(), new ComponentEngineConfigurationModule(),
                        new AbstractModule()
                        {
                            @Override
                            protected void configure()
                            {
                                bind(ObjectGraph.class).toInstance(new GuiceObjectGraph("components"));
                                bind(CartridgeEngine.class).toInstance(cartridgeEngine);
                            }
                        });
        ComponentEngine engine = injector.getInstance(ComponentEngine.class);
        ((ComponentEngineImpl)engine).start(injector.getInstance(ComponentEngineInitializer.class));
        // The global context spans both cartridges, and the engine is looked up in it by its
        // component name.
        return (ISMLTemplateEngine)engine.createContext("global", "global", List.of("component", "core"), null)
                        .getInstance("ISMLTemplateEngine");
    }

    private Path write(String path) throws IOException
    {
        Path file = tmp.resolve(path);
        Files.createDirectories(file.getParent());
        // Every template gets the same content, a single isprint tag, which is enough to compile.
        return Files.writeString(file, "<isprint value=\"#Name#\">");
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, List<String> included)
    {
        // getRequestDispatcher records its URI and returns a dispatcher proxy that shares the
        // list; include adds the marker "included". Methods returning boolean get false because a
        // proxy returning null for a primitive return type throws NullPointerException.
        return (T)Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (p, method, args) -> {
            if (method.getName().equals("getRequestDispatcher"))
            {
                return proxy(RequestDispatcher.class, included(included, (String)args[0]));
            }
            if (method.getName().equals("include"))
            {
                included.add("included");
            }
            return method.getReturnType() == boolean.class ? false : null;
        });
    }

    /**
     * Returns the same list, so the nested dispatcher proxy writes where the outer proxies do.
     */
    private static List<String> included(List<String> included, String uri)
    {
        included.add(uri);
        return included;
    }

    @Test
    void findsTemplatesOfTheRegisteredSetsAndRendersTheirCompiledJsp() throws IOException
    {
        ISMLTemplateEngine engine = globalTemplateEngine();
        String site = tmp.resolve("site").toString();
        String pageCompile = tmp.resolve("pagecompile").toString();
        // as the template context factory registers the set of an application
        engine.registerTemplateSet("Application:shop@Shop", List.of(tmp.resolve("custom").toString(), site), pageCompile,
                        "/ish/sites/Shop/", "/ish/sites/Shop");
        write("site/default/checkout/cart.isml");
        write("site/de/checkout/cart.isml");
        write("custom/en/inc/header.isml");
        // The directories come back in registration order, custom before site.
        assertEquals(List.of(tmp.resolve("custom").toString(), site),
                        engine.getTemplateSetTemplateDirectories("Application:shop@Shop"));
        assertEquals(pageCompile, engine.getTemplateSetPageCompileDirectory("Application:shop@Shop"));

        // The language keys run from most to least specific, and lookup tries them in this order.
        Set<String> languageKeys = new LinkedHashSet<>(List.of("de_DE", "de", "en_US", "en", "default"));
        List<String> included = new ArrayList<>();
        ISMLTemplateContext context = new ISMLTemplateContext("de_DE", proxy(HttpServletRequest.class, included),
                        proxy(HttpServletResponse.class, included), proxy(ServletContext.class, included), languageKeys,
                        "shop", List.of("Application:shop@Shop"), false, 0, false, null);

        // the most specific language folder wins, in any directory of the set
        ISMLTemplateIdentifier cart = engine.lookupTemplate("checkout/cart", context);
        // Neither set directory has de_DE, but site has de, which is preferred over default; the
        // location is relative to the set directory.
        assertEquals("/de/checkout/cart.isml", cart.getSourceLocation());
        // header.isml exists only under custom/en, reached after de_DE, de and en_US fail. A
        // leading slash and the .isml suffix are accepted as well as a bare path.
        assertEquals("/en/inc/header.isml", engine.lookupTemplate("/inc/header.isml", context).getSourceLocation());
        // A template found in no language folder yields null rather than an exception.
        assertNull(engine.lookupTemplate("checkout/missing", context));

        // a template is compiled into the page compile directory of its set, and its JSP is
        // included at the set's path in the JSP environment
        engine.renderTemplate("checkout/cart", context);
        // The compiled JSP keeps the language folder and the path inside the page compile
        // directory.
        assertTrue(tmp.resolve("pagecompile/de/checkout/cart.jsp").toFile().isFile());
        // The dispatcher is requested for the set's JSP path plus the compiled template's path,
        // and include is called once.
        assertEquals(List.of("/ish/sites/Shop/de/checkout/cart.jsp", "included"), included);
        // Rendering a template that cannot be found throws SystemException with "not found" in its
        // message.
        SystemException missing = assertThrows(SystemException.class, () -> engine.renderTemplate("checkout/missing", context));
        assertTrue(missing.getMessage().contains("not found"), missing.getMessage());
    }
}
