/*
 * Tests EncryptionManagerImpl built over an EncryptionConfigManagerImpl that reads Properties keys
 * of the form "cyrinor.encryption.<id>.<name>", optionally with a KeyManagerImpl. The first test
 * moves a text from one default setting to another. The second saves a key in a key store and has
 * a second key manager read it back. The third covers a direct passphrase round trip and the
 * failures when there is no default setting, no passphrase or an unknown setting ID.
 */
package com.cyrinor.common.encryption.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Encryption of stored secrets: texts are encrypted with the default setting and tagged with its
 * ID, so they can still be decrypted after another setting has become the default.
 */
public class EncryptionManagerImplTest
{
    @TempDir
    Path dir;

    /**
     * Takes keys and values in alternating order; an odd count makes the last key read past the
     * end of the array.
     */
    private static Properties settings(String... keyValues)
    {
        Properties p = new Properties();
        for (int i = 0; i < keyValues.length; i += 2)
        {
            p.setProperty(keyValues[i], keyValues[i + 1]);
        }
        return p;
    }

    @Test
    void textEncryptedUnderOldDefaultStaysReadableAndIsReencryptedUnderNewDefault()
    {
        // The setting ID "old" comes from the key; it is the only setting and has no "default"
        // flag, yet encryptString uses it, as the "old:" prefix shows.
        Properties oldSettings = settings("cyrinor.encryption.old.passphrase", "first secret");
        EncryptionManagerImpl oldMgr = new EncryptionManagerImpl(new EncryptionConfigManagerImpl(oldSettings, null));
        String stored = oldMgr.encryptString("4111-1111");
        assertTrue(stored.startsWith("old:"));

        // Both settings are present and "new" is marked as the default, so texts tagged "old:"
        // still decrypt while new encryption uses "new".
        Properties newSettings = settings("cyrinor.encryption.old.passphrase", "first secret",
                        "cyrinor.encryption.new.passphrase", "second secret",
                        "cyrinor.encryption.new.default", "true");
        EncryptionManagerImpl newMgr = new EncryptionManagerImpl(new EncryptionConfigManagerImpl(newSettings, null));
        assertEquals("4111-1111", newMgr.decryptString(stored));

        String moved = newMgr.reencryptString(stored);
        assertTrue(moved.startsWith("new:"));
        assertEquals("4111-1111", newMgr.decryptString(moved));
        // The first manager has no "new" setting, so it can't decrypt the re-encrypted text.
        assertThrows(IllegalStateException.class, () -> oldMgr.decryptString(moved));
    }

    @Test
    void keyFromKeyStoreIsUsedAndSurvivesARestart()
    {
        File store = dir.resolve("keys.jceks").toFile();
        File random = dir.resolve("keys.random").toFile();
        // The two key managers differ only in the last constructor argument: the one built with
        // true below reads the saved keys but refuses saveKeys.
        KeyManagerImpl keys = new KeyManagerImpl(null, store, random, false);
        keys.addKey("aes", "AES");
        keys.saveKeys();

        // The setting shares the ID "aes" with the key added above, and the cipher transformation
        // is given explicitly.
        Properties p = settings("cyrinor.encryption.aes.passphrase", "unused", "cyrinor.encryption.aes.algorithm",
                        "AES/CBC/PKCS5Padding");
        String stored = new EncryptionManagerImpl(new EncryptionConfigManagerImpl(p, keys)).encryptString("secret");

        KeyManagerImpl reread = new KeyManagerImpl(null, store, random, true);
        assertEquals(keys.getKey("aes"), reread.getKey("aes"));
        EncryptionManagerImpl mgr = new EncryptionManagerImpl(new EncryptionConfigManagerImpl(p, reread));
        assertEquals("secret", mgr.decryptString(stored));
        // a random initialisation vector each time
        assertNotEquals(stored, mgr.encryptString("secret"));
        assertThrows(IllegalStateException.class, reread::saveKeys);
    }

    @Test
    void passphraseRoundTripAndMissingSettingsFail() throws Exception
    {
        // With empty properties there is no default setting, so only the calls that take a
        // passphrase and an algorithm directly can succeed.
        EncryptionManagerImpl mgr = new EncryptionManagerImpl(new EncryptionConfigManagerImpl(new Properties(), null));
        String cipher = mgr.encrypt("right", "text", "PBEWithMD5AndTripleDES");
        assertEquals("text", mgr.decrypt("right", cipher, "PBEWithMD5AndTripleDES"));
        assertThrows(IllegalStateException.class, () -> mgr.encryptString("text"));
        // no passphrase and no default setting whose key would stand for it
        assertThrows(IllegalArgumentException.class, () -> mgr.encrypt((String)null, "text", "PBEWithMD5AndTripleDES"));
        // "nosuch" names no setting, so the text can't be decrypted.
        assertThrows(IllegalStateException.class, () -> mgr.decryptString("nosuch:abc"));
    }
}
