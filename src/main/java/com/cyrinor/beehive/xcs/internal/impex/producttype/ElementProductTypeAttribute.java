package com.cyrinor.beehive.xcs.internal.impex.producttype;

import com.cyrinor.beehive.core.capi.impex.ElementBusinessObject;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.impex.XMLElement;
import com.cyrinor.beehive.core.capi.impex.XMLLocalizedElement;
import com.cyrinor.beehive.xcs.capi.producttype.ProductAttribute;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/** Impex class for import of product type attributes.
	<br>The <b>XML tag name</b> is "<b>Attribute</b>".
	<br>The <b>DTD</b> identifies the tag <b>name</b> of this Import/Export element and its information content:
	<p>
	<code><pre>
		&lt;!ELEMENT Attribute ((Value*), Unit?, DisplayName?)&gt;
		&lt;!ATTLIST Attribute
			Name CDATA #REQUIRED
			ValueType CDATA #IMPLIED
			IsMultipleAllowed (0 | 1) #IMPLIED
			IsLocalizedAttribute (0 | 1) #IMPLIED
			IsOrderingRequired (0 | 1) #IMPLIED
			EnumeratedValues (0 | 1) #IMPLIED
		&gt;
	</pre></code>
 */
public class ElementProductTypeAttribute extends ElementBusinessObject
{
	/**
     * The name of the business object class, used to check
     * for correct assignment of user defined attributes.
     */
    protected final static String className = ProductAttribute.class.getName();

    private ImpexLogger logger;

	/** specifies name of the attribute. This attribute is mandatory.
	 */
	protected String name;

	/** Value type of the attribute, resolved to an integer constant
		by XMLElement.
	 */
	protected int valueType;

	/**
     * The attribute java data storage type of this attribute instance.
     */
    protected int dt;

	/**
	  Localized name of the attribute.
	 */
	protected XMLLocalizedElement displayName = new com.cyrinor.beehive.core.capi.impex.XMLLocalizedElement();

	/** Localized name of the given attribute unit.
    */
	protected XMLLocalizedElement unit = new XMLLocalizedElement();


	/** The values that are contained in this attribute.

		<p><b>The structure of this instance variable is:</b><br><code>
		_____values_________________________ <br>
		 |___xml:lang_01 => vector <br>
		 |___xml:lang_02 => vector <br>
		 |___xml:lang_03 => vector <br>
		</code><p>

		Each vector contains the attribute's values as String objects.
	 */
	protected Hashtable values = new Hashtable();

	/** The default values of this attribute, keyed by xml:lang specifier.
	 */
	protected Hashtable defaultValue = new Hashtable();

	/** Flag that shows if a product's attribute is localizable.
	 */
	protected Boolean localizable;

	/** Flag that shows if a product's attribute is orderable.
	 */
	protected Boolean orderRequired;

	/** Flag that shows if a product's attribute is an enumeration.
	 */
	protected Boolean enumeration;

	/** Flag defining whether an attribute is a multiple or a single attribute.
		Default: false
	 */
	protected Boolean multiple = Boolean.FALSE;

	public ElementProductTypeAttribute(ImpexLogger aLogger)
	{
		this.logger = aLogger;
		// Field initializers have already created displayName and unit, so clear() can call
		// clear() on them here. The logger is set first because setValue() needs it.
		clear();
	}

	/** Clears the Element.
	 */
	public void clear()
	{
		super.clear();

		name = null;
		// Every cleared attribute starts with this storage type until setDT() changes it.
		dt = 3;
		displayName.clear();
		values.clear();
		defaultValue.clear();
		localizable = Boolean.FALSE;
		orderRequired = Boolean.FALSE;
		enumeration = Boolean.FALSE;
		multiple = Boolean.FALSE;
		unit.clear();
	}

