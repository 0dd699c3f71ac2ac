/*
 * Moves the free attributes of an ExtensibleObjectPO to and from plain container objects. On the
 * read side, getFreeAttributes flattens single-valued attributes into parallel name, value and
 * type arrays, while createAttributeCtnr and getAttributes build one AttributeCtnr per attribute
 * for a locale and fall back to the lead locale. On the write side, setFreeAttributes makes the
 * object match parallel arrays, and setAttributes and setAttribute dispatch on the type code to
 * the private put helpers. For localized attributes, those helpers first seed a lead-locale
 * placeholder. Running removeChangedAttributes before setAttributes drops attributes whose type or
 * localized flag differs from the containers, so the following puts create them afresh.
 */
package com.cyrinor.beehive.core.bos.util;

import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPO;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.foundation.util.Iterators;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * Reads and writes the free (extensible) attributes of an ExtensibleObjectPO.
 * Attribute types: 1 integer, 2 double, 3 string, 4 multiple integers,
 * 5 multiple doubles, 6 multiple strings.
 */
public class FreeAttributesMgr
{
	public static final String REGISTRY_NAME = "FreeAttributesMgr";
	/**
	 * Looked up once, when the single instance is created, and used only to get the lead locale
	 * for fallback reads and placeholder writes.
	 */
	private final LocaleMgr localeMgr = NamingMgr.getManager(LocaleMgr.class);

	/**
	 * Holder idiom: INSTANCE is built on the first getInstance call, and the JVM's class
	 * initialization makes that creation happen once even under concurrent calls.
	 */
	private static class SingletonHolder
	{
		private static final FreeAttributesMgr INSTANCE =  new FreeAttributesMgr();
	}

	public static FreeAttributesMgr getInstance()
	{
		return SingletonHolder.INSTANCE;
	}

	private FreeAttributesMgr()  throws SystemException
	{
	}


	/**
	 * Returns the single-valued attributes of the object, or null if it has none.
	 */
	public AttributesCtnr getFreeAttributes(ExtensibleObjectPO anObject)
		throws SystemException
	{

		// An object without attributes yields null, not an empty container, so callers must test
		// for null.
		Iterator<?> iter = anObject.createAttributeNamesIterator();
		if (!iter.hasNext()) {
			return null;
		}
		// Two passes are needed because the names iterator exposes no size: the first counts to
		// size the arrays, and a second, fresh iterator fills them because the first one is used
		// up.
		int		count = 0;
		// count the entries
		while (iter.hasNext())
		{
			iter.next();
			count++;
		}
		//  reset
		iter = anObject.createAttributeNamesIterator();
		String[] names = new String[count];
		String[] values = new String[count];
		int[]	  types = new int[count];
		// The idx < count test stops the fill if the second iterator yields more names than the
		// first one counted.
		for (int idx = 0; iter.hasNext() && idx < count; idx++) {
			try {
				names[idx] = (String) iter.next();
				types[idx] = anObject.getAttributeType(names[idx]);

				// Only codes 1 to 3 get a textual value; for example, type 2 holding 1.5 gives
				// "1.5". Multi-valued codes 4 to 6, and any other code, keep their name and type
				// but get an empty string value.
				if (types[idx] == 2) {
					values[idx] = (anObject.getDouble(names[idx])).toString();
				}
				else if (types[idx] == 1) {
					values[idx] = (anObject.getInteger(names[idx])).toString();
				}
				else if (types[idx] == 3) {
					values[idx] = anObject.getString(names[idx]);
				}
				else {
					values[idx] = "";
				}
			}
			catch (FinderException fe) {
				// A failed lookup is rethrown as SystemException carrying only the original
				// message.
				throw new SystemException (fe.getMessage());
			}
		}

		return new AttributesCtnr(names, values, types);
	}


