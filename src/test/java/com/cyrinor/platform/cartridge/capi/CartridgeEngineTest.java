/*
 * Tests CartridgeEngine built from Properties that give each cartridge's dependencies under
 * "cyrinor.cartridges.<name>.dependsOn". Adding cartridges also adds their dependencies, listed
 * before them. An installation order set afterwards reorders the list, while each cartridge still
 * follows what it depends on. The reversed list of dependents runs last started first; server
 * properties replace shipped dependency settings, and a cycle is refused with CartridgeException.
 */
package com.cyrinor.platform.cartridge.capi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;

/**
 * The cartridges of the server: a cartridge brings the cartridges it depends on, they start
 * before it; an application's list of cartridges holds those its cartridges depend on, each before
 * its dependencies (last started first).
 */
public class CartridgeEngineTest
{
    /**
     * Takes cartridge names and their dependency lists in alternating pairs.
     */
    private static CartridgeEngine engine(String... dependsOn)
    {
        Properties p = new Properties();
        for (int i = 0; i < dependsOn.length; i += 2)
        {
            p.setProperty("cyrinor.cartridges." + dependsOn[i] + ".dependsOn", dependsOn[i + 1]);
        }
        return new CartridgeEngine(p);
    }

    @Test
    void dependenciesAreAddedAndStartFirst() throws CartridgeException
    {
        // One dependency list is separated by a comma and a space, another by a tab; the expected
        // names show that both are read as separators.
        CartridgeEngine engine = engine("app_sf", "bc_product, base", "bc_product", "base\tbc_mail", "bc_mail", "base");
        // The blank entry adds no cartridge, and "tools", which has no dependencies set, comes
        // after the chain that app_sf brings in.
        engine.addCartridges(Arrays.asList("app_sf", " ", "tools"), null);

        // Trace: app_sf needs bc_product and base, bc_product needs base and bc_mail, and bc_mail
        // needs base, so base comes first, then bc_mail, bc_product and app_sf.
        assertEquals(List.of("base", "bc_mail", "bc_product", "app_sf", "tools"), engine.getCartridgeNames());
        assertEquals("app_sf", engine.getCartridge("app_sf").getName());

        // the installation order puts tools first; each cartridge still follows its dependencies
        engine.setCartridgeOrder(List.of("tools", "app_sf", "bc_product", "bc_mail", "base"));
        assertEquals(List.of("tools", "base", "bc_mail", "bc_product", "app_sf"),
                        engine.getCartridgeNamesWithDependencies());
    }

    @Test
    void cartridgeListIsOrderedLastStartedFirst() throws CartridgeException
    {
        CartridgeEngine engine = engine("app_sf", "bc_product", "bc_product", "base", "tools", "base");
        engine.addCartridges(Arrays.asList("app_sf", "tools"), null);
        engine.setCartridgeOrder(List.of("base", "bc_product", "app_sf", "tools"));

        // Given in scrambled order, the names come back as the installation order reversed: tools,
        // app_sf, bc_product, base.
        assertEquals(List.of("tools", "app_sf", "bc_product", "base"),
                        List.copyOf(engine.getReversedDependentCartridgeNames(List.of("base", "tools", "app_sf", "bc_product"))));
        // a cartridge brings those it depends on, not those depending on it
        assertEquals(List.of("app_sf", "bc_product", "base"), List.copyOf(engine.getReversedDependentCartridgeNames(List.of("app_sf"))));
        assertEquals(List.of("base"), List.copyOf(engine.getReversedDependentCartridgeNames(List.of("base"))));
    }

    @Test
    void shippedSettingsNameDependenciesUnlessTheServerOverridesThem() throws CartridgeException
    {
        CartridgeEngine shipped = engine();
        shipped.addCartridges(List.of("core"), null);
        // With no server setting, "core" still brings four cartridges from the shipped settings.
        assertEquals(List.of("component", "businessobject", "file", "orm", "core"), shipped.getCartridgeNames());

        CartridgeEngine overridden = engine("core", "orm");
        overridden.addCartridges(List.of("core"), null);
        // The server setting replaces the shipped one for "core", so only orm is brought in.
        assertEquals(List.of("orm", "core"), overridden.getCartridgeNames());
    }

    @Test
    void cyclicDependenciesAreRefused()
    {
        // a needs b, b needs c and c needs a, which closes a cycle.
        CartridgeEngine engine = engine("a", "b", "b", "c", "c", "a");
        assertThrows(CartridgeException.class, () -> engine.addCartridges(List.of("a"), null));
    }
}
