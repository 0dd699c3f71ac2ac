package com.cyrinor.beehive.core.capi.request;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs a personalization group ID (PGID) with the session ID, so that a PGID written into URLs
 * and response headers can be checked against the session that it was issued for. The signed
 * form is the PGID, a '.' and the HMAC-SHA256 of the PGID keyed with the session ID in hex.
 * It holds no '=' or ';', so it fits into a ";pgid=" URL parameter.
 */
public final class SecurePGIDEncoder
{
    private static final String ALGORITHM = "HmacSHA256";

    private SecurePGIDEncoder()
    {
    }

    /**
     * Signs the PGID with the session ID.
     *
     * @param pgid the personalization group ID
     * @param sessionID the session ID
     * @return the signed PGID, or null if one of the arguments is null
     */
    public static String signPGID(String pgid, String sessionID)
    {
        if (pgid == null || sessionID == null || sessionID.length() == 0)
        {
            return null;
        }

        try
        {
            Mac mac = Mac.getInstance(ALGORITHM);
            mac.init(new SecretKeySpec(sessionID.getBytes(StandardCharsets.UTF_8), ALGORITHM));
            byte[] signature = mac.doFinal(pgid.getBytes(StandardCharsets.UTF_8));

            StringBuilder buf = new StringBuilder(pgid.length() + 1 + signature.length * 2);
            buf.append(pgid).append('.');
            for (byte b : signature)
            {
                buf.append(Integer.toString((b & 0xff) + 0x100, 16).substring(1));
            }
            return buf.toString();
        }
        catch (GeneralSecurityException ex)
        {
            // every Java platform has to support HmacSHA256
            throw new IllegalStateException(ALGORITHM + " not available", ex);
        }
    }
}
