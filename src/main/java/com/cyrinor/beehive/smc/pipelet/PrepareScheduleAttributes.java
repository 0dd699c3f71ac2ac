/*
 * Lists every attribute of a schedule as holders sorted by name, and picks out the attribute named
 * in the dictionary for editing. execute walks the schedule's attribute names, turns each value
 * into a string by its type code, and takes the type label from getAttributeTypeString. The
 * selected attribute's type and value go into their own keys. Any exception inside the try gives
 * PIPELET_ERROR and writes nothing.
 */
package com.cyrinor.beehive.smc.pipelet;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPO;
import com.cyrinor.beehive.core.capi.job.JobConfiguration;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.smc.internal.util.AttributeHolder;

import java.util.Iterator;
import java.util.TreeMap;

/**
 * Prepare Schedule Attributes
 */
public class PrepareScheduleAttributes extends Pipelet
{

	public static final String DN_ATTRIBUTE_NAME ="AttributeName";
	public static final String DN_ATTRIBUTE_TYPE ="AttributeType";
	public static final String DN_ATTRIBUTE_LIST ="AttributeList";
	public static final String DN_ATTRIBUTE_VALUE ="AttributeValue";
	public static final String DN_SCHEDULE ="Schedule";

	@Override
	public int execute(PipelineDictionary dict)throws PipeletExecutionException
	{
		JobConfiguration schedule = (JobConfiguration) dict.get(DN_SCHEDULE);
		if(null == schedule)
		throw new PipeletExecutionException("Mandatory input parameter 'Schedule' not available in pipeline dictionary.");

		String attributeName = (String) dict.get(DN_ATTRIBUTE_NAME);
		String attributeType = "String";
		String attributeValue = null;
		try
		{
			// A null or blank name becomes "", which matches only an attribute whose name is
			// exactly empty.
			if(null == attributeName || "".equals(attributeName.trim()))
				attributeName = "";
			// A schedule that is not an ExtensibleObjectPO throws ClassCastException here, which
			// the catch below turns into PIPELET_ERROR.
			ExtensibleObjectPO extensibleObject = (ExtensibleObjectPO) schedule;
			// TreeMap keys the holders by name, so the list handed out is in alphabetical order.
			TreeMap<String, AttributeHolder> map = new TreeMap<String, AttributeHolder>();
			Iterator<String> attributeNames = extensibleObject.createAttributeNamesIterator();

			while(attributeNames.hasNext())
			{
				String name = attributeNames.next();
				int type = extensibleObject.getAttributeType(name);
				// Code 3 has no branch in getAttributeTypeString, so it gets the default label
				// "String", as does every code the chain below sends to "unknown type".
				String typeName = getAttributeTypeString(type);
				String value = null;
				// attribute type codes of the extensible object
				if(type == 2)
					value = extensibleObject.getDouble(name).toString();
				else if(type == 1)
					value = extensibleObject.getInteger(name).toString();
				else if(type == 3)
					value = extensibleObject.getString(name);
				else if(type == 8)
					value = extensibleObject.getLong(name).toString();
				else if(type == 9)
					value = extensibleObject.getBoolean(name).toString();
				else if(type == 11)
					value = extensibleObject.getDecimal(name).toString();
				else if(type == 10)
					value = extensibleObject.getDate(name).toString();
				else if(type == 12)
					value = extensibleObject.getMoney(name).toString();
				else if(type == 13)
					value = extensibleObject.getQuantity(name).toString();
				else if(type == 14)
					value = extensibleObject.getText(name);
				else
					value ="unknown type";



				if(name.equals(attributeName))
				{
					attributeType = typeName;
					attributeValue = value;
				}
				AttributeHolder holder = new AttributeHolder(name,value,typeName);
				map.put(name,holder);
			}
			// If nothing matched, or the matched value was null, the selection is reset; this
			// fallback uses lowercase "string", while the default above is "String".
			if(attributeValue == null)
			{
				attributeName = "";
				attributeValue = "";
				attributeType = "string";
			}
			// The list is put as an iterator over the map values, so it can be walked only once.
			dict.put(DN_ATTRIBUTE_LIST, map.values().iterator());
			dict.put(DN_ATTRIBUTE_TYPE,attributeType);
			dict.put(DN_ATTRIBUTE_VALUE,attributeValue);
			dict.put(DN_ATTRIBUTE_NAME,attributeName);
			return PIPELET_NEXT;
		}
		catch(Exception e)
		{
		}
		return PIPELET_ERROR;

	}

	/**
	 * Gives the display label for a type code, using the same codes as the value chain in execute;
	 * for example, 11 gives "BigDecimal".
	 */
	private String getAttributeTypeString(int type)
	{
		String result=null;
		if(type == 2)
			result="Double";
		else if(type == 1)
			result="Integer";
		else if(type == 8)
			result="Long";
		else if(type == 9)
			result="Boolean";
		else if(type == 11)
			result="BigDecimal";
		else if(type == 10)
			result="Date";
		else if(type == 12)
			result="Money";
		else if(type == 13)
			result="Quantity";
		else if(type == 14)
			result="Text";
		else
			result="String";

		return result;
	}
}