	/**
	 * Replaces the single-valued attributes of the object; null removes all attributes.
	 */
	public void setFreeAttributes(ExtensibleObjectPO anObject, AttributesCtnr attributes)
		throws SystemException
	{
		// A null container means clearing the object, not leaving it unchanged.
		if (attributes == null) {
			// delete all attributes
			Iterator<String> it = anObject.createAttributeNamesIterator();
			while (it.hasNext()) {
				anObject.removeAttribute(it.next());
			}
			return;
		}

		// get values from attribute object
		String[] names = attributes.getAttributeNames();
		String[] values = attributes.getAttributeValues();
		int[]	  types = attributes.getAttributeTypes();
		int i;

		// check if any attribute in given object has been deleted
		Iterator<String> it = anObject.createAttributeNamesIterator();
		while (it.hasNext()) {
			String name = it.next();
			boolean found = false;
			for (i = 0; i < names.length; i++) {
				if (names[i].equals(name)) {
					found = true;
					break;
				}
			}
			// attribute no longer in object: delete attribute
			if (!found) {
				anObject.removeAttribute(name);
			}
		}

		// add/update each attribute
		for (i = 0; i < names.length; i++) {
			// The existing value is found by name, taking the first match in any locale, so its
			// type can be updated to the container's code before the new value is put.
			AttributeValue attribute = null;
			Iterator<? extends AttributeValue> iterator = anObject.createAttributeValuesIterator();
			while (iterator.hasNext()) {
				AttributeValue temp = iterator.next();
				if(names[i].equals(temp.getName())) {
					attribute = temp;
					break;
				}
			}
			// set type if necessary
			if (attribute != null) {
				attribute.setType(types[i]);
			}
			// Text that does not parse is stored as 0; for example, "abc" with type 1 stores 0,
			// and "2.5" with type 2 stores 2.5. Type 3 stores the string as given. Codes 4 to 6
			// are not written here, though a matching existing value still had its type set above.
			if (types[i] == 2) {
				Double value;
				try {
					value = Double.valueOf(values[i]);
				}
				catch (NumberFormatException ex) {
					value = new Double(0);
				}
				anObject.putDouble(names[i], value);
			}
			else if (types[i] == 1) {
				Integer value;
				try {
					value = Integer.valueOf(values[i]);
				}
				catch (NumberFormatException ex) {
					value = Integer.valueOf(0);
				}
				anObject.putInteger(names[i], value);
			}
			else if (types[i] == 3) {
				anObject.putString(names[i], values[i]);
			}
		}
	}


	/**
	 * Creates a container for the attribute in the given locale, falling back
	 * to the lead locale; null if the attribute exists in no locale.
	 */
	public AttributeCtnr createAttributeCtnr(ExtensibleObjectPO anObj, String aKey,
		LocaleInformation aLocale) throws SystemException
	{
		// Lookup order is the exact locale, then the lead locale, then any locale. Only in the
		// last case does the container receive name, type and localized flag without a value.
		AttributeValue attributeValue =
			findLocalizedAttributeValue(anObj, aKey, aLocale);
		// attribute can exist in another locale
		AttributeCtnr attrCtnr = new AttributeCtnr();
		if (attributeValue == null)
		{
			attributeValue = findAttributeValueInAnyLocale(anObj, aKey);
			if (attributeValue == null)
			{
				// give up, the attribute does not exist in any locale
				return null;
			}
			// just the attr info without value
			attrCtnr.setName(aKey);
			attrCtnr.setType(attributeValue.getType());
			attrCtnr.setLocalized(attributeValue.isLocalized());
		}
		else
		{
			Object value = attributeValue.getObject();
			boolean localized = attributeValue.isLocalized();
			int type = attributeValue.getType();
			attrCtnr.setName(aKey);
			attrCtnr.setType(type);
			attrCtnr.setLocalized(localized);

			// Codes 1 to 3 carry the raw stored object. Codes 4 to 6 are read as String arrays
			// through localized or unlocalized getters chosen by the attribute's own localized
			// flag. Any other code leaves the value unset.
			switch(type)
			{
			case 1:
			case 2:
			case 3:
				attrCtnr.setValue(value);
				break;
			case 4:
				String[] values = getMultipleIntegers(anObj, aKey, localized, aLocale);
				attrCtnr.setValues(values);
				break;
			case 5:
				values = getMultipleDoubles(anObj, aKey, localized, aLocale);
				attrCtnr.setValues(values);
				break;
			case 6:
				values = getMultipleStrings(anObj, aKey, localized, aLocale);
				attrCtnr.setValues(values);
				break;
			}
		}
		return attrCtnr;
	}

