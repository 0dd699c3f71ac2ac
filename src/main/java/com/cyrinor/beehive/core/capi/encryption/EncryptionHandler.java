package com.cyrinor.beehive.core.capi.encryption;

/**
 * The argument is either the entry itself or the object carrying the encrypted field.
 */
public interface EncryptionHandler
{

    /**
     * Changes the encryption of an entry/field.
     * @param data The entry or the instance that carries the field.
     */
    void reencryptData(Object data);
}
