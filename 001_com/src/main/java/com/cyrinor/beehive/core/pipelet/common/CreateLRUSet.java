package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.foundation.util.LRUSet;

/**
 * The CreateLRUSet pipelet creates a new LRUSet and stores it to 
 * the pipeline dictionary with RequiredParam <code>Name</code>. 
 * The LRU size of the set is defined with RequiredParam <code>LRUSize</code>.
 * 
 */
public class CreateLRUSet extends Pipelet 
{
    /**
     * Executes the pipelet.
     * 
     * @param aPipelineDictionary	pipeline dictionary
     * @throws PipeletExecutionException	the execution of the pipelet failed
     * @return 1
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
	public int execute(PipelineDictionary aPipelineDictionary)
		throws PipeletExecutionException 
	{
      // LRUSize must be a String holding a decimal number. Another type fails the cast, and
      // non-numeric text throws a NumberFormatException.
      Integer size = Integer.valueOf((String) aPipelineDictionary.getRequired("LRUSize"));
      String name = (String)aPipelineDictionary.getRequired("Name");
      // The output key is the value of Name rather than a fixed key, so the caller chooses where
      // the set lands.
      aPipelineDictionary.put(name, new LRUSet(size.intValue()));
      
      return 1;
   }
}
