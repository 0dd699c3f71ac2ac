package com.cyrinor.beehive.orm.capi.common;

import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A <tt>ORMObjectFactory</tt> provides access to the objects of a specific persistent class.
 */
public abstract class ORMObjectFactory
{
    private final ClassDescription classDescription;
    private final ORMEngine engine;
    /**
     * Maps each listener to the attributes it watches, where a null array means every change. Keys
     * follow the listener's equals and hashCode. The HashMap is not synchronized.
     */
    private final Map<ORMObjectListener, AttributeDescription[]> objectListeners;

    /**
     * Creates and initializes this object.
     */
    public ORMObjectFactory(ORMEngine engine, ClassDescription classDescription)
    {
        this.engine = engine;
        this.classDescription = classDescription;
        objectListeners = new HashMap<ORMObjectListener, AttributeDescription[]>();
    }

    /**
     * Returns the class description handled by this factory.
     *
     * @return class description handled by this factory
     */
    public ClassDescription getClassDescription()
    {
        return classDescription;
    }

    /**
     * Returns the engine associated with this factory.
     *
     * @return engine associated with this factory
     */
    public ORMEngine getEngine()
    {
        return engine;
    }

    /**
     * Returns a persistent object with the given primary key.
     *
     * @param referenceObject an instance of <tt>ORMObjectKey</tt>
     * @return referenced persistent object or <tt>null</tt> if no such visible persistent object could be found.
     */
    public ORMObject getObjectByPrimaryKeyObject(ORMObjectKey referenceObject)
    {
        // Defaults to looking in the cache first and then falling back to the database.
        return getObjectByPrimaryKeyObject(referenceObject, FindMode.CACHE_THEN_DATABASE);
    }

    /**
     * Returns a persistent object with the given primary key.
     *
     * @param referenceObject an instance of <tt>ORMObjectKey</tt>
     * @param findSource search in this source to find an object
     * @return referenced persistent object or <tt>null</tt> if no such visible persistent object could be found.
     */
    public ORMObject getObjectByPrimaryKeyObject(ORMObjectKey referenceObject, FindMode findSource)
    {
        ORMObject r = engine.getPersistenceManager().getObjectByPrimaryKey(referenceObject, classDescription, findSource);
        // An object the engine's visibility verifier rejects is returned as null, the same as a
        // missing one, so callers cannot tell the two apart.
        if (r != null && engine.getVisibilityVerifier().isVisible(r))
        {
            return r;
        }
        else
        {
            return null;
        }
    }

    /**
     * Retrieves a collection of all persistent objects.
     *
     * @return a collection of {@link ORMObject}s
     */
    public ORMObjectCollection getAllObjects()
    {
        // Callers should close the returned collection, for example with
        // ORMHelper.closeCollection, to release resources held while iterating.
        return engine.getPersistenceManager().getAllObjects(classDescription);
    }

    /**
     * Retrieves a collection of all persistent objects.
     *
     * @param findMode the search mode to find the objects.
     * @return a collection of {@link ORMObject}s
     */
    public ORMObjectCollection getAllObjects(FindMode findMode)
    {
        return engine.getPersistenceManager().getAllObjects(classDescription, findMode);
    }

    /**
     * Retrieves a collection of all persistent objects.
     *
     * @param cacheMode a control flag over caching
     * @return a collection of {@link ORMObject}s
     */
    public ORMObjectCollection getAllObjects(CacheMode cacheMode)
    {
        return engine.getPersistenceManager().getAllObjects(classDescription, cacheMode);
    }

    /**
     * Returns a collection of persistent objects.
     *
     * @param condition all objects that fulfill this condition are contained in the <tt>Collection</tt>
     * @return a collection of {@link ORMObject}s
     */
    public ORMObjectCollection getObjectsBySQLWhere(String condition)
    {
        return engine.getPersistenceManager().getObjectsBySQLWhere(condition, classDescription);
    }

