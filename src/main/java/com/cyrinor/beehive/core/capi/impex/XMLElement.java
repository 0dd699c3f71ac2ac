package com.cyrinor.beehive.core.capi.impex;

import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.impex.binding.ConversionUtils;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.Quantity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * XMLElement represents a single XML element including its attributes.
 * <p>
 * Attribute type codes: 1 = int, 2 = double, 3 = string, 8 = long, 9 = boolean,
 * 10 = date, 11 = decimal, 12 = money, 13 = quantity, 14 = text; multiple types:
 * 4 = int, 5 = double, 6 = string, 15 = long, 16 = boolean, 17 = date,
 * 18 = decimal; 0 = undefined.
 * </p>
 */
public class XMLElement {

    /**
     * Import mode is only stored and returned by this class; the setters, the constructors and
     * setImportMode write it, and nothing here reads its value.
     */
    private int importMode;
    private String attributeName;
    private String attributeValue;
    private Integer intValue;
    private Double doubleValue;
    private Long longValue;
    private Boolean booleanValue;
    private Date dateValue;
    private BigDecimal decimalValue;
    private Money moneyValue;
    private Quantity quantityValue;
    private String attributeLanguage;
    private boolean localized = false;
    private boolean isDirectCustomAttribute = false;
    private String dcaColumnName;
    /**
     * A new or cleared element reports type 3 (single string) until a setter assigns a type.
     */
    private int attributeType = AttributeValue.STRING;

    /** Getting the logger facility */
    private Log log = LogFactory.getLog(XMLElement.class);

    /**
     * Keeps all attribute Values. This is used for single- and mulit valued
     * attributes, to handle the import mode triplet, if requested.
     */
    private Vector<XMLElementCustomAttributeValue> attributeValues = new Vector<>(100);

    /**
     * Prevents from instantiation outside of the package.
     */
    XMLElement() {
    }

    /**
     * Creates a valued instance of the element. If the requried value conversion
     * type cannot be converted to the provided value a
     * <code>NumberFormatException</code> instance is thrown.
     * 
     * @param attributeName the name of the attribute.
     * @param attributeValue the value the attribute should get
     * @param attributeLanguage valid languages are '0' if no language aware
     *            attribute, or any valid ISO 3166-1 alpha 2 country letter
     *            combination.
     * @param localized true if the element is localized. false, if language is
     *            ignored.
     * @param attributeType the type of the value.
     * @throws NumberFormatException is thrown if the attribute type is set but
     *             the required conversion value cannot be converted into the
     *             required counterpart. This can be illegal attributes (e.g.,
     *             4A for int) or out of range problems (85 for a dezimal place).
     */
    XMLElement(String attributeName,
    		   String attributeValue,
    		   String attributeLanguage,
    		   boolean localized,
    		   int attributeType) throws NumberFormatException {
    	// Uses the default import mode 16. The five-argument setAttributes and
    	// XMLLocalizedElement.put use the same default, so change them together.
    	this(attributeName, attributeValue, attributeLanguage, localized, attributeType, 16);
    }

    /**
     * Creates a valued instance of the element. If the requried value conversion
     * type cannot be converted to the provided value a
     * <code>NumberFormatException</code> instance is thrown.
     * 
     * @param attributeName the name of the attribute.
     * @param attributeValue the value the attribute should get
     * @param attributeLanguage valid languages are '0' if no language aware
     *            attribute, or any valid ISO 3166-1 alpha 2 country letter
     *            combination.
     * @param localized true if the element is localized. false, if language is
     *            ignored.
     * @param attributeType the type of the value.
     * @param attributeImportmode the import mode of the attribute.
     * @throws NumberFormatException is thrown if the attribute type is set but
     *             the required conversion value cannot be converted into the
     *             required counterpart. This can be illegal attributes (e.g.,
     *             4A for int) or out of range problems (85 for a dezimal place).
     */
    XMLElement(String attributeName,
    		   String attributeValue,
    		   String attributeLanguage,
    		   boolean localized,
    		   int attributeType, 
    		   int attributeImportmode) throws NumberFormatException {
    	// All parsing happens in setAttributes. The constructor therefore fails with
    	// NumberFormatException for exactly the input that would fail when a cached instance is
    	// reused.
    	setAttributes(attributeName, attributeValue, attributeLanguage, localized, attributeType, attributeImportmode);
    }

