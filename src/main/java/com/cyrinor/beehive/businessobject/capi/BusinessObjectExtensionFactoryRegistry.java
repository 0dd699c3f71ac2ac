package com.cyrinor.beehive.businessobject.capi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registry to manage {@link BusinessObjectExtensionFactory} objects.
 */
public class BusinessObjectExtensionFactoryRegistry
{
    // Extension factory container organized by extended type.
    private Map<Class<?>, BusinessObjectExtensionRegistry> extensionFactoriesRegistries = new ConcurrentHashMap<Class<?>, BusinessObjectExtensionRegistry>();

    // Extension factories that doesn't provide extended type.
    private BusinessObjectExtensionRegistry independentFactories = new BusinessObjectExtensionRegistry();

    // All extension factories registered at this registry.
    private BusinessObjectExtensionRegistry allFactories = new BusinessObjectExtensionRegistry();

    /**
     * Creates an empty registry.
     */
    public BusinessObjectExtensionFactoryRegistry()
    {
        // Nothing to do.
    }

    /**
     * Creates a registry and registers all containing business object extensions.
     * @param factories list of {@link BusinessObjectExtensionFactory} objects, may be {@code null}.
     */
    public BusinessObjectExtensionFactoryRegistry(List<BusinessObjectExtensionFactory<?>> factories)
    {
        // A null list gives an empty registry. Each element goes through addExtensionFactory, so a
        // null element throws NullPointerException out of the constructor.
        if (factories != null)
        {
            for (BusinessObjectExtensionFactory<?> ef : factories)
            {
                addExtensionFactory(ef);
            }
        }
    }

    /**
     * Adds an {@link BusinessObjectExtensionFactory}.
     * @param ef {@link BusinessObjectExtensionFactory}, never {@code null}
     * @throws NullPointerException when parameter {@code ef} is {@code null}.
     */
    public synchronized void addExtensionFactory(BusinessObjectExtensionFactory<?> ef)
    {
        // Every factory is recorded here, whatever its extended type. getExtensionFactories()
        // without arguments reads only this registry.
        allFactories.addExtensionFactory(ef);

        // Dereferences ef, so a null factory fails here with NullPointerException at the latest.
        Class<?> extendedType = ef.getExtendedType();

        BusinessObjectExtensionRegistry registry;
        // If there is no extended type the extension factory is registered as independent factory.
        if (extendedType == null)
        {
            registry = independentFactories;
        }
        // Else a new registry for every extended type is created and all factories are organized by extended type.
        else
        {
            // The method is synchronized, so two registrations cannot interleave between this get
            // and the put below. Lookups run unsynchronized and reach the map through
            // ConcurrentHashMap.
            registry = extensionFactoriesRegistries.get(extendedType);

            if (registry == null)
            {
                registry = new BusinessObjectExtensionRegistry();
                extensionFactoriesRegistries.put(extendedType, registry);
            }
        }
        // The sub-registry wraps ef in its own container. Each factory is therefore held by two
        // containers: one in allFactories and one in the typed or independent registry.
        registry.addExtensionFactory(ef);
    }

    /**
     * Returns set of factory containers matching the given extended type.
     * @param extendedType the extended type to search for independent factories, never {@code null}.
     * @return {@link List} of {@link BusinessObjectExtensionFactoryContainer}.
     */
    private List<BusinessObjectExtensionFactoryContainer> getExtensionFactoryContainers(Class<?> extendedType)
    {
        // Only the exact class is looked up here. Supertypes are covered by the public callers,
        // which loop over InheritanceHelper.getAssignableClasses.
        BusinessObjectExtensionRegistry registry = extensionFactoriesRegistries.get(extendedType);
        // Do we have extension factories for given extended type?
        if (registry == null)
        {
            // Return all independent factories.
            return independentFactories.getExtensionFactories(extendedType);
        }

        // Build new set with all factories that are independent and belongs to given extended type.
        List<BusinessObjectExtensionFactoryContainer> factories = independentFactories.getExtensionFactories(extendedType);
        // The Class overload returns a new list on every call, so appending here leaves
        // independentFactories unchanged. The registry's full list is unmodifiable and is only
        // iterated.
        for (BusinessObjectExtensionFactoryContainer f : registry.getExtensionFactories())
        {
            factories.add(f);
        }
        return factories;
    }