	/**
	 * Makes a single pass over all values: an exact locale match returns at once, while a
	 * lead-locale match is remembered (the last one seen) and returned only if no exact match
	 * turns up. If aLocale is the lead locale, the first test catches it.
	 */
	private AttributeValue findLocalizedAttributeValue(ExtensibleObjectPO anObj,
		String aName, LocaleInformation aLocale) throws SystemException
	{
		String leadLocaleID = localeMgr.getLeadLocale().getLocaleID();
		String localeID = aLocale.getLocaleID();
		AttributeValue leadVal = null;
		Iterator<? extends AttributeValue> values = anObj.createAttributeValuesIterator();
		while(values.hasNext())
		{
			AttributeValue nextVal = values.next();
			if(aName.equals(nextVal.getName()))
			{
				String valLocaleID = nextVal.getLocaleID();
				if( localeID.equals(valLocaleID))
				{
					// exact locale match
					return (nextVal);
				}
				if( leadLocaleID.equals(valLocaleID))
				{
					//keep this as a fallback-value
					leadVal = nextVal;
				}
			}
		}
		// pick up the lead value
		return (leadVal);
	}

	/**
	 * Returns the first value whose name matches, whatever its locale, so the result depends on
	 * the object's iteration order.
	 */
	private AttributeValue findAttributeValueInAnyLocale(ExtensibleObjectPO anObj, String aName)
		throws SystemException
	{
		Iterator<? extends AttributeValue> values = anObj.createAttributeValuesIterator();

		while(values.hasNext())
		{
			AttributeValue nextVal = values.next();
			if(aName.equals(nextVal.getName()))
			{
				return (nextVal);
			}
		}
		return (null);
	}

	/**
	 * Returns the attribute containers of the object, keyed by attribute name.
	 */
	public Hashtable<String, AttributeCtnr> getAttributes(ExtensibleObjectPO anObj, LocaleInformation aLocale)
		throws SystemException
	{
		// Names for which createAttributeCtnr returns null are left out; the table is never null
		// and is empty when the object has no attributes.
		Hashtable<String, AttributeCtnr> attributes = null;
		AttributeCtnr attributeCtnr = null;
		Iterator<?> keys = null;
		String key = null;
		attributes = new Hashtable<String, AttributeCtnr>();
		keys = anObj.createAttributeNamesIterator();
		while (keys.hasNext())
		{
			key = (String) keys.next();
			attributeCtnr = createAttributeCtnr(anObj, key, aLocale);
			if (attributeCtnr != null)
			{
				attributes.put(key, attributeCtnr);
			}
		}
		return attributes;
	}

	private String[] getMultipleDoubles(ExtensibleObjectPO anObj, String aKey, boolean aLocalizedFlag, LocaleInformation aLocale)
		throws SystemException
	{
		Iterator<?> valueIterator = null;
		if(aLocalizedFlag)
		{
			valueIterator = anObj.getMultipleLocalizedDoubles(aKey, aLocale);
		}
		else
		{
			valueIterator = anObj.getMultipleDoubles(aKey);
		}
		return getStrings(valueIterator);
	}

	private String[] getMultipleIntegers(ExtensibleObjectPO anObj, String aKey, boolean aLocalizedFlag, LocaleInformation aLocale)
		throws SystemException
	{
		Iterator<?> valueIterator = null;
		if(aLocalizedFlag)
		{
			valueIterator = anObj.getMultipleLocalizedIntegers(aKey, aLocale);
		}
		else
		{
			valueIterator = anObj.getMultipleIntegers(aKey);
		}
		return getStrings(valueIterator);
	}

	private String[] getMultipleStrings(ExtensibleObjectPO anObj, String aKey, boolean aLocalizedFlag, LocaleInformation aLocale)
		throws SystemException
	{
		Iterator<?> valueIterator = null;
		if(aLocalizedFlag)
		{
			valueIterator = anObj.getMultipleLocalizedStrings(aKey, aLocale);
		}
		else
		{
			valueIterator = anObj.getMultipleStrings(aKey);
		}
		return getStrings(valueIterator);
	}

