package com.cyrinor.beehive.core.internal.staging;

/**
 * The key is a single UUID, and all key behavior comes from StagingEntityPOKey.
 */
public class StagingMViewPOKey extends StagingEntityPOKey
{
	private static final long serialVersionUID = 1L;

	/**
	 * Default constructor.
	 */
	public StagingMViewPOKey()
	{
		super();
	}

	/**
	 * Creates a StagingMViewPOKey from the given UUID.
	 * @param keyValue the UUID of the entity.
	 */
	public StagingMViewPOKey(String keyValue)
	{
		super(keyValue);
	}

}
