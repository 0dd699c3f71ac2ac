package com.cyrinor.beehive.orm.internal.cache;

import com.cyrinor.beehive.orm.capi.cache.CacheManager;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectAlternateKey;
import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;

/**
 * This is the engine-side extension of CacheManager. The miss cache holds keys known not to exist,
 * so repeated lookups for them can be answered without loading.
 */
public interface CacheManagerInternal extends CacheManager {

	/**
	 * This method checks if the key is in the miss cache of the cd.
	 * 
	 * @param key
	 *            The key to check for.
	 * @return True, if it is found in the miss cache, otherwise false.
	 */
	public boolean isInMissCache(ClassDescription cd, ORMObjectKey key);

	/**
	 * The reference type comes from the object's class description. With the NONE policy, the
	 * object is not cached at all.
	 */
	public void putObject(ORMObjectKey key, ORMObject object);

	/**
	 * This records the key as known to be missing. It is ignored when cd has no miss cache.
	 */
	public void addToMissCache(ClassDescription cd, ORMObjectKey key);
	
	/**
	 * This method adds an alternate key to the engine specific cache.
	 * 
	 * @param alternateKey
	 *            The alternate key. Must be unique for the engine.
	 * @param object
	 *            The object to cache.
	 */
	public void putObjectByAlternateKey(ORMObjectAlternateKey alternateKey, ORMObject object);
	
	/**
	 * This method removes an alternate key from the engine specific cache.
	 * 
	 * @param akOwner
	 *            The concerning object, which belongs to the key.
	 */
	public void removeAlternateKey(ORMObject akOwner);
	
	/**
	 * This method removes all registered alternate Keys from the miss cache for the given class description
	 * @param cd
	 * 			  The class description which is used to remove alternative keys from miss cache
	 */
	public void removeAlternateKeysFromMissCache(ClassDescription cd);
}
