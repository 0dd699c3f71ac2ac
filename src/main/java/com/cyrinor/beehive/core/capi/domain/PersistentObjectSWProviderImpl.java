package com.cyrinor.beehive.core.capi.domain;

import com.cyrinor.beehive.core.capi.pagecache.PageCacheSearchWordsProvider;

import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;

/**
 * This SearchWordsProvider implementation provides the uuid as search word for use in page flushing.
 */
public class PersistentObjectSWProviderImpl implements PageCacheSearchWordsProvider
{
    /**
     * This provider puts the persistent object's uuid as searching word for use in page flushing.
     * 
     * @param searchWords A map containing the search words as keys, and their possible values.
     * @param obj The persistent object to which the search words have to be appended.
     */
    @Override
    public void addSearchWordsFor(Map<String, String[]> searchWords, Object obj)
    {
        // Throws ClassCastException if the object given is not a PersistentObject.
        PersistentObject persistentObject = (PersistentObject) obj;
        String[] sw = new String[] { persistentObject.getUUID() };
        // The key is the domain name of the object's site; the UUID is added to the search words
        // already there for that site.
        searchWords.merge(persistentObject.getDomain().getSite().getDomainName(), sw, ArrayUtils::addAll);
    }
}
