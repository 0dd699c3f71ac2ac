package com.cyrinor.beehive.businessobject.capi;

/**
 * Listener for {@link BusinessObject} relevant events to interact with attached objects.
 * 
 * @param <B>
 *            the class of the business object.
 */
public interface BusinessObjectListener<B extends BusinessObject>
{
    /**
     * Called right after the creation of the object.
     * 
     * @param obj
     *            the created object, not {@code null}
     */
    void objectCreated(B obj);

    /**
     * Called right after the modification of the object.
     * 
     * @param obj
     *            the modified object, not {@code null}
     */
    void objectChanged(B obj);

    /**
     * Called before this object is deleted.
     * 
     * @param obj
     *            the object that will be deleted, not {@code null}.
     */
    void objectDeleting(B obj);
}
