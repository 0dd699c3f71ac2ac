package com.cyrinor.beehive.orm.internal.common;

import com.cyrinor.beehive.orm.capi.common.CacheMode;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.common.ORMException;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectAlternateKey;
import com.cyrinor.beehive.orm.capi.common.ORMObjectCollection;
import com.cyrinor.beehive.orm.capi.common.ORMObjectCollectionWrapper;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.description.ForeignKeyDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;
import com.cyrinor.beehive.orm.capi.mapping.AttributeMapping;
import com.cyrinor.beehive.orm.capi.mapping.ClassMapping;
import com.cyrinor.beehive.orm.internal.cache.CacheManagerImpl;
import com.cyrinor.beehive.orm.internal.cache.CacheManagerInternal;
import com.cyrinor.beehive.orm.internal.description.AttributeDescriptionImpl;
import com.cyrinor.beehive.orm.internal.description.ClassDescriptionImpl;
import com.cyrinor.beehive.orm.internal.engine.ManagerImpl;
import com.cyrinor.beehive.orm.internal.engine.ORMEngineImpl;
import com.cyrinor.beehive.orm.internal.mapping.AttributeMappingImpl;
import com.cyrinor.beehive.orm.internal.query.GetAllObjectsQuery;
import com.cyrinor.beehive.orm.internal.query.GetObjectsByAttributeQuery;
import com.cyrinor.beehive.orm.internal.query.GetObjectsBySQLJoinQuery;
import com.cyrinor.beehive.orm.internal.query.GetObjectsBySQLWhereQuery;
import com.cyrinor.beehive.orm.internal.query.Query;
import com.cyrinor.beehive.orm.internal.query.QueryResult;
import com.cyrinor.beehive.orm.internal.state.AttributeState;
import com.cyrinor.beehive.orm.internal.state.ObjectState;
import com.cyrinor.beehive.orm.internal.util.KeyAttributeGetter;
import com.cyrinor.beehive.orm.internal.util.KeyAttributeSetter;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

/**
 * Finds, loads and creates persistent objects through the engine's cache manager. Both paths that
 * may instantiate an object hold the cache manager's lock around the check-then-put, so one key
 * never gets two cached instances.
 */
public class PersistenceManagerImpl extends ManagerImpl implements PersistenceManagerInternal
{    
    public ORMObjectCollection getAllObjects(ClassDescription cd)
    {
        // Without an explicit mode the cache is consulted first and the database second.
        return getAllObjects(cd, FindMode.CACHE_THEN_DATABASE);
    }

    public ORMObjectCollection getAllObjects(ClassDescription cd, FindMode findMode)
    {
        ORMObjectCollection collection = null;
        // CACHE mode returns only the objects currently loaded and runs no query. Every other find
        // mode builds a query, and its collection always uses CacheMode.CACHING.
        if (findMode == FindMode.CACHE)
        {
            collection = new ORMObjectCollectionWrapper(getEngine().getCacheManager().getLoadedObjects(cd));
        }
        else
        {
            Query query = new GetAllObjectsQuery(getEngine(), cd);
            collection = new QueryORMObjectCollection(query, CacheMode.CACHING);
        }
        return collection;
    }

    public ORMObjectCollection getAllObjects(ClassDescription cd, CacheMode cacheMode)
    {
        ORMObjectCollection collection = null;
        // Unlike the FindMode overload, this always builds a query, even if every object is
        // already cached.
        Query query = new GetAllObjectsQuery(getEngine(), cd);
        collection = new QueryORMObjectCollection(query, cacheMode);
        return collection;
    }

    public ORMObjectCollection getObjectsBySQLWhere(String condition, ClassDescription cd)
    {
        // Overloads without a cache mode default to CacheMode.CACHING.
        return getObjectsBySQLWhere(condition, cd, CacheMode.CACHING);
    }

    public ORMObjectCollection getObjectsBySQLWhere(String condition, ClassDescription cd, CacheMode cacheMode)
    {
        ORMObjectCollection collection = null;
        Query query = new GetObjectsBySQLWhereQuery(getEngine(), condition, cd);
        collection = new QueryORMObjectCollection(query, cacheMode);
        return collection;
    }

    public ORMObjectCollection getObjectsBySQLWhere(String condition, Object[] args, ClassDescription cd)
    {
        return getObjectsBySQLWhere(condition, args, cd, CacheMode.CACHING);
    }

