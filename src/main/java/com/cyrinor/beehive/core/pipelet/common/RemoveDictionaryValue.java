package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

/**
 * <P>
 *       Removes the configured key, or its form values, from the pipeline dictionary.
 * </P>
 */
public class RemoveDictionaryValue
extends Pipelet
{
   	private   String  cfg_key;
   	private   String  cfg_removeFormValues;

	/**
	 * Initialisiert die Konfigurationsparameter des Pipelets
	 */
	@Override
	public void init ( )
	throws PipelineInitializationException, SystemException
	{
	   cfg_key              = (String)getConfiguration().get( "Key"               );
	   
	   // A blank Key is rejected at init, so execute() never acts on a missing key.
	   if ( ( cfg_key == null ) || ( cfg_key.trim().length() == 0 ) )
	   	  throw new PipelineInitializationException( "Mandatory attribute 'Key' was not found in pipelet configuration." );
	   
	   cfg_removeFormValues = (String) getConfiguration().get("RemoveFormValues");
	   
	}

	/**
	 * This method executes all logic this pipelet implements
	 *
	 * @param dict the PipelineDictionary
	 * @return PIPELET_NEXT
	 */
	public int execute(PipelineDictionary dict)
	throws PipeletExecutionException, SystemException
	{
		// Form values are removed only for the exact, case-sensitive text "true". Anything else,
		// including "TRUE", removes the plain dictionary entry.
		if(cfg_removeFormValues != null && cfg_removeFormValues.equals("true")) {
			dict.removeFormValues(cfg_key);
		} else {
			dict.remove(cfg_key);
		}

		return PIPELET_NEXT;
	}

}
