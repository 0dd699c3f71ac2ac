package com.cyrinor.beehive.core.pipelet.crypt;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.foundation.crypt.EncryptionUtils;

/**
 *  The DecryptString decrypts a string which was previously
 *  encrypted by calling the <code>EncryptString</code> pipelet.
 */
public class DecryptString extends Pipelet
{
    /**
     * The string which should be decrypted.
     * Required dictionary value.
     */
    public static final String DN_VALUE = "Value";

    /**
     * The decrypted string.
     * Output dictionary value.
     */
    public static final String DN_DECRYPTED_VALUE = "DecryptedValue";
    

    @Override
    public int execute(PipelineDictionary dict)
    {
        String value =  (String) dict.get(DN_VALUE);

        // A null input gives a null output without calling EncryptionUtils, and the result
        // replaces any earlier DecryptedValue.
        String decrypted = (value == null ? null : EncryptionUtils.decryptString(value));

        dict.put(DN_DECRYPTED_VALUE, decrypted);

        return PIPELET_NEXT;
    }
}