    public ORMObjectCollection getObjectsBySQLWhere(String condition, Object[] args, ClassDescription cd, CacheMode cacheMode)
    {
        ORMObjectCollection collection = null;
        Query query = new GetObjectsBySQLWhereQuery(getEngine(), condition, args, cd);
        collection = new QueryORMObjectCollection(query, cacheMode);
        return collection;
    }

    public ORMObjectCollection getObjectsBySQLJoin(String from, String condition, ClassDescription cd)
    {
        return getObjectsBySQLJoin(from, condition, cd, CacheMode.CACHING);
    }

    public ORMObjectCollection getObjectsBySQLJoin(String from, String condition, ClassDescription cd, CacheMode cacheMode)
    {
        ORMObjectCollection collection = null;
        Query query = new GetObjectsBySQLJoinQuery(getEngine(), from, condition, cd);
        collection = new QueryORMObjectCollection(query, cacheMode);
        return collection;
    }

    public ORMObjectCollection getObjectsBySQLJoin(String from, String condition, Object[] args, ClassDescription cd)
    {
        return getObjectsBySQLJoin(from, condition, args, cd, CacheMode.CACHING);
    }

    public ORMObjectCollection getObjectsBySQLJoin(String from, String condition, Object[] args, ClassDescription cd, CacheMode cacheMode)
    {
        ORMObjectCollection collection = null;
        Query query = new GetObjectsBySQLJoinQuery(getEngine(), from, condition, args, cd);
        collection = new QueryORMObjectCollection(query, cacheMode);
        return collection;
    }

    public ORMObjectCollection getObjectsByAttribute(Object arg, AttributeDescription ad, ClassDescription cd)
    {
        return getObjectsByAttribute(arg, ad, cd, CacheMode.CACHING);
    }

    public ORMObjectCollection getObjectsByAttribute(Object arg, AttributeDescription ad, ClassDescription cd, CacheMode cacheMode)
    {
        ORMObjectCollection collection = null;
        Query query = new GetObjectsByAttributeQuery(getEngine(), arg, ad, cd);
        collection = new QueryORMObjectCollection(query, cacheMode);
        return collection;
    }
    
    /**
     * A cached object always wins, even if it is deleted: null is then returned without querying
     * the database. The miss cache is consulted and filled only in CACHE_THEN_DATABASE mode. Any
     * other mode returns null when the cache misses.
     */
    public ORMObject getObjectByPrimaryKey(ORMObjectKey key, ClassDescription cd, FindMode findMode)
    {
        CacheManagerImpl cacheMgr = (CacheManagerImpl)getEngine().getCacheManager();

        // first look if the object is already in the cache
        ORMObject object = cacheMgr.getObject(key);
        if (object != null)
        {
            // check whether the get object call is compatible with the returned object
            if (!cd.getPersistentClass().isAssignableFrom(object.getClass()))
            {
                return null;
            }
            // only return the object if its current state has neither status flag 4 nor 16 (deleted)
            ObjectState state = ((ORMObjectImpl) object).getCurrentState();
            if (!state.isStatus(ObjectState.OBJECT_DELETED) && !state.isStatus(ObjectState.OBJECT_INVALID))
            {
                return object;
            }
            return null;
        }

        if (findMode == FindMode.CACHE_THEN_DATABASE)
        {    
            // a key that is already known to be missing is not searched again
            if (cacheMgr.isInMissCache(cd, key))
            {
                return null;
            }

            // we really have to search the database
            QueryResult result = 
                ((ORMEngineImpl)getEngine()).getQueryManagerInternal().executeFindByPrimaryKeyQuery(
                    key, 
                    cd,
                    LockMode.OPTIMISTIC, 
                    0, 
                    false);
            if (result != null)
            {
                // The result is closed even when building the object throws.
                try
                {
                    return getObjectByQueryResult(result);
                }
                finally
                {
                    result.close();
                }
            }
            // add the object to the miss cache, as it isn't in the database
            cacheMgr.addToMissCache(cd, (ORMObjectKey)key.clone());
        }
        
        // Reached when the cache misses in a mode other than CACHE_THEN_DATABASE, or when the
        // database has no row and the key has been recorded in the miss cache.
        return null;
    }