    /**
     * Returns a collection of persistent objects.
     *
     * @param condition all objects that fulfill this condition are contained in the <tt>Collection</tt>
     * @param cacheMode a control flag over caching
     * @return a collection of {@link ORMObject}s
     */
    public ORMObjectCollection getObjectsBySQLWhere(String condition, CacheMode cacheMode)
    {
        return engine.getPersistenceManager().getObjectsBySQLWhere(condition, classDescription, cacheMode);
    }

    /**
     * Returns a collection of persistent objects.
     *
     * @param condition all objects that fulfill this condition are contained in the <tt>Collection</tt>
     * @param args elements of an object that are used within expressions.
     * @return a collection of {@link ORMObject}s
     */
    public ORMObjectCollection getObjectsBySQLWhere(String condition, Object[] args)
    {
        return engine.getPersistenceManager().getObjectsBySQLWhere(condition, args, classDescription);
    }

    /**
     * Returns a collection of persistent objects.
     *
     * @param condition all objects that fulfill this condition are contained in the <tt>Collection</tt>
     * @param args elements of an object that are used within expressions.
     * @param cacheMode a control flag over caching
     * @return a collection of {@link ORMObject}s
     */
    public ORMObjectCollection getObjectsBySQLWhere(String condition, Object[] args, CacheMode cacheMode)
    {
        return engine.getPersistenceManager().getObjectsBySQLWhere(condition, args, classDescription, cacheMode);
    }

    /**
     * Returns a collection of persistent objects.
     *
     * @param from the table for selection
     * @param condition all objects that fulfill this condition are contained in the <tt>Collection</tt>
     * @return a collection of {@link ORMObject}s
     */
    public ORMObjectCollection getObjectsBySQLJoin(String from, String condition)
    {
        return engine.getPersistenceManager().getObjectsBySQLJoin(from, condition, classDescription);
    }

    /**
     * Returns a collection of persistent objects.
     *
     * @param from the table for selection
     * @param condition all objects that fulfill this condition are contained in the <tt>Collection</tt>
     * @param cacheMode a control flag over caching
     * @return a collection of {@link ORMObject}s
     */
    public ORMObjectCollection getObjectsBySQLJoin(String from, String condition, CacheMode cacheMode)
    {
        return engine.getPersistenceManager().getObjectsBySQLJoin(from, condition, classDescription, cacheMode);
    }

    /**
     * Returns a collection of persistent objects.
     *
     * @param from the table for selection
     * @param condition all objects that fulfill this condition are contained in the <tt>Collection</tt>
     * @param args elements of an object that are used within expressions.
     * @return a collection of {@link ORMObject}s
     */
    public ORMObjectCollection getObjectsBySQLJoin(String from, String condition, Object[] args)
    {
        return engine.getPersistenceManager().getObjectsBySQLJoin(from, condition, args, classDescription);
    }

    /**
     * Returns a collection of persistent objects.
     *
     * @param from the table for selection
     * @param condition all objects that fulfill this condition are contained in the <tt>Collection</tt>
     * @param args elements of an object that are used within expressions.
     * @param cacheMode a control flag over caching
     * @return a collection of {@link ORMObject}s
     */
    public ORMObjectCollection getObjectsBySQLJoin(String from, String condition, Object[] args, CacheMode cacheMode)
    {
        return engine.getPersistenceManager().getObjectsBySQLJoin(from, condition, args, classDescription, cacheMode);
    }

    /**
     * Returns a persistent object with the given alternate key object.
     *
     * @param referenceObject an instance of <tt>ORMObjectAlternateKey</tt>
     * @return referenced persistent object or <tt>null</tt> if no such visible persistent object could be found.
     */
    public ORMObject getObjectByAlternateKeyObject(ORMObjectAlternateKey referenceObject)
    {
        // Uses the same default find mode and visibility rule as the primary-key lookup.
        return getObjectByAlternateKeyObject(referenceObject, FindMode.CACHE_THEN_DATABASE);
    }

