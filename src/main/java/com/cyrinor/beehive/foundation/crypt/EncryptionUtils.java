package com.cyrinor.beehive.foundation.crypt;

import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.configuration.ServerConfiguration;
import com.cyrinor.beehive.core.capi.encryption.EncryptionConfig;
import com.cyrinor.beehive.core.internal.modules.EncryptionUtilsModule;
import com.cyrinor.beehive.foundation.util.PropertyUtils;
import com.cyrinor.common.encryption.capi.EncryptionConfigManager;
import com.cyrinor.common.encryption.capi.EncryptionManager;
import com.google.inject.Guice;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 *
 * This class provides functionality for the en- / and decryption of strings.
 *
 * Strings can be either en- or decrypted by calling one of the static
 * methods of this class.
 * 
 * @deprecated replaced by {@link com.cyrinor.common.encryption.capi.EncryptionManager}
 */
@Deprecated
public class EncryptionUtils
{
    /**
     * Injected with EncryptionManager.
     */
    @Inject
    private static Provider<EncryptionManager> encryptionManagerProvider;

    /**
     * Injected with EncryptionConfigManager.
     */
    @Inject
    private static Provider<EncryptionConfigManager> encryptionConfigManagerProvider;

    /**
     * Injected with Configuration.
     */
    @Inject
    @ServerConfiguration
    private static Provider<Configuration> configProvider;

    /**
     * Generates a random salt array.
     *
     * @return The random salt.
     */
    public static byte[] generateRandomSalt()
    {
        return encryptionManagerProvider.get().generateRandomSalt();
    }

    /**
     * Encrypts the given plain text favoring the specified passphrase using the standard algorithm.
     *
     * @param passPhrase
     *            The passphrase which is used to generate the crypto key. If set to null / trimmed empty string, the standard
     *            key will be used.
     * @param plainText
     *            The plaintext to encrypt.
     * @return The base64-encoded ciphertext.
     * @exception IllegalArgumentException
     *                Thrown in case of illegal parameters.
     * @exception GeneralSecurityException
     *                Thrown in case of general security exceptions.
     */
    public static String encrypt(char[] passPhrase, String plainText) throws IllegalArgumentException, GeneralSecurityException
    {
        return encryptionManagerProvider.get().encrypt(passPhrase, plainText);
    }

    /**
     * Encrypts the given plain text favoring the specified ASCII passphrase using the specified algorithm.
     *
     * @param passPhrase
     *            The ASCII passphrase which is used to generate the crypto key. If set to null / trimmed empty string, the
     *            standard key will be used.
     * @param plainText
     *            The plaintext to encrypt.
     * @param algorithm
     *            The algorithm to use. If set to null / trimmed empty string, the standard algorithm will be used.
     * @return The base64-encoded ciphertext.
     * @exception IllegalArgumentException
     *                Thrown in case of illegal parameters.
     * @exception GeneralSecurityException
     *                Thrown in case of general security exceptions.
     */
    public static String encrypt(String passPhrase, String plainText, String algorithm)
                    throws GeneralSecurityException, IllegalArgumentException
    {
        return encryptionManagerProvider.get().encrypt(passPhrase, plainText, algorithm);
    }

    /**
     * In this mode, the passphrase must contain your secret key in its proper type.
     *
     * @param pbeKey
     *            The passphrase which is used to generate the crypto key. If set to null / trimmed empty string, the standard
     *            key will be used.
     * @param plainText
     *            The plaintext to encrypt.
     * @param algorithm
     *            The algorithm to use. If set to null / trimmed empty string, the standard algorithm will be used.
     * @return The base64-encoded ciphertext.
     * @exception IllegalArgumentException
     *                Thrown in case of illegal parameters.
     * @exception GeneralSecurityException
     *                Thrown in case of general security exceptions.
     */
    public static String encrypt(Key pbeKey, String plainText, String algorithm) throws IllegalArgumentException, GeneralSecurityException
    {
        return encryptionManagerProvider.get().encrypt(pbeKey, plainText, algorithm);
    }

