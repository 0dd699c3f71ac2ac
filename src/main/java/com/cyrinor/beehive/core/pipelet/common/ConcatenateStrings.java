/*
 * Joins up to ten values into one string. For each of ten slots, execute takes the dictionary
 * value if present, else the default that init read from configuration, else nothing. Slots are
 * appended in the fixed order 0 to 9, and the result is written under the Concatenated key with
 * return code 1. init must run before execute so the default fields are filled. A slot with
 * neither value adds nothing, so a run with no values at all yields an empty string.
 */
package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/**
 * The ConcatenateStrings pipelet concatenates up to 10 strings found in the 
 * pipeline dictionary and stores the result in the Concatenated dictionary
 * node. Definitions of the strings can be provided either in the dictionary
 * for implicit parameterization or at pipelet configuration time as default
 * parameterization.  
 */
public class ConcatenateStrings extends Pipelet 
{
	public static final String CN_DEFAULT_STRING_0 = "DefaultString0";
	public static final String CN_DEFAULT_STRING_1 = "DefaultString1";
	public static final String CN_DEFAULT_STRING_2 = "DefaultString2";
	public static final String CN_DEFAULT_STRING_3 = "DefaultString3";
	public static final String CN_DEFAULT_STRING_4 = "DefaultString4";
	public static final String CN_DEFAULT_STRING_5 = "DefaultString5";
	public static final String CN_DEFAULT_STRING_6 = "DefaultString6";
	public static final String CN_DEFAULT_STRING_7 = "DefaultString7";
	public static final String CN_DEFAULT_STRING_8 = "DefaultString8";
	public static final String CN_DEFAULT_STRING_9 = "DefaultString9";

	public static final String DN_STRING_0 = "String0";
	public static final String DN_STRING_1 = "String1";
	public static final String DN_STRING_2 = "String2";
	public static final String DN_STRING_3 = "String3";
	public static final String DN_STRING_4 = "String4";
	public static final String DN_STRING_5 = "String5";
	public static final String DN_STRING_6 = "String6";
	public static final String DN_STRING_7 = "String7";
	public static final String DN_STRING_8 = "String8";
	public static final String DN_STRING_9 = "String9";
	
	public static final String DN_CONCATENATED = "Concatenated";

	/**
	 * Per-slot fallbacks, null when the configuration has no entry for that slot.
	 */
	private String cfg_defaultString0;
	private String cfg_defaultString1;
	private String cfg_defaultString2;
	private String cfg_defaultString3;
	private String cfg_defaultString4;
	private String cfg_defaultString5;
	private String cfg_defaultString6;
	private String cfg_defaultString7;
	private String cfg_defaultString8;
	private String cfg_defaultString9;
	
	
	@Override
	public void init() 
	{
		cfg_defaultString0 = (String) getConfiguration().get(CN_DEFAULT_STRING_0);
		cfg_defaultString1 = (String) getConfiguration().get(CN_DEFAULT_STRING_1);
		cfg_defaultString2 = (String) getConfiguration().get(CN_DEFAULT_STRING_2);
		cfg_defaultString3 = (String) getConfiguration().get(CN_DEFAULT_STRING_3);
		cfg_defaultString4 = (String) getConfiguration().get(CN_DEFAULT_STRING_4);
		cfg_defaultString5 = (String) getConfiguration().get(CN_DEFAULT_STRING_5);
		cfg_defaultString6 = (String) getConfiguration().get(CN_DEFAULT_STRING_6);
		cfg_defaultString7 = (String) getConfiguration().get(CN_DEFAULT_STRING_7);
		cfg_defaultString8 = (String) getConfiguration().get(CN_DEFAULT_STRING_8);
		cfg_defaultString9 = (String) getConfiguration().get(CN_DEFAULT_STRING_9);
	}
		
	public int execute(PipelineDictionary dict) 
	{
		// Read as Object so that non-string values are accepted; append turns them into text with
		// toString.
		Object string0 = dict.get(DN_STRING_0);
		Object string1 = dict.get(DN_STRING_1);
		Object string2 = dict.get(DN_STRING_2);
		Object string3 = dict.get(DN_STRING_3);
		Object string4 = dict.get(DN_STRING_4);
		Object string5 = dict.get(DN_STRING_5);
		Object string6 = dict.get(DN_STRING_6);
		Object string7 = dict.get(DN_STRING_7);
		Object string8 = dict.get(DN_STRING_8);
		Object string9 = dict.get(DN_STRING_9);
		
		// The order of the append calls below fixes the order of the pieces in the output.
		StringBuffer buf = new StringBuffer();
	
		// Example: String0="ab", no String1 with DefaultString1="-", and String2=7 make the output
		// start with "ab-7".
		append(buf, string0, cfg_defaultString0);
		append(buf, string1, cfg_defaultString1);
		append(buf, string2, cfg_defaultString2);
		append(buf, string3, cfg_defaultString3);
		append(buf, string4, cfg_defaultString4);
		append(buf, string5, cfg_defaultString5);
		append(buf, string6, cfg_defaultString6);
		append(buf, string7, cfg_defaultString7);
		append(buf, string8, cfg_defaultString8);
		append(buf, string9, cfg_defaultString9);
		
		dict.put(DN_CONCATENATED, buf.toString());
	
		return 1;
	}
	
	/**
	 * The dictionary value takes precedence over the default even when it is an empty string,
	 * because only null triggers the fallback.
	 */
	private void append(StringBuffer buf, Object primary, String secondary)
	{
		if ( primary != null)
		{
			buf.append(primary.toString());
		}
		else if ( secondary != null )
		{
			buf.append(secondary);
		}
	}	
}