    /**
     * Creates a valued instance of the element for handling multivalued
     * attributes.
     * 
     * @param attributeName the name of the attribute.
     * @param attributeValues the value the attribute should get
     * @param attributeLanguage valid languages are '0' if no language aware
     *            attribute, or any valid ISO 3166-1 alpha 2 country letter
     *            combination.
     * @param localized true if the element is localized. false, if language is
     *            ignored.
     * @param attributeType the type of the value.
     * @param attributeImportmode The import mode of the collection attribute.
     */
    XMLElement(String attributeName,
    		   Iterator<XMLElementCustomAttributeValue> attributeValues,
    		   String attributeLanguage,
    		   boolean localized,
    		   int attributeType, int attributeImportmode) {
    	// The iterator is drained into this element's own list and is exhausted afterwards.
    	setMultipleAttributes(attributeName, attributeValues, attributeLanguage, localized, attributeType, attributeImportmode);
    }
    
    /**
     * Internal method to set the values of a new or cached object.<br>
     * An NumberFormatException is thrown if the value conversion is not
     * possible.
     * 
     * @param attributeName the name of the attribute.
     * @param attributeValue the value of the attribute
     * @param attributeLanguage the language code valid languages are '0' if no
     *            language aware attribute, or any valid ISO 3166-1 alpha 2
     *            country letter combination.
     * @param localized true if the element is localized. false, if language is
     *            ignored.
     * @param attributeType the type of the attribute
     * @throws NumberFormatException is thrown if some of the value conversions
     *             fail.
     */
    public void setAttributes(String attributeName,
    						  String attributeValue,
    						  String attributeLanguage,
    						  boolean localized,
    						  int attributeType) throws NumberFormatException {
    	// Same default import mode 16 as the five-argument constructor.
    	setAttributes(attributeName, attributeValue, attributeLanguage, localized, attributeType, 16); 
    }
    