    /**
     * Decrypts the given plain text favoring the specified passphrase using the standard algorithm.
     *
     * @param passPhrase
     *            The passphrase which is used to generate the crypto key. If set to null / trimmed empty string, the standard
     *            key will be used.
     * @param cipherText
     *            The base64-encoded ciphertext to decrypt.
     * @return The plaintext.
     * @exception IllegalArgumentException
     *                Thrown in case of illegal parameters.
     * @exception GeneralSecurityException
     *                Thrown in case of general security exceptions.
     */
    public static String decrypt(char[] passPhrase, String cipherText) throws IllegalArgumentException, GeneralSecurityException
    {
        return encryptionManagerProvider.get().decrypt(passPhrase, cipherText);
    }

    /**
     * Decrypts the given plain text favoring the specified ASCII passphrase using the specified algorithm.
     *
     * @param passPhrase
     *            The ASCII passphrase which is used to generate the crypto key. If set to null / trimmed empty string, the
     *            standard key will be used.
     * @param cipherText
     *            The base64-encoded ciphertext to decrypt.
     * @param algorithm
     *            The algorithm to use. If set to null / trimmed empty string, the standard algorithm will be used.
     * @return The plaintext.
     * @exception IllegalArgumentException
     *                Thrown in case of illegal parameters.
     * @exception GeneralSecurityException
     *                Thrown in case of general security exceptions.
     */
    public static String decrypt(String passPhrase, String cipherText, String algorithm)
                    throws GeneralSecurityException, IllegalArgumentException
    {
        return encryptionManagerProvider.get().decrypt(passPhrase, cipherText, algorithm);
    }

    /**
     * In this mode, the passphrase must contain your secret key in its proper type.
     *
     * @param pbeKey
     *            The passphrase which is used to generate the crypto key. If set to null / trimmed empty string, the standard
     *            key will be used.
     * @param cipherText
     *            The base64-encoded ciphertext to decrypt.
     * @param algorithm
     *            The algorithm to use. If set to null / trimmed empty string, the standard algorithm will be used.
     * @return The plaintext.
     * @exception IllegalArgumentException
     *                Thrown in case of illegal parameters.
     * @exception GeneralSecurityException
     *                Thrown in case of general security exceptions.
     */
    public static String decrypt(Key pbeKey, String cipherText, String algorithm) throws IllegalArgumentException, GeneralSecurityException
    {
        return encryptionManagerProvider.get().decrypt(pbeKey, cipherText, algorithm);
    }

    /**
     * Decrypt a text that was previously encrypted with the encryptString method
     *
     * @param encrypted string generated by encryptString
     * @return decrypted pass phrase
     */
    public static String decryptString(String encrypted)

    {
        return encryptionManagerProvider.get().decryptString(encrypted);
    }

    /**
     * Return an encrypted string.
     *
     * @param decrypted
     *            the pass phrase that should be encrypted.
     *
     * @return the encrypted string
     */
    public static String encryptString(String decrypted)
    {
        return encryptionManagerProvider.get().encryptString(decrypted);
    }

    /**
     * Convert String which was encrypted using given encryptString() but with another key to the encrypted same value,
     * but now with the key that was used by current encrypt/decrypt string features.
     *
     * @param encrypted
     *            encrypted by encryptString().
     *
     * @return string encrypted with current encryptString() method.
     */
    public static String reencryptString(String encrypted)
    {
        return encryptionManagerProvider.get().reencryptString(encrypted);
    }

    /**
     * Looks up actual EncryptionConfig from EncryptionConfigManager
     *
     * @param passphraseIDValue
     *            key id to lookup
     *
     * @return actual config.
     */
    public static EncryptionConfig getEncryptionConfigByPassphraseID(String passphraseIDValue)
    {
        com.cyrinor.common.encryption.capi.EncryptionConfig config = encryptionConfigManagerProvider.get()
                        .getEncryptionConfigById(passphraseIDValue);

        return new EncryptionConfig(config.getKey(), config.getId(), config.getAlgorithm(), config.isDefault());
    }

    /**
     * Returns Set of placeholders for given property's suffix. Property is taken from
     * CoreServer's configurations what makes feature not independent.
     *
     * @param encryptionSuffix
     *            suffix for encryption on form: cyrinor.encryption.<placeholder>.<suffix>
     *
     * @return set of variable parts of given property.
     */
    public static Set<String> getEncryptionPlaceholdersFor(String encryptionSuffix)
    {
        return PropertyUtils.getGroupPlaceholdersForProperties(configProvider.get().getProperties(), "cyrinor.encryption", encryptionSuffix, 2);
    }

