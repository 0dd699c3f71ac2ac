package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

/**
 * Compares two string values and continues on a second node,
 * if value is false, otherwise on the default node.
 */
public class CompareValues
	extends Pipelet
{
	/**
	 * The result is given only by the exit code: 1 when equal ignoring case, 2 otherwise.
	 */
	public static final String IO_FIRSTVALUE_NAME = "FirstValue";
	public static final String IO_SECONDVALUE_NAME = "SecondValue";
	public static final String IO_COMPARESTATE_NAME = "CompareState";
	
	/**
	 * Constructor for CompareValues.
	 */
	public CompareValues() 
	{
		super();	
	}

	/**
	 * This methode initializes the pipelet.
	 *
	 * @exception PipelineInitializationException the exception was caught in a pipelet
	 * @exception SystemException the exception was caught in a pipelet
	 */
	@Override
	public void init() 
		throws PipelineInitializationException, SystemException
	{
		// Implementier bzw. erweitere diese Methode bei Bedarf.
	}
			
	/**
	 * This methode execute the pipelet.
	 *
	 * @return 1 if default, 2 if compare value is 'false'.
	 * @exception PipeletExecutionException the exception was caught in a pipelet
	 * @exception SystemException the exception was caught in a pipelet
	 */
	public int execute(PipelineDictionary dict) 
		throws PipeletExecutionException, SystemException
	{
		// Both inputs are mandatory and must be Strings. A missing one throws, so the comparison
		// never sees null.
		String firstValue = (String) dict.get(IO_FIRSTVALUE_NAME);
		if (firstValue == null)
			throw new PipeletExecutionException("Mandatory input parameter '" + IO_FIRSTVALUE_NAME +
					"' not available in pipeline dictionary.");
			
		String secondValue = (String) dict.get(IO_SECONDVALUE_NAME);
		// The comparison ignores case, so 'abc' and 'ABC' take exit 1, the default. Any other
		// difference, including extra whitespace, takes exit 2.
		if (secondValue == null)
			throw new PipeletExecutionException("Mandatory input parameter '" + IO_SECONDVALUE_NAME +
					"' not available in pipeline dictionary.");

		// Compare both strings
		if( ! firstValue.equalsIgnoreCase(secondValue))
			return 2;
		else
			return 1;
	}
}
