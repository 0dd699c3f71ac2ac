/*
 * Copies up to ten pipeline dictionary entries, InValue_1 to InValue_10, onto the matching
 * OutValue_1 to OutValue_10 keys, in one of three modes chosen by the ValueType configuration.
 * init reads and checks that setting once and stores it in cfg_valueType, which execute reads on
 * every call, so init must run before execute. execute first reads all ten inputs, either as form
 * value arrays or as plain dictionary values. It then writes each non-null input of the fitting
 * type to its output slot, using the write method that matches the mode.
 */
package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

/**
 * Pipelet that maps up to 10 input parameter to up tp 10 output parameter. For a successful mapping 
 * at least one input parameter must be given.
 */
public class KeyMapper extends Pipelet
{
	// --------------------------------------------------------------------------------------------
	// ----------------------------------- PUBLIC STATICS -----------------------------------------
	// --------------------------------------------------------------------------------------------

	// --------------------------------------- input names -------------------------------------
	
	/**
	 * Input parameter '1'.
	 */
	public static final String IO_INVALUE_1_NAME = "InValue_1";
	
	/**
	 * Input parameter '2'.
	 */
	public static final String IO_INVALUE_2_NAME = "InValue_2";
	
	/**
	 * Input parameter '3'.
	 */
	public static final String IO_INVALUE_3_NAME = "InValue_3";
	
	/**
	 * Input parameter '4'.
	 */
	public static final String IO_INVALUE_4_NAME = "InValue_4";
	
	/**
	 * Input parameter '5'.
	 */
	public static final String IO_INVALUE_5_NAME = "InValue_5";
	
	/**
	 * Input parameter '6'.
	 */
	public static final String IO_INVALUE_6_NAME = "InValue_6";
	
	/**
	 * Input parameter '7'.
	 */
	public static final String IO_INVALUE_7_NAME = "InValue_7";
	
	/**
	 * Input parameter '8'.
	 */
	public static final String IO_INVALUE_8_NAME = "InValue_8";
	
	/**
	 * Input parameter '9'.
	 */
	public static final String IO_INVALUE_9_NAME = "InValue_9";
	
	/**
	 * Input parameter '10'.
	 */
	public static final String IO_INVALUE_10_NAME = "InValue_10";
	
	// ------------------------------------- output names ---------------------------------------
	
	/**
	 * Output parameter '1'.
	 */
	public static final String IO_OUTVALUE_1_NAME = "OutValue_1";
	
	/**
	 * Output parameter '2'.
	 */
	public static final String IO_OUTVALUE_2_NAME = "OutValue_2";
	
	/**
	 * Output parameter '3'.
	 */
	public static final String IO_OUTVALUE_3_NAME = "OutValue_3";
	
	/**
	 * Output parameter '4'.
	 */
	public static final String IO_OUTVALUE_4_NAME = "OutValue_4";
	
	/**
	 * Output parameter '5'.
	 */
	public static final String IO_OUTVALUE_5_NAME = "OutValue_5";
		
	/**
	 * Output parameter '6'.
	 */
	public static final String IO_OUTVALUE_6_NAME = "OutValue_6";
		
	/**
	 * Output parameter '7'.
	 */
	public static final String IO_OUTVALUE_7_NAME = "OutValue_7";
	
	/**
	 * Output parameter '8'.
	 */
	public static final String IO_OUTVALUE_8_NAME = "OutValue_8";
	
	/**
	 * Output parameter '9'.
	 */
	public static final String IO_OUTVALUE_9_NAME = "OutValue_9";
	
	/**
	 * Output parameter '10'.
	 */
	public static final String IO_OUTVALUE_10_NAME = "OutValue_10";
	
	// --------------------------------------------------------------------------------------------
	// ----------------------------------- PRIVATES -----------------------------------------------
	// --------------------------------------------------------------------------------------------
	
	private String cfg_valueType;