    /**
     * Internal method to set the values of a new or cached object.<br>
     * An NumberFormatException is thrown if the value conversion is not
     * possible.
     * 
     * @param attributeName the name of the attribute.
     * @param attributeValue the value of the attribute
     * @param attributeLanguage the language code valid languages are '0' if no
     *            language aware attribute, or any valid ISO 3166-1 alpha 2
     *            country letter combination.
     * @param localized true if the element is localized. false, if language is
     *            ignored.
     * @param attributeType the type of the attribute
     * @param attributeImportMode the import mode of the attribute
     * @throws NumberFormatException is thrown if some of the value conversions
     *             fail.
     */
    public void setAttributes(String attributeName,
    						  String attributeValue,
    						  String attributeLanguage,
    						  boolean localized,
    						  int attributeType, int attributeImportMode) throws NumberFormatException {

    	// Name, raw value, language, type and mode are assigned before any parsing. If a
    	// conversion throws, the element already carries the new name, raw value and type.
    	this.attributeName = attributeName;
        this.attributeValue = attributeValue;
        this.attributeLanguage = attributeLanguage;
        this.localized = localized;
        this.attributeType = attributeType;
        this.importMode = attributeImportMode;

        // Multiple types (4, 5, 6, 15, 16, 17, 18) are split on tabs into value objects. In that
        // branch no typed field of this element is assigned.
        if (isMultipleAttributeType(attributeType)) {
            setMultipleAttributes(attributeName, attributeValue, attributeLanguage, localized, attributeType, attributeImportMode);
        }
        else {
            // Every conversion failure ends up as one NumberFormatException naming the type, the
            // attribute and the raw value. This covers JDK parse errors, NullPointerException on a
            // null value, and a null result from ConversionUtils.
            try {
                switch (attributeType) {
                    case 1:
                        // Accepts only an optional sign and decimal digits within int range. "4A"
                        // and "2147483648" both throw.
                        this.intValue = Integer.valueOf(attributeValue);
                        break;
                    case 8:
                        this.longValue = Long.valueOf(attributeValue);
                        break;
                    case 2:
                        // A null value makes Double.valueOf throw NullPointerException, which the
                        // catch below turns into NumberFormatException.
                        this.doubleValue = Double.valueOf(attributeValue);
                        break;
                    case 9:
                        // This conversion never fails. Anything other than "true" in any letter
                        // case, including null, yields FALSE.
                        this.booleanValue = Boolean.valueOf(attributeValue);
                        break;
                    case 10:
                        // ConversionUtils reports an unparsable date by returning null. The throw
                        // routes that case into the shared catch.
                        this.dateValue = ConversionUtils.parseImpexDateTimePattern(attributeValue);
                        if (this.dateValue == null) {
                        	throw new Exception();
                        }
                        break;
                    case 11:
                        // Malformed text throws NumberFormatException and a null value throws
                        // NullPointerException; both end in the catch.
                        this.decimalValue = new BigDecimal(attributeValue);
                        if (this.decimalValue == null) {
                        	throw new Exception();
                        }
                        break;
                    case 12:
                        // A null result means the money pattern did not match. It is treated the
                        // same as a parse error.
                        this.moneyValue = ConversionUtils.parseImpexMoneyPattern(attributeValue);
                        if (this.moneyValue == null) {
                        	throw new Exception();
                        }
                        break;
                    case 13:
                        // Same null-means-failure convention for quantities.
                        this.quantityValue = ConversionUtils.parseImpexQuantityPattern(attributeValue);
                        if (this.quantityValue == null) {
                        	throw new Exception();
                        }
                        break;
                    // Types 3, 14 and any unknown code keep only the raw string, without
                    // validation.
                    default:
                }
            }
            catch (Exception ex) {
                // The caught exception is not attached as the cause. The message with type, name
                // and raw value is all the caller receives.
                throw new NumberFormatException("Attribute type: '" + attributeType + "'." + " Illegal attribute value for attribute '"
                                                + attributeName + "' and the value of the attribute is: '" + attributeValue + "'");
            }

            // In this branch getValue() returns the raw string. The update-mode part always shows
            // the name for mode -1.
            log.debug("XMLElement: Name: " + attributeName + " Value: " + getValue() + " Lang: " + attributeLanguage 
            		  + " localized: " + localized + " type: " + attributeType + " ImportMode: " + attributeImportMode 
            		  + " ValuesImportMode: "	+ getMultipleAttributeValuesUpdateModes());

        }
    }
    
    /**
     * Internal method to set multiple values of a new or cached object.
     * 
     * @param attributeName the name of the attribute.
     * @param attributeValues a iterator of XMLCustomAttributeValue, which
     *            describes the values to set.
     * @param attributeType the type of the attribute
     * @param attributeImportMode importMode
     */
    public void setMultipleAttributes(String attributeName,
    								  Iterator<XMLElementCustomAttributeValue> attributeValues,
    								  String attributeLanguage,
    								  boolean localized,
    								  int attributeType, int attributeImportMode) throws NumberFormatException {

    	// The list is emptied first, so an element reused from a cache holds only the new values.
    	// An empty iterator leaves it with no values.
    	this.attributeName = attributeName;
        this.attributeValues.clear();
        while (attributeValues.hasNext()) {
            this.attributeValues.add(attributeValues.next());
        }
        // The type must be set before getValue() below is called, because getValue() joins the
        // list only for multiple types. getObject() later uses the joined string as its null
        // guard.
        this.attributeType = attributeType;
        this.attributeLanguage = attributeLanguage;
        this.localized = localized;
        this.importMode = attributeImportMode;
        // keep the combined value of all multiple attribute values
        this.attributeValue = this.getValue();
        
        log.debug("XMLElement: Name: " + attributeName + " Value: " + getValue() + " Lang: " +
                  attributeLanguage + " localized: " + localized + " type: " + attributeType +
                  " ImportMode: " + attributeImportMode + " ValuesImportMode: " +
                  getMultipleAttributeValuesUpdateModes());

    }

