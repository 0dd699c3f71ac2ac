/*
 * Checks the German text sheet against cartridge folders written into a JUnit temporary directory.
 * write lays out property files there, and sheet builds a CartridgeLocSheetImpl for a proxied
 * de_DE locale whose cartridge folders are redirected into that directory. Each test writes all
 * its files before it creates the sheet.
 */
package com.cyrinor.beehive.core.internal.localization.sheets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;

/**
 * Localized texts of the cartridges: for German (Germany) the files "*_de.properties" and
 * "*_de_DE.properties" of each cartridge's localization folder are read, the country file over
 * the language file, and a cartridge named earlier over one named later.
 */
public class CartridgeLocSheetImplTest
{
    @TempDir
    Path cartridges;

    /**
     * A dynamic proxy stands in for the locale, answering only the ID "de_DE" and the language
     * "de"; any other method returns null.
     */
    private static final LocaleInformation GERMANY = (LocaleInformation)Proxy.newProxyInstance(
                    LocaleInformation.class.getClassLoader(), new Class<?>[] { LocaleInformation.class },
                    (p, m, a) -> {
                        switch (m.getName())
                        {
                            case "getLocaleID": return "de_DE";
                            case "getLanguage":
                            case "getJavaLanguageKey": return "de";
                            default: return null;
                        }
                    });

    private void write(String cartridge, String file, String text) throws IOException
    {
        // For example, cartridge "app" and file "sub/more_de.properties" become
        // <temp>/app/sub/more_de.properties, and the missing folders are created first.
        Path path = cartridges.resolve(cartridge).resolve(file);
        Files.createDirectories(path.getParent());
        Files.write(path, text.getBytes(StandardCharsets.UTF_8));
    }

    private CartridgeLocSheetImpl sheet(String... cartridgeNames)
    {
        return new CartridgeLocSheetImpl(GERMANY, List.of(cartridgeNames))
        {
            // Points each cartridge name at its folder under the temporary directory, so the sheet
            // reads only the files these tests write.
            @Override
            protected String getCartridgeFolder(String cartridgeName)
            {
                return cartridges.resolve(cartridgeName).toString();
            }
        };
    }

    @Test
    void countryFileOverridesLanguageFileAndEarlierCartridgeOverridesLater() throws IOException
    {
        write("core", "core_de_DE.properties", "cart.title=Warenkorb (DE)\n");
        write("core", "core_de.properties", "cart.title=Warenkorb\ncart.empty=Leer\nmail.subject=Bestellung\n");
        write("core", "core_fr.properties", "cart.title=Panier\n");
        write("core", "core.properties", "only.base=x\n");
        // The line starting with # is a properties comment, so "comment.key" must not appear among
        // the keys.
        write("app", "app_de.properties", "mail.subject=Ihre Bestellung\n#comment.key=y\n");
        write("app", "sub/more_de.properties", "sub.key=Gr\u00fc\u00dfe\n");

        // "app" comes first, so its "mail.subject" wins over the one in core_de.properties.
        CartridgeLocSheetImpl sheet = sheet("app", "core");

        assertEquals("Warenkorb (DE)", sheet.getText("cart.title"));
        assertEquals("Leer", sheet.getText("cart.empty"));
        assertEquals("Ihre Bestellung", sheet.getText("mail.subject"));
        // A file in a subfolder of the cartridge is read too, and its UTF-8 umlauts and ß survive.
        assertEquals("Gr\u00fc\u00dfe", sheet.getText("sub.key"));
        // core.properties has no language suffix, so it is not read for de_DE, and neither is
        // core_fr.properties.
        assertNull(sheet.getText("only.base"));
        assertEquals(Set.of("cart.title", "cart.empty", "mail.subject", "sub.key"), sheet.getAllKeys());
        // The search matches key prefixes: "cart." finds both cart keys but not "mail.subject".
        assertEquals(Set.of("cart.title", "cart.empty"), sheet.searchByKey("cart."));
    }

    @Test
    void editsLastUntilTheFilesAreReadAgain() throws IOException
    {
        write("core", "core_de.properties", "cart.title=Warenkorb\n");
        CartridgeLocSheetImpl sheet = sheet("core");
        // The value is stored trimmed, as the next assertion shows.
        sheet.setText("cart.title", "  Korb ");
        sheet.setText("new.key", "Neu");
        assertEquals("Korb", sheet.getText("cart.title"));
        // A blank value removes the key rather than storing it.
        sheet.setText("new.key", " ");
        assertNull(sheet.getText("new.key"));

        // Reloading drops both edits and returns the value from the file.
        sheet.reloadText();
        assertEquals("Warenkorb", sheet.getText("cart.title"));
    }
}
