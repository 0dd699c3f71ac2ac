package com.cyrinor.beehive.core.internal.pipeline;

import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * <code>PipelineDictionaryStore</code> holds a set of pipeline dictionaries,
 * indexed by the dictionary ID.
 */

public class PipelineDictionaryStore
{

    /** the <code>LRUHashMap</code> to map PDictionaryIDs to Dictionaries */
    private LRUHashMap pipelineDictionaries = new LRUHashMap();

    /**
     * Creates an empty dictionary store.
     */
    public PipelineDictionaryStore()
    {
        super();
    }

    /**
     * Puts the Dictionary associated with its ID .
     * 
     */
    public synchronized void putPipelineDictionary(PipelineDictionary aPipelineDictionary)
    {
        Integer id = new Integer(((PipelineDictionaryImpl)aPipelineDictionary).getPipelineDictionaryID());
        // Putting an ID that is already stored replaces the dictionary but keeps its original
        // position in the eviction order.
        pipelineDictionaries.put(id, aPipelineDictionary);
    }

    /**
     * Removes and returns the Dictionary registered by the given id or null,
     * if there is no Dictionary associated with the given ID.
     * 
     */
    public synchronized PipelineDictionary getPipelineDictionary(int anID)
    {
        Integer id = new Integer(anID);
        // Fetching removes the entry, so each dictionary can be retrieved only once.
        return pipelineDictionaries.remove(id);
    }

    /**
     * This private class implements a LinkedHashMap which will be used
     * to store PipelineDictionaries.
     */
    private static class LRUHashMap extends LinkedHashMap<Integer, PipelineDictionary>
    {
       
		private static final long serialVersionUID = 1L;
		/**
		 * The default LinkedHashMap order is insertion order. When an 11th dictionary is put, the
		 * one put earliest is dropped.
		 */
		private static final int MAXIMUM_DICTIONARIES = 10;

		/**
         * Defines amount of stored dictionaries.
         * @param eldest
         * @return boolean
         */
        @Override
        protected boolean removeEldestEntry(Map.Entry<Integer, PipelineDictionary> eldest)
        {
            return size() > MAXIMUM_DICTIONARIES;
        }
    }

}