    /**
     * Internal method to set multiple values of a new or cached object.<br>
     * An NumberFormatException is thrown if the value conversion is not
     * possible.
     * 
     * @param attributeName the name of the attribute.
     * @param attributeValue a tab-separated list of values, which describes the
     *            values to set.
     * @param attributeType the type of the attribute
     * @param attributeImportMode UpdateMode
     * @throws NumberFormatException is thrown if the conversion of one of the
     *             values failes.
     */
    private void setMultipleAttributes(String attributeName,
    								   String attributeValue,
    								   String attributeLanguage,
    								   boolean localized,
    								   int attributeType, int attributeImportMode) throws NumberFormatException {
    	// 100 is only the initial capacity, not a limit.
    	Vector<XMLElementCustomAttributeValue> attributeValues = new Vector<>(100);
        // A null value produces an empty list rather than an error.
        if (attributeValue != null) {
            // StringTokenizer merges consecutive tabs and skips leading and trailing ones, so
            // empty entries are dropped. "a\t\tb\t" yields two values, "a" and "b", and a string
            // of only tabs yields none.
            StringTokenizer tok = new StringTokenizer(attributeValue, '\t' + "");
            while (tok.hasMoreTokens()) {
                // Each token is parsed with the matching single type (4 becomes 1, 17 becomes 10)
                // and gets update mode -1. A bad token throws before the element's value list is
                // touched.
                attributeValues.add(new XMLElementCustomAttributeValue(tok.nextToken(), convertTypeToSingle(attributeType),
                		-1));
            }
        }
        setMultipleAttributes(attributeName, attributeValues.iterator(), attributeLanguage, localized, attributeType,
                attributeImportMode);
    }

    /**
     * Returns true if the element IS localized.
     * 
     * @return true if the element IS localized.
     */
    public boolean isLocalized() {
        return this.localized;
    }

    /**
     * @return the name of the XML attribute
     */
    public String getName() {
        return this.attributeName;
    }

    /**
     * Returns the attribute value independent of the type of the value.
     * 
     * @return the attribute value independent of the type of the value.
     */
    public String getValue() {
        // Every value is followed by a tab, including the last one. Values "1" and "2" give
        // "1\t2\t", and an empty list gives "".
        if (isMultipleAttributeType(attributeType)) {
        	Iterator<XMLElementCustomAttributeValue> attributeValuesIterator = attributeValues.iterator();
            XMLElementCustomAttributeValue value;
            StringBuilder valueBuffer = new StringBuilder();
            while (attributeValuesIterator.hasNext()) {
                value = attributeValuesIterator.next();
                valueBuffer.append(value.getValue());
                valueBuffer.append('\t');
            }
            return valueBuffer.toString();
        }
        else {
            return this.attributeValue;
        }
    }

    /**
     * @return the update mode names of all multiple values of the attribute,
     *         or the mode name of -1 if the attribute is no multiple attribute.
     */
    private String getMultipleAttributeValuesUpdateModes() {
        // Joins update mode names the same way, with a trailing tab after each.
        if (isMultipleAttributeType(attributeType)) {
        	Iterator<XMLElementCustomAttributeValue> attributeValuesIterator = attributeValues.iterator();
            XMLElementCustomAttributeValue value;
            StringBuilder valueBuffer = new StringBuilder();
            while (attributeValuesIterator.hasNext()) {
                value = attributeValuesIterator.next();
                valueBuffer.append(UpdateMode.getModeName(value.getUpdateMode()));
                valueBuffer.append('\t');
            }
            return valueBuffer.toString();
        }
        else {
            return UpdateMode.getModeName(UpdateMode.NONE);
        }
    }

    /**
     * Returns the integer value of this XmlElement instance or <i>null</i> if
     * the type doesn't fit to the content value.
     * 
     * @return the integer value of this XMLElement instance or <i>null</i> if
     *         the type doesn't fit to the content value.
     */
    public Integer getIntValue() {
        return this.intValue;
    }