	public String toString()
	{
		StringBuilder sb = new StringBuilder(1024);

		sb.append("name: ").append(name).append("\n");
		sb.append("dt: ").append(dt).append("\n");
		sb.append("multiple: ").append(multiple).append("\n");
		sb.append("unit:\n").append(unit.toString()).append("\n");

		sb.append("displayName:\n").append(displayName.toString()).append("\n");
		sb.append("localizable: ").append(localizable).append("\n");
		sb.append("enumeration: ").append(getEnumeration()).append("\n");
		sb.append("order-required: ").append(orderRequired).append("\n");

		Enumeration langs = values.keys();
		while (langs.hasMoreElements())
		{
			String lang = (String) langs.nextElement();
			Enumeration vals = ((Vector) values.get(lang)).elements();
			while (vals.hasMoreElements())
			{
				String val = (String) vals.nextElement();
				sb.append("value: ").append(lang).append("/").append(val).append("\n");
			}
		}
		return sb.toString();
	}

	/** Returns the name of the business object class, used to
		check for correct assignment of user defined attributes
	 */
	public String getClassName()
	{
		return className;
	}

	/** Sets the value type of the attribute. The parameter type is
		resolved into an integer constant by XMLElement.
		@see com.cyrinor.beehive.core.capi.impex.XMLElement
		@param type Attribute's value type.
	 */
	public void setValueType(String type)
	{
		// Sets only valueType and leaves multiple unchanged.
		valueType = XMLElement.resolveSingleType(type);
	}

	/** Sets the value type of the attribute. The parameter type is
		resolved into an integer constant by XMLElement.
		@see com.cyrinor.beehive.core.capi.impex.XMLElement
		@param type Attribute's value type.
		@param multipleParam Defines whether an attribute is a multiple
			or a single attribute.
			Any string except for "1" will result in generating a
			single valued attribute.
	 */
	public void setValueType(String type, String multipleParam)
	{
		// Only exactly "1" yields a multiple type; "true", "0" or null give a single-valued type.
		if ("1".equals(multipleParam))
		{
			valueType = XMLElement.resolveMultipleType(type);
			multiple = Boolean.TRUE;
		}
		else
		{
			setValueType(type);
		}
	}

	/** Returns the value type of the attribute as a resolved integer
		constant
	 */
	public int getValueType()
	{
		return valueType;
	}

	/** Sets the java data storage type of this attribute instance.
	 */
	public void setDT(int resolvedType)
	{
		dt = resolvedType;
	}

	/** Returns the java data storage type of this attribute instance.
	 */
	public int getDT()
	{
		return dt;
	}

	/** Returns the localized unit (XMLLocalizedelement) of this Attribute
	 */
	public XMLLocalizedElement getUnit()
	{
		return unit;
	}

	/** setter for name attribute.
	 */
	public void setName(String name)
	{
		this.name = name;
	}

	/** getter for name attribute.
	 */
	public String getName()
	{
		return name;
	}

	/** Sets the flag that indicates if the attribute need to be localizable for the
		products that uses this attribute
	 */
	public void setLocalizable(String localizable)
	{
		// Null means FALSE, and "1" or "true" mean TRUE. Any other string, such as "0", keeps the
		// current value, which is FALSE after clear().
		if (localizable == null)
		{
			this.localizable = Boolean.FALSE;
		}
		else if ("1".equals(localizable))
		{
			this.localizable = Boolean.TRUE;
		}
		else if ("true".equals(localizable))
		{
			this.localizable = Boolean.TRUE;
		}
	}

	/** Returns true if the attribute need to be localizable for the
		products that uses this attribute
	 */
	public Boolean getLocalizable()
	{
		return localizable;
	}

	/** Sets the flag that indicates if the attributes need to ordered for the
		items that uses this attribute
	 */
	public void setOrderRequired(String orderRequired)
	{
		// Same rule as setLocalizable: null gives FALSE, "1" or "true" give TRUE, and anything
		// else keeps the current value.
		if (orderRequired == null)
		{
			this.orderRequired = Boolean.FALSE;
		}
		else if ("1".equals(orderRequired))
		{
			this.orderRequired = Boolean.TRUE;
		}
		else if ("true".equals(orderRequired))
		{
			this.orderRequired = Boolean.TRUE;
		}
	}

