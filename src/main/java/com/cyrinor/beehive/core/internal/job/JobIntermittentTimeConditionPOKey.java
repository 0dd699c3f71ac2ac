package com.cyrinor.beehive.core.internal.job;

/**
 *      JobIntermittentTimeConditionPO would provide JobTimeConditionPO support for recurring times and intervals.
 * 
 * The Key class for JobIntermittentTimeConditionPO.
 * 
 *  <br><b>Attribute details of the PO class:</b>
 *      <br><b>persistent attributes:</b>
 *      <br>	startDate : java.util.Date
 *      <br>	factor : int
 *      <br>	unit : int
 */
public class JobIntermittentTimeConditionPOKey extends JobTimeConditionPOKey
{
	/**
	 * Fixed so serialized keys stay compatible.
	 */
	private static final long serialVersionUID = 1L;
    
   /**
	 * Creates an empty key.
    */
   public JobIntermittentTimeConditionPOKey()
	{
		super();
	}

	/**
	 * Creates a new key.
    * @param UUID      the primary key of the new object.
	 */
   public JobIntermittentTimeConditionPOKey(String UUID)
   {
   		// The UUID is the whole primary key.
   		super(UUID);
   }
}
