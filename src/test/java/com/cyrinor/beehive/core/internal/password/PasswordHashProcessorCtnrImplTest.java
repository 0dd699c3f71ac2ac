package com.cyrinor.beehive.core.internal.password;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.internal.naming.MapNamingMgr;

/**
 * Password hashing: the container checks a hash with each processor in turn, so hashes of the
 * legacy MD5 scheme stay valid beside the salted PBKDF2 hashes of the default processor.
 */
public class PasswordHashProcessorCtnrImplTest
{
    private static PasswordHashProcessorCtnrImpl ctnr;
    private static PBKDF2PasswordHashProcessor pbkdf2;
    private static MD5PasswordHashProcessor md5;

    @BeforeAll
    static void setUp()
    {
        MapNamingMgr.install();
        pbkdf2 = new PBKDF2PasswordHashProcessor();
        md5 = new MD5PasswordHashProcessor();
        ctnr = new PasswordHashProcessorCtnrImpl();
        ctnr.addPasswordHashProcessor(pbkdf2);
        ctnr.addPasswordHashProcessor(md5);
        ctnr.setDefaultPasswordHashProcessor(pbkdf2);
    }

    @AfterAll
    static void tearDown()
    {
        NamingMgr.setInstance(null);
    }

    @Test
    void hashOfEitherSchemeIsAcceptedForTheRightPasswordOnly()
    {
        String salted = pbkdf2.getPasswordHash("jdoe", "s3cret!");
        String legacy = md5.getPasswordHash("jdoe", "s3cret!");

        assertTrue(ctnr.isValidHash("jdoe", "s3cret!", salted));
        assertTrue(ctnr.isValidHash("jdoe", "s3cret!", legacy));
        assertFalse(ctnr.isValidHash("jdoe", "s3cret?", salted));
        assertFalse(ctnr.isValidHash("jdoe", "s3cret?", legacy));
        // the MD5 hash covers the login, the PBKDF2 hash does not
        assertFalse(ctnr.isValidHash("jane", "s3cret!", legacy));
        assertTrue(ctnr.isValidHash("jane", "s3cret!", salted));
    }

    @Test
    void pbkdf2HashIsSaltedHexOfSaltAndKey()
    {
        String first = pbkdf2.getPasswordHash("jdoe", "pw");
        String second = pbkdf2.getPasswordHash("jdoe", "pw");

        assertNotEquals(first, second);
        // 8 bytes of salt and a key of 32 bytes, hex encoded
        assertEquals(80, first.length());
        assertTrue(pbkdf2.isValidHash("jdoe", "pw", second));
    }

    @Test
    void malformedHashesNeverMatch()
    {
        // not hex, and too short to hold more than the salt
        assertFalse(pbkdf2.isValidHash("jdoe", "pw", "not-a-hex-hash"));
        assertFalse(pbkdf2.isValidHash("jdoe", "pw", "0011223344556677"));
        assertFalse(ctnr.isValidHash("jdoe", "pw", ""));
    }
}
