package com.cyrinor.beehive.core.capi.common;

import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;

/**
 * Factory
 * Generic core factory
 */
public abstract class Factory extends ORMObjectFactory
{
    /**
     * Hands the engine and class description straight to ORMObjectFactory; each subclass supplies
     * the description of its persistent class.
     */
    public Factory(ORMEngine ormEngine, ClassDescription description)
    {
        super(ormEngine, description);
    }

    /**
     * findByPrimaryKey
     * Find ORM object by primary key
     * 
     * @param primaryKey
     *            primary key
     * 
     * @return the ORM object
     * 
     * @throws FinderException if no object was found
     * @deprecated Use {@link ORMObjectFactory#getObjectByPrimaryKeyObject(ORMObjectKey)}
     */
    @Deprecated
    public ORMObject findByPrimaryKeyObject(Object primaryKey) throws FinderException
    {
        // The key must be an ORMObjectKey, otherwise this cast throws ClassCastException.
        ORMObject result = super.getObjectByPrimaryKeyObject((ORMObjectKey) primaryKey);

        // The newer lookup returns null when nothing matches. This method throws the unchecked
        // FinderException instead, so it never returns null.
        if (result == null)
        {
            throw new FinderException("Object not found: " + primaryKey.toString());
        }

        return result;
    }

    /**
     * findByPrimaryKey
     * Find ORM object by primary key
     * 
     * @param primaryKey
     *            primary key
     * @param findMode
     *            find mode
     * 
     * @return the ORM object
     * 
     * @throws FinderException if no object was found
     * @deprecated Use {@link ORMObjectFactory#getObjectByPrimaryKeyObject(ORMObjectKey, FindMode)}
     */
    @Deprecated
    public ORMObject findByPrimaryKeyObject(Object primaryKey, FindMode findMode) throws FinderException
    {
        // Same contract as the one-argument form, with the find mode passed through to the lookup.
        ORMObject result = super.getObjectByPrimaryKeyObject((ORMObjectKey) primaryKey, findMode);

        if (result == null)
        {
            throw new FinderException("Object not found: " + primaryKey.toString());
        }

        return result;
    }

    /**
     * findAllInstances
     * Return all instances of this class
     * 
     * @return enumeration of ORM objects
     * @deprecated Use {@link ORMObjectFactory#getAllObjects()}
     */
    @SuppressWarnings("rawtypes")
    @Deprecated
    public Enumeration findAllInstances()
    {
        // Collections.enumeration iterates over the returned collection rather than over a copy of
        // it. The enumeration exists only for callers that still need the legacy type.
        Collection allInstances = super.getAllObjects();
        return Collections.enumeration(allInstances);
    }

    /**
     * findAllInstances
     * Return all instances of this class
     * 
     * @param mode
     *            find mode
     * 
     * @return enumeration of ORM objects
     * @deprecated Use {@link ORMObjectFactory#getAllObjects(FindMode)}
     */
    @SuppressWarnings("rawtypes")
    @Deprecated
    public Enumeration findAllInstances(FindMode mode)
    {
        Collection allInstances = super.getAllObjects(mode);
        return Collections.enumeration(allInstances);
    }

    /**
     * findBySQLWhere
     * Find ORM objects by SQL where
     * 
     * @param where
     *            SQL where string
     * 
     * @return enumeration of ORM objects
     * @deprecated Use {@link ORMObjectFactory#getObjectsBySQLWhere(String, Object[])}
     */
    @SuppressWarnings("rawtypes")
    @Deprecated
    public Enumeration findBySQLWhere(String where)
    {
        // Delegates with a null parameter array. Use the two-argument form when the where clause
        // has placeholders.
        return findBySQLWhere(where, null);
    }

    /**
     * findBySQLWhere
     * Find ORM objects by SQL where
     * 
     * @param where
     *            SQL where string
     * @param parameters
     *            replacement values for placeholders in SQL
     * 
     * @return enumeration of ORM objects
     * @deprecated Use {@link ORMObjectFactory#getObjectsBySQLWhere(String, Object[])}
     */
    @SuppressWarnings("rawtypes")
    @Deprecated
    public Enumeration findBySQLWhere(String where, Object[] parameters)
    {
        // The where string is passed on as given. Bind values through parameters instead of
        // building them into the string.
        Collection allInstances = super.getObjectsBySQLWhere(where, parameters);
        return Collections.enumeration(allInstances);
    }

    /**
     * findBySQLJoin
     * Find ORM objects by SQL join
     * 
     * @param from
     *            from
     * @param where
     *            where
     * 
     * @return enumeration of ORM objects
     * @deprecated Use {@link ORMObjectFactory#getObjectsBySQLJoin(String, String, Object[])}
     */
    @SuppressWarnings("rawtypes")
    @Deprecated
    public Enumeration findBySQLJoin(String from, String where)
    {
        // Delegates with a null parameter array. Use the three-argument form when the clauses have
        // placeholders.
        return findBySQLJoin(from, where, null);
    }

    /**
     * findBySQLJoin
     * Find ORM objects by SQL join
     * 
     * @param from
     *            from
     * @param where
     *            where
     * @param parameters
     *            replacement values for placeholders in SQL
     * 
     * @return enumeration of ORM objects
     * @deprecated Use {@link ORMObjectFactory#getObjectsBySQLJoin(String, String, Object[])}
     */
    @SuppressWarnings("rawtypes")
    @Deprecated
    public Enumeration findBySQLJoin(String from, String where, Object[] parameters)
    {
        // Both clauses are passed on as given, and values belong in parameters. The enumeration
        // iterates over the returned collection.
        Collection allInstances = super.getObjectsBySQLJoin(from, where, parameters);
        return Collections.enumeration(allInstances);
    }

}
