package com.cyrinor.beehive.orm.internal.common;

import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.PersistenceManager;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;
import com.cyrinor.beehive.orm.internal.query.QueryResult;
import com.cyrinor.beehive.orm.internal.state.ObjectState;

/**
 * Internal extension of PersistenceManager for engine code. It adds three things: rebuilding
 * objects from raw query results, resolving relation targets from foreign key values in an object
 * state, and inspecting pending attribute changes. In the shown implementation,
 * getObjectByQueryResult never closes the query result. Callers close it themselves, as the
 * lookups in PersistenceManagerImpl do in a finally block.
 */
public interface PersistenceManagerInternal extends PersistenceManager 
{
    /**
     * Checks if the attribute given by the attribute description has changed
     * on the given ORMObject instance.
     * 
     * @param object the object instance to check
     * @param ad the attribute description identifying the attribute to check
     * @return true if the attribute has changed, otherwise false
     */
    boolean hasAttributeChanged(ORMObject object, AttributeDescription ad);
    
    /**
     * Returns the initial attribute value of the given object's current state.
     * 
     * @param object the object instance to get the attribute value from
     * @param ad the attribute description identifying the attribute 
     * @return the initial attribute value or <code>null</code> if there is none
     */
    Object getInitialAttributeValue(ORMObject object, AttributeDescription ad);
    
    /**
     * Returns the persistent object associated with the given query result.
     * If the object is not cached yet, it will be instantiated. 
     * 
     * @param queryResult  the query result from which the persistent object is reconstructed
     * @return The persistent object associated to the query result.
     */
    ORMObject getObjectByQueryResult(QueryResult queryResult);
    
    /**
     * Get the object referenced by the given relation and filled with the given foreign key attributes.
     * The object is only looked up if all foreign key attributes are not null and
     * the target attributes of the relation are primary key attributes.
     * 
     * @param objectState the object state to take the keys from
     * @param rd the relation description to identify the object
     * @return the object, or null if it cannot be found
     */
    ORMObject getObjectByForeignKey(ObjectState objectState, RelationDescription rd);    
}
