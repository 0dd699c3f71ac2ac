package com.cyrinor.beehive.foundation.quantity;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Hashtable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlValue;

/**
 * Using this class means the wrapper of an amount in connection with a currency. Modification within the
 * class is not possible; that means there are no set methods. The currency of an amount is the currency
 * which is held in a given currency field.
 */
@XmlAccessorType(XmlAccessType.NONE)
@XmlRootElement
public class Money implements Serializable {

    /**
     * Serial version id.
     */
    private static final long serialVersionUID = 7008297740851055949L;

    /**
     * Currency mnemonic of a non available money.
     */
    private static final String N_A = "N/A";

    /**
     * This field holds the mnemonic of the currency for amount value.
     */
    @XmlAttribute(name = "cur")
    private String currencyMnemonic;

    /**
     * This field is the amount of money.
     */
    @XmlValue
    private BigDecimal value;

    /**
     * This a constant BigDecimal instance representing the value 0.0
     * 
     * @see BigDecimal#ZERO
     */
    private static final BigDecimal ZERO = new BigDecimal("0.0");

    /**
     * This a Hashtable which maps the currency mnemonic with the according zero money.
     */
    private static final Hashtable zeroMoneys = new Hashtable();

    /**
     * This constant represents a non available Money.
     */
    public static final Money NOT_AVAILABLE = new Money();

    /**
     * Creates the 'not available' money instance.
     */
    private Money() {
        // This is the not-available marker. ZERO is "0.0" with scale 1.
        this(N_A, ZERO);
    }

    /**
     * The constructor is public and initialize all fields of the new Money object.
     * 
     * @param aCurrencyMnemonic mnemonic of the currency referred to value
     * @param aValue value of the current amount of money
     */
    public Money(String aCurrencyMnemonic, BigDecimal aValue) {
        if ((aCurrencyMnemonic == null) || (aValue == null)) {
            throw new NullPointerException("parameter is null");
        }
        this.currencyMnemonic = aCurrencyMnemonic;
        this.value = aValue;
    }

    /**
     * The constructor is public and initialize all fields of the new Money object.
     * 
     * @param aCurrencyMnemonic mnemonic of the currency referred to value
     * @param aValue value of the current amount of money
     */
    public Money(String aCurrencyMnemonic, String aValue) {
        if ((aCurrencyMnemonic == null) || (aValue == null)) {
            throw new NullPointerException("parameter is null");
        }
        this.currencyMnemonic = aCurrencyMnemonic;
        // A malformed value string makes BigDecimal throw NumberFormatException.
        this.value = new BigDecimal(aValue);
    }

    /**
     * This method returns the currency mnemonic of this Money instance.
     * 
     * @return private member <tt>currencyMnemonic</tt>
     */
    public String getCurrencyMnemonic() {
        return currencyMnemonic;
    }

    /**
     * This method returns the value of this Money instance.
     * 
     * @return private member <tt>value</tt>
     */
    public BigDecimal getValue() {
        // Replaces a null value with ZERO in the field itself, so callers never receive null.
        if (value == null) {
            value = ZERO;
        }
        return value;
    }

    /**
     * If there is no Money instance for the given currency mnemonic, this instance will be created and
     * returned. on the next call of this method with the given currency mnemonic the cached instance will
     * be returned.
     * 
     * @param aCurrencyMnemonic the currency mnemonic for which the zero Money instance should be returned
     * @return the Money instance representing the zero Money or the Money instance representing the money
     *         not available
     */
    public static Money getZeroMoney(String aCurrencyMnemonic) {
        if (aCurrencyMnemonic == null) {
            return NOT_AVAILABLE;
        }
        // The cache is keyed by mnemonic, and every cached zero money holds the shared ZERO,
        // "0.0".
        Money money = (Money)zeroMoneys.get(aCurrencyMnemonic);
        if (money == null) {
            money = new Money(aCurrencyMnemonic, ZERO);
            zeroMoneys.put(aCurrencyMnemonic, money);
        }
        return money;
    }

