package com.cyrinor.beehive.businessobject.capi;

import com.cyrinor.platform.property.capi.PropertyEngine;
import com.cyrinor.platform.property.capi.model.PropertyGroupDescriptor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;

/**
 * Abstract base class for all business objects. Implements default methods for
 * extensions.
 */
public abstract class AbstractBusinessObject implements BusinessObject
{
    /**
     * The context is required and checked in the constructor; the id is stored as given without a
     * check.
     */
    private final BusinessObjectContext context;
    private final String id;
    /**
     * Null means the extension list has not been built yet. initializeExtensions builds it on
     * first use, and clearExtensions sets it back to null.
     */
    private LinkedList<BusinessObjectExtension<?>> extensions;
    private Map<String, BusinessObjectExtension<?>> extensionsByID = new HashMap<>();
    /**
     * Remembers ids that found no extension, so later lookups return null without asking the
     * factories again until clearExtensions.
     */
    private Set<String> extensionsByIDMissCache = new HashSet<>();
    private Map<Class<?>, BusinessObjectExtension<?>> extensionsByClass = new HashMap<>();
    private Set<Class<?>> extensionsByClassMissCache = new HashSet<>();
    /**
     * A key with a null value means the factory was already asked and gave no extension. Only the
     * presence of the key counts, so that factory is not asked again.
     */
    private Map<BusinessObjectExtensionFactory<?>, BusinessObjectExtension<?>> extensionsByFactory = new HashMap<>();
    private final List<BusinessObjectListener<?>> listeners = new ArrayList<>();
    private BusinessObjectInvalidationHandler invalidationHandler;

    /**
     * @param id
     *            the business object id
     * @param context
     *            the context
     */
    public AbstractBusinessObject(String id, BusinessObjectContext context)
    {
        if (context == null)
        {
            throw new IllegalArgumentException(
                "Argument 'context' must not be null.");
        }
        this.context = context;
        this.id = id;
    }

    /**
     * @param invalidationHandler
     *            the invalidation handler
     * @param id
     *            the business object id
     * @param context
     *            the context
     */
    public AbstractBusinessObject(
        BusinessObjectInvalidationHandler invalidationHandler, String id,
        BusinessObjectContext context)
    {
        this(id, context);
        this.invalidationHandler = invalidationHandler;
    }

    /**
     * see {@link BusinessObject#getID()}
     */
    @Override
    public String getID()
    {
        return id;
    }

    /**
     * see {@link BusinessObject#addListener(BusinessObjectListener)}
     */
    @Override
    public void addListener(BusinessObjectListener<?> listener)
    {
        listeners.add(listener);
    }

    /**
     * see {@link BusinessObject#removeListener(BusinessObjectListener)}
     */
    @Override
    public void removeListener(BusinessObjectListener<?> listener)
    {
        listeners.remove(listener);
    }

    /**
     * see {@link BusinessObject#getContext()}
     */
    @Override
    public BusinessObjectContext getContext()
    {
        return context;
    }

    /**
     * see {@link BusinessObject#getExtension(String)}
     */
    @SuppressWarnings("unchecked")
    @Override
    public <E> E getExtension(String extensionID)
    {
        // Lookup order: hits first, then remembered misses, then the factories registered for this
        // class and id.
        BusinessObjectExtension<?> result = extensionsByID.get(extensionID);

        if (result != null)
        {
            return (E)result;
        }

        if (extensionsByIDMissCache.contains(extensionID))
        {
            return null;
        }

        @SuppressWarnings("rawtypes")
        List<BusinessObjectExtensionFactory<?>> factories = context
            .getExtensionFactories(getClass(), extensionID);
        // If several factories give a matching extension, the last one wins, because each match
        // overwrites both result and the map entry.
        for (@SuppressWarnings("rawtypes")
        BusinessObjectExtensionFactory factory : factories)
        {
            BusinessObjectExtension<?> ex = getOrCreateExtension(factory);
            if (ex != null && extensionID.equals(ex.getExtensionID()))
            {
                result = ex;
                extensionsByID.put(extensionID, result);
            }
        }
        // Record the miss, so the next call for this id skips the factory query.
        if (result == null)
        {
            extensionsByIDMissCache.add(extensionID);
        }
        return (E)result;
    }

