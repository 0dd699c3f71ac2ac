package com.cyrinor.beehive.foundation.quantity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.StringTokenizer;

/**
 * An instance of this class represents the relation between two currencies. Because exchange rates can
 * be calculated in different ways an instance defines the calculation mode (direct factor, direct
 * divisor and intermediate) and the necessary formal parameters. This class is unmodifiable, i.e. an
 * instance is not changeable during its lifetime.
 */
public class ExchangeRate implements Serializable {

    /**
     * Serial version id.
     */
    private static final long serialVersionUID = -7468360635506987031L;

    /**
     * Exchange rate value for a non available exchange rate.
     */
    private static final String N_A = "N/A";

    /**
     * BigDecimal constant with the value 1.0.
     */
    private static final BigDecimal ONE = new BigDecimal("1.0");

    /**
     * Separator of the intermediate rates in the string form.
     */
    private static final String COMMA = ",";

    /**
     * This constant state represents a non available ExchangeRate
     */
    public static final ExchangeRate NOT_AVAILABLE = new ExchangeRate();

    /**
     * This constant for field calculationMode indicates that the conversion factor is used as a direct
     * factor.
     */
    public static final int FACTOR = 1;

    /**
     * This constant for field calculationMode indicates that the conversion factor is used as a direct
     * divisor.
     */
    public static final int DIVISOR = 2;

    /**
     * This constant for field calculationMode indicates that the exchange rate is an intermediate
     * exchange rate to convert between two arbitrary currencies. This mode is used for an exchange rate
     * with an intermediate currency (e.g. EUR) in the middle.
     */
    public static final int INTERMEDIATE = 3;

    /**
     * This field holds the mnemonic of the source currency.
     */
    private String sourceCurrencyMnemonic;

    /**
     * This field holds the mnemonic of the target currency.
     */
    private String targetCurrencyMnemonic;

    /**
     * This field holds the calculation mode, e.g. FACTOR or DIVISOR.
     */
    private int calculationMode;

    /**
     * This field holds the conversion factor
     */
    private BigDecimal conversionFactor;

    /**
     * This array contains the exchange rate sub-sequence of an intermediate exchange rate.
     */
    private ExchangeRate[] rateSequence;

    /**
     * Constructor to create an unavailable instance of ExchangeRate.
     */
    private ExchangeRate() {
        // This is the not-available marker. Both mnemonics are N/A, but isAvailable() checks only
        // the source mnemonic. The zero factor is never used, because convert() rejects
        // unavailable rates before calculating.
        this(N_A, N_A, FACTOR, new BigDecimal("0.0"));
    }

    /**
     * This method is the constructor for all simple cases of an exchange rate. The following exchange
     * rate calculation models are supported.<UL>
     * <LI>a direct factor, e.g. 1 EUR = 1.66 FRF,</LI>
     * <LI>a direct divisor, e.g. 1 USD = 2 EUR,</LI>
     * </UL>
     * To construct an exchange rate with calculation mode of the type intermediate use the second
     * constructor. The field variables get the given values for <tt>aSourceCurrencyMnemonic</tt>,
     * <tt>aTargetCurrencyMnemonic</tt>,<tt>calculationMode</tt> and <tt>aConversionFactor</tt>.
     * 
     * @param aSourceCurrencyMnemonic source currency for this exchange rate
     * @param aTargetCurrencyMnemonic target currency for this exchange rate
     * @param calculationMode type of conversion from source into target unit e.g. FACTOR or DIVISOR
     * @param aConversionFactor the factor used to calc the result
     */
    public ExchangeRate(String aSourceCurrencyMnemonic, String aTargetCurrencyMnemonic, int calculationMode,
                    BigDecimal aConversionFactor) {
        if ((aSourceCurrencyMnemonic == null) || (aTargetCurrencyMnemonic == null)
                        || (aConversionFactor == null)) {
            throw new NullPointerException("parameter is null");
        }
        // The mode value is not checked here. With an unknown mode, convert() returns the amount
        // unchanged, reverse() returns NOT_AVAILABLE and writeToString() writes empty brackets.
        this.sourceCurrencyMnemonic = aSourceCurrencyMnemonic;
        this.targetCurrencyMnemonic = aTargetCurrencyMnemonic;
        this.calculationMode = calculationMode;
        this.conversionFactor = aConversionFactor;
    }