    /**
     * This method compares two objects of type Money - this and <tt>anObject</tt>. If anObject is
     * not an instance of class Money then call method <tt>equals()</tt> as inherited from
     * superclass <tt>Object</tt>. Otherwise cast the input parameter <tt>anObject</tt> in a Money
     * object <tt>aMoney</tt> and try to compare it with this Money object via method
     * <tt>isEqual(aMoney)</tt>.
     * 
     * @param anObject the Money object, which <tt>this</tt> should be compared with
     * @see Money#isEqual(Money)
     * @return <b> true</b> if the given object is existent, the data within the object are equal and the
     *         object into which <tt>anObject</tt> is cast is itself an instance of class Money;
     *         otherwise returns <b> false</b>
     */
    @Override
    public boolean equals(Object anObject) {
        // Requires an exact class match, so subclasses never compare equal through isEqual().
        // Anything else falls back to reference identity.
        if ((anObject != null) && (anObject.getClass() == this.getClass())) {
            return isEqual((Money)anObject);
        }
        return super.equals(anObject);
    }

    /**
     * Returns true if data of the given Money object aMoney equals data of this Money object within all
     * components.
     * <P>
     * This method is not scale sensitive, the values are compared via compareTo(). Money with a
     * value of BigDecimal("0.00") is equal to Money with a value of BigDecimal("0") in the sense of
     * this method.
     * 
     * @param aMoney compare money with this.
     * @return returns true if the given Money object is existent, the data within the object are equal;
     *         otherwise returns false
     */
    public boolean isEqual(Money aMoney) {
        // An available and an unavailable money are unequal. Two unavailable moneys fall through
        // and are compared like any others, so two N/A zero moneys are equal.
        if ((aMoney == null) || ((!aMoney.isAvailable()) && isAvailable())
                        || (aMoney.isAvailable() && (!isAvailable()))) {
            return false;
        }
        // compareTo ignores scale, so 1.0 and 1.00 are equal here, whereas BigDecimal.equals would
        // treat them as different.
        return currencyMnemonic.equals(aMoney.currencyMnemonic) && (value.compareTo(aMoney.value) == 0);
    }

    /**
     * Returns a hash code for this object. The hashcode of an Money object is based on the hashcode of the
     * currency mnemonic and the hashcode of the BigDecimal value with trailing zeros stripped.
     * 
     * @return a hash code for this object.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = (prime * result) + ((currencyMnemonic == null) ? 0 : currencyMnemonic.hashCode());
        // Trailing zeros are stripped so that moneys equal under compareTo hash alike: 1.0 and
        // 1.00 both hash as 1.
        result = (prime * result) + ((value == null) ? 0 : value.stripTrailingZeros().hashCode());
        return result;
    }

    /**
     * Returns true if this instance is in the state 'available'. Returns false if this instance is in the
     * state 'not available'.
     * 
     * @return the state of this object
     */
    public boolean isAvailable() {
        // An empty or N/A mnemonic, or a null value, counts as not available.
        return ((currencyMnemonic != null) && (!currencyMnemonic.isEmpty()) && (!currencyMnemonic.equals(N_A)) && (value != null));
    }

    /**
     * Returns true if this Money instance has the same currency as the Money object delivered as an
     * argument.
     * 
     * @param aMoney Money object to compare
     * @return true if money objects have the same currency, false otherwise
     */
    public boolean isOfSameCurrency(Money aMoney) {
        if ((isAvailable()) && (aMoney.isAvailable())) {
            return (currencyMnemonic.equals(aMoney.getCurrencyMnemonic()));
        }
        return false;
    }

    /**
     * This method returns an money instance that is the negated instance of this. If the value is null
     * or one of the zero constants, the current instance is returned.
     * 
     * @return a money instance that is the negated instance of this
     */
    @JsonIgnore
    public Money getNegated() {
        // This is a reference comparison, so only the two zero constants return this. Any other
        // zero is negated, which still gives zero.
        if ((value == null) || ((value == ZERO) || (value == BigDecimal.ZERO))) {
            return this;
        }
        return new Money(currencyMnemonic, value.negate());
    }

    /**
     * Returns a String object representing this Money's value. Examples of the output generated
     * by this method are below:
     * <ul>
     * <li>new Money("USD", new BigDecimal("0.45")) gives "USD 0.45"</li>
     * <li>new Money("USD", new BigDecimal("40.50")) gives "USD 40.50"</li>
     * <li>new Money("USD", new BigDecimal("405")) gives "USD 405"</li>
     * </ul>
     * A money in the state 'not available' gives "N/A".
     * 
     * @return a string representation of this Money's value.
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        if (!isAvailable()) {
            return N_A;
        }
        // The value is appended via BigDecimal.toString, which can use exponent notation, e.g.
        // "USD 1E+3".
        final StringBuffer buff = new StringBuffer(currencyMnemonic);
        buff.append(' ');
        buff.append(value);

        return buff.toString();
    }

}