    /**
     * see {@link BusinessObject#getExtension(Class)}
     */
    @SuppressWarnings("unchecked")
    @Override
    public <E> E getExtension(Class<E> extensionType)
    {
        BusinessObjectExtension<?> result = extensionsByClass
            .get(extensionType);

        if (result != null)
        {
            return (E)result;
        }

        if (extensionsByClassMissCache.contains(extensionType))
        {
            return null;
        }

        List<BusinessObjectExtensionFactory<?>> factories = context
            .getExtensionFactories(getClass(), extensionType);
        for (BusinessObjectExtensionFactory factory : factories)
        {
            BusinessObjectExtension<?> ex = getOrCreateExtension(factory);
            // isAssignableFrom also accepts an extension of a subtype of the requested type.
            if (ex != null && extensionType.isAssignableFrom(ex.getClass()))
            {
                result = ex;
                extensionsByClass.put(extensionType, result);
            }
        }
        if (result == null)
        {
            extensionsByClassMissCache.add(extensionType);
        }
        return (E)result;
    }

    private BusinessObjectExtension<?> getOrCreateExtension(
        BusinessObjectExtensionFactory factory)
    {
        // This must be containsKey, not a null check on get. A null value marks a factory already
        // found not applicable, and get alone would run isApplicable again.
        if (extensionsByFactory.containsKey(factory))
        {
            return extensionsByFactory.get(factory);
        }

        // count how often this is called.
        // only for statistic purpose can be removed later
        incrementStatistic(factory.getClass(), statisticsIsApplicable);

        // add entry to map, so we don't have to call isApplicable
        // more than once
        extensionsByFactory.put(factory, null);

        // If the factory is not applicable, the null placeholder stays. A null returned by
        // creation is stored the same way, so a failing factory is not retried for this object.
        if (factory.isApplicable(this))
        {
            BusinessObjectExtension<?> ex;
            // count how often this is called.
            // only for statistic purpose can be removed later
            incrementStatistic(factory.getClass(), statisticsCreateExtension);

            // replace entry with the created extension
            if (factory instanceof EnhancedBusinessObjectExtensionFactory)
            {
                // Enhanced factories catch creation exceptions and return null instead of letting
                // them propagate.
                ex = ((EnhancedBusinessObjectExtensionFactory)factory)
                    .safeCreateExtension(this);
            }
            else
            {
                ex = factory.createExtension(this);
            }
            extensionsByFactory.put(factory, ex);
            return ex;
        }
        return null;
    }

    private final static Map<Class<?>, Long> statisticsIsApplicable = new ConcurrentHashMap<>();
    private final static Map<Class<?>, Long> statisticsCreateExtension = new ConcurrentHashMap<>();
    private final static Long ONE = Long.valueOf(1L);

    // count how often a method is called
    // only for statistic purpose can be removed later
    private static void incrementStatistic(Class<?> factory,
        Map<Class<?>, Long> statistics)
    {
        Long count = statistics.get(factory);
        if (count == null)
        {
            statistics.put(factory, ONE);
        }
        else
        {
            statistics.put(factory, ((count).longValue() + 1));
        }
    }

    /**
     * Sorts by descending count, so the most often called factory classes are logged first.
     */
    private final static Comparator<Map.Entry<Class<?>, Long>> COMPARATOR = new Comparator<Map.Entry<Class<?>, Long>>()
    {
        @Override
        public int compare(Map.Entry<Class<?>, Long> o1,
            Map.Entry<Class<?>, Long> o2)
        {
            return o2.getValue().intValue() - o1.getValue().intValue();
        }
    };

    // write statistic to logger
    // only for statistic purpose can be removed later
    public static void logStatistic(Logger logger)
    {
        // Both maps are cleared after logging, so each call reports only the counts since the
        // previous call.
        logStatistic("isApplicable: {} - {}", statisticsIsApplicable, logger);
        logStatistic("createExtension: {} - {}", statisticsCreateExtension,
            logger);
        statisticsIsApplicable.clear();
        statisticsCreateExtension.clear();
    }

    private static void logStatistic(String message,
        Map<Class<?>, Long> statistics, Logger logger)
    {
        List<Map.Entry<Class<?>, Long>> entries = new ArrayList<>(
            statistics.entrySet());
        Collections.sort(entries, COMPARATOR);
        for (Map.Entry<Class<?>, Long> e : entries)
        {
            // The placeholders receive the count first, then the factory class name.
            logger.info(message, e.getValue(), e.getKey().getName());
        }
    }