    /**
     * Returns placeholder, which represents active (default from config value) encryption setup.
     *
     * @param encryptionPlaceholders
     *            list of available encryption setups
     *            must be a subset of {@link #getEncryptionPlaceholdersFor(String)} result.
     *
     * @return single variable part of encryption set-up chosen to be default.
     */
    public static String getActiveEncryptionPlaceholder(Set<String> encryptionPlaceholders)
    {
        String activeEncryptionPlaceholder = null;
        int defaultTrueCount = 0;
        for (String encryptionPlaceholder : encryptionPlaceholders)
        {
            String key = PropertyUtils.generatePropertyKey("cyrinor.encryption.", encryptionPlaceholder, ".default");
            Boolean isDefault = Boolean.valueOf(configProvider.get().getString(key, "false"));
            if (isDefault)
            {
                activeEncryptionPlaceholder = encryptionPlaceholder;
                defaultTrueCount++;
            }
        }

        if (defaultTrueCount != 1)
        {
            throw new RuntimeException("Not valid encryption config: exactly one passphrase should be set as default!");
        }

        return activeEncryptionPlaceholder;
    }

    /**
     * This method tests simple variations of input, e.g. (un)encrypted empty strings.
     *
     * @param algorithm
     *            The algorithm to use. If set to null / trimmed empty string, the standard algorithm will be used.
     *
     */
    public static void testSimpleVariations(String algorithm)
    {
        if (algorithm == null || algorithm.trim().length() < 1)
        {
            algorithm = "PBEWithMD5AndTripleDES";
        }

        String[][] fixedTests = {

                        { null, null },

                        { null, "Hello, brave new world!" },

                        { "a", "Hello, brave new world!" },

                        { "ab", "Hello, brave new world!" },

                        { "abc", "Hello, brave new world!" },

                        { "abcd", "Hello, brave new world!" },

                        { "abcde", "Hello, brave new world!" },

                        { "abcdef", "Hello, brave new world!" },

                        { "secret passphrase", null },

                        { "secret passphrase", "" },

                        { "secret passphrase", "Hello, brave new world!" },

                        { "foobar\u00e4\u00f6\u00fc", "\u00e4\u00f6\u00fc\u20ac" } };

        for (int i = 0; i < fixedTests.length; i++)
        {
            System.out.println("_____________________________________________");

            try
            {
                String passPhrase = fixedTests[i][0];
                String plainText = fixedTests[i][1];
                String cipherText = encrypt(passPhrase, plainText, algorithm);

                if (plainText.equals(decrypt(passPhrase, cipherText, algorithm)))
                {
                    System.out.println("Test " + i + " succeeded.");
                }
                else
                {
                    System.out.println("Test " + i + " failed.");
                }
            }
            catch (Exception ex)
            {
                System.out.println("Test " + i + " failed, due to:\n");
                ex.printStackTrace();
            }
        }

        System.out.println("_____________________________________________");
    }

    /**
     * This method writes the encrypted text to the console and decrypts it again. The passphrase and the plain text are
     * transfered by the parameters "passPhrase" and "plainText".
     *
     * @param passPhrase
     *            The passphrase which is used to generate the crypto key. If set to null / trimmed empty string, the standard
     *            key will be used. We recommend to use only US-ASCII characters for the passphrase, as a cross platform
     *            transport of other characters is rather tricky (especially due to encoding problems).
     * @param plainText
     *            The plaintext to encrypt.
     * @param algorithm
     *            The algorithm to use. If set to null / trimmed empty string, the standard algorithm will be used.
     * @exception Exception
     *                Thrown in case of failure.
     */
    public static void testWithoutEncoding(String passPhrase, String plainText, String algorithm) throws Exception
    {
        if (algorithm == null || algorithm.trim().length() < 1)
        {
            algorithm = "PBEWithMD5AndTripleDES";
        }

        System.out.println("ENCRYPT");
        System.out.println("_________________________________________________");
        System.out.println("Key         : " + passPhrase);
        System.out.println("Plain text  : " + plainText);
        String encrypted = encrypt(passPhrase, plainText, algorithm);
        System.out.println("Cipher text : " + encrypted);

        System.out.println("\nDECRYPT");
        System.out.println("_________________________________________________");
        System.out.println("Key         : " + passPhrase);
        System.out.println("Cipher text : " + encrypted);
        String decrypted = decrypt(passPhrase, encrypted, algorithm);
        System.out.println("Plain text  : " + decrypted);
    }

