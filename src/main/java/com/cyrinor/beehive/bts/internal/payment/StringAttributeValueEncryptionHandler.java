package com.cyrinor.beehive.bts.internal.payment;

import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;
import com.cyrinor.beehive.core.capi.encryption.EncryptionHandler;
import com.cyrinor.beehive.foundation.crypt.EncryptionUtils;

import java.util.Iterator;

/**
 * Re-encrypts the string attribute values of an extensible object.
 */
public class StringAttributeValueEncryptionHandler implements EncryptionHandler
{
    /**
     * Re-encrypts all string attribute values of the given object.
     *
     * @param objectWithEncryptedData the object whose data should be reencrypted using the newly created encryption key
     */
    public void reencryptData(Object objectWithEncryptedData)
    {
        // Throws ClassCastException if the object is not an ExtensibleObject; there is no type
        // check first.
        ExtensibleObject eo = (ExtensibleObject)objectWithEncryptedData;
        Iterator<?> attr = eo.createAttributeValuesIterator();
        String decrypted, encrypted;
        // A null iterator means there are no attribute values, so nothing is re-encrypted.
        if(attr != null)
        {
            while(attr.hasNext())
            {
                AttributeValue av = (AttributeValue)attr.next();
                // type 3: string attribute value
                if(av.getType() == AttributeValue.STRING)
                {
                    // The stored string is replaced in place with the output of reencryptString;
                    // attribute values of any other type are left unchanged.
                    encrypted = av.getStringValue();
                    decrypted = EncryptionUtils.reencryptString(encrypted);
                    av.setStringValue(decrypted);
                }
            }
        }
    }
}
