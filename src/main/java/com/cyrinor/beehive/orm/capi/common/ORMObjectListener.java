package com.cyrinor.beehive.orm.capi.common;

import com.cyrinor.beehive.orm.capi.description.AttributeDescription;

import java.util.Map;

/**
 * Classes that have an interest on changes to objects should implement this
 * interface so that they can register with the factory of an object class if they are interested in modifications
 * of objects of that particular class.
 */
public interface ORMObjectListener<T extends ORMObject> {
    /**
     * Called when a persistent object is being created.
     * 
     * @param object The object that is being created. It is not persistent at this point, accessing any attribute values
     *            or relations is risky.
     */
    public void objectCreating(T object);

    /**
     * Called when an object was just created. It is now persistent.
     * 
     * @param object The object that is being created.
     */
    public void objectCreated(T object);

    /**
     * Called before the object is changed. It is not persistent at this point. Accessing any attribute values or
     * relations is risky.
     * 
     * @param object The object that is being changed.
     * @param previousValues a map with the previous values of the changed attributes
     * @see #objectChanged(ORMObject, Map)
     * @see #isOldStateNeeded()
     */
    public void objectChanging(T object, Map<AttributeDescription,Object> previousValues);

    /**
     * Called just after the object was saved. All changes are persistent.
     * 
     * @param object The object that was changed.
     * @param previousValue a map with the previous values of the changed attributes
     * @see #objectChanging(ORMObject, Map)
     */
    public void objectChanged(T object, Map<AttributeDescription,Object> previousValue);
    
    /**
     * @return <code>true</code> if the listener needs the previous values of the changed attributes,
     *         otherwise <code>false</code>.
     */
    public boolean isOldStateNeeded();

    /**
     * Called just before the object is deleted.
     * 
     * @param object The object that is being deleted.
     */
    public void objectDeleting(T object);

    /**
     * Called after the object was deleted.
     * 
     * @param objectKey The primary key of the deleted object.
     */
    public void objectDeleted(ORMObjectKey objectKey);
}
