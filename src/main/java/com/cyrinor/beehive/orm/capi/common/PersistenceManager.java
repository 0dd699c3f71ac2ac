package com.cyrinor.beehive.orm.capi.common;

import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.Manager;

/**
 * <p>
 * A {@link Manager} which is responsible for access to the persistent objects.
 * </p>
 */
public interface PersistenceManager extends Manager {
    /**
     * Retrieves the collection of all persistent objects of a certain class.
     * 
     * @param pcd class description for which all persistent objects should be returned
     * @return a ORMObjectCollection containing the objects or empty if no objects exist
     */
    public ORMObjectCollection getAllObjects(ClassDescription pcd);

    /**
     * Retrieves the collection of all persistent objects of a certain class.
     * 
     * @param pcd class description for which all persistent objects should be returned.
     * @param findMode the search mode to find the objects.
     * @return a ORMObjectCollection containing the objects or empty if no objects exist
     */
    public ORMObjectCollection getAllObjects(ClassDescription pcd, FindMode findMode);

    /**
     * Retrieves the collection of all persistent objects of a certain class under the given cache mode.
     * 
     * @param pcd class description for which all persistent objects should be returned.
     * @param cacheMode a control flag over caching
     * @return a ORMObjectCollection containing the objects or empty if no objects exist
     */
    public ORMObjectCollection getAllObjects(ClassDescription pcd, CacheMode cacheMode);

    /**
     * Retrieves a collection of persistent objects of a certain class which match the condition.
     * 
     * @param condition all objects that fulfill this condition are contained in the collection
     * @param pcd class description for which all persistent objects should be returned
     * @return a ORMObjectCollection containing the objects or empty if no objects exist which match the condition
     */
    public ORMObjectCollection getObjectsBySQLWhere(String condition, ClassDescription pcd);

    /**
     * Retrieves a collection of persistent objects of a certain class which match the condition.
     * 
     * @param condition all objects that fulfill this condition are contained in the collection
     * @param pcd class description for which all persistent objects should be returned
     * @param cacheMode a control flag over caching
     * @return a ORMObjectCollection containing the objects or empty if no objects exist which match the condition
     */
    public ORMObjectCollection getObjectsBySQLWhere(String condition, ClassDescription pcd, CacheMode cacheMode);

    /**
     * Retrieves a collection of persistent objects of a certain class which match the condition.
     * 
     * @param condition all objects that fulfill this condition are contained in the collection
     * @param args elements of an object that are used within expressions.
     * @param pcd class description for which all persistent objects should be returned
     * @return a ORMObjectCollection containing the objects or empty if no objects exist which match the condition
     */
    public ORMObjectCollection getObjectsBySQLWhere(String condition, Object[] args, ClassDescription pcd);

    /**
     * Retrieves a collection of persistent objects of a certain class which match the condition.
     * 
     * @param condition all objects that fulfill this condition are contained in the collection
     * @param args elements of an object that are used within expressions.
     * @param pcd class description for which all persistent objects should be returned
     * @param cacheMode a control flag over caching
     * @return a ORMObjectCollection containing the objects or empty if no objects exist which match the condition
     */
    public ORMObjectCollection getObjectsBySQLWhere(String condition, Object[] args, ClassDescription pcd,
                    CacheMode cacheMode);

    /**
     * Retrieves a collection of persistent objects of a certain class which match the condition.
     * 
     * @param from the table for selection
     * @param condition all objects that fulfill this condition are contained in the collection
     * @param pcd class description for which all persistent objects should be returned
     * @return a ORMObjectCollection containing the objects or empty if no objects exist which match the condition
     */
    public ORMObjectCollection getObjectsBySQLJoin(String from, String condition, ClassDescription pcd);

    /**
     * Retrieves a collection of persistent objects of a certain class which match the condition.
     * 
     * @param from the table for selection
     * @param condition all objects that fulfill this condition are contained in the collection
     * @param pcd class description for which all persistent objects should be returned
     * @param cacheMode a control flag over caching
     * @return a ORMObjectCollection containing the objects or empty if no objects exist which match the condition
     */
    public ORMObjectCollection getObjectsBySQLJoin(String from, String condition, ClassDescription pcd,
                    CacheMode cacheMode);

    /**
     * Retrieves a collection of persistent objects of a certain class which match the condition.
     * 
     * @param from the table for selection
     * @param condition all objects that fulfill this condition are contained in the collection
     * @param args elements of an object that are used within expressions.
     * @param pcd class description for which all persistent objects should be returned
     * @return a ORMObjectCollection containing the objects or empty if no objects exist which match the condition
     */
    public ORMObjectCollection getObjectsBySQLJoin(String from, String condition, Object[] args, ClassDescription pcd);

    /**
     * Retrieves a collection of persistent objects of a certain class which match the condition.
     * 
     * @param from the table for selection
     * @param condition all objects that fulfill this condition are contained in the collection
     * @param args elements of an object that are used within expressions.
     * @param pcd class description for which all persistent objects should be returned
     * @param cacheMode a control flag over caching
     * @return a ORMObjectCollection containing the objects or empty if no objects exist which match the condition
     */
    public ORMObjectCollection getObjectsBySQLJoin(String from, String condition, Object[] args, ClassDescription pcd,
                    CacheMode cacheMode);

    /**
     * Retrieves a collection of persistent objects of a certain class whose attribute value matches the
     * given value.
     * 
     * @param value the value to search
     * @param ad the attribute description whose attribute the value is compared with
     * @param pcd class description for which all persistent objects should be returned
     * @return a ORMObjectCollection possibly empty containing the objects which match their attribute value with the
     *         search value
     */
    public ORMObjectCollection getObjectsByAttribute(Object value, AttributeDescription ad, ClassDescription pcd);

    /**
     * Retrieves a collection of persistent objects of a certain class whose attribute value matches the
     * given value.
     * 
     * @param value the value to search
     * @param ad the attribute description whose attribute the value is compared with
     * @param pcd class description for which all persistent objects should be returned
     * @param cacheMode a control flag over caching
     * @return a ORMObjectCollection possibly empty containing the objects which match their attribute value with the
     *         search value
     */
    public ORMObjectCollection getObjectsByAttribute(Object value, AttributeDescription ad, ClassDescription pcd,
                    CacheMode cacheMode);

    /**
     * Retrieves the object with the given primary key.
     * 
     * @param pk primary key of object, must not be null !
     * @param pcd the class description
     * @param findSource the search source to use
     * @return object having the primary key or null if object does not exist
     */
    public ORMObject getObjectByPrimaryKey(ORMObjectKey pk, ClassDescription pcd, FindMode findSource);

    /**
     * Creates a new object specified by primary key.
     * 
     * @param pk primary key of object to create
     * @param pcd class description
     * @return object having the primary key created
     */
    public ORMObject createObject(ORMObjectKey pk, ClassDescription pcd);

    /**
     * Retrieves the object with the given {@link ORMObjectAlternateKey}.
     * 
     * @param ak alternate key of object, must not be null !
     * @param pcd the class description
     * @param findSource the search source to use
     * @return the retrieved ORMObject.
     */
    public ORMObject getObjectByAlternateKey(ORMObjectAlternateKey ak, ClassDescription pcd, FindMode findSource);

}
