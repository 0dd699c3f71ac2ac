/*
 * Identifies a relative time condition by its UUID alone, handing it up to JobTimeConditionPOKey;
 * the factory builds one from a UUID before creating the persistent object.
 */
package com.cyrinor.beehive.core.internal.job;

/**
 * Primary key class for JobRelativeTimeConditionPO.
 */
public class JobRelativeTimeConditionPOKey
extends JobTimeConditionPOKey
{

	private static final long serialVersionUID = 1L;

	/**
     *
     * Default constructor
     */
    public JobRelativeTimeConditionPOKey ()
    {
        super();
    }


    /**
 * Constructor
 */
public JobRelativeTimeConditionPOKey (String UUID)
{
    super(UUID);
}

}
