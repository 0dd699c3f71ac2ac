package com.cyrinor.beehive.core.capi.impex;

import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.impex.binding.ConversionUtils;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.Quantity;

import java.math.BigDecimal;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The <code>XMLElementCustomAttributeValue</code> class represents a single
 * value of a collection attribute.
 */
public class XMLElementCustomAttributeValue {

	/** The logger facility */
	private Log log = LogFactory.getLog(XMLElement.class);

	/** The update mode of the value. */
	private int updateMode = UpdateMode.NONE;

	/** The type of the value, one of the XMLElement type codes. */
	private int valueType = AttributeValue.STRING;

	/*
	 * The various possible values. Only the one which is of the type specified
	 * by valueType contains the value.
	 */
	private String stringValue;
	private Integer intValue;
	private Double doubleValue;
	private Long longValue;
	private Boolean booleanValue;
	private Date dateValue;
	private BigDecimal decimalValue;
	private Money moneyValue;
	private Quantity quantityValue;

	/**
	 * Creates an empty instance.
	 */
	public XMLElementCustomAttributeValue() {
	}

	/**
	 * Creates a valued instance of the custom attribute value. If the
	 * requried value conversion type cannot be converted to the provided
	 * value a <code>NumberFormatException</code> instance is thrown.
	 * 
	 * @param value the value the attribute should get
	 * @param valueType the type of the value.
	 * @param valueUpdateMode the update mode of the value.
	 * @throws NumberFormatException is thrown if the attribute type is set
	 *         but the required conversion value cannot be converted into the
	 *         required counterpart. This can be illegal attributes (e.g.,
	 *         4A for int) or out of range problems (85 for a dezimal place).
	 */
	public XMLElementCustomAttributeValue(String value, int valueType, int valueUpdateMode) {
		// Parsing happens in setValue, so a bad value makes construction throw the unchecked
		// NumberFormatException.
		super();
		setValue( value, valueType, valueUpdateMode );
	}

	/**
	 * Returns the attribute value independent of the type of the value.
	 * 
	 * @return the attribute value independent of the type of the value.
	 */
	public String getValue() {
		return this.stringValue;
	}

	/**
	 * Clears all values and resets the type to the single string type.
	 */
	public void clear() {
		// Resets update mode to -1 and type to 3, the same defaults a new instance has.
		this.updateMode = UpdateMode.NONE;
		this.stringValue = null;
		this.valueType = AttributeValue.STRING;
		this.moneyValue = null;
		this.decimalValue = null;
		this.dateValue = null;
		this.longValue = null;
		this.doubleValue = null;
		this.intValue = null;
		this.booleanValue = null;
	}
	
	/**
     * Returns the attribute value as object.<br>
     * The internally stored object of the value type is returned.
     * @return The attributes value as object or <code>null</code> if the type is not supported, e.g. Custom Objects
     */
    public Object getObject() {
        // Uses the same mapping as XMLElement.getObject for single codes. Multiple codes such as 4
        // or 6 fall through to null; the tab-split path in XMLElement passes single codes via
        // convertTypeToSingle.
        if (this.valueType == AttributeValue.INTEGER) {
            return this.getIntValue();
        }
        if (this.valueType == AttributeValue.LONG) {
            return this.getLongValue();
        }
        if (this.valueType == AttributeValue.BOOLEAN) {
            return this.getBooleanValue();
        }
        if (this.valueType == AttributeValue.DATE) {
            return this.getDateValue();
        }
        if (this.valueType == AttributeValue.DECIMAL) {
            return this.getDecimalValue();
        }
        if (this.valueType == AttributeValue.MONEY) {
            return this.getMoneyValue();
        }
        if (this.valueType == AttributeValue.QUANTITY) {
            return this.getQuantityValue();
        }
        if (this.valueType == AttributeValue.DOUBLE) {
            return this.getDoubleValue();
        }
        if (this.valueType == AttributeValue.STRING
                || this.valueType == AttributeValue.TEXT) {
            return this.getValue();
        }
        return null;
    }

	/**
	 * Returns the integer value of this XmlElement
	 * instance or <i>null</i> if the type doesn't fit
	 * to the content value.
	 * 
	 * @return the integer value of this XMLElement instance or <i>null</i> if
	 *         the type doesn't fit to the content value.
	 */
	public Integer getIntValue() {
		return this.intValue;
	}

	/**
	 * Returns the double value of this XmlElement
	 * instance or <i>null</i> if the type doesn't fit
	 * to the content value.
	 * 
	 * @return the double value of this XmlElement instance or <i>null</i> if the
	 *         type doesn't fit to the content value.
	 */
	public Double getDoubleValue() {
		return this.doubleValue;
	}

	/**
	 * Returns the long integer value of this XmlElement
	 * instance or <i>null</i> if the type doesn't fit
	 * to the content value.
	 * 
	 * @return the long integer value of this XmlElement instance or
	 *         <i>null</i> if the type doesn't fit to the content value.
	 */
	public Long getLongValue() {
		return this.longValue;
	}

	/**
	 * Returns the boolean value of this XmlElement
	 * instance or <i>null</i> if the type doesn't fit
	 * to the content value.
	 * 
	 * @return the boolean value of this XmlElement instance or <i>null</i> if the
	 *         type doesn't fit to the content value.
	 */
	public Boolean getBooleanValue() {
		return this.booleanValue;
	}

