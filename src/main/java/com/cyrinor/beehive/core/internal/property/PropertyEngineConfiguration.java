package com.cyrinor.beehive.core.internal.property;

import com.cyrinor.platform.property.capi.LocaleFallbackProvider;
import com.cyrinor.platform.property.capi.fallback.FallbackStrategyProvider;
import com.cyrinor.platform.property.capi.persistence.PersistenceHandlerProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * This class contains the configuration of the properties engine as well as the providers
 * for persistence handling and / or fallback strategy of property definitions. The provider have a
 * priority in conjunction with the property group that they should be applied for. Providers with a
 * higher priority are used if the group is a supported group 
 */
public class PropertyEngineConfiguration {

    /**
     * This is set separately from the provider lists, and the getter returns null until it is set.
     */
    private LocaleFallbackProvider localeFallbackProvider; 
    
	/**
	 * The array list with the persistence handler providers.
	 */
	private ArrayList<ProviderEntry> persistenceHandlerProviders;
	
	/**
	 * The list with the clustered persistence handler providers according to the priority.
	 */
	private List<PersistenceHandlerProvider> orderedPersistenceHandlerProviders;
	
	/**
	 * The array list with the fallback strategy providers.
	 */
	private ArrayList<ProviderEntry> fallbackStrategyProviders;
	
	/**
	 * The list with the clustered fallback strategy providers according to the priority.
	 */
	private List<FallbackStrategyProvider> orderedFallbackStrategyProviders;

	/**
	 * Constructor.
	 */
	public PropertyEngineConfiguration() {
	    // The raw entry lists live only until start() and are nulled there, so adding a provider
	    // after start() throws NullPointerException.
	    persistenceHandlerProviders = new ArrayList<ProviderEntry>();
	    fallbackStrategyProviders = new ArrayList<ProviderEntry>();
	}
	
	public LocaleFallbackProvider getLocalFallbackProvider() {
        return localeFallbackProvider;
    }

    public void setLocaleFallbackProvider(LocaleFallbackProvider localeFallbackProvider) {
        this.localeFallbackProvider = localeFallbackProvider;
    }

    /**
	 * Add a persistence handler provider to the cluster.
	 * 
	 * @param entry a provider entry.
	 */
	public void addPersistenceHandlerProvider(ProviderEntry entry) {
	    persistenceHandlerProviders.add(entry);
	}

	/**
	 * Add a fallback strategy provider to the cluster.
	 * 
	 * @param entry a provider entry.
	 */
	public void addFallbackStrategyProvider(ProviderEntry entry) {
	    fallbackStrategyProviders.add(entry);
	}
	
	/**
	 * Getter for the persistence handler providers.
	 * 
	 * @return the list of the persistence handler provider.
	 */
	public List<PersistenceHandlerProvider> getOrderedPersistenceHandlerProviders() {
	    // This is null until start() has run; the same holds for the fallback strategy list.
	    return orderedPersistenceHandlerProviders;
	}
	
	/**
	 * Getter for the fallback strategy providers.
	 * 
	 * @return the list of the fallback strategy providers.
	 */
	public List<FallbackStrategyProvider> getOrderedFallbackStrategyProviders() {
	    return orderedFallbackStrategyProviders;
	}
	
	/**
	 * This methods starts the compute of the ordered handler providers.
	 */
	public void start() {
	    // start() works only once. A second call passes the nulled lists to orderedEntries, where
	    // sorting throws NullPointerException.
	    orderedPersistenceHandlerProviders = orderedEntries(persistenceHandlerProviders);
	    // remove the list
	    persistenceHandlerProviders = null;
	    
	    orderedFallbackStrategyProviders = orderedEntries(fallbackStrategyProviders);
        // remove the list
	    fallbackStrategyProviders = null;
	}
	
	/**
	 * This is an ordering of the provider according their priority.
	 * 
	 * @param providerEntries the list of provider entry
	 * @return the ordered list.
	 */
    private <T> List<T> orderedEntries(ArrayList<ProviderEntry> providerEntries) {
        // sort the list with a comparator
        Collections.sort(providerEntries, new Comparator<ProviderEntry>() {

            @Override
            public int compare(ProviderEntry o1, ProviderEntry o2) {
                    // Priorities are unboxed from Double, so an entry whose priority was never set
                    // throws NullPointerException during the sort.
                    double p1 = o1.getPriority();
                    double p2 = o2.getPriority();
                    // This sorts in descending order, e.g. priorities 1, 10, 5 become 10, 5, 1.
                    // Collections.sort is stable, so equal priorities keep their insertion order.
                    if (p1 == p2) {
                        return 0;
                    }
                    else
                    // reverse order
                    if (p1 < p2) {
                        return 1;
                    }
                    else {
                        return -1;
                    }
            }
            
        });
        
        // create a sorted list
        ArrayList<T> orderedList = new ArrayList<T>(providerEntries.size());
        for (ProviderEntry entry : providerEntries) {
            // Duplicates are detected with equals(). A provider registered twice keeps only its
            // first, highest-priority position. The cast to T is unchecked, so a provider of the
            // wrong type fails only where the list is used.
            if (!orderedList.contains(entry.getProvider())) {
                // use only distinct entries
                orderedList.add((T)entry.getProvider());
            }
        }
        
        // return the sorted list
        return orderedList;
    }

}