    /**
     * Returns set of factory containers matching the given extended type and extension id.
     * @param extendedType the extended type whose registered factories are searched, never {@code null}.
     * @param extensionID the needed extension id; independent factories are searched by it as well.
     * @return {@link List} of {@link BusinessObjectExtensionFactoryContainer} with given extension id, never {@code null}.
     */
    private List<BusinessObjectExtensionFactoryContainer> getExtensionFactoryContainers(Class<?> extendedType, String extensionID)
    {
        BusinessObjectExtensionRegistry registry = extensionFactoriesRegistries.get(extendedType);
        // Do we have extension factories for given extended type?
        if (registry == null)
        {
            // Return all factories that are independent of type and for the given extension id.
            return independentFactories.getExtensionFactories(extensionID);
        }

        // Build new set with all factories that are independent of type and/or belongs to given extended type and
        // extension id.
        List<BusinessObjectExtensionFactoryContainer> factories = registry.getExtensionFactories(extensionID);
        for (BusinessObjectExtensionFactoryContainer f : independentFactories.getExtensionFactories(extensionID))
        {
            // Skips containers already collected, as judged by the container's equals, so each is
            // listed once.
            if (!factories.contains(f))
            {
                factories.add(f);
            }
        }
        return factories;
    }

    /**
     * Returns set of factory containers matching the given extended type and extension type.
     * @param extendedType the extended type whose registered factories are searched, never {@code null}.
     * @param extensionType the needed extension type; independent factories are searched by it as well.
     * @return {@link List} of {@link BusinessObjectExtensionFactoryContainer} with given extension type, never {@code null}.
     */
    private List<BusinessObjectExtensionFactoryContainer> getExtensionFactoryContainers(Class<?> extendedType, Class<?> extensionType)
    {
        BusinessObjectExtensionRegistry registry = extensionFactoriesRegistries.get(extendedType);
        // Do we have extension factories for given extended type?
        if (registry == null)
        {
            // Return all factories that are independent of type and for the given extension type.
            return independentFactories.getExtensionFactories(extensionType);
        }

        // Build new set with all factories that are independent of type and/or belongs to given extended type and
        // extension type.
        List<BusinessObjectExtensionFactoryContainer> factories = registry.getExtensionFactories(extensionType);
        for (BusinessObjectExtensionFactoryContainer f : independentFactories.getExtensionFactories(extensionType))
        {
            if (!factories.contains(f))
            {
                factories.add(f);
            }
        }

        return factories;
    }

    /**
     * Returns set of factory containers of all registered factories.
     * @return {@link List} of {@link BusinessObjectExtensionFactoryContainer}.
     */
    private List<BusinessObjectExtensionFactoryContainer> getExtensionFactoryContainers()
    {
        // Returns the unmodifiable shared list. Callers copy it before changing anything.
        return allFactories.getExtensionFactories();
    }

    /**
     * Extract sorted list of {@link BusinessObjectExtensionFactory} from these given containers.
     * @param setOfFactories list of containers of {@link BusinessObjectExtensionFactory} that will be extracted.
     * @return sorted list of {@link BusinessObjectExtensionFactory} elements, never {@code null}.
     */
    private List<BusinessObjectExtensionFactory<?>> extractFactories(Set<BusinessObjectExtensionFactoryContainer> setOfFactories)
    {
        // Container provides methods to sort the stored factories.
        List<BusinessObjectExtensionFactoryContainer> containers = new ArrayList<BusinessObjectExtensionFactoryContainer>(setOfFactories);
        // The input is a HashSet with no defined order. This sort alone fixes the order of the
        // returned factories, so COMPARATOR decides priority.
        Collections.sort(containers, BusinessObjectExtensionFactoryContainer.COMPARATOR);

        // ...and unwrap to the real factory interface.
        List<BusinessObjectExtensionFactory<?>> result = new ArrayList<BusinessObjectExtensionFactory<?>>(containers.size());
        for (BusinessObjectExtensionFactoryContainer c : containers)
        {
            result.add(c.getFactory());
        }

        return result;
    }

