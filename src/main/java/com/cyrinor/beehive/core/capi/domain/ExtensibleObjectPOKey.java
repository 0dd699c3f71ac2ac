package com.cyrinor.beehive.core.capi.domain;

/**
 * ExtensibleObjectPOKey class.
 *
 */
public class ExtensibleObjectPOKey extends PersistentObjectPOKey
{
    /**
     * Changing this value stops previously serialized keys from deserializing.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Default ExtensibleObjectPOKey constructor.
     *
     */
    public ExtensibleObjectPOKey()
    {
        super();
    }

	/**
	 * Constructor for ExtensibleObjectPOKey.
	 * @param UUID
	 */
	public ExtensibleObjectPOKey(String UUID)
	{
		super(UUID);
	}
}