    /**
     * This method is the constructor for an intermediate exchange. The field variables get the given
     * values for <tt>aSourceCurrencyMnemonic</tt>,<tt>aTargetCurrencyMnemonic</tt> and
     * <tt>rateSequence</tt>. The calculationMode field variable equals to mode of type INTERMEDIATE, the
     * <tt>conversionFactor</tt> gets the value '1.0'.
     * 
     * @param aSourceCurrencyMnemonic source currency for this exchange rate
     * @param aTargetCurrencyMnemonic target currency for this exchange rate
     * @param rateSequence exchange rate sub-sequence applied one after another to convert
     */
    public ExchangeRate(String aSourceCurrencyMnemonic, String aTargetCurrencyMnemonic,
                    ExchangeRate[] rateSequence) {
        if ((aSourceCurrencyMnemonic == null) || (aTargetCurrencyMnemonic == null) || (rateSequence == null)) {
            throw new NullPointerException("parameter is null");
        }

        this.sourceCurrencyMnemonic = aSourceCurrencyMnemonic;
        this.targetCurrencyMnemonic = aTargetCurrencyMnemonic;
        this.calculationMode = INTERMEDIATE;
        // The factor is fixed at 1.0 and takes no part in the calculation; conversion runs through
        // the sequence only.
        this.conversionFactor = ONE;
        // The array is copied so later changes to the caller's array cannot alter this rate; the
        // contained rates themselves are shared.
        this.rateSequence = copyRateSequenceArray(rateSequence);
    }

    /**
     * String getSourceCurrencyMnemonic()
     * <p>
     * Returns the mnemonic of the source currency of this ExchangeRate object.
     * 
     * @return <b> private</b> member <tt>sourceCurrencyMnemonic</tt>
     */
    public String getSourceCurrencyMnemonic() {
        return sourceCurrencyMnemonic;
    }

    /**
     * This method returns the mnemonic of the target currency of this ExchangeRate object.
     * 
     * @return the member <tt>targetCurrencyMnemonic</tt>
     */
    public String getTargetCurrencyMnemonic() {
        return targetCurrencyMnemonic;
    }

    /**
     * This method returns the calculation mode, e.g. FACTOR or DIVISOR of this ExchangeRate object.
     * 
     * @return <b> private</b> member <tt>calculationMode</tt>
     */
    public int getCalculationMode() {
        return calculationMode;
    }

    /**
     * This method returns the conversion factor of this ExchangeRate object.
     * 
     * @return private member <tt>conversionFactor</tt>
     */
    public BigDecimal getConversionFactor() {
        return conversionFactor;
    }

    /**
     * This method returns a copy of the rate sequence of this exchange rate object.
     * 
     * @return copy of private member <tt>rateSequence</tt>
     */
    public ExchangeRate[] getRateSequence() {
        // Returns null for FACTOR and DIVISOR rates, because only the intermediate constructor
        // sets the sequence.
        return copyRateSequenceArray(this.rateSequence);
    }

