package com.cyrinor.beehive.foundation.crypt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.internal.environment.TestServer;

/**
 * On the server begun behind the licence check, the program EncryptionUtils: a null or blank passphrase
 * stands for the standard key, the key of the default encryption setting of the shipped settings.
 */
@Tag("server")
@ExtendWith(TestServer.Running.class)
class EncryptionUtilsServerTest
{
    private static final String ALGORITHM = "PBEWithMD5AndTripleDES";

    @Test
    void variationWithoutPassphraseUsesTheStandardKey() throws Exception
    {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
        try
        {
            EncryptionUtils.main(new String[] { "/variation" });
        }
        finally
        {
            System.setOut(out);
        }
        String output = buffer.toString(StandardCharsets.UTF_8);
        assertTrue(output.contains("Test 1 succeeded."), output);

        // a blank passphrase: the text is encrypted with the key of the default setting's passphrase
        String passphrase = ConfigurationMgr.getInstance().getServerConfiguration().getString("cyrinor.encryption.1.passphrase");
        String cipher = EncryptionUtils.encrypt("  ", "Hello shop", ALGORITHM);
        assertEquals("Hello shop", EncryptionUtils.decrypt(passphrase, cipher, ALGORITHM));
        assertEquals("Hello shop", EncryptionUtils.decrypt((String)null, cipher, ALGORITHM));
    }
}