    /**
     * Returns the double value of this XmlElement instance or <i>null</i> if the
     * type doesn't fit to the content value.
     * 
     * @return the double value of this XmlElement instance or <i>null</i> if the
     *         type doesn't fit to the content value.
     */
    public Double getDoubleValue() {
        return this.doubleValue;
    }

    /**
     * Returns the long integer value of this XmlElement instance or <i>null</i>
     * if the type doesn't fit to the content value.
     * 
     * @return the long integer value of this XmlElement instance or <i>null</i>
     *         if the type doesn't fit to the content value.
     */
    public Long getLongValue() {
        return this.longValue;
    }

    /**
     * Returns the boolean value of this XmlElement instance or <i>null</i> if
     * the type doesn't fit to the content value.
     * 
     * @return the boolean value of this XmlElement instance or <i>null</i> if
     *         the type doesn't fit to the content value.
     */
    public Boolean getBooleanValue() {
        return this.booleanValue;
    }

    /**
     * Returns the date value of this XmlElement instance or <i>null</i> if the
     * type doesn't fit to the content value.
     * 
     * @return the date value of this XmlElement instance or <i>null</i> if the
     *         type doesn't fit to the content value.
     */
    public Date getDateValue() {
        return this.dateValue;
    }

    /**
     * Returns the decimal value of this XmlElement instance or <i>null</i> if
     * the type doesn't fit to the content value.
     * 
     * @return the decimal value of this XmlElement instance or <i>null</i> if
     *         the type doesn't fit to the content value.
     */
    public BigDecimal getDecimalValue() {
        return this.decimalValue;
    }

    /**
     * @return the Money value of this element
     *         or <i>null</i> if the type doesn't fit to the content value.
     */
    public Money getMoneyValue() {
        return this.moneyValue;
    }

    /**
     * @return the Quantity value of this element or
     *         <i>null</i> if the type doesn't fit to the content value.
     */
    public Quantity getQuantityValue() {
        return this.quantityValue;
    }

    /**
     * Returns the type of the element.
     *
     * @return the type of the element
     */
    public int getType() {
        return this.attributeType;
    }

    /**
     * Returns the language value of this XmlElement instance.
     * 
     * @return the language value of this XmlElement instance.
     */
    public String getLanguage() {
        return this.attributeLanguage;
    }

    /**
     * @param isDirectCustomAttribute true if the SAX handler has recognized
     *            this object as a direct custom attribute. (Important only for
     *            custom object assignments)
     */
    public void setDirectCustomAttribute(boolean isDirectCustomAttribute) {
        this.isDirectCustomAttribute = isDirectCustomAttribute;
    }

    /**
     * @return true if the SAX handler has recognized this object as a direct
     *         custom attribute
     */
    public boolean isDirectCustomAttribute() {
        return this.isDirectCustomAttribute;
    }

    /**
     * @param importMode the import mode to set.
     */
    public void setImportMode(int importMode) {
        this.importMode = importMode;
    }

    /**
     * @return The currently set import mode.
     */
    public int getImportMode() {
        return this.importMode;
    }

    /**
     * @param columnName the physical columnname of a direct custom attribute if
     *            the name differs from the element name.
     */
    public void setDirectCustomAttributeColumnName(String columnName) {
        this.dcaColumnName = columnName;
    }

    /**
     * @return The physical columnname of a direct custom attribute if the name
     *         differs from the element name. If no physical columnname is set,
     *         the default name is returned.
     * @throws IllegalStateException if the element is not a direct custom
     *             attribute.
     */
    public String getDirectCustomAttributeColumnName() throws IllegalStateException {
        // Throws unless setDirectCustomAttribute(true) was called. clear() resets that flag, so a
        // reused element must be marked again.
        if (!this.isDirectCustomAttribute) {
            throw new IllegalStateException("Element '" + this.attributeName + "' is not a direct custom attribute.");
        }
        // Falls back to the element name when no separate column name was set.
        return (null != dcaColumnName ? dcaColumnName : attributeName);
    }

