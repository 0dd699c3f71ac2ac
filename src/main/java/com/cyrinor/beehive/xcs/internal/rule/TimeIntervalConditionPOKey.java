package com.cyrinor.beehive.xcs.internal.rule;

/**
 *	Primary key class for persistent objects
 *	the PK is a generated UUID
 *
 *	@see com.cyrinor.beehive.xcs.internal.rule.TimeIntervalConditionPO
 *	@see com.cyrinor.beehive.xcs.internal.rule.TimeIntervalConditionPOFactory
 */
 
public class TimeIntervalConditionPOKey extends RuleConditionPOKey
{
	/**
	 * The serial version is fixed, so serialized keys keep the same version ID however the class
	 * is recompiled.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	  *	Dummy ctor. 
	  */
		public TimeIntervalConditionPOKey()
		{
		}

	/**
	  *	Delegates parameter to super class. This leaves the JavaDoc
	  *	of the methods to <code>RuleConditionPOKey</code>.
	  */
		public TimeIntervalConditionPOKey(String UUID)
		{
			// This class adds no fields. All key state is the UUID held by RuleConditionPOKey.
			super(UUID);
		}
}
