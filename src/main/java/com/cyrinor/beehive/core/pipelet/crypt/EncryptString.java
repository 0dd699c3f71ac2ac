package com.cyrinor.beehive.core.pipelet.crypt;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.foundation.crypt.EncryptionUtils;

/**
 *  The EncryptString encrypts a string
 */
public class EncryptString extends Pipelet
{
    /**
     * The string which should be encrypted.
     * Required dictionary value.
     */
    public static final String DN_VALUE = "Value";

    /**
     * The encrypted string.
     * Output dictionary value.
     */
    public static final String DN_ENCRYPTED_VALUE = "EncryptedValue";
    

    @Override
    public int execute(PipelineDictionary dict)
    {
        String value =  (String) dict.get(DN_VALUE);

        // The result is meant as input for DecryptString, which reverses it through the same
        // EncryptionUtils class.
        String encrypted = EncryptionUtils.encryptString(value);

        dict.put(DN_ENCRYPTED_VALUE, encrypted);

        return PIPELET_NEXT;
    }
}
