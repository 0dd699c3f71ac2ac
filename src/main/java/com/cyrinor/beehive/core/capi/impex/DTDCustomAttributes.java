package com.cyrinor.beehive.core.capi.impex;

/**
 * This public interface defines all well-known XML elements,
 * attributes and values in the customattributes XML 
 * namespace.
 * 
 */
public interface DTDCustomAttributes
{
	/**
	 * This is a subelement of a {@link DTDCustomAttributes#ELEMENT_CUSTOMATTRIBUTE}
	 * XML element defining specific values to a rather untyped
	 * object.
	 */
	public static final String ELEMENT_VALUE = "value";
	
	/**
	 * This element is used to wrap all the additional attributes of an
	 * object available as key-value pairs.
	 */
	public static final String ELEMENT_CUSTOMATTRIBUTES = "custom-attributes";
	
	/**
	 * This is a generic XML element describing a single custom attribute
	 * of an object.
	 */
	public static final String ELEMENT_CUSTOMATTRIBUTE = "custom-attribute";

	/**
	 * This is an attribute of a {@link DTDCustomAttributes#ELEMENT_CUSTOMATTRIBUTE} XML
	 * element describing the locale of the sub-elements such as the
	 * {@link DTDCustomAttributes#ELEMENT_VALUE} elements.
	 */
	public final static String ATTRIBUTE_CUSTOMATTRIBUTE_XMLLANG = "lang";

	/**
	 * This is an attribute of a {@link DTDCustomAttributes#ELEMENT_CUSTOMATTRIBUTE} XML
	 * element describing the data type of the custom attribute and
	 * determining the nature of the {@link DTDCustomAttributes#ELEMENT_VALUE} sub-elements.
	 */
	public final static String ATTRIBUTE_CUSTOMATTRIBUTE_DTDT = "dt";

	/**
	 * This is an attribute of a {@link DTDCustomAttributes#ELEMENT_CUSTOMATTRIBUTE} XML
	 * element defining the name of the custom attribute being
	 * specified.
	 */
	public final static String ATTRIBUTE_CUSTOMATTRIBUTE_NAME = "name";

	/**
	 * This is an attribute of a {@link DTDCustomAttributes#ELEMENT_CUSTOMATTRIBUTE} XML
	 * element defining the import mode of the custom attribute being
	 * imported.
	 */
	public final static String ATTRIBUTE_CUSTOMATTRIBUTE_IMPORTMODE = "import-mode";

	/**
	 * This attribute defines the update mode of the custom attribute being
	 * imported.
	 */
	public final static String ATTRIBUTE_VALUE_UPDATEMODE = "update-mode";

}