    /**
     * see {@link BusinessObject#getExtensions()}
     */
    @Override
    public Collection<BusinessObjectExtension<?>> getExtensions()
    {
        // The list is built once and the same instance is returned until clearExtensions. Callers
        // get the internal list itself.
        initializeExtensions();
        return extensions;
    }

    /**
     * This method has to be called if the business object has been created
     * successfully. The business object listeners will be notified with this
     * method and initialization will be triggered.
     */
    public final void objectCreated()
    {
        // Extensions are built before the loop, so listeners added while creating them are already
        // in the list when iteration starts.
        initializeExtensions();
        for (BusinessObjectListener listener : listeners)
        {
            listener.objectCreated(this);
        }
    }

    /**
     * This method has to be called if the business object has been changed
     * successfully. The business object listeners will be notified with this
     * method and initialization will be triggered.
     */
    public final void objectChanged()
    {
        initializeExtensions();
        for (BusinessObjectListener listener : listeners)
        {
            listener.objectChanged(this);
        }
    }

    /**
     * This method has to be called if the business object will be deleted. The
     * business object listeners will be notified with this method and
     * initialization will be triggered.
     */
    public final void objectDeleting()
    {
        initializeExtensions();
        for (BusinessObjectListener listener : listeners)
        {
            listener.objectDeleting(this);
        }
    }

    /**
     * Handles the deletion of the business object. Besides calling
     * listeners an implementation may also detach objects.
     * 
     * @see #objectDeleting()
     */
    protected void delete()
    {
        objectDeleting();
    }

    @Override
    public boolean equals(Object o)
    {
        // Classes must match exactly, so different subclasses never compare equal, even with the
        // same context and id.
        if (o == null || !o.getClass().equals(this.getClass()))
        {
            return false;
        }
        AbstractBusinessObject bo = (AbstractBusinessObject)o;
        return bo.getContext().equals(this.context)
            && bo.getID().equals(this.getID());
    }

    @Override
    public int hashCode()
    {
        // Only the id is hashed. This stays consistent with equals, because equal objects always
        // share the id.
        return this.getID().hashCode();
    }

    /**
     * Creates the extensions of all applicable factories once.
     */
    private void initializeExtensions()
    {
        if (null == extensions)
        {
            extensions = new LinkedList<>();
            // This shares extensionsByFactory with the lookup methods, so an extension already
            // created by getExtension is reused, not created again.
            for (BusinessObjectExtensionFactory ef : context
                .getExtensionFactories(getClass()))
            {
                BusinessObjectExtension extension = getOrCreateExtension(ef);
                if (extension != null)
                {
                    extensions.add(extension);
                }
            }
        }
    }

    @Override
    public BusinessObjectInvalidationHandler getInvalidationHandler()
    {
        return this.invalidationHandler;
    }

    protected void setInvalidationHandler(
        BusinessObjectInvalidationHandler invalidationHandler)
    {
        this.invalidationHandler = invalidationHandler;
    }

    /**
     * Set {@link #extensions} to null and all extension lookup maps and miss
     * caches to newly created empty {@link HashMap} and {@link HashSet}
     * instances respectively
     */
    protected void clearExtensions()
    {
        // Afterwards every lookup and getExtensions asks the factories again.
        this.extensions = null;
        this.extensionsByID = new HashMap<>();
        this.extensionsByIDMissCache = new HashSet<>();
        this.extensionsByClass = new HashMap<>();
        this.extensionsByClassMissCache = new HashSet<>();
        this.extensionsByFactory = new HashMap<>();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getConfiguration(Class<T> propertyGroupInterface)
        throws IllegalArgumentException
    {
        // Get the property engine from the object graph.
        PropertyEngine engine = this.context.getObjectGraph()
            .getInstance(PropertyEngine.class);

        // The engine is fetched from the context's object graph on every call; nothing is cached
        // here.
        return engine.getConfiguration(this, propertyGroupInterface);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getConfiguration(PropertyGroupDescriptor propertyGroup)
        throws IllegalArgumentException
    {
        // Get the property engine from the object graph.
        PropertyEngine engine = this.context.getObjectGraph()
            .getInstance(PropertyEngine.class);

        return (T)engine.getConfiguration(this, propertyGroup);
    }
}