    /**
     * Returns a persistent object with the given alternate key object.
     *
     * @param referenceObject an instance of <tt>ORMObjectAlternateKey</tt>
     * @param findSource search in this source to find an object
     * @return referenced persistent object or <tt>null</tt> if no such visible persistent object could be found.
     */
    public ORMObject getObjectByAlternateKeyObject(ORMObjectAlternateKey referenceObject, FindMode findSource)
    {
        ORMObject r = engine.getPersistenceManager().getObjectByAlternateKey(referenceObject, classDescription, findSource);
        // As with the primary-key lookup, an invisible object is reported as null.
        if (r != null && engine.getVisibilityVerifier().isVisible(r))
        {
            return r;
        }
        else
        {
            return null;
        }
    }

    /**
     * Adds an object listener to this factory.
     * The method throws an exception if at least one of the provided attribute descriptions is not found in the class
     * description or that of its super classes.
     *
     * @param objectListener the listener to add
     * @param attributes the relevant attributes for the listener, if any of these attribute change the listener will be
     *            notified. If <code>attributes</code> is <code>null</code> all changes are of interest for the listener.
     * @throws ORMException if one of the provided attributes is not resolvable with the factory class description.
     */
    public void addObjectListener(ORMObjectListener objectListener, AttributeDescription... attributes)
    {
        // Null attributes skip validation and register the listener for all changes.
        if (attributes != null)
        {
            // Each attribute must belong to this class or one of its ancestors. Walk up the
            // superclass chain until a match is found or the chain ends.
            for (AttributeDescription ad : attributes)
            {
                ClassDescription cd = getClassDescription();
                while (!ad.getClassDescription().equals(cd))
                {
                    cd = cd.getSuperclassDescription();
                    // Reaching null means no class in the chain matched.
                    if (cd == null)
                    {
                        break;
                    }
                }
                // Every attribute is checked before anything is stored, so a bad attribute leaves
                // all listener maps unchanged.
                if (cd == null)
                {
                    throw new ORMException("Attribute description '" + ad.getAttributeName()
                                    + "' can not be found in the class description or that of the super classes.");
                }
            }
        }

        // special handling of a listener request on an abstract class: add listener
        // directly on all subclasses
        if (getClassDescription().isAbstract())
        {
            // On an abstract class the listener is stored on every leaf subclass factory and not
            // on this one, so getObjectListeners here does not list it.
            for (ClassDescription leafCD : getClassDescription().getLeafSubclassDescriptions())
            {
                // This writes another factory's private map directly. Every leaf shares the same
                // attributes array, so changing that array later affects all of them.
                getEngine().getFactory(leafCD.getPersistentClass()).objectListeners.put(objectListener, attributes);
            }
        }
        else
        {
            // Adding a listener that is already registered replaces its attribute array.
            objectListeners.put(objectListener, attributes);
        }
    }

    /**
     * Removes an object listener from this factory.
     *
     * @param objectListener the listener to remove
     */
    public void removeObjectListener(ORMObjectListener objectListener)
    {
        // special handling of a listener request on an abstract class: remove listener
        // directly from all subclasses
        if (getClassDescription().isAbstract())
        {
            // Must mirror addObjectListener, because listeners added on an abstract class live on
            // the leaf factories. Removing through a single leaf factory detaches the listener
            // from that leaf only.
            for (ClassDescription leafCD : getClassDescription().getLeafSubclassDescriptions())
            {
                getEngine().getFactory(leafCD.getPersistentClass()).objectListeners.remove(objectListener);
            }
        }
        else
        {
            // Removing a listener that was never added has no effect.
            objectListeners.remove(objectListener);
        }
    }

    /**
     * Returns an unmodifiable map of the current object listeners and the relevant attributes.
     *
     * @return an unmodifiable map of the current object listeners and the relevant attributes.
     */
    public Map<ORMObjectListener, AttributeDescription[]> getObjectListeners()
    {
        // Returns a read-only view, not a copy. Later add and remove calls show through, and the
        // attribute arrays inside can still be modified.
        return Collections.unmodifiableMap(objectListeners);
    }
}