	/**
	 * Converts each element with toString, keeping iteration order; an empty iterator yields a
	 * zero-length array.
	 */
	private String[] getStrings(Iterator<?> anIterator)
	{
		Vector<String> vector = new Vector<String>();
		String[] strings = null;

		while (anIterator.hasNext())
		{
			 Object value = anIterator.next();
			vector.addElement(value.toString());
		}
		strings = new String[vector.size()];
		vector.copyInto(strings);
		return strings;
	}

	/**
	 * For a localized write, the lead locale first gets 0 if it has no value, and then the target
	 * locale is written. If aLocale is the lead locale, the placeholder is overwritten at once.
	 */
	private void putDouble(ExtensibleObjectPO anObj, AttributeCtnr aCtnr, boolean aLocalizedFlag,
							LocaleInformation aLocale)
		throws SystemException
	{
		String name = aCtnr.getName();
		Double value = aCtnr.getDoubleValue();
		LocaleInformation leadLocale = localeMgr.getLeadLocale();
		if (aLocalizedFlag)
		{
			// first assure there is a value for the lead locale
			if (null == anObj.getLocalizedDouble(name, leadLocale))
			{
				  anObj.putLocalizedDouble(name, new Double(0), leadLocale);
			}
			anObj.putLocalizedDouble(name, value, aLocale);
		}
		else
		{
			anObj.putDouble(name, value);
		}
	}

	/**
	 * Same scheme as putDouble: localized writes seed the lead locale with 0 when it has no
	 * integer value, and unlocalized writes go straight to putInteger.
	 */
	private void putInteger(ExtensibleObjectPO anObj, AttributeCtnr aCtnr, boolean aLocalizedFlag, LocaleInformation aLocale)
		throws SystemException
	{
		String name = aCtnr.getName();
		Integer value = aCtnr.getIntValue();
		LocaleInformation leadLocale = localeMgr.getLeadLocale();
		if (aLocalizedFlag)
		{
			// first assure there is a value for the lead locale
			if (null == anObj.getLocalizedInteger(name, leadLocale))
			{
				  anObj.putLocalizedInteger(name, Integer.valueOf(0), leadLocale);
			}
			anObj.putLocalizedInteger(name, value, aLocale);
		}
		else
		{
			anObj.putInteger(name, value);
		}
	}

	/**
	 * Entries that fail to parse are logged at debug level and dropped. If nothing is left, from a
	 * null or all-bad array, the list becomes a single 0. For example, {"1.5","x","2"} gives [1.5,
	 * 2.0] and a lead placeholder of [0.0, 0.0].
	 */
	private void putMultipleDoubles(ExtensibleObjectPO anObj, AttributeCtnr aCtnr,
										boolean aLocalizedFlag, LocaleInformation aLocale)
		throws SystemException
	{
		String name = aCtnr.getName();
		String[] values = aCtnr.getValues();
		Vector<Double> valueVector = new Vector<Double>();
		Vector<Double> valueLeadLocaleVector = new Vector<Double>();
		LocaleInformation leadLocale = localeMgr.getLeadLocale();

		if (values != null) {
			for (int i = 0; i < values.length; i++) {
				 try {
					valueVector.addElement(new Double(values[i]));
				 }
				 catch(NumberFormatException e){
					 Logger.debug(this,e.getMessage(),e);
				 }
			}
		}

		if(valueVector.size()==0){
			valueVector.addElement(new Double(0));
		}

		//build the valueLeadLocaleVector using a simple dummy value
		for (int i=0;i<valueVector.size();i++){
			valueLeadLocaleVector.addElement(new Double(0));
		}

		Iterator<Double> valueIterator = Iterators.createIterator(valueVector.elements());
		Iterator<Double> valueLeadLocaleIterator = Iterators.createIterator(valueLeadLocaleVector.elements());

		if (aLocalizedFlag) {
			// first assure there are values for the lead locale
			if (null == anObj.getMultipleLocalizedDoubles(name, leadLocale))
			{
				anObj.putMultipleLocalizedDoubles(name, valueLeadLocaleIterator, leadLocale);
			}
			anObj.putMultipleLocalizedDoubles(name, valueIterator, aLocale);
		} else {
			anObj.putMultipleDoubles(name, valueIterator);
		}

	}