    public ORMObject getObjectByAlternateKey(ORMObjectAlternateKey key, ClassDescription cd, FindMode findMode)
    {
        // A null key is rejected instead of looked up, because it could match more than one
        // object.
        if (key.isNullKey())
        {
            throw new ORMException("Ambiguous result when trying to get an object by alternate key.");
        }
        
        CacheManagerInternal cacheMgr = ((ORMEngineImpl)getEngine()).getCacheManagerInternal();

        // first look if the key has already been associated 
        // and if the object is already cached in the cache.
        ORMObject object = cacheMgr.getObject(key);
        // Unlike the primary key lookup, a deleted cached object does not end the search. It is
        // discarded and the database is searched instead.
        if (object != null)
        {
            // check whether the get object call is compatible with the returned object
            if (!cd.getPersistentClass().isAssignableFrom(object.getClass()))
            {
                return null;
            }

            // return the cached object unless its current state has status flag 4 or 16 (deleted)
            ObjectState state = ((ORMObjectImpl) object).getCurrentState();
            if (!state.isStatus(ObjectState.OBJECT_DELETED) && !state.isStatus(ObjectState.OBJECT_INVALID))
            {
                return object;
            }
            // the cached object is not usable, continue with the database search
            object = null;
        }

        if (findMode == FindMode.CACHE_THEN_DATABASE)
        {
            // search in database only, if the key isn't already known to be missing
            if (cacheMgr.isInMissCache(cd, key))
            {
                return null;
            }

            // we really have to search the database
            QueryResult result = 
                ((ORMEngineImpl)getEngine()).getQueryManagerInternal().executeFindByAlternateKeyQuery(
                    key, 
                    cd,
                    LockMode.OPTIMISTIC, 
                    0);
            // A result that yields no object adds no miss cache entry. Only a null result does.
            if (result != null)
            {
                try
                {
                    object = getObjectByQueryResult(result);
                    // remember the object under the alternate key
                    if (object != null && object.isAlternateKeyCachingEnabled())
                    {
                        cacheMgr.putObjectByAlternateKey((ORMObjectAlternateKey)key.clone(), object);
                    }
                }
                finally
                {
                    result.close();
                }
            }
            else
            {
                // add the object to the miss cache, as it isn't in the database
                cacheMgr.addToMissCache(cd, (ORMObjectKey)key.clone());
            }
        }
        // Returns null when the key is in the miss cache, when the database has no row, or, in
        // modes other than CACHE_THEN_DATABASE, whenever the cache holds no usable object.
        return object;
    }
    