    /**
     * Clears all values and resets the type to the single string type.
     */
    public void clear() {
        this.attributeName = null;
        this.attributeValue = null;
        this.attributeLanguage = null;
        this.localized = false;
        this.attributeType = AttributeValue.STRING;
        this.isDirectCustomAttribute = false;
        this.dcaColumnName = null;
        // The list is emptied in place, so a collection obtained earlier from getMultipleValues()
        // becomes empty too.
        this.attributeValues.removeAllElements();
    }

    /**
     * @param attributeType the attribute type to be resolved
     * @return the attribute value which this element needs to be cast into
     */
    public static final int resolveSingleType(String attributeType) {
        // Null, empty and unrecognised names all resolve to 3 (string). For example, "integer"
        // resolves to 3, not 1.
        if (attributeType == null || attributeType.length() == 0) {
            return 3;
        }
        else if ("int".equals(attributeType)) {
            return 1;
        }
        else if ("double".equals(attributeType)) {
            return 2;
        }
        else if ("string".equals(attributeType)) {
            return 3;
        }
        else if ("long".equals(attributeType)) {
            return 8;
        }
        else if ("boolean".equals(attributeType)) {
            return 9;
        }
        else if ("date".equals(attributeType)) {
            return 10;
        }
        else if ("decimal".equals(attributeType)) {
            return 11;
        }
        else if ("money".equals(attributeType)) {
            return 12;
        }
        else if ("quantity".equals(attributeType)) {
            return 13;
        }
        else if ("text".equals(attributeType)) {
            return 14;
        }
        else {
            return 3;
        }
    }

    /**
     * @param attributeType the attribute type to be resolved
     * @return the attribute value which this element needs to be cast into
     */
    public static final int resolveMultipleType(String attributeType) {
        // Null, empty and unrecognised names resolve to 6. Money, quantity and text have no
        // multiple code, so "money" also resolves to 6.
        if (attributeType == null || attributeType.length() == 0) {
            return 6;
        }
        else if ("int".equals(attributeType)) {
            return 4;
        }
        else if ("double".equals(attributeType)) {
            return 5;
        }
        else if ("string".equals(attributeType)) {
            return 6;
        }
        else if ("long".equals(attributeType)) {
            return 15;
        }
        else if ("boolean".equals(attributeType)) {
            return 16;
        }
        else if ("date".equals(attributeType)) {
            return 17;
        }
        else if ("decimal".equals(attributeType)) {
            return 18;
        }
        else {
            return 6;
        }
    }

    /**
     * @param type multiple type to be converted into a single type
     * @return the appropriate single type for the specified multiple type
     */
    public static final int convertTypeToSingle(int type) {

        // Accepts both single and multiple codes, so applying it twice gives the same result.
        // Codes 12, 13, 14 and any unknown code map to 0 (undefined).
        if (type == 6 || type == 3) {
            return 3;
        }

        if (type == 4 || type == 1) {
            return 1;
        }

        if (type == 5 || type == 2) {
            return 2;
        }

        if (type == 15 || type == 8) {
            return 8;
        }

        if (type == 16 || type == 9) {
            return 9;
        }

        if (type == 17 || type == 10) {
            return 10;
        }

        if (type == 18 || type == 11) {
            return 11;
        }

        return 0;

    }
    
    /**
     * @param type single type to be converted into a multiple type
     * @return the appropriate multiple type for the specified single type
     */
    public static final int convertTypeToMultiple(int type) {

        // Also idempotent. Codes 12, 13 and 14 have no multiple counterpart and map to 0.
        if (type == 6 || type == 3) {
            return 6;
        }

        if (type == 4 || type == 1) {
            return 4;
        }

        if (type == 5 || type == 2) {
            return 5;
        }

        if (type == 15 || type == 8) {
            return 15;
        }

        if (type == 16 || type == 9) {
            return 16;
        }

        if (type == 17 || type == 10) {
            return 17;
        }

        if (type == 18 || type == 11) {
            return 18;
        }

        return 0;

    }

