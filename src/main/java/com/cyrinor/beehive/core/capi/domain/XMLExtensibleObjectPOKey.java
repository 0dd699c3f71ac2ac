package com.cyrinor.beehive.core.capi.domain;

/**
 * Adds no fields. Hashing and equality come from PersistentObjectPOKey, so a key equals a plain
 * PersistentObjectPOKey with the same UUID.
 */
public class XMLExtensibleObjectPOKey extends PersistentObjectPOKey
{
    /**
     * The serialVersionUID that is used during serialization and deserialization of this Serializable
     * object.
     */
    private static final long serialVersionUID = 1L;
    	
	/**
	 * CONSTRUCTOR: XMLExtensibleObjectPOKey
	 */
	public XMLExtensibleObjectPOKey()
	{
		super();
	}
	
	/**
	 * CONSTRUCTOR: XMLExtensibleObjectPOKey
	 */
	public XMLExtensibleObjectPOKey(String UUID)
	{
		super(UUID);
	}
	
}