    /**
     * This method compares two objects of type ExchangeRate - this and <tt>anObject</tt>. If anObject is
     * not an instance of class ExchangeRate then call method <tt>equals()</tt> as inherited from
     * superclass <tt>Object</tt>. Otherwise cast the input parameter <tt>anObject</tt> in an ExchangeRate
     * object <tt>aRate</tt>and try to compare it with this ExchangeRate object via method
     * <tt>isEqual(aRate)</tt>.
     * 
     * @param anObject the ExchangeRate object, which <tt>this</tt> should be compared with
     * @see ExchangeRate#isEqual(ExchangeRate)
     * @return <b> true</b> if the given object is existent, the data within the object are equal and the
     *         object into which <tt>anObject</tt> is cast is itself an instance of class ExchangeRate;
     *         otherwise returns <b> false</b>
     */
    @Override
    public boolean equals(Object anObject) {
        // Requires an exact class match, so an instance of a subclass is never equal through
        // isEqual(). Anything else falls back to reference identity.
        if ((anObject != null) && (anObject.getClass() == this.getClass())) {
            return isEqual((ExchangeRate)anObject);
        }
        return super.equals(anObject);
    }

    /**
     * Returns true if data of the given ExchangeRate object aRate equals data of this ExchangeRate object
     * within all components.
     * 
     * @param aRate compare exchange rate with this
     * @return returns true if the given ExchangeRate object is existent, the data within the object are
     *         equal; otherwise returns false
     */
    public boolean isEqual(ExchangeRate aRate) {
        // Equality goes through the string form, so it is scale sensitive: *2.5 and *2.50 are
        // different rates. An unavailable rate is never equal to anything here.
        if ((aRate != null) && aRate.isAvailable() && this.isAvailable()) {
            // compares actual state, all inner components must be equal for equal external state
            return this.writeToString().equals(aRate.writeToString());
        }
        return false;
    }

    /**
     * Returns a hash code value for the object. This method is supported for the benefit of hashtables
     * such as those provided by java.util.Hashtable.
     * 
     * @see java.util.Hashtable
     * @return a hash code value for this object.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Built from the same string form as isEqual(), so equal rates get equal hash codes.
        String stringRepr = this.writeToString();
        result = (prime * result) + ((stringRepr == null) ? 0 : stringRepr.hashCode());
        return result;
    }

    /**
     * Returns true if this instance is in the state 'available'. Returns false if this instance is in the
     * state 'not available'.
     * 
     * @return the state of this object
     */
    public boolean isAvailable() {
        return (!N_A.equals(this.sourceCurrencyMnemonic));
    }

    /**
     * Transformation of the given amount into the currency of this exchange rate, the resulting scale is
     * the larger one of the exchange rate and the money
     * 
     * @param aAmount is a amount to transform
     * @throws CurrencyException will be invoked when transformation fails
     * @return transformed amount in target currency
     */
    public Money convert(Money aAmount) throws CurrencyException {
        // For example, an amount of 10.00 (scale 2) and a factor of 0.4 (scale 1) give scale 2, so
        // a DIVISOR rate returns 25.00.
        int scale = Math.max(aAmount.getValue().scale(), this.conversionFactor.scale());
        return this.convert(aAmount, scale);
    }

    /**
     * Transformation of the given amount into the currency of this exchange rate
     * 
     * @param aAmount is a amount to transform
     * @param scale to scale the result, only relevant when conversion mode is divisor
     * @throws CurrencyException will be invoked when transformation fails
     * @return transformed amount in target currency
     */
    public Money convert(Money aAmount, int scale) throws CurrencyException {
        if (aAmount == null) {
            throw new CurrencyException("Attempt to convert a null money instance");
        }
        if (!this.isAvailable()) {
            throw new CurrencyException("Attempt to convert using an exchange rate with state 'not available'");
        }
        // The amount must be in the source currency. For an intermediate rate, each sub-rate
        // repeats this check against the running amount.
        if (!this.getSourceCurrencyMnemonic().equals(aAmount.getCurrencyMnemonic())) {
            throw new CurrencyException("Can't convert currency " + aAmount.getCurrencyMnemonic()
                            + " with exchange rate for " + this.getSourceCurrencyMnemonic());
        }
        // Starts as the input, so an unknown mode, or an intermediate rate with an empty sequence,
        // returns the amount unchanged in its original currency.
        Money amount = aAmount;
        BigDecimal result = null;

        switch (this.calculationMode) {
            case FACTOR:
                // Multiplication is exact and ignores the scale argument. The result scale is the
                // sum of both scales, e.g. 10.00 * 1.66 gives 16.6000.
                result = aAmount.getValue().multiply(this.conversionFactor);
                amount = new Money(this.getTargetCurrencyMnemonic(), result);
                break;

            case DIVISOR:
                // A zero factor makes BigDecimal throw ArithmeticException, which is not wrapped
                // in a CurrencyException.
                result = aAmount.getValue().divide(this.conversionFactor, scale, BigDecimal.ROUND_HALF_UP);
                amount = new Money(this.getTargetCurrencyMnemonic(), result);
                break;

            case INTERMEDIATE:
                // Sub-rates are applied in order, and each target currency must be the next source
                // currency. The scale argument does not reach them; each step uses its own maximum
                // scale.
                for (int i = 0; i < this.rateSequence.length; i++) {
                    ExchangeRate intermediate = this.rateSequence[i];
                    amount = intermediate.convert(amount); // the whole chain is calculated always with maximum
                                                           // scale
                }
                break;
        }
        return amount;
    }