	/**
	 * Returns the date value of this XmlElement
	 * instance or <i>null</i> if the type doesn't fit
	 * to the content value.
	 * 
	 * @return the date value of this XmlElement instance or <i>null</i> if the
	 *         type doesn't fit to the content value.
	 */
	public Date getDateValue() {
		return this.dateValue;
	}

	/**
	 * Returns the decimal value of this XmlElement
	 * instance or <i>null</i> if the type doesn't fit
	 * to the content value.
	 * 
	 * @return the decimal value of this XmlElement instance or <i>null</i> if
	 *         the type doesn't fit to the content value.
	 */
	public BigDecimal getDecimalValue() {
		return this.decimalValue;
	}

	/**
	 * Returns the <code>Money</code> value of this
	 * instance or <i>null</i> if the type doesn't fit
	 * to the content value.
	 * 
	 * @return the <code>Money</code> value of this
	 *          instance or <i>null</i> if the type doesn't fit to the content value.
	 */
	public Money getMoneyValue() {
		return this.moneyValue;
	}

	/**
	 * Returns the <code>Quantity</code> value of this
	 * instance or <i>null</i> if the type doesn't fit to the content value.
	 * 
	 * @return the <code>Quantity</code> value of this
	 *          instance or <i>null</i> if the type doesn't fit to the content value.
	 */
	public Quantity getQuantityValue() {
		return this.quantityValue;
	}
	
	/**
	 * Returns the type of the element.
	 * 
	 * @return the type of the element
	 */
	public int getType()
	{
		return this.valueType;
	}

	/**
	 * Returns the update mode of the value.
	 * 
	 * @return the update mode of the value
	 */
	public int getUpdateMode() {
		// -1 by default, and for every value that XMLElement creates from a tab-separated string.
		return updateMode;
	}

	/**
	 * Sets the value of this <code>CustomAttributeValue</code> instance.
	 * If the string representation cannot be parsed into the given type,
	 * a <code>NumberFormatException</code> is thrown.
	 * 
	 * @param value the value the attribute should get
	 * @param valueType the type of the value.
	 * @param valueUpdateMode the update mode of the value.
	 * @throws NumberFormatException is thrown if the attribute type is set
	 *         but the required conversion value cannot be converted into the
	 *         required counterpart. This can be illegal attributes (e.g.,
	 *         4A for int) or out of range problems (85 for a dezimal place).
	 */
	public void setValue(String value, int valueType, int valueUpdateMode) throws NumberFormatException {
		// Raw string, type and mode are stored before parsing, so they stay on the object even
		// when parsing fails.
		this.stringValue = value;
		this.valueType = valueType;
		this.updateMode = valueUpdateMode;

		try {	
			// parse inner value
			switch (valueType) {
            	case AttributeValue.INTEGER:
            		// Only an optional sign and decimal digits within int range are accepted. Null
            		// or any other text throws.
            		this.intValue = Integer.valueOf( value );
            		break;
            	case AttributeValue.LONG:
            		this.longValue = Long.valueOf( value );
            		break;
            	case AttributeValue.DOUBLE:
            		this.doubleValue = Double.valueOf( value );
            		break;
            	case AttributeValue.BOOLEAN:
            		// Never fails: anything other than "true" in any letter case, including null,
            		// gives FALSE.
            		this.booleanValue = Boolean.valueOf( value );
            		break;
            	case AttributeValue.DATE:
            		// ConversionUtils returns null for a date it cannot parse.
            		this.dateValue = ConversionUtils.parseImpexDateTimePattern( value );
            		// if not a correct date.
            		if( this.dateValue == null ) {
            			throw new Exception();
            		}
            		break;
            	case AttributeValue.DECIMAL:
            		this.decimalValue = new BigDecimal( value );
            		if ( this.decimalValue == null ) {
            			throw new Exception();
            		}
            		break;
                case AttributeValue.MONEY:
                    // Money and quantity use the same convention, where null means the pattern did
                    // not match.
                    this.moneyValue = ConversionUtils.parseImpexMoneyPattern(value);
                    if (this.moneyValue == null) {
                        throw new Exception();
                    }
                    break;
                case AttributeValue.QUANTITY:
                    this.quantityValue = ConversionUtils.parseImpexQuantityPattern(value);
                    if (this.quantityValue == null) {
                        throw new Exception();
                    }
                    break;
                // Types 3, 14 and unknown codes keep only the string.
                default:
            }
        }
        catch (Exception ex) {
            // The cause appears only in the debug log. It is not attached to the thrown exception.
            log.debug("exception occurred " + ex);
            throw new NumberFormatException("Attribute type: '" + valueType + "'." + " Illegal attribute value for the attribute is: '" + value + "'");
        }
        
    }
	
	/**
	 * returns a string representation of this <code>XmlCustomAttributeValue</code> object.
	 * 
	 * @return                A <code>String</code> representing all values of this object.
	 */
	@Override
	public String toString() {
	    return "XMLElementCustomAttributeValue(value=" + this.getValue() + ", type=" + this.getType() + ", update mode=" + this.getUpdateMode() + ")";
	}
}
