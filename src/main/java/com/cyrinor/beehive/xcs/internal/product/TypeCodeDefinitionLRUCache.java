package com.cyrinor.beehive.xcs.internal.product;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.rapi.util.LRUHashtable;
import com.cyrinor.component.foundation.capi.typecode.TypeCodeDefinition;
import com.cyrinor.component.foundation.capi.typecode.TypeCodeRegistry;

/**
 * This class serves as a local lru cache for TypeCode definitions, 
 * keeping them available across requests !
 *
 */
public class TypeCodeDefinitionLRUCache
{
	/**
	 * One table holds both name+group and code+group entries. Its bound is set through setMaxSize.
	 */
	private LRUHashtable cache = new LRUHashtable();
	private TypeCodeRegistry typeCodeRegistry = null;
	
	/**
	 * Single shared instance created when the class loads, so cached definitions outlive
	 * individual requests.
	 */
	private static TypeCodeDefinitionLRUCache instance = null;
	
	static{
		instance = new TypeCodeDefinitionLRUCache();
	}
	
	public static TypeCodeDefinitionLRUCache getInstance() {
		return instance;
	}
	
    /**
     * Puts a TypeCodeDefinition to the cache.
     * The definitions must not be null and the name/group 
     * must not be null.
     * 
     * @see TypeCodeDefinition
     * @param typeCodeDefinition
     */
    public void putTypeCodeDefinitionByName(TypeCodeDefinition typeCodeDefinition) {
        if (typeCodeDefinition != null) {
            String name = typeCodeDefinition.getName();
            String group = typeCodeDefinition.getGroup();
            // key is the concatenation of name and group
            if (name != null && group != null) {
            	// Name followed directly by group. For example, name "A" and group "B" give "AB".
            	cache.put(name+group, typeCodeDefinition);
            }
        }
    }

    /**
     * Puts a TypeCodeDefinition into the cache.
     * The definitions must not be null and the group 
     * must not be null.
     * 
     * @see TypeCodeDefinition
     * @param typeCodeDefinition
     */
    public void putTypeCodeDefinitionByCode(TypeCodeDefinition typeCodeDefinition) {
        if (typeCodeDefinition != null) {
            int code = typeCodeDefinition.getTypeCode();
            String group = typeCodeDefinition.getGroup();
            if (group != null) {
            	// The int code followed by group, for example 5 and "B" give "5B". This is the
            	// same string the Integer lookup builds.
            	cache.put(code+group, typeCodeDefinition);
            }
        }
    }        

	/**
	 * Returns the TypeCodeDefinition, if it is present in the local cache. If it is
	 * not present, it is fetched from the TypeCodeRegistry and immediately cached.
	 * If the name or group are null, null is returned.
	 * 
	 * @param name
	 * @param group
	 * @return
	 */
	public TypeCodeDefinition getTypeCodeDefinition(String name, String group) {
		if (name != null && group != null) {
			// The registry is looked up on the first request with non-null arguments and then
			// reused.
			if (typeCodeRegistry == null){
				typeCodeRegistry = NamingMgr.getManager(TypeCodeRegistry.class);
			}
	        String key = name+group;
			TypeCodeDefinition typeCodeDefinition = (TypeCodeDefinition) cache.get(key);
			// On a miss the registry is asked. A null answer is not cached, so an unknown
			// definition is requested again on every call.
			if (typeCodeDefinition == null){
				typeCodeDefinition = typeCodeRegistry.getTypeCodeDefinition(name, group);
				if (typeCodeDefinition != null){
					// name and group form the cache key
					this.putTypeCodeDefinitionByName(typeCodeDefinition);
				}
			} 
			return typeCodeDefinition;
		}
		return null;
	}
	
	/**
	 * Returns the TypeCodeDefinition, if it is present in the local cache. If it is
	 * not present, it is fetched from the TypeCodeRegistry and immediately cached.
	 * If the code or group are null, null is returned.
	 * 
	 * @param code
	 * @param group
	 * @return
	 */
	public TypeCodeDefinition getTypeCodeDefinition(Integer code, String group){
		if (code != null && group != null) {
			if (typeCodeRegistry == null){
				typeCodeRegistry=NamingMgr.getManager(TypeCodeRegistry.class);
			}
			String key = code+group;
			TypeCodeDefinition typeCodeDefinition = (TypeCodeDefinition) cache.get(key);
			if (typeCodeDefinition == null){
				typeCodeDefinition = typeCodeRegistry.getTypeCodeDefinition(code.intValue(), group);
				if(typeCodeDefinition != null){
					// code and group form the cache key
					this.putTypeCodeDefinitionByCode(typeCodeDefinition);
				}
			} 
			return typeCodeDefinition;
		}
	    return null;
	}

    /**
     * Set size of LRU cache.
     * 
     * @param aNewSize
     */
	public synchronized void setMaxSize(int aNewSize) {
		cache.setMaxSize(aNewSize);
	}
	
	public synchronized void clear() {
		cache.clear();
	}
	
}