	/**
	 * Mirrors putMultipleDoubles with Integer.valueOf; for example, {"7","x"} gives [7] and a lead
	 * placeholder of [0], and {"x"} alone gives [0].
	 */
	private void putMultipleIntegers(ExtensibleObjectPO anObj, AttributeCtnr aCtnr,
										boolean aLocalizedFlag, LocaleInformation aLocale)
		throws SystemException
	{
		String name = aCtnr.getName();
		String[] values = aCtnr.getValues();

		Vector<Integer> valueVector = new Vector<Integer>();
		Vector<Integer> valueLeadLocaleVector = new Vector<Integer>();
		LocaleInformation leadLocale = localeMgr.getLeadLocale();

		if (values != null) {
			for (int i = 0; i < values.length; i++) {
				 try{
					valueVector.addElement(Integer.valueOf(values[i]));
				 }
				 catch(NumberFormatException e){
					 Logger.debug(this,e.getMessage(),e);
				 }
			}
		}

		if(valueVector.size()==0){
			valueVector.addElement(Integer.valueOf(0));
		}

		//build the valueLeadLocaleVector using a simple dummy value
		for (int i=0;i<valueVector.size();i++){
			valueLeadLocaleVector.addElement(Integer.valueOf(0));
		}

		Iterator<Integer> valueIterator = Iterators.createIterator(valueVector.elements());
		Iterator<Integer> valueLeadLocaleIterator = Iterators.createIterator(valueLeadLocaleVector.elements());

		if (aLocalizedFlag) {
			// first assure there are values for the lead locale
			if (null == anObj.getMultipleLocalizedIntegers(name, leadLocale))
			{
				anObj.putMultipleLocalizedIntegers(name, valueLeadLocaleIterator, leadLocale);
			}
			anObj.putMultipleLocalizedIntegers(name, valueIterator, aLocale);
		} else {
			anObj.putMultipleIntegers(name, valueIterator);
		}

	}

	/**
	 * No parsing is done here, so every entry is kept as given; a null or empty array becomes the
	 * single entry "", and the lead placeholder is the same number of empty strings.
	 */
	private void putMultipleStrings(ExtensibleObjectPO anObj, AttributeCtnr aCtnr,
										boolean aLocalizedFlag, LocaleInformation aLocale)
		throws SystemException
	{
		String name = aCtnr.getName();
		String[] values = aCtnr.getValues();

		Vector<String> valueVector = new Vector<String>();
		Vector<String> valueLeadLocaleVector = new Vector<String>();
		LocaleInformation leadLocale = localeMgr.getLeadLocale();

		if (values != null) {
			for (int i = 0; i < values.length; i++) {
				valueVector.addElement(values[i]);
			}
		}

		if(valueVector.size()==0){
			valueVector.addElement("");
		}

		//build the valueLeadLocaleVector using a simple dummy value
		for (int i=0;i<valueVector.size();i++){
			valueLeadLocaleVector.addElement("");
		}

		Iterator<String> valueIterator = Iterators.createIterator(valueVector.elements());
		Iterator<String> valueLeadLocaleIterator = Iterators.createIterator(valueLeadLocaleVector.elements());

		if (aLocalizedFlag) {
			// first assure there are values for the lead locale
			if (null == anObj.getMultipleLocalizedStrings(name, leadLocale))
			{
				anObj.putMultipleLocalizedStrings(name,valueLeadLocaleIterator, leadLocale);
			}
			anObj.putMultipleLocalizedStrings(name, valueIterator, aLocale);
		} else {
			anObj.putMultipleStrings(name, valueIterator);
		}

	}