    /**
     * Creates the object, or reuses a cached instance that may be reused, and always gives it a
     * fresh transactional state. Throws and marks the current transaction rollback-only when the
     * key is already taken.
     */
    public ORMObject createObject(ORMObjectKey key, ClassDescription cd)
    {
        CacheManagerInternal cacheMgr = ((ORMEngineImpl)getEngine()).getCacheManagerInternal();
        ORMObject object = null;
        ObjectState oldState = null;

        // synchronize on the cache manager so that the same object isn't created twice
        synchronized (cacheMgr)
        {
            object = cacheMgr.getObject(key);
            boolean creationRequired = false;
            if (object == null)
            {
                creationRequired = true;
            }
            else if (!cd.getPersistentClass().isAssignableFrom(object.getClass()))
            {
                // an object with the same key but a different type may only be replaced
                // if its shared state is deleted (status flag 16). Otherwise the transaction
                // is marked for rollback and an exception is thrown.
                ObjectState state = ((ORMObjectImpl) object).getSharedState();
                if (!state.isStatus(ObjectState.OBJECT_INVALID))
                {
                    // The rollback mark is set before the exception is thrown, so the transaction
                    // cannot commit even if the caller catches the exception.
                    getEngine().getTransactionManager().getCurrentTransaction().markRollbackOnly();
                    throw new ORMException("Object with same key but different type already exists.");
                }
                else
                {
                    creationRequired = true;  
                }
            }
            else if (((ORMObjectImpl) object).hasTransactionalState())
            {
                // get the transactional state (normally the object hasn't been modified yet)
                oldState = ((ORMObjectImpl) object).getTransactionalState(LockMode.OPTIMISTIC, 0);
                // A state with status flag 16 is dropped. One with flag 4 becomes the previous
                // state of the new one. Any other existing transactional state means a duplicate
                // create.
                if (oldState.isStatus(ObjectState.OBJECT_INVALID))
                {
                    // the object has been deleted in this transaction before, the existing object is reused
                    oldState = null;
                }
                else if (!oldState.isStatus(ObjectState.OBJECT_DELETED))
                {
                    getEngine().getTransactionManager().getCurrentTransaction().markRollbackOnly();
                    throw new ORMException("Object already exists.");
                }
            }
            if (creationRequired)
            {
                // We have to create the object. Note that the key object must not be 
                // used directly in the newly created object, as the user might change the
                // key object after he has invoked the create method.
                ORMObjectKey objectKey = (ORMObjectKey)key.clone();
                object = createObject(cd, objectKey);
                // alternate keys remembered as missing for this class may now exist
                cacheMgr.removeAlternateKeysFromMissCache(cd);
                cacheMgr.putObject(objectKey, object);
            }
        }

        // the new transactional state marks the object as created in this transaction
        ObjectState state = new ObjectState(cd);
        state.setStatusFlags(41);
        // When there is a previous state, the OCA below continues from it and status flag 256
        // carries over.
        if (oldState != null)
        {
            // set the old state as the previous state.
            state.setPreviousState(oldState);
            
            // transfer status flag 256 from the old state
            if (oldState.isStatus(ObjectState.DATABASE_LOCKED))
            {
                state.setStatusFlags(ObjectState.DATABASE_LOCKED);
            }
        }
        // This is set outside the cache lock. The loop below fills this same state object in
        // place.
        ((ORMObjectImpl) object).setTransactionalState(state);

        // lastly initialize the object attributes to make the object usable from the beginning
        for (ClassDescription current = cd; current != null; current = current.getSuperclassDescription())
        {
            List<AttributeDescription> attDescs = current.getAttributeDescriptions();
            for (int i = 0; i < attDescs.size(); i++)
            {
                AttributeDescriptionImpl ad = (AttributeDescriptionImpl)attDescs.get(i);
                if (ad.isPrimaryKey())
                {
                    KeyAttributeGetter getter = ad.getKeyAttributeGetter();

                    // set the key attribute
                    Object value = getter.getValue(key); 

                    AttributeState as = new AttributeState(ad);
                    as.setValue(value);
                    as.setStatusFlags(AttributeState.ATTRIBUTE_CHANGED);
                    state.setAttributeState(ad, as);                
                }
                else if (ad.isOCA())
                {
                    // the OCA starts at 0 for a new object, otherwise it is one
                    // higher than the value of the previous state
					AttributeState as = new AttributeState(ad);
                    // Example: a previous OCA of 3 gives 4 for the recreated object.
                    if (oldState != null) {
                    	Integer oca = (Integer) oldState.getAttributeState(ad).getValue();
                        as.setValue(new Integer(oca.intValue() + 1));
                    } else {
                        as.setValue(new Integer(0));
                    }
                    as.setStatusFlags(AttributeState.ATTRIBUTE_CHANGED);
                    state.setAttributeState(ad, as);
                }
                else if (ad.getDefaultValue() != null)
                {
                    // mark the attribute as modified, if it does have a default
                    // value.
                    AttributeState as = new AttributeState(ad);
                    as.setValue(ad.getDefaultValue());
                    as.setStatusFlags(AttributeState.ATTRIBUTE_CHANGED);
                    state.setAttributeState(ad, as);
                }
            }
        }
        return object;
    }
 
