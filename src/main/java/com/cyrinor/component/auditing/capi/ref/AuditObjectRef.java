package com.cyrinor.component.auditing.capi.ref;

/**
 * A reference to an object in an audit message. It keeps what identifies the object for a reader
 * of the message (type, ID and a readable key such as a SKU), so that the message stays readable
 * after the object is gone.
 *
 * @param <T> the type of the referenced object
 */
public interface AuditObjectRef<T>
{
    /**
     * @return the type of the referenced object, for example "Product"
     */
    String getObjectType();

    /**
     * @return the ID (UUID) of the referenced object
     */
    String getObjectID();

    /**
     * @return a key of the referenced object that a reader knows it by, for example its SKU
     */
    String getObjectKey();
}