    /**
     * This method stands for the reverse of exchange rate models for <b> simple cases</b> . That means
     * the new exchange rate can be calculated from the current.
     * <p>
     * Note that there is only <b> one</b> exchange rate value, no matter in which <i>direction</i> this
     * calculation is done, i.e.:for the mode of type
     * <P>
     * &nbsp&nbsp&nbsp<tt>FACTOR</tt><br>
     * e.g. of 1 ATS = 2 USD
     * <P>
     * the new rate gets mode <tt>DIVISOR</tt><br>
     * e.g. 1 USD =0.5 ATS
     * <P>
     * and vice-versa for the mode <tt>DIVISOR</tt><br>
     * e.g. of 1 DEM = 1/2 GBP
     * <P>
     * the new rate gets mode <tt>FACTOR</tt><br>
     * e.g. 1 GBP = 2 DEM.
     * <P>
     * <B> Attention:</B><I>The actual algorithm implemented is:</I>
     * <P>
     * <p>
     * <UL>
     * <LI>for an exchange rate of mode class <tt>FACTOR</tt>the new ExchangeRate gets the the target
     * currency as new source currency and the source currency as new target currency, the new mode is set
     * to DIVISOR, and the conversionFactor is set to the value of the actual conversionFactor</LI>
     * <LI>for an exchange rate of mode class <tt>DIVISOR</tt>the new ExchangeRate gets the the target
     * currency as new source currency and the source currency as new target currency, the new mode is set
     * to FACTOR, and the conversionFactor is set to the value of the actual conversionFactor.</LI>
     * <LI>for an exchange rate of mode class <tt>INTERMEDIATE</tt> the new ExchangeRate contains the
     * reversed rates of the sequence in reverse order</LI>
     * <LI>in all other cases <tt>NOT_AVAILABLE</tt> is returned</LI>
     * </UL>
     * 
     * @return the inverse exchange rate
     */
    public ExchangeRate reverse() {

        if (!this.isAvailable()) {
            return NOT_AVAILABLE;
        }

        ExchangeRate exRate = NOT_AVAILABLE;

        switch (this.calculationMode) {
            case FACTOR:
                // The factor value is kept and only the mode is swapped. A-B as FACTOR 2 means 1 A
                // = 2 B; the reverse B-A divides by 2, so 2 B converts back to 1 A.
                exRate = new ExchangeRate(this.getTargetCurrencyMnemonic(), this.getSourceCurrencyMnemonic(),
                                DIVISOR, this.conversionFactor);
                break;

            case DIVISOR:
                exRate = new ExchangeRate(this.getTargetCurrencyMnemonic(), this.getSourceCurrencyMnemonic(),
                                FACTOR, this.conversionFactor);
                break;

            case INTERMEDIATE:
                // The reversed chain runs backwards, with each step reversed itself: A-B then B-C
                // becomes C-B then B-A.
                ExchangeRate[] reverseRateSequence = new ExchangeRate[this.rateSequence.length];
                for (int i = 0; i < this.rateSequence.length; i++) {
                    ExchangeRate rate = this.rateSequence[this.rateSequence.length - i - 1];
                    reverseRateSequence[i] = rate.reverse();
                }
                exRate = new ExchangeRate(this.getTargetCurrencyMnemonic(), this.getSourceCurrencyMnemonic(),
                                reverseRateSequence);
                break;
        }

        return exRate;
    }

