package com.cyrinor.beehive.core.capi.domain;

import com.cyrinor.beehive.core.capi.pagecache.PageCacheSearchWordsProvider;

import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;

public class PersistentObjectSWProviderImpl implements PageCacheSearchWordsProvider
{
	public PersistentObjectSWProviderImpl()
		{}

	/** 
	 * Merges Persistent Objects specific information into identifier. 
	 * Keys are generated with this pattern: <domain name of the site>
	 * The UUID of the persistent object is added to the array under this key.
	 */
	 public void addSearchWordsFor(Map<String, String[]> identifier, Object objForSearchWords) {
    	// The argument is cast to PersistentObject, so any other type fails with
    	// ClassCastException. The entry is keyed by the site's domain name; the UUIDs of objects
    	// from the same site are all kept in it.
    	String identifierString = ((PersistentObject)objForSearchWords).getUUID();
    	String[] simpleIdentifier = new String[1];
        simpleIdentifier[0] = identifierString;
    	identifier.merge(((PersistentObject)objForSearchWords).getDomain().getSite().getDomainName(), simpleIdentifier, ArrayUtils::addAll);
    }
}