    /**
     * @param type type to be evaluated
     * @return true if the specified type is of multiple type
     */
    public static final boolean isMultipleAttributeType(int type) {
        // Exactly the seven multiple codes count; everything else, including 0, is single. Keep
        // this list in line with resolveMultipleType and convertTypeToMultiple.
        if (type == 16) {
            return true;
        }

        if (type == 6) {
            return true;
        }

        if (type == 17) {
            return true;
        }

        if (type == 18) {
            return true;
        }

        if (type == 5) {
            return true;
        }

        if (type == 4) {
            return true;
        }

        if (type == 15) {
            return true;
        }

        return false;
    }
    
    /**
     * Returns the attribute value as object.<br>
     * Single values are returned as the internally stored object, multiple
     * values as a new collection of the stored values.
     * @return The attributes value as object or <code>null</code> if the type is not supported, e.g. Custom Objects
     */
    public Object getObject() {
        // Single types return the stored field. Multiple types build a new list from
        // attributeValues on every call. Code 0 or any unknown code gives null.
        if (this.attributeType == AttributeValue.INTEGER) {
            return this.intValue;
        }
        if (this.attributeType == AttributeValue.MULTIPLE_INTEGER) {
            // attributeValue is passed only as a null guard; the content comes from
            // attributeValues. After setMultipleAttributes it holds the joined string, which is ""
            // rather than null for an empty list, so the result is then an empty collection.
            return getMultipleIntegers(this.attributeValue);
        }
        if (this.attributeType == AttributeValue.LONG) {
            return this.longValue;
        }
        if (this.attributeType == AttributeValue.MULTIPLE_LONG) {
            return getMultipleLongs(this.attributeValue);
        }
        if (this.attributeType == AttributeValue.BOOLEAN) {
            return this.booleanValue;
        }
        if (this.attributeType == AttributeValue.MULTIPLE_BOOLEAN) {
            return getMultipleBooleans(this.attributeValue);
        }
        if (this.attributeType == AttributeValue.DATE) {
            return this.dateValue;
        }
        if (this.attributeType == AttributeValue.MULTIPLE_DATE) {
            return getMultipleDates(this.attributeValue);
        }
        if (this.attributeType == AttributeValue.DECIMAL) {
            return this.decimalValue;
        }
        if (this.attributeType == AttributeValue.MULTIPLE_DECIMAL) {
            return getMultipleDecimals(this.attributeValue);
        }
        if (this.attributeType == AttributeValue.MONEY) {
            return this.moneyValue;
        }
        if (this.attributeType == AttributeValue.QUANTITY) {
            return this.quantityValue;
        }
        if (this.attributeType == AttributeValue.DOUBLE) {
            return this.doubleValue;
        }
        if (this.attributeType == AttributeValue.MULTIPLE_DOUBLE) {
            return getMultipleDoubles(this.attributeValue);
        }
        if (this.attributeType == AttributeValue.STRING
             || this.attributeType == AttributeValue.TEXT) {
            // Text (14) is returned as the raw string, exactly like string (3).
            return this.attributeValue;
        }
        if (this.attributeType == AttributeValue.MULTIPLE_STRING) {
            return getMultipleStrings(this.attributeValue);
        }
        return null;
    }
    
    /**
     * Collects the Integer values of the stored multiple values.<br>
     * Values are assumed to be provided through the {@link #getMultipleValues()} method
     * @param value value to be evaluated (only if not <code>null</code>)
     * @return The collection of integer objects.
     */
    private Collection<Integer> getMultipleIntegers(String value) {
        // Each entry is whatever the value object holds as an int. A value created with another
        // type contributes a null entry.
        ArrayList<Integer> result = new ArrayList<>();
        if (value != null) {
            Iterator<XMLElementCustomAttributeValue> attributeValuesIterator = this.attributeValues.iterator();
            while (attributeValuesIterator.hasNext()) 
            {
                result.add(attributeValuesIterator.next().getIntValue());
            }
        }
        return result;
    }

    /**
     * Collects the Double values of the stored multiple values.<br>
     * Values are assumed to be provided through the {@link #getMultipleValues()} method
     * @param value value to be evaluated (only if not <code>null</code>)
     * @return The collection of double objects.
     */
    private Collection<Double> getMultipleDoubles(String value) {
        ArrayList<Double> result = new ArrayList<>();
        if (value != null) {
            Iterator<XMLElementCustomAttributeValue> attributeValuesIterator = this.attributeValues.iterator();
            while (attributeValuesIterator.hasNext()) 
            {
                result.add(attributeValuesIterator.next().getDoubleValue());
            }
        }
        return result;
    }

