package com.cyrinor.beehive.core.capi.domain;

import com.cyrinor.beehive.core.capi.pagecache.PageCacheSearchWordsProvider;

import java.util.Map;

public class PersistentObjectSWProviderImpl implements PageCacheSearchWordsProvider
{
	public PersistentObjectSWProviderImpl()
		{}

	/** 
	 * Merges Persistent Objects specific information into identifier. 
	 * Keys are generated with this pattern: <domain name of the site>
	 * An array holding the UUID of the persistent object is added under this key.
	 */
	 public void addSearchWordsFor(Map<String, String[]> identifier, Object objForSearchWords) {
    	// The argument is cast to PersistentObject, so any other type fails with
    	// ClassCastException. The entry is keyed by the site's domain name and holds one UUID. put
    	// replaces an earlier entry, so two objects from the same site leave only the later UUID
    	// in the map.
    	String identifierString = ((PersistentObject)objForSearchWords).getUUID();
    	String[] simpleIdentifier = new String[1];
        simpleIdentifier[0] = identifierString;
    	identifier.put(((PersistentObject)objForSearchWords).getDomain().getSite().getDomainName(), simpleIdentifier);
    }
}
