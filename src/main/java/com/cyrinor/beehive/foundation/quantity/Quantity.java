package com.cyrinor.beehive.foundation.quantity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Hashtable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlValue;

/**
 * Class for representing quantities. A quantity is a the combination of a numerical value and a unit. If a quantity is added to
 * or subtracted from another quantity the unit has to be the same for both quantities.
 * Two quantities can be compared either with respect to their magnitude if they have the same unit or with respect to equality
 * (i.e. if they both have the same value and the same unit).
 */
@XmlAccessorType(XmlAccessType.NONE)
@XmlRootElement
public class Quantity implements Serializable
{
    // constants

    /** Version id for Serializable interface. */
    private static final long serialVersionUID = 109183400209079541L;

    /** Availability indicator. */
    private static final String N_A = "N/A";

    // class variables

    /**
     * Value of the quantity.
     */
    @XmlValue
    private BigDecimal value;

    /**
     * Unit of the quantity.
     */
    @XmlAttribute(name = "unit")
    private String unit;

    /**
     * Assumed zero value.
     */
    private static final BigDecimal ZERO = new BigDecimal("0.0");

    /**
     * Assumed 1.0 value.
     */
    private static final BigDecimal ONE = new BigDecimal("1.0");

    /**
     * Hash table (Unit --> Quantity).
     */
    private static final Hashtable zeroQuantities = new Hashtable();

    /**
     * Hash table (Unit --> Quantity).
     */
    private static final Hashtable oneQuantities = new Hashtable();

    /**
     * This is a special constant representing an invalid quantity. This is usually the case when no such quantity exists
     * or when it has been unintentionally reset to no longer exist.
     */
    public static final Quantity NOT_AVAILABLE = new Quantity();

    // constructors

    /**
     * Quantity constructor.
     */
    private Quantity()
    {
        // The unit N/A marks this instance as unavailable. Its value is still zero for callers
        // that read it.
        this(ZERO, N_A);
    }

    /**
     * Quantity constructor.
     *
     * @param value quantity value
     * @param unit unit
     */
    public Quantity(BigDecimal value, String unit)
    {
        // A null value is kept here. isAvailable then reports false until getValue replaces it
        // with zero.
        this.value = value;
        this.unit = unit;

        // map null to empty string
        if (this.unit == null)
        {
            // An empty unit is an ordinary unit, distinct from N/A, and it keeps isOfSameUnit and
            // hashCode free of null.
            this.unit = "";
        }
    }

    /**
     * Quantity constructor (simplified version).
     *
     * @param value quantity value
     * @param unit unit
     */
    public Quantity(String value, String unit)
    {
       // The string must be numeric. BigDecimal throws NumberFormatException otherwise, and a null
       // string throws too.
       this.value = new BigDecimal(value);
       this.unit = unit;

       // map null to empty string
       if (this.unit == null)
       {
           this.unit = "";
       }
    }

    // class methods
    
    // instance methods
    
    /**
     * Returns the value for this Quantity object.
     *
     * @return quantity value
     */
    public BigDecimal getValue()
    {
        // This replaces a null value with zero on the instance itself. After the first call,
        // isAvailable reports true unless the unit is N/A.
        if (value == null) {
            value = ZERO;
        }
        
        return value;
    }

    /**
     * Returns the unit for this Quantity object.
     *
     * @return quantity unit
     */
    public String getUnit()
    {
        return this.unit;
    }

    /**
     * Returns a quantity representing the zero quantity with the specified unit.
     *
     * @param unit unit
     * @return quantity
     */
    public static Quantity getZeroQuantity(String unit)
    {
        // map null to empty string
        if (unit == null)
        {
            unit = "";
        }

        // Callers share cached instances per unit. Get and put are separate Hashtable calls, so
        // concurrent first calls may create two equal instances.
        Quantity quantity = (Quantity) zeroQuantities.get(unit);

        if (quantity == null)
        {
            quantity = new Quantity(ZERO, unit);
            zeroQuantities.put(unit, quantity);
        }

        return quantity;
    }