    /**
     * This method creates a ExchangeRate instance from a string. The exchange rate is encoded in a
     * readable form. But be aware of that form is different between an exchange rate of mode class DIVISOR
     * or FACTOR and an exchange rate of mode class INTERMEDIATE.
     * 
     * <UL>
     * <LI>with present sourceCurrencyMnemonic and targetCurrencyMnemonic, the sign '(' (bracket open) and
     * sign '*' followed by the factor exchange rateValue separated by the sign ')' (bracket close), e.g.
     * for the quotation 1 USD = 2,5 DEM <B>USD-DEM(*2.5)</B></LI>
     * <LI>with present sourceCurrencyMnemonic and targetCurrencyMnemonic, the sign '(' (bracket open) and
     * sign '/' followed by the divisor exchange rateValue separated by the sign ')' (bracket close), e.g.
     * for the quotation 1 USD = 2,5 EUR <B>USD-EUR(/0.4)</B></LI>
     * <LI>the form of an exchange rate of mode class INTERMEDIATE is like a simple exchange rate, in the
     * bracket follow <b> instead</b> of the sign '*' or '/' directly a list of the submodels delimited by
     * commas</LI>
     * </UL>
     * 
     * @param aString should be encoded in a readable form
     * @return an exchange rate instance
     */
    public static ExchangeRate readFromString(String aString) {

        ExchangeRate exRate = NOT_AVAILABLE;

        if ((aString != null) && (!aString.equals(N_A))) {

            // The shortest accepted form has nine characters, e.g. USD-EUR().
            if (aString.length() < 9) {
                return exRate;
            }
            // The first '(' and the last ')' are used, so the brackets of sub-rates stay inside
            // the extracted rate text.
            int start = aString.indexOf('('); // '('
            int stop = aString.lastIndexOf(')'); // ')'
            if ((start == -1) || (stop == -1) || (!(start <= stop))) {
                return exRate;
            }
            // Mnemonics are read at fixed positions, three characters each, so only three-letter
            // codes fit. The character at index 3 is not checked.
            String source = aString.substring(0, 3);
            String target = aString.substring(4, 7);
            String rate = aString.substring(start + 1, stop);

            if (rate.length() > 0) {
                if (rate.charAt(0) == '*') {
                    BigDecimal value = null;
                    try {
                        value = new BigDecimal(rate.substring(1));
                    } catch (NumberFormatException nfe) {
                        // A missing or malformed number after '*' or '/' makes the whole string
                        // not available.
                        return NOT_AVAILABLE;
                    }
                    exRate = new ExchangeRate(source, target, FACTOR, value);
                } else if (rate.charAt(0) == '/') {
                    BigDecimal value = null;
                    try {
                        value = new BigDecimal(rate.substring(1));
                    } catch (NumberFormatException nfe) {
                        return NOT_AVAILABLE;
                    }
                    exRate = new ExchangeRate(source, target, DIVISOR, value);
                }
                // intermediate exchange rate: list of sub rates
                else {
                    // Commas split the text without regard to brackets, so each element must be a
                    // simple rate. Any element that does not parse makes the whole result not
                    // available.
                    StringTokenizer tok = new StringTokenizer(rate, COMMA);
                    int numOfToks = tok.countTokens();
                    ExchangeRate[] irates = new ExchangeRate[numOfToks];
                    for (int i = 0; i < numOfToks; i++) {
                        String intermediate = tok.nextToken();
                        ExchangeRate irate = readFromString(intermediate);
                        if (!(irate.isAvailable())) {
                            return NOT_AVAILABLE;
                        }
                        irates[i] = irate;
                    }
                    exRate = new ExchangeRate(source, target, irates);
                }
            }

            // empty rate, e.g. EUR-USD(), is treated as factor 1.0
            else {
                exRate = new ExchangeRate(source, target, FACTOR, ONE);
            }
        }
        return exRate;
    }

