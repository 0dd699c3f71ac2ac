package com.cyrinor.component.auditing.capi.ref.provider;

import com.cyrinor.component.auditing.capi.ref.AuditObjectRef;

/**
 * Base class of the providers that build the audit reference of an object of a type.
 *
 * @param <T> the type of the objects the provider builds references for
 */
public abstract class BaseAuditObjectRefProvider<T>
{
    /**
     * @param clazz a class
     * @return <code>true</code> if this provider builds references for objects of that class
     */
    public abstract boolean isClassSupported(Class<?> clazz);

    /**
     * @param o the object
     * @return the audit reference of the object
     */
    public abstract AuditObjectRef<?> getObjectRef(T o);

    /**
     * Builds the audit reference of any object whose class this provider supports.
     *
     * @param o the object, may be <code>null</code>
     * @return the reference, <code>null</code> if the object is <code>null</code> or its class
     *         is not supported
     */
    @SuppressWarnings("unchecked")
    public AuditObjectRef<?> getObjectRefIfSupported(Object o)
    {
        if (o == null || !isClassSupported(o.getClass()))
        {
            return null;
        }
        return getObjectRef((T)o);
    }
}