	/**
	 * The three accepted ValueType settings. init and execute compare against them with exact,
	 * case-sensitive equals, so a setting that differs only in case or spacing is rejected.
	 */
	private static final String DICTIONARY_VALUE = "Dictionary Value";
	/**
	 * Form Value mode reads each input as an ordinary dictionary value but writes it back as a
	 * single form value.
	 */
	private static final String FORM_VALUE = "Form Value";
	/**
	 * Form Values mode both reads and writes String arrays through the dictionary's form value
	 * methods.
	 */
	private static final String FORM_VALUES = "Form Values (String[])";
			
	
	// --------------------------------------------------------------------------------------------
	// ----------------------------------- PUBLICS ------------------------------------------------
	// --------------------------------------------------------------------------------------------

	/**
	 * Implements the <code>init</code> method of the interface 
	 * <code>com.cyrinor.beehive.core.capi.pipeline.PipeletLifecycle</code>.
	 * 
	 * @throws PipelineInitializationException thrown in case of configuration problems
	 * @throws SystemException thrown if an non-application exception occurs.
	 * 
	 * @see com.cyrinor.beehive.core.capi.pipeline.PipeletLifecycle#init()
	 */
	public void init() throws PipelineInitializationException, SystemException
	{
		// The cast assumes the configuration holds this entry as a String; any other type fails
		// here with a ClassCastException.
		cfg_valueType = (String) getConfiguration().get("ValueType");
		// The null check must come first, because the equals calls below would throw a
		// NullPointerException on a missing setting.
		if ( cfg_valueType == null )
		{
			// A missing setting falls back to plain dictionary copying, so a pipelet with no
			// configuration copies every non-null input unchanged.
			cfg_valueType = DICTIONARY_VALUE;
		}
		else if (!(cfg_valueType.equals(DICTIONARY_VALUE)) &&
				 !(cfg_valueType.equals(FORM_VALUE)) && 
				 !(cfg_valueType.equals(FORM_VALUES)))
		{
			// Any other text stops pipeline initialisation here. That is why execute's final else
			// branch only ever sees Form Value.
			throw new PipelineInitializationException ("Optional attribute 'Value Type' has a " +
					"wrong content. The attribut must eihter be 'Dictionary Value' or 'Form Value' or " +
					"'Form Values (String[])'.");
		}
	}
	