    /**
     * This method creates a String instance from a ExchangeRate. The form of the string is like the input
     * form of the method <tt>readFromString()</tt>, both, simple cases and INTERMEDIATE (for these mode the
     * strings of the submodels are concatenated). The parts of the representation are <tt>sourceCurrencyMnemonic</tt>,
     * the sign '-', <tt>targetCurrencyMnemonic</tt>,
     * the sign '(' (bracket open)<BR>
     * and sign '*' or '/' and rate for a simple case or<BR>
     * the rate sequence separated by ','(INTERMEDIATE),<BR>
     * the sign ')' (bracket close)
     * <P>
     * for the modes FACTOR and DIVISOR,<BR>
     * the sign '*' plus rate is for FACTOR,<BR>
     * the sign '/' plus rate is for DIVISOR.
     * 
     * @return a String which looks like <BR>
     *         [0..2]= sourceCurrencyMnemonic<BR>
     *         [3]= '-'<BR>
     *         [4..6]= targetCurrencyMnemonic<BR>
     *         followed by the rate in brackets
     * @see ExchangeRate#readFromString(String)
     */

    public String writeToString() {

        // Unavailable rates always write N/A, which readFromString() maps back to NOT_AVAILABLE.
        if (!this.isAvailable()) {
            return N_A;
        }

        StringBuffer buf = new StringBuffer();
        // [0..2]= sourceCurrencyMnemonic
        buf.append(this.getSourceCurrencyMnemonic());
        buf.append('-');
        // [3]= '-', [4..6]= targetCurrencyMnemonic
        buf.append(this.getTargetCurrencyMnemonic());
        buf.append('(');

        // depending on calculation mode
        switch (this.calculationMode) {
            case FACTOR:
                buf.append('*');
                // BigDecimal.toString may use exponent notation, such as 1E+3; the BigDecimal
                // constructor used in readFromString() accepts that form.
                buf.append(this.conversionFactor);
                break;
            case DIVISOR:
                buf.append('/');
                buf.append(this.conversionFactor);
                break;
            case INTERMEDIATE:
                ExchangeRate irate = null;
                // Each sub-rate writes its own full form, e.g.
                // USD-GBP(USD-EUR(*0.9),EUR-GBP(*0.85)).
                for (int i = 0; i < this.rateSequence.length; i++) {
                    irate = this.rateSequence[i];
                    buf.append(irate.writeToString());
                    if (i < (this.rateSequence.length - 1)) {
                        buf.append(',');
                    }
                } // end for i
                break;
        } // end switch

        buf.append(')');
        return buf.toString();

    }

    /**
     * This method returns a String representation of this ExchangeRate (see method <tt>writeToString()</tt>).
     * 
     * @return the String representation of this ExchangeRate
     * @see ExchangeRate#writeToString
     */
    @Override
    public String toString() {
        return this.writeToString();
    }

    /**
     * Returns a copy of the rate sequence array; the contained rates are not copied.
     * 
     * @param rateSequence the rate sequence arrays which has to be copied
     * @return a copy of the rate sequence array or null if the input is null
     */
    private ExchangeRate[] copyRateSequenceArray(ExchangeRate[] rateSequence) {
        // Null passes through, so simple rates keep a null sequence.
        if (rateSequence == null) {
            return null;
        }

        ExchangeRate[] newArray = new ExchangeRate[rateSequence.length];
        for (int i = 0; i < rateSequence.length; i++) {
            newArray[i] = rateSequence[i];
        }
        return newArray;
    }
}