	/** Returns true if the attribute need to be ordered for the
		items that uses this attribute
	 */
	public Boolean getOrderRequired()
	{
		return orderRequired;
	}

	/** Returns a LocalizedElement containing the display name
		of an attribute.
	 */
	public XMLLocalizedElement getDisplayName()
	{
		return displayName;
	}

	/** Insert a attribute value of the attribute. Items that use this
		attribute can hold the value that is inserted with this method.

		@param xmllang specifies the language identifier of the locale associated
			with the value of the attribute. This parameter has the format of the "xml:lang"
			attribute in the original XML:DOM notion.
		@param value the string value for the attribute for the associated locale
		@param isDefault is set to 1 or true if the current value is to be set as default value
	 */
	public void setValue(String xmllang, String value, String isDefault)
	{
		// Only "1" or "true" mark a default; null and any other string add a plain value.
		if (isDefault == null)
		{
			setValue(xmllang, value, false);
		}
		else if ("1".equals(isDefault))
		{
			setValue(xmllang, value, true);
		}
		else if ("true".equals(isDefault))
		{
			setValue(xmllang, value, true);
		}
		else
		{
			setValue(xmllang, value, false);
		}
	}

	/** Insert a attribute value of the attribute. Items that use this
		attribute can hold the value that is inserted with this method.

		@param xmllang specifies the language identifier of the locale associated
			with the value of the attribute. This parameter has the format of the "xml:lang"
			attribute in the original XML:DOM notion.
		@param value the string value for the attribute for the associated locale
		@param isDefault true if the current value is to be set as default value
	 */
	public void setValue(String xmllang, String value, boolean isDefault)
	{
		// Values for each language keep their insertion order, and duplicate values are kept.
		Vector valueEnumeration;

		// create dimension insert bucket for this language or reuse existing vector of values
		if (!values.containsKey(xmllang))
		{
			valueEnumeration = new Vector();
			values.put(xmllang, valueEnumeration);
		}
		else
		{
			valueEnumeration = (Vector)values.get(xmllang);
		}

		if (valueEnumeration.size()>0)
		{
			// further values for the same language are accepted
		}

		// insert the values into the dimension's values for complete list
		valueEnumeration.addElement(value);

		// insert value in default values list
		if (isDefault)
		{
			// One default per language. A later default replaces the earlier one and logs a
			// warning with the attribute name, the new value and the old value.
			String oldValue = null;
			oldValue = (String) defaultValue.put(xmllang, value);
			// warn previous default value for this language will be overwritten
			if (oldValue!=null)
			{
				logger.logMessage(
					ImpexLogger.LOG_WARN
					, "xcs.impex.ElementProductTypeAttribute_W_DEFAULT_DUPLICATE"
					, new Object[]{name, value, oldValue});
			}
		}
	}

	/** Returns an enumeration of all keys (xmllang specifiers) that have values assigned
		to this dimension.
	 */
	public Enumeration getValueLocales()
	{
		return values.keys();
	}

	/** Returns a vector of values for the given locale.

		If no value can be found in the locale, the returned object will be null.
		@param locale the xml:lang specifier of the values
	 */
	public Vector getValues(String locale)
	{
		// Returns the live Vector, so changes made by callers change this attribute.
		return (Vector) values.get(locale);
	}

	/** Returns the hashtable of all values, keyed by xml:lang specifier.
	 */
	public Hashtable getValues()
	{
		// The live table, not a copy.
		return values;
	}


	/** Returns the hashtable of default values, keyed by xml:lang specifier.
	 */
	public Hashtable getDefaultValues()
	{
		return defaultValue;
	}

	/** Get if this Atribute has enumerated values
	 */
	public Boolean getEnumeration()
	{
		return enumeration;
	}

	/** Set if this Atribute has enumerated values
	 */
	public void setEnumeration(boolean flag)
	{
		if (flag)
        {
            enumeration = Boolean.TRUE;
        }
		else
        {
            enumeration = Boolean.FALSE;
        }
	}
}