    /**
     * Reads passphrase and plain text from the console (ISO8859_1), encrypts the text and decrypts it again.
     * Please note that you have to use the "/encode" command line option under windows, because otherwise you will end up
     * with a messed up plain text because of the messed up password.
     *
     * @param algorithm
     *            The algorithm to use. If set to null / trimmed empty string, the standard algorithm will be used.
     * @exception Exception
     *                Thrown in case of failure.
     */
    public static void testWithEncoding(String algorithm) throws Exception
    {
        Reader reader = new InputStreamReader(System.in, "ISO8859_1");
        BufferedReader in = new BufferedReader(reader);
        System.setOut(new PrintStream(System.out, true, "ISO8859_1"));

        System.out.print("Enter your passphrase: ");
        String passphrase = in.readLine();
        System.out.print("Enter your plain text: ");
        String plaintext = in.readLine();
        System.out.println("passphrase String  : " + passphrase);

        if (algorithm == null || algorithm.trim().length() < 1)
        {
            algorithm = "PBEWithMD5AndTripleDES";
        }

        System.out.println("\n\nENCRYPT");
        System.out.println("_________________________________________________");
        System.out.println("Key         : " + passphrase);
        System.out.println("Plain text  : " + plaintext);
        String ciphertext = encrypt(passphrase, plaintext, algorithm);
        System.out.println("Cipher text : " + ciphertext);

        System.out.println("\nDECRYPT");
        System.out.println("_________________________________________________");
        System.out.println("Key         : " + passphrase);
        System.out.println("Cipher text : " + ciphertext);
        String decrypted = decrypt(passphrase, ciphertext, algorithm);
        System.out.println("Plain text  : " + decrypted);
    }

    /**
     * The main method.
     *
     * USAGE: java com.cyrinor.beehive.foundation.crypt.EncryptionUtils options.
     * For details on available options see printUsage().
     *
     * @param args The array of command line arguments.
     * @exception Exception Thrown in case of failure.
     */
    public static void main(String[] args) throws Exception
    {
        if (args.length == 0)
        {
            printUsage();
            return;
        }

        // a program of its own: its injector fills the static providers, as DBToolStarter's does
        Guice.createInjector(new EncryptionUtilsModule());
        String option = args[0], algorithm = null;

        if (option.equalsIgnoreCase("/variation"))
        {
            if (args.length == 2)
            {
                algorithm = args[1];
            }

            testSimpleVariations(algorithm);
            return;
        }
        else if (option.equalsIgnoreCase("/simple"))
        {
            if (args.length == 4)
            {
                algorithm = args[1];
            }

            String passPhrase = args[args.length - 2];
            String plainText = args[args.length - 1];

            testWithoutEncoding(passPhrase, plainText, algorithm);
            return;
        }
        else if (option.equalsIgnoreCase("/encode"))
        {
            if (args.length == 2)
            {
                algorithm = args[1];
            }

            testWithEncoding(algorithm);
            return;
        }

        printUsage();
    }

    /**
     * Prints out the usage help.
     */
    private static void printUsage()
    {
        System.err.println(
                        "Usage: java com.cyrinor.beehive.foundation.crypt.EncryptionUtils options\n\n" + " /variation [algorithm]     Tests simple variations. The standard crypto algorithm " +
                                     "     used if no algorithm is specified.\n\n" + " /simple [algorithm] pass_phrase plain_text\n" +
                                     "             Simple crypto test without special encoding of\n" +
                                     "     the pass_phrase parameter. The standard crypto algorithm " +
                                     "     is used if no algorithm is specified.\n\n" + " /encode [algorithm]      Simple crypto test with special encoding of\n" +
                                     "      the pass_phrase parameter. The standard crypto algorithm" +
                                     "       is used if no algorithm is specified.\n\n\n");
    }
}