    /**
     * Collects the String values of the stored multiple values.<br>
     * @param value value to be evaluated (only if not <code>null</code>)
     * @return The collection of strings.
     */
    private Collection<String> getMultipleStrings(String value) {
        ArrayList<String> result = new ArrayList<>();
        if (value != null) {
            Iterator<XMLElementCustomAttributeValue> attributeValuesIterator = this.attributeValues.iterator();
            while (attributeValuesIterator.hasNext()) 
            {
                // Raw strings of each value, without parsing.
                result.add(attributeValuesIterator.next().getValue());
            }
        }
        return result;
    }

    /**
     * Collects the Long values of the stored multiple values.<br>
     * Values are assumed to be provided through the {@link #getMultipleValues()} method
     * @param value value to be evaluated (only if not <code>null</code>)
     * @return The collection of long objects.
     */
    private Collection<Long> getMultipleLongs(String value) {
        ArrayList<Long> result = new ArrayList<>();
        if (value != null) {
            Iterator<XMLElementCustomAttributeValue> attributeValuesIterator = this.attributeValues.iterator();
            while (attributeValuesIterator.hasNext()) 
            {
                result.add(attributeValuesIterator.next().getLongValue());
            }
        }
        return result;
    }

    /**
     * Collects the Boolean values of the stored multiple values.<br>
     * Values are assumed to be provided through the {@link #getMultipleValues()} method
     * @param value value to be evaluated (only if not <code>null</code>)
     * @return The collection of boolean objects.
     */
    private Collection<Boolean> getMultipleBooleans(String value) {
        ArrayList<Boolean> result = new ArrayList<>();
        if (value != null) {
            Iterator<XMLElementCustomAttributeValue> attributeValuesIterator = this.attributeValues.iterator();
            while (attributeValuesIterator.hasNext()) 
            {
                result.add(attributeValuesIterator.next().getBooleanValue());
            }
        }
        return result;
    }

    /**
     * Collects the Date values of the stored multiple values.<br>
     * Values are assumed to be provided through the {@link #getMultipleValues()} method
     * @param value value to be evaluated (only if not <code>null</code>)
     * @return The collection of date objects.
     */
    private Collection<Date> getMultipleDates(String value) {
        ArrayList<Date> result = new ArrayList<>();
        if (value != null) {
            Iterator<XMLElementCustomAttributeValue> attributeValuesIterator = this.attributeValues.iterator();
            while (attributeValuesIterator.hasNext()) 
            {
                result.add(attributeValuesIterator.next().getDateValue());
            }
        }
        return result;
    }

    /**
     * Collects the BigDecimal values of the stored multiple values.<br>
     * Values are assumed to be provided through the {@link #getMultipleValues()} method
     * @param value value to be evaluated (only if not <code>null</code>)
     * @return The collection of BigDecimal objects.
     */
    private Collection<BigDecimal> getMultipleDecimals(String value) {
        ArrayList<BigDecimal> result = new ArrayList<>();
        if (value != null) {
            Iterator<XMLElementCustomAttributeValue> attributeValuesIterator = this.attributeValues.iterator();
            while (attributeValuesIterator.hasNext()) 
            {
                result.add(attributeValuesIterator.next().getDecimalValue());
            }
        }
        return result;
    }
    
    /**
     * Returns a collection of all stored elements of the multivalued XML attribute.
     * @return a collection of all stored elements of the multivalued XML attribute.
     */
    public Collection<XMLElementCustomAttributeValue> getMultipleValues() {
        // This is the live internal Vector, not a copy. Changes made through it alter this
        // element, and clear() or setMultipleAttributes empty it.
        return this.attributeValues;
    }
    
    @Override
    public String toString() {
        // Shows the joined tab-separated string for multiple types.
        return "XMLElement(name=" + getName() + ", value=" + getValue() + ", localized=" + isLocalized() + ")";
    }
}
