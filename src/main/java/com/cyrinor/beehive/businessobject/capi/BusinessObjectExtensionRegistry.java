package com.cyrinor.beehive.businessobject.capi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.LoggerFactory;

/**
 * Registry to manage {@link BusinessObjectExtensionFactory} objects. The purpose of this class is to handle a list
 * of {@link BusinessObjectExtensionFactoryContainer} objects and to give fast access to these containers 
 * by extension ID and extension type.
 */
public class BusinessObjectExtensionRegistry
{

    // All extension factories contained by this list. The list is replaced on every registration.
    private List<BusinessObjectExtensionFactoryContainer> allExtensionFactories = new ArrayList<BusinessObjectExtensionFactoryContainer>();

    // Extension factories organized by an extension ID.
    private Map<String, List<BusinessObjectExtensionFactoryContainer>> extensionFactoriesById = new ConcurrentHashMap<String, List<BusinessObjectExtensionFactoryContainer>>();

    // Extension factories organized by an extension class.
    private Map<Class<?>, List<BusinessObjectExtensionFactoryContainer>> extensionFactoriesByType = new ConcurrentHashMap<Class<?>, List<BusinessObjectExtensionFactoryContainer>>();

    // Extension factories that provide no extension class or ID.
    private List<BusinessObjectExtensionFactoryContainer> extensionFactoriesWithoutType = new ArrayList<BusinessObjectExtensionFactoryContainer>();

    /**
     * Adds an {@link BusinessObjectExtensionFactory}.
     * 
     * @param ef
     *            {@link BusinessObjectExtensionFactory}, never {@code null}
     * @throws NullPointerException
     *             when parameter {@code ef} is {@code null}.
     */
    public synchronized void addExtensionFactory(BusinessObjectExtensionFactory<?> ef)
    {
        // A fresh container is made per call, so duplicate detection below relies on the
        // container's equals. The full list is copied and replaced as a whole, so a list already
        // handed out by getExtensionFactories() never changes afterwards.
        BusinessObjectExtensionFactoryContainer container = new BusinessObjectExtensionFactoryContainer(ef);

        // Collect all factory containers.
        List<BusinessObjectExtensionFactoryContainer> newAll = new ArrayList<BusinessObjectExtensionFactoryContainer>(allExtensionFactories);

        // Is this factory already registered?
        if (newAll.contains(container))
        {
            // A duplicate is only logged. It is still added below and then appears twice in the
            // full list.
            LoggerFactory.getLogger(getClass()).warn("Business object factory {} is already registered.", ef.getClass().getName());
        }
        // Add factory to all-collection.
        newAll.add(container);
        // Overwrite participant list with new one.
        allExtensionFactories = Collections.<BusinessObjectExtensionFactoryContainer> unmodifiableList(newAll);

        // Cast to {@link EnhancedBusinessObjectExtensionFactory}.
        // If casting fails it means that the extension doesn't provide extension class or ID and
        // and therefore will never be found by reverse access via getters.
        if (!(ef instanceof EnhancedBusinessObjectExtensionFactory))
        {
            // Factories that are not enhanced carry no ID or type, and every ID and type lookup
            // returns them.
            extensionFactoriesWithoutType.add(container);
            return;
        }

        EnhancedBusinessObjectExtensionFactory<?> enhancedFactory = (EnhancedBusinessObjectExtensionFactory<?>) ef;

        Class<?> extensionType = enhancedFactory.getExtensionType();
        String extensionID = enhancedFactory.getExtensionID();

        // Does this factory provide extension ID and type?
        // If not it means that the extension doesn't provide extension class or ID and
        // and therefore will never be found by reverse access via getters.
        if ((extensionType == null) || (extensionID == null))
        {
            // Missing either the ID or the type is enough. The factory is then treated as typeless
            // and matches every lookup.
            extensionFactoriesWithoutType.add(container);
            return;
        }

        // Otherwise, organize it by its type, referred types and ID.

        List<BusinessObjectExtensionFactoryContainer> list = extensionFactoriesById.get(extensionID);
        // Guarded by the synchronized method. The per-ID lists are plain ArrayLists that are
        // changed only here.
        if (list == null)
        {
            list = new ArrayList<BusinessObjectExtensionFactoryContainer>();
            extensionFactoriesById.put(extensionID, list);
        }
        list.add(container);

        // The container is filed under the extension type and each of its supertypes and
        // interfaces, so a lookup by a supertype finds it. For example, extension type E
        // implementing X is found under E, X and Object.
        for (Class<?> i : InheritanceHelper.getAssignableClasses(extensionType))
        {
            List<BusinessObjectExtensionFactoryContainer> factoriesByType = extensionFactoriesByType.get(i);
            if (factoriesByType == null)
            {
                factoriesByType = new ArrayList<BusinessObjectExtensionFactoryContainer>();
                extensionFactoriesByType.put(i, factoriesByType);
            }
            factoriesByType.add(container);
        }
    }

    /**
     * Returns list of all factories.
     * 
     * @return {@link List} of all factories, never {@code null}.
     */
    public List<BusinessObjectExtensionFactoryContainer> getExtensionFactories()
    {
        // Returns the shared unmodifiable list, not a copy.
        return allExtensionFactories;
    }

    /**
     * Returns the factories that provide a extension with the extension ID {@code extensionID} and the factories
     * that provide no extension ID or type.
     * @param extensionID the ID to search for.
     * @return a new {@link List} of the found factories, never {@code null}.
     */
    public List<BusinessObjectExtensionFactoryContainer> getExtensionFactories(String extensionID)
    {
        // Builds a new list on every call, so callers may modify it. Typeless factories come
        // first, then those filed under the ID.
        List<BusinessObjectExtensionFactoryContainer> factories = new ArrayList<BusinessObjectExtensionFactoryContainer>(extensionFactoriesWithoutType);
        List<BusinessObjectExtensionFactoryContainer> factoriesById = extensionFactoriesById.get(extensionID);
        if (factoriesById != null)
        {
            factories.addAll(factoriesById);
        }
        return factories;
    }

    /**
     * Returns the factories that provide an extension with a type that equals or is a subtype of {@code extensionType}
     * and the factories that provide no extension ID or type.
     * @param extensionType type of the extension to search for.
     * @return a new {@link List} of the found factories, never {@code null}.
     */    
    public List<BusinessObjectExtensionFactoryContainer> getExtensionFactories(Class<?> extensionType)
    {
        List<BusinessObjectExtensionFactoryContainer> factories = new ArrayList<BusinessObjectExtensionFactoryContainer>(extensionFactoriesWithoutType);
        List<BusinessObjectExtensionFactoryContainer> factoriesByType = extensionFactoriesByType.get(extensionType);
        if (factoriesByType != null)
        {
            factories.addAll(factoriesByType);
        }
        return factories;
    }
}
