/*
 * Runs EncryptionUtils.main with the /simple option, a passphrase and a text while standard output
 * is captured. It expects two "Plain text" lines that both show the input and a "Cipher text" line
 * that does not contain it.
 */
package com.cyrinor.beehive.foundation.crypt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class EncryptionUtilsMainTest
{
    @Test
    void simpleEncryptsAndDecryptsWithItsOwnInjector() throws Exception
    {
        // the program runs on its own: whatever an earlier test's injector filled in is not there
        Field provider = EncryptionUtils.class.getDeclaredField("encryptionManagerProvider");
        // set(null, …) targets the static field, and setAccessible lets it be written whatever its
        // access modifier.
        provider.setAccessible(true);
        provider.set(null, null);
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Autoflush and UTF-8 make the buffer hold every printed line in a charset that decodes
        // back unchanged.
        System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
        try
        {
            EncryptionUtils.main(new String[] { "/simple", "secretphrase", "Hello shop" });
        }
        finally
        {
            // Restoring System.out in finally keeps a failing main from leaving output redirected
            // for later tests.
            System.setOut(out);
        }
        List<String> lines = buffer.toString(StandardCharsets.UTF_8).lines().collect(Collectors.toList());
        List<String> plain = lines.stream().filter(l -> l.startsWith("Plain text  : ")).collect(Collectors.toList());
        // Exactly two plain-text lines are expected, one before encryption and one after
        // decryption.
        assertEquals(List.of("Plain text  : Hello shop", "Plain text  : Hello shop"), plain);
        String cipher = lines.stream().filter(l -> l.startsWith("Cipher text : ")).findFirst().orElseThrow();
        assertFalse(cipher.contains("Hello shop"));
    }
}