    /**
     * Returns a quantity representing the quantity 1 with the specified unit.
     *
     * @param unit unit
     * @return quantity
     */
    public static Quantity getOneQuantity(String unit)
    {
        // map null to empty string
        if (unit == null)
        {
            unit = "";
        }

        Quantity quantity = (Quantity) oneQuantities.get(unit);

        if (quantity == null)
        {
            quantity = new Quantity(ONE, unit);
            oneQuantities.put(unit, quantity);
        }

        return quantity;
    }

    /**
     * Returns true, if this quantity is of the same unit and of the same value as the given quantity.
     *
     * @param anObject quantity object
     * @return test result
     */
	@Override
	public boolean equals(Object anObject)
	{
	    // A null or an object of another class falls back to identity, so a subclass instance
	    // never equals a base instance.
	    if (anObject != null && anObject.getClass() == this.getClass())
	        return isEqual((Quantity)anObject);
	    else
	        return super.equals(anObject);
	}

    /**
     * Returns true, if this quantity is of the same unit and of the same value as the given quantity.
     * Both quantities must either be available or not available.
     *
     * @param quantity the quantity to compare
     * @return test result
     */
    public boolean isEqual(Quantity quantity)
    {
        boolean result;
        // Availability must match on both sides. Two unavailable quantities are then compared by
        // unit and value like any others.
        if (quantity == null || !quantity.isAvailable() && isAvailable() || quantity.isAvailable() && !isAvailable())
        {
            result = false;
        }
        else
        {
            // compareTo ignores scale, so 1.0 and 1.00 are equal.
            result = isOfSameUnit(quantity) && (value == null ? quantity.value == null : quantity.value != null && value.compareTo(quantity.value) == 0);
        }
        return result;
    }

    /**
     * Returns the hash code of this instance.
     *
     * @return integer
     */
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + ((unit == null) ? 0 : unit.hashCode());
		// Trailing zeros are stripped so that values equal by compareTo hash alike, such as 1.0
		// and 1.00.
		result = prime * result + ((value == null) ? 0 : value.stripTrailingZeros().hashCode());
		return result;
	}

    /**
     * Returns a boolean indicating whether the object is available, i.e. whether it has a value and is not the
     * NOT_AVAILABLE quantity.
     *
     * @return availability indicator
     */
    public boolean isAvailable()
    {
        // An explicit unit of N/A makes any quantity unavailable, whatever its value.
        if (N_A.equals(unit) || value == null)
        {
            return false;
        }

        return true;
    }

    /**
     * Returns a boolean indicating whether the Quantity value is positive (returns true if value is > 0, false otherwise).
     *
     * @return true is this Quantity has a positive value, false otherwise
     */
    public boolean isPositive()
    {
        // getValue treats a null value as zero and stores it.
        return getValue().signum() == 1;
    }

    /**
     * Returns a boolean indicating whether the Quantity value is zero (returns true if value equals 0, false otherwise).
     *
     * @return true is this Quantity has a zero value, false otherwise
     */
    public boolean isZero()
    {
        return getValue().signum() == 0;
    }

    /**
     * Returns a boolean indicating whether the Quantity value is negative (returns true if value is < 0, false otherwise).
     *
     * @return true is this Quantity has a negative value, false otherwise
     */
    public boolean isNegative()
    {
        return getValue().signum() == -1;
    }

    /**
     * Returns true, if the current quantity is of the same unit as the given quantity.
     *
     * @param quantity quantity
     * @return test result
     */
    public boolean isOfSameUnit(Quantity quantity)
    {
	    // The argument must not be null.
	    return unit.equals(quantity.unit);
    }

    /**
     * Returns a string representation of this Quantity instance.
     *
     * @return string representation
     */
	@Override
	public String toString()
	{
		// Unavailable quantities print as the bare N/A marker.
		if (isAvailable())
		{
            StringBuffer buf = new StringBuffer("Quantity: value=");
            buf.append(getValue());
            buf.append(", unit=");
            buf.append(getUnit());
            return buf.toString();
		}
		else
            return N_A;
	}
}
