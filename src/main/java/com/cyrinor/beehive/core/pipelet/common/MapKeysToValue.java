package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/**
 * Pipelet that maps several input parameter to one output parameter 
 */
public class MapKeysToValue extends Pipelet
{
	// --------------------------------------------------------------------------------------------
	// ---------------------------------------------- PUBLIC STATICS ----------------------------------------------------
	// --------------------------------------------------------------------------------------------
	
	// ------------------------------- input parameter names ------------------------------

	/**
     * Zero element of <code>MapKeysToValue</code> input parameter names.
     */
	public static final String IO_KEY_0_NAME = "Key_0";

    /**
     * First element of <code>MapKeysToValue</code> input parameter names.
     */
	public static final String IO_KEY_1_NAME = "Key_1";

	/**
     * Second element of <code>MapKeysToValue</code> input parameter names.
     */
	public static final String IO_KEY_2_NAME = "Key_2";
	
	/**
     * Third element of <code>MapKeysToValue</code> input parameter names.
     */
	public static final String IO_KEY_3_NAME = "Key_3";

	/**
     * Fourth element of <code>MapKeysToValue</code> input parameter names.
     */
	public static final String IO_KEY_4_NAME = "Key_4";

	/**
     * Fith element of <code>MapKeysToValue</code> input parameter names.
     */
	public static final String IO_KEY_5_NAME = "Key_5";

	/**
     * Sixth element of <code>MapKeysToValue</code> input parameter names.
     */
	public static final String IO_KEY_6_NAME = "Key_6";

	/**
     * Seventh element of <code>MapKeysToValue</code> input parameter names.
     */
	public static final String IO_KEY_7_NAME = "Key_7";

	/**
     * Eighth element of <code>MapKeysToValue</code> input parameter names.
     */
	public static final String IO_KEY_8_NAME = "Key_8";

	/**
     * Ninth element of <code>MapKeysToValue</code> input parameter names.
     */
	public static final String IO_KEY_9_NAME = "Key_9";
	
	
	
	// -------------------------------  output parameter names -----------------------------
	
	/**
	 * Output parameter name containing the value for only one input parameter name.
	 */
	public static final String IO_SELECTIONKEY_NAME = "SelectionKey";

	// --------------------------------------------------------------------------------------------
	// ---------------------------------------------- CONSTANTS ----------------------------------------------------
	// --------------------------------------------------------------------------------------------

	/**
	 * Maximal nuber of input parameter
	 */
	public static final int MAX = 10;

	/**
	 * Constant name prefix of input parameter.
	 */
	public static final String KEYNAMEPREFIX = "Key_";

	/**
	 * Constant name prefix of output parameter.
	 */
	public static final String CONFIGPREFIX = "OutValue_";

	// --------------------------------------------------------------------------------------------
	// ---------------------------------------------- PUBLICS ----------------------------------------------------
	// --------------------------------------------------------------------------------------------

    /**
     * Implements the execute function of the interface <code>Node</code>.
     * 
     * @param   dict        The input parameters are encoded in the pipeline
     *                      dictionary
     *              
     * @return  1 if a key was found, 2 otherwise
     * @throws PipeletExecutionException thrown in case of errors that occurred during execution
     *                                   of the pipeletwhich requires rolling back potential 
     *                                   pipeline transactions.
     *                                   
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
	public int execute(PipelineDictionary dict) throws PipeletExecutionException
	{
		// Index i belongs to input Key_i, for i from 0 to MAX - 1.
		String[] outValues = new String[MAX]; //output parameter values

		for (int i=0; i < MAX; i++)
		{
			// A non-blank OutValue_i configuration wins. A missing or blank one falls back to the
			// alias key that the dictionary reports for Key_i.
			outValues[i] = (String) getConfiguration().get(CONFIGPREFIX + i);

			if (outValues[i] == null || outValues[i].trim().length() == 0)
			{
				outValues[i] = dict.getAliasKey(KEYNAMEPREFIX + i);
			}
		}

		//input to output mapping
		for (int i=0; i < MAX; i++)
		{
		   // The first non-null Key_i in ascending order decides. With Key_2 and Key_5 both set,
		   // SelectionKey receives outValues[2]. The value stored may itself be null if no
		   // configuration or alias exists.
		   if (dict.get(KEYNAMEPREFIX + i) != null)
		   {
			   dict.put(IO_SELECTIONKEY_NAME, outValues[i]);
			   break;
		   }
		   else
		   {
			   // Returns 2 only after Key_9, the last index, was also found null. Since the bounds
			   // use MAX, changing MAX changes how many Key_i are scanned.
			   if (i == (MAX - 1))
			   {
				   return 2;
			   }
		   }
		}

		return 1;
	}

}