  	/**
  	 * Interface method <code>execute</code> of the interface
  	 * <code>com.cyrinor.beehive.core.capi.pipeline.Node</code>.
  	 * Copies the given input values to the corresponding output values, either as dictionary
  	 * values, as form values or as form value arrays depending on the configured value type.
  	 * 
  	 * @param  dict the <code>PipelineDictionary</code> containing the input parameters.
  	 * @return the new branch to follow
  	 * @exception PipeletExecutionException	thrown in case of application errors.
  	 * @exception SystemException	thrown if an nun-application exception occurs
  	 * 
  	 * @see com.cyrinor.beehive.core.capi.pipeline.Node#execute(PipelineDictionary dict)
  	 */
	public int execute(PipelineDictionary dict) throws PipeletExecutionException, SystemException
	{
		
		// All ten start as null. A missing input therefore stays null, and its output key is left
		// as it was rather than being cleared or overwritten.
		Object inValue_1 = null;
		Object inValue_2 = null;
		Object inValue_3 = null;
		Object inValue_4 = null;
		Object inValue_5 = null;
		Object inValue_6 = null;
		Object inValue_7 = null;
		Object inValue_8 = null;
		Object inValue_9 = null;
		Object inValue_10 = null;

		// Only Form Values mode reads through getFormValues. Dictionary Value and Form Value both
		// read the raw entry with get, so in Form Value mode an input may be any object and is
		// filtered by type later.
		if (cfg_valueType.equals(FORM_VALUES))
		{
			inValue_1 = dict.getFormValues(IO_INVALUE_1_NAME);
			inValue_2 = dict.getFormValues(IO_INVALUE_2_NAME);
			inValue_3 = dict.getFormValues(IO_INVALUE_3_NAME);
			inValue_4 = dict.getFormValues(IO_INVALUE_4_NAME);
			inValue_5 = dict.getFormValues(IO_INVALUE_5_NAME);
			inValue_6 = dict.getFormValues(IO_INVALUE_6_NAME);
			inValue_7 = dict.getFormValues(IO_INVALUE_7_NAME);
			inValue_8 = dict.getFormValues(IO_INVALUE_8_NAME);
			inValue_9 = dict.getFormValues(IO_INVALUE_9_NAME);
			inValue_10 = dict.getFormValues(IO_INVALUE_10_NAME);
		}
		else
		{
			inValue_1 = dict.get(IO_INVALUE_1_NAME);
			inValue_2 = dict.get(IO_INVALUE_2_NAME);
			inValue_3 = dict.get(IO_INVALUE_3_NAME);
			inValue_4 = dict.get(IO_INVALUE_4_NAME);
			inValue_5 = dict.get(IO_INVALUE_5_NAME);
			inValue_6 = dict.get(IO_INVALUE_6_NAME);
			inValue_7 = dict.get(IO_INVALUE_7_NAME);
			inValue_8 = dict.get(IO_INVALUE_8_NAME);
			inValue_9 = dict.get(IO_INVALUE_9_NAME);
			inValue_10 = dict.get(IO_INVALUE_10_NAME);
		}

		//Out-Parameter
		
		if (cfg_valueType.equals(DICTIONARY_VALUE))
		{
			// Dictionary mode copies the same object reference, whatever its type, and skips a
			// null input. For example, if only InValue_3 is present, only OutValue_3 is written
			// and the other nine outputs keep whatever they held before.
			if (inValue_1 != null)
			{
				dict.put (IO_OUTVALUE_1_NAME, inValue_1);
			}
			if (inValue_2 != null)
			{
				dict.put (IO_OUTVALUE_2_NAME, inValue_2);
			}
			if (inValue_3 != null)
			{
				dict.put (IO_OUTVALUE_3_NAME, inValue_3);
			}
			if (inValue_4 != null)
			{
				dict.put (IO_OUTVALUE_4_NAME, inValue_4);
			}
			if (inValue_5 != null)
			{
				dict.put (IO_OUTVALUE_5_NAME, inValue_5);
			}
			if (inValue_6 != null)
			{
				dict.put (IO_OUTVALUE_6_NAME, inValue_6);
			}
			if (inValue_7 != null)
			{
				dict.put (IO_OUTVALUE_7_NAME, inValue_7);
			}
			if (inValue_8 != null)
			{
				dict.put (IO_OUTVALUE_8_NAME, inValue_8);
			}
			if (inValue_9 != null)
			{
				dict.put (IO_OUTVALUE_9_NAME, inValue_9);
			}
			if (inValue_10 != null)
			{
				dict.put (IO_OUTVALUE_10_NAME, inValue_10);
			}
		}
		else if (cfg_valueType.equals(FORM_VALUES))
		{
			// Form Values mode writes an output only when its input is non-null and really is a
			// String array. Anything else, for example a single String, leaves that output unset
			// without an error.
			if (inValue_1 != null)
			{
				if ((inValue_1 instanceof String[]))
				{
					dict.setFormValues(IO_OUTVALUE_1_NAME, (String[]) inValue_1);
				}
			}
			if (inValue_2 != null)
			{
				if ((inValue_2 instanceof String[]))
				{
					dict.setFormValues(IO_OUTVALUE_2_NAME, (String[]) inValue_2);
				}
			}
			if (inValue_3 != null)
			{
				if ((inValue_3 instanceof String[]))
				{
					dict.setFormValues(IO_OUTVALUE_3_NAME, (String[]) inValue_3);
				}
			}
			if (inValue_4 != null)
			{
				if ((inValue_4 instanceof String[]))
				{
					dict.setFormValues(IO_OUTVALUE_4_NAME, (String[]) inValue_4);
				}
			}
			if (inValue_5 != null)
			{
				if ((inValue_5 instanceof String[]))
				{
					dict.setFormValues(IO_OUTVALUE_5_NAME, (String[]) inValue_5);
				}
			}
			if (inValue_6 != null)
			{
				if ((inValue_6 instanceof String[]))
				{
					dict.setFormValues(IO_OUTVALUE_6_NAME, (String[]) inValue_6);
				}
			}
			if (inValue_7 != null)
			{
				if ((inValue_7 instanceof String[]))
				{
					dict.setFormValues(IO_OUTVALUE_7_NAME, (String[]) inValue_7);
				}
			}
			if (inValue_8 != null)
			{
				if ((inValue_8 instanceof String[]))
				{
					dict.setFormValues(IO_OUTVALUE_8_NAME, (String[]) inValue_8);
				}
			}
			if (inValue_9 != null)
			{
				if ((inValue_9 instanceof String[]))
				{
					dict.setFormValues(IO_OUTVALUE_9_NAME, (String[]) inValue_9);
				}
			}
			if (inValue_10 != null)
			{
				if ((inValue_10 instanceof String[]))
				{
					dict.setFormValues(IO_OUTVALUE_10_NAME, (String[]) inValue_10);
				}
			}
			
		}
		else
		{
			// This branch is reached only in Form Value mode. Each input must be a String to be
			// written with setFormValue. For example, InValue_2 = "abc" sets OutValue_2 to "abc",
			// while an Integer under InValue_3 is skipped silently and OutValue_3 is not touched.
			if (inValue_1 != null)
			{
				if ((inValue_1 instanceof String))
				{
					dict.setFormValue(IO_OUTVALUE_1_NAME, (String) inValue_1);
				}
			}
			if (inValue_2 != null)
			{
				if ((inValue_2 instanceof String))
				{
					dict.setFormValue(IO_OUTVALUE_2_NAME, (String) inValue_2);
				}
			}
			if (inValue_3 != null)
			{
				if ((inValue_3 instanceof String))
				{
					dict.setFormValue(IO_OUTVALUE_3_NAME, (String) inValue_3);
				}
			}
			if (inValue_4 != null)
			{
				if ((inValue_4 instanceof String))
				{
					dict.setFormValue(IO_OUTVALUE_4_NAME, (String) inValue_4);
				}
			}
			if (inValue_5 != null)
			{
				if ((inValue_5 instanceof String))
				{
					dict.setFormValue(IO_OUTVALUE_5_NAME, (String) inValue_5);
				}
			}
			if (inValue_6 != null)
			{
				if ((inValue_6 instanceof String))
				{
					dict.setFormValue(IO_OUTVALUE_6_NAME, (String) inValue_6);
				}
			}
			if (inValue_7 != null)
			{
				if ((inValue_7 instanceof String))
				{
					dict.setFormValue(IO_OUTVALUE_7_NAME, (String) inValue_7);
				}
			}
			if (inValue_8 != null)
			{
				if ((inValue_8 instanceof String))
				{
					dict.setFormValue(IO_OUTVALUE_8_NAME, (String) inValue_8);
				}
			}
			if (inValue_9 != null)
			{
				if ((inValue_9 instanceof String))
				{
					dict.setFormValue(IO_OUTVALUE_9_NAME, (String) inValue_9);
				}
			}
			if (inValue_10 != null)
			{
				if ((inValue_10 instanceof String))
				{
					dict.setFormValue(IO_OUTVALUE_10_NAME, (String) inValue_10);
				}
			}
		}
		
		// The result is 1 whatever the mode and however many inputs were found, including none. A
		// caller therefore cannot tell from the branch taken whether anything was copied.
		return 1;
	}
	
}
