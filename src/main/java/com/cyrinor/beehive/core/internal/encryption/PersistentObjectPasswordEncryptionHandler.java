package com.cyrinor.beehive.core.internal.encryption;

import com.cyrinor.beehive.core.capi.domain.PersistentObject;
import com.cyrinor.beehive.core.capi.encryption.EncryptionHandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * EncryptionHandler implementation for Passwords stored in persistent objects with a setPassword method. The
 * EncryptionHandler retrieves the unencrypted password from the persistent object using the getPassword method
 * and passes it to setPassword to re-encrypt the password.
 */
public class PersistentObjectPasswordEncryptionHandler
    implements EncryptionHandler
{
    private static final String GET_PASSWORD_METHOD = "getPassword";
    private static final String SET_PASSWORD_METHOD = "setPassword";

    @Override
    public void reencryptData(Object objectWithEncryptedData)
    {
        // Anything other than a PersistentObject fails here with a ClassCastException.
        PersistentObject po = (PersistentObject)objectWithEncryptedData;

        String password = null;

        // The lookup searches the runtime class and its superclasses. A missing
        // getPassword fails with NoSuchMethodException, which is wrapped unchecked.
        try
        {
            // use reflection to call getPassword()
            Method getPasswordMethod = findMethod(po.getClass(), GET_PASSWORD_METHOD);

            password = (String)getPasswordMethod.invoke(po);

            // A null password leaves nothing to re-encrypt, so setPassword is never called.
            if (password == null)
            {
                return;
            }
        }
        catch (NoSuchMethodException e)
        {
            throw new RuntimeException(e);
        }
        catch (InvocationTargetException e)
        {
            throw new RuntimeException(e);
        }
        catch (IllegalAccessException e)
        {
            throw new RuntimeException(e);
        }

        try
        {
            // use reflection to call setPassword(String)
            Method setPasswordMethod = findMethod(po.getClass(), SET_PASSWORD_METHOD, String.class);
            // Passing the decrypted password back through setPassword is what stores it encrypted
            // again.
            setPasswordMethod.invoke(po, password);
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    private static Method findMethod(Class<?> type, String name, Class<?>... parameterTypes)
        throws NoSuchMethodException
    {
        for (Class<?> c = type; c != null; c = c.getSuperclass())
        {
            try
            {
                return c.getDeclaredMethod(name, parameterTypes);
            }
            catch (NoSuchMethodException e)
            {
                // continue with the superclass
            }
        }
        throw new NoSuchMethodException(type.getName() + "." + name);
    }
}