    /**
     * Returns the cached instance for the row's key, creating and caching one if needed. The query
     * result is only read here, never closed: closing it is the caller's job. Returns null if the
     * class has an OCA and the object's current state has status flag 16.
     */
    public ORMObject getObjectByQueryResult(QueryResult queryResult)
    {
        // The key is read from the result set before the lock is taken, so no JDBC access happens
        // inside the synchronized block.
        ORMObjectKey key = createObjectKeyFromQueryResult(queryResult);

        // first look if the object is already in the cache
        CacheManagerInternal cacheMgr = ((ORMEngineImpl)getEngine()).getCacheManagerInternal();

        ORMObject object = null;
        // Synchronize on the cache manager to avoid creation of the same object
        // by two simultaneously executing sessions
        synchronized (cacheMgr)
        {
            // get the persistence class
            ClassDescription cd = queryResult.getClassMapping().getClassDescription();

            object = cacheMgr.getObject(key);
            if (object == null)
            {
                // create the object if it doesn't exist
                object = createObject(cd, key);
                // put the object into the cache
                cacheMgr.putObject(key, object);
            }
        }

        // if the object has a transactional state use it
        if (((ORMObjectImpl) object).hasTransactionalState())
        {
            return object;
        }
        
        // create the shared state from the QueryResult and set it to the object
        // if the object does not have a shared state or the shared state is older than the new state
        ObjectState newState =  ((ORMEngineImpl)getEngine()).getStateManagerInternal().createObjectStateFromQueryResult(queryResult, false, false);
        if (!((ORMObjectImpl) object).hasSharedState())
        {
            ((ORMObjectImpl) object).setSharedState(newState);
        }
        else
        {
            // The object already has a shared state. If an OCA exists, the state is
            // only replaced by a newer one.
            ClassDescriptionImpl cdImpl = (ClassDescriptionImpl)object.getClassDescription();
        	AttributeDescription ocaDesc = cdImpl.getOCADescription();
        	// The comparison uses the OCA of the object's current state. Example: a current OCA of
        	// 5 with a fetched OCA of 6 replaces the shared state. A fetched 5 or lower keeps the
        	// old one.
        	if (ocaDesc != null)
        	{
        		ObjectState state = ((ORMObjectImpl) object).getCurrentState();
        		// Callers must handle null here even though the object exists and is cached.
        		if (state.isStatus(ObjectState.OBJECT_INVALID))
        		{
        			// the current state is deleted, no further updates to the shared state
        			return null;
        		}
        		
        		Integer sharedOca = (Integer)state.getAttributeState(ocaDesc).getValue();
        		Integer newOca = (Integer)newState.getAttributeState(ocaDesc).getValue();
        		if (newOca.compareTo(sharedOca) > 0)
        		{
        			((ORMObjectImpl) object).setSharedState(newState);
        		}
        	}
        	else
        	{
        		// Always override the old shared state independent of being newer.
        		((ORMObjectImpl) object).setSharedState(newState);
        	}
        }
        // return the object
        return object;
    }

    /**
     * Searches only the cache (FindMode.CACHE), so a target that has not been loaded yet yields
     * null.
     */
    public ORMObject getObjectByForeignKey(ObjectState objectState, RelationDescription rd)
    {
        // create the key before hand, if one of the foreign key attribute values is null also return
        // null
        ORMObjectKey key = createObjectKeyFromForeignKeyAttributes(objectState, rd);
        if (key != null)
        {
            // if we have a key, finally try to get the object
            return getObjectByPrimaryKey(key, rd.getTargetDescription(), FindMode.CACHE);
        }
        return null;
    }
    
    
    /**
     * Create a key with the values of all foreign key attributes
     * 
     * @param objectState the object state from which the foreign key values are taken
     * @param rd the relation description to create the foreign key(s) with
     */
    private ORMObjectKey createObjectKeyFromForeignKeyAttributes(ObjectState objectState, RelationDescription rd)
    {
        // create object of the correct key type
        ORMObjectKey key = createObjectKey(rd.getTargetDescription());

        // Returns null as soon as a target attribute is not a primary key or a source value is
        // null. The partly filled key is then discarded. An empty foreign key list returns an
        // empty key.
        List<ForeignKeyDescription> fkDescs = rd.getForeignKeyDescriptions();
        for (int i = 0; i < fkDescs.size(); i++)
        {
            ForeignKeyDescription fkd = fkDescs.get(i);
            
            // target attribute description is not primary key, don't return an object
            if (!fkd.getTargetAttributeDescription().isPrimaryKey())
            {
                return null;
            }
            
            Object value = null;
            
            // A missing attribute state counts as a null value.
            AttributeState as = objectState.getAttributeState(fkd.getSourceAttributeDescription());
            if (as != null)
            {
                value = as.getValue();
            }

            // fk attribute is null, we will not return an object
            if (value == null)
            {
                return null;
            }
            
            KeyAttributeSetter setter = ((AttributeDescriptionImpl)fkd.getTargetAttributeDescription()).getKeyAttributeSetter();
            setter.setValue(key, value);
        }
        return key;
    }
    
