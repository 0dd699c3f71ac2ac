/*
 * Adds string encryption to the property-based persistence handler, for subclasses to apply to
 * values. encrypt and decrypt follow the same steps: null passes through, a String goes through
 * the injected EncryptionManager, and an array or Iterable is rebuilt element by element into a
 * new ArrayList. Both depend on the EncryptionManager field, so the instance must have had its
 * members injected before either is called.
 */
package com.cyrinor.beehive.core.internal.property.persistence;

import com.cyrinor.common.encryption.capi.EncryptionManager;
import com.cyrinor.platform.property.capi.persistence.property.AbstractPropertyBasedPersistenceHandler;

import java.util.ArrayList;
import java.util.Arrays;

import javax.inject.Inject;

public abstract class AbstractEncryptingPropertyBasedPersistenceHandler<O> extends AbstractPropertyBasedPersistenceHandler<O>
{
    /**
     * Set only by field injection; a handler created with new keeps this null until its members
     * are injected.
     */
    @Inject
    private EncryptionManager encryptionManager;

    protected Object encrypt(Object value)
    {
        if (value == null)
        {
            return null;
        }

        if (value instanceof String)
        {
            return encryptString((String)value);
        }
        else
        {
            // An Object[] is viewed as a List so it takes the Iterable path below, and the result
            // is an ArrayList, not an array.
            if (value.getClass().isArray())
            {
                value = Arrays.asList((Object[])value);
            }

            if (value instanceof Iterable)
            {
                ArrayList<Object> r = new ArrayList<>();
                for (Object o : (Iterable<?>)value)
                {
                    // Null elements stay null at their position, so the output has the same size
                    // and order as the input.
                    if (o == null)
                    {
                        r.add(null);
                    }
                    else if (o instanceof String)
                    {
                        r.add(encryptString((String)o));
                    }
                    else
                    {
                        // One element that is neither null nor a String rejects the whole
                        // collection; no partial result is returned.
                        throw new IllegalArgumentException("Encryption of value of type '" + o.getClass().getName()
                                        + "' is not supported. At least one collection element is of that type.");
                    }
                }
                return r;
            }
            else
            {
                throw new IllegalArgumentException("Encryption of value of type '" + value.getClass().getName()
                                + "' is not supported.");
            }
        }
    }

    protected Object decrypt(Object encrypted)
    {
        if (encrypted == null)
        {
            return null;
        }

        if (encrypted instanceof String)
        {
            return decryptString((String)encrypted);
        }
        else
        {
            // Same steps as encrypt: arrays and iterables come back as an ArrayList of decrypted
            // strings, with nulls kept in place.
            if (encrypted.getClass().isArray())
            {
                encrypted = Arrays.asList((Object[])encrypted);
            }

            if (encrypted instanceof Iterable)
            {
                ArrayList<Object> r = new ArrayList<>();
                for (Object o : (Iterable<?>)encrypted)
                {
                    if (o == null)
                    {
                        r.add(null);
                    }
                    else if (o instanceof String)
                    {
                        r.add(decryptString((String)o));
                    }
                    else
                    {
                        throw new IllegalArgumentException("Decryption of non-String type '" + o.getClass().getName()
                                        + "' is not supported. At least one collection element is of that type.");
                    }
                }
                return r;
            }
            else
            {
                throw new IllegalArgumentException("Decryption of non-String type '" + encrypted.getClass().getName()
                                + "' is not supported.");
            }
        }
    }

    /**
     * Both string methods are protected, so a subclass can replace the single-string step that
     * encrypt and decrypt use for every element.
     */
    protected String encryptString(String value)
    {
        return encryptionManager.encryptString(value);
    }

    protected String decryptString(String value)
    {
        return encryptionManager.decryptString(value);
    }
}
