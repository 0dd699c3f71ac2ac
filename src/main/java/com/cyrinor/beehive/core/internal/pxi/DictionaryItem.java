package com.cyrinor.beehive.core.internal.pxi;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.internal.pxi.util.XVector;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Hashtable;

/**
 * Describes one dictionary entry either as member rows taken from its toState() object or, failing
 * that, as its toString() value.
 */
public class DictionaryItem
{
	private String itemKey = null;
	private String itemType = null;
	private String toStringValue = null;
	private DictionaryItemMember[] itemMembers = null;

	// state fields that are never rendered as item members
	private final static Hashtable<String,Boolean> membersToIgnore = new Hashtable<String,Boolean>();
	static
	{
		membersToIgnore.put("_oca", Boolean.TRUE);
		membersToIgnore.put("_ocaNull", Boolean.TRUE);
		membersToIgnore.put("_domainID", Boolean.TRUE);
		membersToIgnore.put("_lastModified", Boolean.TRUE);
		membersToIgnore.put("_lastModifiedNull", Boolean.TRUE);
	}

	/**
	 * Creates a new <CODE>DictionaryItem</CODE> instance.
	 */
	public DictionaryItem()
	{
	}

	/**
	 * Creates a new <CODE>DictionaryItem</CODE> instance and stores the entry.
	 */
	public DictionaryItem(String itemKey, Object itemValue)
	{
		this.itemKey = itemKey;
		setItemValue(itemValue);
	}

	/**
	 * Sets the dictionary item key.
	 * @param itemKey The key to set.
	 */
	public void setItemKey(String itemKey)
	{
		this.itemKey = itemKey;
	}

	/**
	 * Return the dictionary item key.
	 * @return The itemKey to get.
	 */
	public String getItemKey()
	{
		return itemKey;
	}

	/**
	 * Return the type of the pipeline dictionary entry.
	 */
	public String getItemType()
	{
		return itemType;
	}

	/**
	 * Set the dictionary item value. The argument to the method
	 * could be any java object (such as an object representing an object
	 * of the business object framework),  a primitive type, or null.
	 */
	public void setItemValue(Object itemValue)
	{
		// Resetting first keeps members or text of an earlier value from surviving; a null value
		// leaves key only, with all three fields null.
		toStringValue = null;
		itemMembers = null;
		itemType = null;

		if(itemValue == null)
		{
			return;
		}

		// get the runtime class
		Class itemClass = itemValue.getClass();
		itemType = itemClass.getName();
		try
		{
			// get the BODO object state via toState()
			Method method = itemClass.getMethod("toState",(Class[])null);
			Object state = method.invoke(itemValue,(Object[])null);

			if(state != null)
			{
				XVector  fields = null;
				Hashtable nullValues = null;

				// iterate over all fields including those of superclasses
				for(Class stateClass = state.getClass();
					stateClass != null && !stateClass.getName().equals("java.lang.Object");
					stateClass = stateClass.getSuperclass())
				{
					// get a list of the class fields and
					// iterate over them
					Field[] fieldList = stateClass.getDeclaredFields();
					for(int i=0; i<fieldList.length; i++)
					{
						// check if we have a null value for the field
						// for example, if field stock is null, the field stockId
						// is marked as true in nullValue's hashtable
						Field field = fieldList[i];
						String fieldName = field.getName();

						if(membersToIgnore.containsKey(fieldName))
						{
							continue;
						}
						try
						{
							// avoid the security manager's IllegalAccessException
							field.setAccessible(true);

							// An indicator "xNull" holding true marks field "x" as null; cutting
							// the last 4 characters removes "Null", e.g. "_stockNull" marks
							// "_stock".
							if(fieldName.endsWith("Null"))
							{
								Object nullIndicator = field.get(state);
								if(nullIndicator!=null && nullIndicator instanceof Boolean)
								{
									boolean isNull = ((Boolean)nullIndicator).booleanValue();
									if(isNull)
									{
										// found a null value -> update hash table
										fieldName = fieldName.substring(0,fieldName.length()-4);
										if(nullValues == null)
											nullValues = new Hashtable();
										nullValues.put(fieldName,new Boolean(true));
									}
								}
							}
						}
						catch (SecurityException sex)
						{
							// A field that cannot be made accessible is left out entirely.
							continue;  // check the next field
						}
						// add the field to the list of rendered fields
						if(fields == null)
							fields = new XVector();

						// Fields are collected in a first pass because an indicator may be
						// declared after its field or in another class level; all null marks must
						// be known before rendering.
						fields.addElement(field);
					}
				}

				// jump out if no fields are found
				if(fields == null)
					return;
				int nFields = fields.size();

				// iterate over the fields of the BODO and create a
				// list of the present members
				XVector members = null;
				for(int i=0; i<nFields; i++)
				{
					Field field = (Field)fields.elementAt(i);

					String fieldName = field.getName();
					// skip all null indicator fields
					if(fieldName.endsWith("Null") || membersToIgnore.containsKey(fieldName))
						continue;
					if (nullValues!=null && nullValues.containsKey(fieldName))
						continue;

					// get the field value
					Object fieldValue = field.get(state);
					// Fields holding null are not rendered.
					if(fieldValue != null)
					{
						String toStringValue = fieldValue.toString();
						// remove the leading underscore from the BODO field names
						if(fieldName.startsWith("_"))
							fieldName = fieldName.substring(1);

						DictionaryItemMember member = new DictionaryItemMember(fieldName,toStringValue);
						if(members == null)
							members = new XVector();

						members.addElement(member);
					}
				}

				if(members != null)
				{
					itemMembers = (DictionaryItemMember[])members.toArray(DictionaryItemMember.class);
				}
				// Once a state object was rendered, toStringValue stays null, even when no member
				// had a value.
				return;
			}
		}
		catch(Exception ex)
		{
			// if toState() is not available simply render the
			// returnvalue of the object's toString() method
			Logger.debug(this, ex.getMessage(), ex );
		}
		// Reached when toState is missing, fails, or returns null.
		toStringValue = itemValue.toString();
	}

	/**
	 * Return the string representation of the item value; it is only set
	 * if the item's members could not be rendered via its toState method.
	 */
	public String getToStringValue()
	{
		return toStringValue;
	}

	public DictionaryItemMember[] getItemMembers()
	{
		return itemMembers;
	}
}