	/**
	 * Same scheme as putDouble, with an empty string as the lead-locale placeholder.
	 */
	private void putString(ExtensibleObjectPO anObj, AttributeCtnr aCtnr,boolean aLocalizedFlag,
							LocaleInformation aLocale)
		throws SystemException
	{
		String name = aCtnr.getName();
		String value = aCtnr.getStringValue();
		LocaleInformation leadLocale = localeMgr.getLeadLocale();
		if (aLocalizedFlag)
		{
			// first assure there is a value for the lead locale
			if (null == anObj.getLocalizedString(name, leadLocale))
			{
				  anObj.putLocalizedString(name, "", leadLocale);
			}
			anObj.putLocalizedString(name, value, aLocale);
		}
		else
		{
			anObj.putString(name, value);
		}
	}

	/**
	 * Removes attributes whose localization or type differs from the given containers.
	 */
	public void removeChangedAttributes(ExtensibleObjectPO anObj, Hashtable<?, ?> attributes)
		throws SystemException
	{
		// A null table is ignored. Any other table is compared entry by entry against the object's
		// current localized flag and type.
		Enumeration<?> attributeCtnrs = null;
		AttributeCtnr attributeCtnr = null;
		String name = null;
		if (attributes == null)
		{
			return;
		}
		attributeCtnrs = attributes.elements();
		while (attributeCtnrs.hasMoreElements())
		{
			attributeCtnr = (AttributeCtnr) attributeCtnrs.nextElement();
			name = attributeCtnr.getName();
			try
			{
				// if attribute is now localized although not before
				// or not localized although it was before
				// or the type has changed remove the attribute
				if ( (anObj.isAttributeLocalized(name) != attributeCtnr.isLocalized()) ||
					 (anObj.getAttributeType(name) != attributeCtnr.getType()) )
				{
					// On removal, the next setAttribute for this container recreates the attribute
					// with the new type and localization.
					anObj.removeAttribute(name);
				}
			}
			catch (FinderException e)
			{
				// attribute does not exist
				Logger.debug(this,e.getMessage(),e);
			}
		}
	}

	/**
	 * Writes the attribute described by the container to the object.
	 */
	public void setAttribute(ExtensibleObjectPO anObj, AttributeCtnr aCtnr, LocaleInformation aLocale)
		throws SystemException
	{
		// Dispatches on the container's type code, codes 1 to 6, to the matching put helper.
		// Unknown codes are logged and nothing is written.
		boolean localized = aCtnr.isLocalized();

		int type = aCtnr.getType();
		switch(type)
		{
		case 1:
			putInteger(anObj, aCtnr, localized, aLocale);
			break;
		case 2:
			putDouble(anObj, aCtnr, localized, aLocale);
			break;
		case 3:
			putString(anObj, aCtnr, localized, aLocale);
			break;
		case 4:
			putMultipleIntegers(anObj, aCtnr, localized, aLocale);
			break;
		case 5:
			putMultipleDoubles(anObj, aCtnr, localized, aLocale);
			break;
		case 6:
			putMultipleStrings(anObj, aCtnr, localized, aLocale);
			break;
		default:
			Logger.debug(this,"Unknown extensible attribute type");
		}
	}

	/**
	 * Writes all attribute containers to the object, removing those marked as deleted.
	 */
	public void setAttributes(ExtensibleObjectPO anObj,
							  Hashtable<?, ?> attributes,
							  LocaleInformation aLocale)
		throws SystemException
	{
		Enumeration<?> attributeCtnrs = null;
		AttributeCtnr attributeCtnr = null;
		String name = null;

		// Unlike removeChangedAttributes, this method does not check for null, so attributes must
		// not be null. Hashtable enumeration order is unspecified, so the writes happen in no
		// particular order.
		attributeCtnrs = attributes.elements();
		while (attributeCtnrs.hasMoreElements())
		{
			attributeCtnr = (AttributeCtnr) attributeCtnrs.nextElement();
			name = attributeCtnr.getName();
			// Containers flagged as deleted remove the attribute by name, in every locale that
			// removeAttribute covers; all others are written for aLocale.
			if (attributeCtnr.isDeleted())
			{
				anObj.removeAttribute(name);
			}
			else
			{
				setAttribute(anObj, attributeCtnr, aLocale);
			}
		}
	}
}