    /**
     * Create an object key from the given queryResult
     */
    private ORMObjectKey createObjectKeyFromQueryResult(QueryResult queryResult)
    {
        try
        {
            ResultSet resultSet = queryResult.getResultSet();
    
            // create object of the correct key type
            ClassMapping cm = queryResult.getClassMapping();
            ORMObjectKey key = createObjectKey(cm.getClassDescription());
    
            // The column index is 1-based, as JDBC requires, and advances only for non-lazy
            // mappings. The mapping order must therefore match the selected column order. Example:
            // mappings [key, lazy, name] read the key from column 1 and name from column 2.
            int j = 1;
            // iterate over all attribute mappings
            List<AttributeMapping> attMappings = cm.getAttributeMappings();
            for (int i = 0; i < attMappings.size(); i++)
            {
                AttributeMappingImpl am = (AttributeMappingImpl)attMappings.get(i);
                AttributeDescriptionImpl ad = (AttributeDescriptionImpl)am.getAttributeDescription();
    
                // lazy attributes have no column in the result set
                if (!ad.isLazy())
                {
                    // if primary key, set the correct value into the key object
                    if (ad.isPrimaryKey())
                    {
                        KeyAttributeSetter setter = ad.getKeyAttributeSetter();
                        Object value = ad.getAttributeHandler().getAttributeValue(resultSet, j);
                        setter.setValue(key, value);
                    }
                    j++;
                }
            }
            return key;
        }
        catch (SQLException se)
        {
            // SQL failures are rethrown unchecked as ORMException.
            throw new ORMException(se);
        }
    }

    /**
     * Instantiates a persistent object of the given class description with the given primary key.
     * 
     * @param cd  the domain class of the object
     * @param key  the primary key of the object
     */
    private ORMObject createObject(ClassDescription cd, ORMObjectKey key)
    {
        // Requires a public constructor taking (ORMObjectFactory, primary key class). Reflection
        // failures are wrapped in ORMException. An exception thrown by the constructor itself
        // arrives as InvocationTargetException.
        try
        {
            // we use the reflection API to call a public constructor with the following
            // signature: <classname>(ORMObjectFactory factory, <classname>Key key)

            // getting the domain class
            Class<ORMObject>  persistentClass = cd.getPersistentClass(); 
            // getting the constructor
            Constructor<?>  con = persistentClass.getConstructor(new Class[]{ORMObjectFactory.class, cd.getPrimaryKeyClass()});
            // accessing the object factory
            ORMObjectFactory factory;
            // The factory is looked up per persistent class and handed to the new object.
            factory = getEngine().getFactory(persistentClass);
            // calling the constructor in order to create a persistent object 
            return (ORMObject)con.newInstance(new Object[] {factory, key});
        }
        catch (IllegalAccessException ex)
        {
            throw new ORMException(ex);
        }
        catch (InstantiationException ex)
        {
            throw new ORMException(ex);
        }
        catch (InvocationTargetException ex)
        {
            throw new ORMException(ex);
        }
        catch (NoSuchMethodException ex)
        {
            throw new ORMException(ex);
        }
    }

    /**
     * Method to create object keys of a given class description.
     */
    private ORMObjectKey createObjectKey(ClassDescription cd)
    {
        // Requires an accessible no-argument constructor on the primary key class. The new key has
        // no attribute values set.
        try
        {
            Class<?> keyClass = cd.getPrimaryKeyClass();
            return (ORMObjectKey)keyClass.newInstance();
        }
        catch (IllegalAccessException ex)
        {
            throw new ORMException(ex);
        }
        catch (InstantiationException ex)
        {
            throw new ORMException(ex);
        }
    }
    
    public Object getInitialAttributeValue(ORMObject object, AttributeDescription ad)
    {
        // Only objects marked for update have an initial state to read from.
        if (!object.isMarkedForUpdate())
        {
            throw new IllegalStateException(
                "The passed object has no pending database changes.");
        }
        
        ObjectState currentState = ((ORMObjectImpl) object).getCurrentState();
        AttributeState as = currentState.getInitialState().getAttributeState(ad);
        if (as != null)
        {
            return as.getValue();
        }
        // Null is returned both for a missing attribute state and for a stored null value; callers
        // cannot tell them apart.
        return null;
    }

    public boolean hasAttributeChanged(ORMObject object, AttributeDescription ad)
    {
        // Objects without a transactional state always report false.
        if (((ORMObjectImpl) object).hasTransactionalState())
        {
            AttributeState s = ((ORMObjectImpl) object).getCurrentState().getAttributeState(ad);
            if (s != null)
            {
                // Only a status of exactly 1 counts as changed.
                return s.getStatus() == AttributeState.ATTRIBUTE_CHANGED;
            }
        }
        return false;
    }
}
