package com.cyrinor.beehive.xcs.internal.rule;

/**
 *	Primary key class for persistent objects. The PK is a generated UUID.
 */
public class WeekdayConditionPOKey extends RuleConditionPOKey
{
	/**
	 * The serial version is fixed, so serialized keys keep the same version ID however the class
	 * is recompiled.
	 */
	private static final long serialVersionUID = 1L;

/**
 *	Dummy ctor for key used by the ORM engine to look for objects.
 */
public WeekdayConditionPOKey()
{
}

/**
 * Full descriptor ctor.
 *
 * @param UUID
 * @see #getUUID()
 */
public WeekdayConditionPOKey(String UUID)
{
	// The UUID is the whole key and is kept by RuleConditionPOKey. This class adds no fields.
	super(UUID);
}
}
