/*
 * Keeps secret keys in a java.security.KeyStore file whose password is the Base64 text of a
 * separate file of random bytes. The store is loaded lazily once and cached. getKey reads from the
 * cached store, addKey generates a key and puts it only into that in-memory store, and saveKeys
 * writes the whole store back. The random file must exist whenever a stored key store is reopened,
 * because both the store and each entry are protected with its derived password.
 */
package com.cyrinor.common.encryption.internal;

import com.cyrinor.common.encryption.capi.KeyManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Properties;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * A {@link KeyManager} keeping its keys in a key store file. The key store is protected by a password made
 * from the bytes of a second file of random data, which is created with the first save. The type of the key
 * store is the setting "cyrinor.encryption.keystore.type" (default JCEKS).
 */
public class KeyManagerImpl implements KeyManager
{
    /**
     * 32 random bytes are used both for the password file and for the passphrase of generated PBE
     * keys. Base64 turns 32 bytes into 44 characters.
     */
    private static final int RANDOM_LENGTH = 32;

    private final File keystoreFile;
    private final File randomFile;
    private final boolean readOnly;
    private final String keystoreType;

    /**
     * Null until the first successful load in getKeyStore, then kept for the life of this object.
     */
    private KeyStore keyStore;

    /**
     * @param properties the server settings
     * @param keystoreFile the key store file
     * @param randomFile the file whose random bytes protect the key store
     * @param readOnly true if keys may not be saved
     */
    public KeyManagerImpl(Properties properties, File keystoreFile, File randomFile, boolean readOnly)
    {
        this.keystoreFile = keystoreFile;
        this.randomFile = randomFile;
        this.readOnly = readOnly;
        // Null properties also fall back to JCEKS.
        this.keystoreType = properties == null ? "JCEKS" : properties.getProperty("cyrinor.encryption.keystore.type",
                        "JCEKS");
    }

    /**
     * With create false, a missing file gives null. With create true, the file is written and then
     * read back, so the password is the Base64 of the bytes on disk.
     */
    private char[] getStorePassword(boolean create) throws IOException
    {
        if (!randomFile.isFile())
        {
            if (!create)
            {
                return null;
            }
            byte[] random = new byte[RANDOM_LENGTH];
            new SecureRandom().nextBytes(random);
            // The absolute form makes a bare file name still yield a parent directory to create.
            File parent = randomFile.getAbsoluteFile().getParentFile();
            if (parent != null)
            {
                parent.mkdirs();
            }
            Files.write(randomFile.toPath(), random);
        }
        byte[] random = Files.readAllBytes(randomFile.toPath());
        return java.util.Base64.getEncoder().encodeToString(random).toCharArray();
    }

    private synchronized KeyStore getKeyStore()
    {
        if (keyStore == null)
        {
            try
            {
                KeyStore store = KeyStore.getInstance(keystoreType);
                // An existing store cannot be opened without its random file, since the password
                // cannot be rebuilt.
                if (keystoreFile.isFile())
                {
                    char[] password = getStorePassword(false);
                    if (password == null)
                    {
                        throw new IllegalArgumentException("Key store " + keystoreFile + " exists, but not its file "
                                        + randomFile);
                    }
                    try (InputStream in = new FileInputStream(keystoreFile))
                    {
                        store.load(in, password);
                    }
                }
                else
                {
                    // With no store file yet, an empty in-memory store is used, which saveKeys can
                    // write later.
                    store.load(null, null);
                }
                // The field is set only after a successful load, so a failure leaves it null and
                // the next call tries again.
                keyStore = store;
            }
            catch (IOException | GeneralSecurityException e)
            {
                throw new IllegalArgumentException("Cannot read key store " + keystoreFile, e);
            }
        }
        return keyStore;
    }

    @Override
    public Key getKey(String alias) throws IllegalArgumentException
    {
        try
        {
            KeyStore store = getKeyStore();
            // This check comes first, so an unknown alias returns null without touching the random
            // file.
            if (!store.containsAlias(alias))
            {
                return null;
            }
            char[] password = getStorePassword(false);
            // Entries are read with the store password, the same password addKey protects them
            // with.
            return store.getKey(alias, password);
        }
        catch (IOException | GeneralSecurityException e)
        {
            throw new IllegalArgumentException("Cannot read key '" + alias + "' from " + keystoreFile, e);
        }
    }

    @Override
    public void addKey(String alias, String algorithm)
    {
        try
        {
            SecretKey key;
            // For PBE names the key is derived from a random 44-character passphrase through
            // SecretKeyFactory. Other names get a key from KeyGenerator.
            if (algorithm.toUpperCase().startsWith("PBE"))
            {
                byte[] random = new byte[RANDOM_LENGTH];
                new SecureRandom().nextBytes(random);
                char[] passphrase = java.util.Base64.getEncoder().encodeToString(random).toCharArray();
                key = SecretKeyFactory.getInstance(algorithm).generateSecret(new PBEKeySpec(passphrase));
            }
            else
            {
                key = KeyGenerator.getInstance(algorithm).generateKey();
            }
            // create is true, so the random file exists from now on even if saveKeys is never
            // called. The new entry stays only in memory until saveKeys.
            char[] password = getStorePassword(true);
            getKeyStore().setEntry(alias, new KeyStore.SecretKeyEntry(key), new KeyStore.PasswordProtection(password));
        }
        catch (IOException | GeneralSecurityException e)
        {
            throw new IllegalArgumentException("Cannot create key '" + alias + "' for algorithm " + algorithm, e);
        }
    }

    @Override
    public synchronized void saveKeys()
    {
        // Read-only blocks only saving; addKey can still change the in-memory store.
        if (readOnly)
        {
            throw new IllegalStateException("The key store " + keystoreFile + " is read-only.");
        }
        try
        {
            // The password is fetched before writing, so a first save also creates the random
            // file.
            char[] password = getStorePassword(true);
            File parent = keystoreFile.getAbsoluteFile().getParentFile();
            if (parent != null)
            {
                parent.mkdirs();
            }
            // FileOutputStream truncates any existing store file, which is replaced with the whole
            // in-memory store.
            try (OutputStream out = new FileOutputStream(keystoreFile))
            {
                getKeyStore().store(out, password);
            }
        }
        catch (IOException | GeneralSecurityException e)
        {
            throw new IllegalStateException("Cannot write key store " + keystoreFile, e);
        }
    }
}