    /**
     * Returns all registered factories sorted by its priorities.
     * @return {@link List} of {@link BusinessObjectExtensionFactory} objects, never {@code null}.
     */
    public List<BusinessObjectExtensionFactory<?>> getExtensionFactories()
    {
        // The HashSet copy collapses equal containers into one before sorting.
        return extractFactories(new HashSet<BusinessObjectExtensionFactoryContainer>(getExtensionFactoryContainers()));
    }

    /**
     * Returns all factories of the given type and all factories that are independent of type. The factories will be
     * sorted by its priorities.
     * @param extendedType the extended type; {@code null} results in an empty list.
     * @return {@link List} of {@link BusinessObjectExtensionFactory} objects, never {@code null}.
     */
    public List<BusinessObjectExtensionFactory<?>> getExtensionFactories(Class<?> extendedType)
    {
        Set<BusinessObjectExtensionFactoryContainer> setOfFactories = new HashSet<BusinessObjectExtensionFactoryContainer>();
        // Walks the type itself, all its superclasses and all interfaces, so factories registered
        // for any supertype are included. For example, for C extends B implements I, factories
        // registered for C, I, B and Object all apply. A null type yields an empty walk and an
        // empty result. Independent factories come back on every step, and the set keeps them
        // once.
        for (Class<?> c : InheritanceHelper.getAssignableClasses(extendedType))
        {
            setOfFactories.addAll(getExtensionFactoryContainers(c));
        }
        return extractFactories(setOfFactories);
    }

    /**
     * Returns the factories that provide the extension with the ID {@code extensionID}, together with the factories
     * that provide no extension ID.
     * @param extendedType type of the extended business object.
     * @param extensionID the ID to search for.
     * @return {@link List} of {@link BusinessObjectExtensionFactory} objects, never {@code null}.
     */
    public List<BusinessObjectExtensionFactory<?>> getExtensionFactories(Class<?> extendedType, String extensionID)
    {
        Set<BusinessObjectExtensionFactoryContainer> setOfFactories = new HashSet<BusinessObjectExtensionFactoryContainer>();
        // Same walk as above. Each step returns the typed matches for the ID plus the independent
        // factories, and the set merges them without duplicates.
        for (Class<?> c : InheritanceHelper.getAssignableClasses(extendedType))
        {
            setOfFactories.addAll(getExtensionFactoryContainers(c, extensionID));
        }
        return extractFactories(setOfFactories);
    }

    /**
     * Returns the factories that provide the extension with a type that equals or is a subtype of
     * {@code extensionType}, together with the factories that provide no extension type.
     * @param extendedType type of the extended business object.
     * @param extensionType type of the extension to search for.
     * @return {@link List} of {@link BusinessObjectExtensionFactory} objects, never {@code null}.
     */
    public List<BusinessObjectExtensionFactory<?>> getExtensionFactories(Class<?> extendedType, Class<?> extensionType)
    {
        Set<BusinessObjectExtensionFactoryContainer> setOfFactories = new HashSet<BusinessObjectExtensionFactoryContainer>();
        // Same walk as above, matching on extension type instead of ID.
        for (Class<?> c : InheritanceHelper.getAssignableClasses(extendedType))
        {
            setOfFactories.addAll(getExtensionFactoryContainers(c, extensionType));
        }
        return extractFactories(setOfFactories);
    }
}
