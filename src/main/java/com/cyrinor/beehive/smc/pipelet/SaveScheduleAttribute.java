package com.cyrinor.beehive.smc.pipelet;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPO;
import com.cyrinor.beehive.core.capi.job.JobConfiguration;
import com.cyrinor.beehive.core.capi.localization.InputParser;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.Quantity;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Implementation of the pipelet SaveScheduleAttribute, which extracts the parameters
 * for an attribute of a job configuration.
 */

public class SaveScheduleAttribute extends Pipelet 
{
	/**
	 * Input Parameter: The attribute type of the extensible object.
	 */
	public static final String DN_ATTRIBUTE_TYPE = "AttributeType";

	/**
	 * Input Parameter: The attribute value of the extensible object.
	 */
	public static final String DN_ATTRIBUTE_VALUE = "AttributeValue";

	/**
	 * Input Parameter: The attribute name of the extensible object.
	 */
	public static final String DN_ATTRIBUTE_NAME = "AttributeName";
	
	/**
     * Schedule parameter
     */
    public static final String DN_SCHEDULE = "Schedule";

	/**
	 * This pipelet stores the given attribute at the job configuration,
	 * replacing an existing attribute of the same name.
	 * 
	 * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
	 */
	public int execute(PipelineDictionary dict) throws PipeletExecutionException 
	{
		// A missing Schedule, AttributeValue or AttributeType throws, while a missing
		// AttributeName only logs and returns PIPELET_ERROR.
		JobConfiguration schedule = (JobConfiguration) dict.get(DN_SCHEDULE);
		if (null == schedule) 
		{
			throw new PipeletExecutionException("Mandatory input parameter 'Schedule' not available in pipeline dictionary.");
		}
		
        String attributeName = (String) dict.get(DN_ATTRIBUTE_NAME);          
        if (null == attributeName || "".equals(attributeName.trim())) 
        {
            Logger.logDebug("smc", this, "Mandatory input parameter 'AttributeName' not available in pipeline dictionary.");
            return PIPELET_ERROR;
        }
        attributeName = attributeName.trim();
		
		// The value is not trimmed, and an empty value is accepted.
		String attributeValue = (String) dict.get(DN_ATTRIBUTE_VALUE);   		
		if (null == attributeValue) 
		{
			throw new PipeletExecutionException("Mandatory input parameter 'AttributeValue' not available in pipeline dictionary.");
		}
		
	    String attributeType = (String) dict.get(DN_ATTRIBUTE_TYPE);          
	    if (null == attributeType || "".equals(attributeType.trim())) 
	    {
	    	throw new PipeletExecutionException("Mandatory input parameter 'AttributeType' not available in pipeline dictionary.");
	    }
	    attributeType = attributeType.trim();
		
		
		try
		{
			// A schedule that is not an ExtensibleObjectPO throws ClassCastException, which the
			// catch turns into PIPELET_ERROR.
			ExtensibleObjectPO extensibleObject = (ExtensibleObjectPO)schedule;	
			// The old attribute is removed only once the new value is parsed, so a value that fails
			// to parse or an unrecognised type leaves the old attribute in place.
			int type = getAttributeTypeCode(attributeType);
			
			if(type == 2)
			{
				// Numeric types use Java number syntax, not the locale: "1200.55" parses,
				// "1200,55" does not.
				Double doubleValue = new Double(attributeValue);				
				extensibleObject.removeAttribute(attributeName);
				extensibleObject.putDouble(attributeName, doubleValue);
				return PIPELET_NEXT;
			}
			
			if(type == 1)
			{
				Integer integerValue = new Integer(attributeValue);				
				extensibleObject.removeAttribute(attributeName);
				extensibleObject.putInteger(attributeName, integerValue);
				return PIPELET_NEXT;
			}
			
			if(type == 3)
			{								
				extensibleObject.removeAttribute(attributeName);
				extensibleObject.putString(attributeName, attributeValue);
				return PIPELET_NEXT;
			}
			
			if(type == 14)	
			{								
				extensibleObject.removeAttribute(attributeName);
				extensibleObject.putText(attributeName, attributeValue);
				return PIPELET_NEXT;
			}
			
			if(type == 8)	
			{								
				Long longValue = new Long(attributeValue);				
				extensibleObject.removeAttribute(attributeName);
				extensibleObject.putLong(attributeName, longValue);
				return PIPELET_NEXT;
			}
			
			if(type == 9)	
			{								
				// Any value other than "true" (ignoring case) stores false without error.
				Boolean booleanValue = new Boolean(attributeValue);
				extensibleObject.removeAttribute(attributeName);
				extensibleObject.putBoolean(attributeName, booleanValue);			
				return PIPELET_NEXT;
			}
			
			if(type == 11)	
			{								
				BigDecimal decimalValue = new BigDecimal(attributeValue);							
				extensibleObject.removeAttribute(attributeName);
				extensibleObject.putDecimal(attributeName, decimalValue);
				return PIPELET_NEXT;
			}
			
			if(type == 10)	
			{								
				Date dateValue = new InputParser().parseDate(attributeValue, null, null);
				extensibleObject.removeAttribute(attributeName);
				extensibleObject.putDate(attributeName, dateValue);				
				return PIPELET_NEXT;
			}
			
			if(type == 12)	
			{				
				// attribute type money will be formated like "1200,55 EUR"
				// so that I can get the currencyMnemonic by its position 
				String currencyMnemonic = attributeValue.substring(attributeValue.indexOf(' ') + 1);							
				Money moneyValue = new InputParser().parseMoney(attributeValue,currencyMnemonic,null, null);
				extensibleObject.removeAttribute(attributeName);
				extensibleObject.putMoney(attributeName, moneyValue);
				return PIPELET_NEXT;
			}
			
			if(type == 13)	
			{				
				// attribute type quantity will be formated like "250,00 kg"
				// so that I can get the unit by its position 
				String unit = attributeValue.substring(attributeValue.indexOf(' ') + 1);							
				Quantity quantityValue = new InputParser().parseQuantity(attributeValue, unit, null, null);
				extensibleObject.removeAttribute(attributeName);
				extensibleObject.putQuantity(attributeName, quantityValue);
				return PIPELET_NEXT;
			}			
		}
		catch(Exception e)
		{
			return PIPELET_ERROR;
		}
		return PIPELET_ERROR;	
	}
	
	
	/**
	 * Matching is exact and case-sensitive; any other name gives -1.
	 */
	private int getAttributeTypeCode(String attributeType)
	{
		int result = -1;
		
		if(attributeType.equals("Double"))
		{
			result = 2;
		}
		else if(attributeType.equals("Integer"))
		{
			result = 1;
		}
		else if(attributeType.equals("String"))
		{
			result = 3;
		}
		else if(attributeType.equals("Long"))
		{
			result = 8;
		}
		else if(attributeType.equals("Boolean"))
		{
			result = 9;
		}
		else if(attributeType.equals("Date"))
		{
			result = 10;
		}
		else if(attributeType.equals("BigDecimal"))
		{
			result = 11;
		}
		else if(attributeType.equals("Money"))
		{
			result = 12;
		}
		else if(attributeType.equals("Quantity"))
		{
			result = 13;
		}
		else if(attributeType.equals("Text"))
		{
			result = 14;
		}
		
		
		
		return result;
	}
}
