package com.cyrinor.beehive.core.capi.currency;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.foundation.quantity.ExtendedDecimalFormat;
import com.cyrinor.beehive.foundation.quantity.Money;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParseException;
import java.text.ParsePosition;

/**
 * Formats and parses <class>Money</class> values. Like
 * <class>DecimalFormat</class> it is initialized with a pattern string;
 * the placeholders {@link #CURRENCYSYMBOL_PLACEHOLDER} and
 * {@link #CURRENCYCODE_PLACEHOLDER} are replaced with the currency's
 * symbol and mnemonic.
 *
 */
public class StaticMoneyFormat extends Format implements Cloneable
{

    /**
     * The placeholder of the string for the {@link Currency}'s symbol.
     * @see #CURRENCYCODE_PLACEHOLDER
     */
    public static final String CURRENCYSYMBOL_PLACEHOLDER = "*";

    /**
     * The placeholder of the string for the {@link Currency}'s mnemonic.
     * @see #CURRENCYSYMBOL_PLACEHOLDER
     */
    public static final String CURRENCYCODE_PLACEHOLDER = "M";

    /**
     * When formatting a not available money object, this String
     * is displayed instead of anything else.
     */
    public static final String NOT_AVAILABLE_STRING = "N/A";


    // Instance Data *************************************************************
    private ExtendedDecimalFormat decimalFormat;
    /**
     * This field is static. One manager is shared by all instances, and the three-argument
     * constructor replaces it for all of them.
     */
    private static CurrencyMgr currencyMgr;
    private int style;

    // Constructors **************************************************************
    /**
     * Construct a StaticMoneyFormat instance with the given parameter.
     *
     * @param aDecimalFormat the decimal format to use for formatting
     * numbers. This bundles the symbols of number format in the correct
     * locale as well as any applicable format modifications
     * @param aPattern the format pattern to use for formatting numbers.
     * This holds a pattern as specified by the java.text.DecimalFormat
     * format.
     * @exception NullPointerException if <tt>aDecimalFormat</tt> or
     * <tt>aPattern</tt> is <tt>null</tt>.
     */
    public StaticMoneyFormat(final DecimalFormat aDecimalFormat,
                        final String aPattern)
    {
        super();

        // -1 keeps the style branch in format(Money) off until setStyle is given a non-negative
        // value.
        style = -1;

        // This constructor reports null arguments with NullPointerException. The
        // DecimalFormatSymbols constructor uses IllegalArgumentException instead.
        if ((aDecimalFormat == null) || (aPattern == null))
        {
            throw new NullPointerException();
        }

        this.decimalFormat = new ExtendedDecimalFormat(aDecimalFormat);
        this.decimalFormat.applyPattern(aPattern);
        // Parsing to BigDecimal keeps the parsed digits exact instead of going through double.
        this.decimalFormat.setParseBigDecimal(true);
    }


    /**
     * Construct a StaticMoneyFormat instance with the given DecimalFormatSymbols
     * and given pattern string.
     *
     * @param theSymbols an object of type DecimalFormatSymbols that bundles
     * the symbols of number format in the correct locale.
     * @param aPattern the format pattern to use for formatting numbers.
     * This holds a pattern as specified by the <tt>DecimalFormat</tt> class.
     * @exception IllegalArgumentException if <tt>theSymbols</tt> or
     * <tt>aPattern</tt> is <tt>null</tt>.
     */
    public StaticMoneyFormat(final DecimalFormatSymbols theSymbols,
                        final String aPattern)
    {
        super();

        style = -1;

        if ((theSymbols == null) || (aPattern == null))
        {
            throw new IllegalArgumentException();
        }

        DecimalFormat tmpDecimalFormat =  new DecimalFormat();
        tmpDecimalFormat.setDecimalFormatSymbols(theSymbols);

        this.decimalFormat = new ExtendedDecimalFormat(tmpDecimalFormat);

        this.decimalFormat.applyPattern(aPattern);
        this.decimalFormat.setParseBigDecimal(true);
    }

    /**
     * Construct a StaticMoneyFormat instance with the given DecimalFormatSymbols
     * and given pattern string and a currencyMgr.
     *
     * Usefull if the currencyMgr can be provided from outside.
     *
     * @param theSymbols an object of type DecimalFormatSymbols that bundles
     * the symbols of number format in the correct locale.
     * @param aPattern the format pattern to use for formatting numbers.
     * This holds a pattern as specified by the <tt>DecimalFormat</tt> class.
     * @param currencyMgr The <tt>CurrencyMgr</tt> instance to handle the currencys
     * @exception IllegalArgumentException if <tt>theSymbols</tt> or
     * <tt>aPattern</tt> is <tt>null</tt>.
     */
    public StaticMoneyFormat(final DecimalFormatSymbols theSymbols,
                        final String aPattern,
                        final CurrencyMgr currencyMgr)
    {
        this(theSymbols, aPattern);
        // This sets the static field, so it affects every StaticMoneyFormat. A null argument falls
        // back to the naming lookup on next use.
        StaticMoneyFormat.currencyMgr = currencyMgr;
    }

    /**
     * Sets the style of the format output.
     * With a non-negative style, fractional values are formatted with at least
     * as many fraction digits as the currency's precision.
     */
    public void setStyle(int style)
    {
        // Only the sign matters. Any value >= 0 switches the precision padding on.
        this.style = style;
    }

    /**
     * Formats the given money, replacing the placeholders with the
     * currency symbol and mnemonic.
     *
     * If the money is not available or its currency is unknown,
     * {@link #NOT_AVAILABLE_STRING} is returned.
     *
     * @param aMoney the money that should be formatted
     * @return the formatted string
     */
    public String format(final Money aMoney)
    {
        final Currency currency = getCurrency(aMoney);

        if (currency == null)
        {
            return NOT_AVAILABLE_STRING;
        }

        if (style >= 0)
        {
            int precision = currency.getPrecision();
            BigDecimal moneyValue = aMoney.getValue();
            // Examples: 5 and 2.00 count as integer, since their scale after stripping is 0. 2.5
            // and 2.50 do not. 100 strips to 1E+2 with scale -2 and also counts as integer.
            boolean isIntegerValue = (moneyValue.scale() <= 0)
            // any values that have a scale of e.g. 2 but nor real
            // fraction digits (1.00, 2.00 e.t.c.)
            || (moneyValue.stripTrailingZeros().scale() <= 0);

            if (!isIntegerValue && (precision > decimalFormat.getMinimumFractionDigits()))
            {
                // The format is cloned so the shared format's minimum fraction digits stay
                // unchanged. With minimum 0 and precision 2, the value 2.5 prints as "2.50", while
                // 2.00 still formats as the pattern gives.
                DecimalFormat myDecimalFormat = (DecimalFormat)decimalFormat.clone();
                myDecimalFormat.setMinimumFractionDigits(precision);
                return format(myDecimalFormat, currency.getCurrencySymbol(), currency.getMnemonic(), aMoney.getValue());
            }
            else
            {
                return format(decimalFormat, currency.getCurrencySymbol(), currency.getMnemonic(), aMoney.getValue());
            }
        }
        else
        {
            return format(decimalFormat, currency.getCurrencySymbol(), currency.getMnemonic(), aMoney.getValue());
        }
    }

    /**
     * Formats the value with the given format and replaces the placeholders
     * with the currency symbol and mnemonic.
     *
     * @param format is the DecimalFormat to format the BigDecimal
     * @param aCurrencySymbol is the symbolic character number of the Money object
     * @param aCurrencyMnemonic is the Mnemonic of the currency type as EUR (=Euro)
     * @param aCurrencyValue is the BigDecimal value of the Money object itself
     * @return the formatted string as String
     */
    private String format(final DecimalFormat format, final String aCurrencySymbol,
            final String aCurrencyMnemonic, final BigDecimal aCurrencyValue)
    {
        String formatted = format.format(aCurrencyValue);
        return insertSymbols(formatted, aCurrencySymbol, aCurrencyMnemonic);
    }

    /**
     * Get the currency for a money value.
     *
     * @param aMoney the Money
     * @return the currency
     */
    private Currency getCurrency(final Money aMoney)
    {
        if (!aMoney.isAvailable())
        {
            // leave early if no money is available
            return null;
        }

        // N/A money returns null without logging, so formatting shows NOT_AVAILABLE_STRING. An
        // unknown mnemonic is logged and also yields null.
        Currency currency = getCurrency(aMoney.getCurrencyMnemonic());

        if (currency == null)
        {
            Logger.error(this, "Currency \"{}\" not found!", aMoney.getCurrencyMnemonic());
        }
        return currency;
    }

    /**
     * Get the Currency for the given Mnemonic.
     *
     * @param aCurrencyMnemonic
     * @return the currency
     */
    private Currency getCurrency(final String aCurrencyMnemonic)
    {
        // as a last option we can use the naming service to get the currency manager.
        if (currencyMgr == null)
        {
            // The manager is looked up lazily by registry name and kept in the static field, so
            // later instances reuse it.
            currencyMgr = (CurrencyMgr)NamingMgr.getInstance().lookupManager(CurrencyMgr.REGISTRY_NAME);
        }

        if (currencyMgr == null)
        {
            Logger.error(this, "CurrencyMgrImpl not found!");
            // Callers treat null as N/A, so a missing manager shows up as "N/A" output or as an
            // N/A parse result.
            return null;
        }

        Currency currency = currencyMgr.getCurrency(aCurrencyMnemonic);

        if (currency == null)
        {
            Logger.error(this, "Currency \"{}\" not found!", aCurrencyMnemonic);
        }

        return currency;
    }

    /**
     * Insert for the placeholder of the currency symbol and currency
     * mnemonic the real values.
     *
     * @param aFormatString the formatted String containing the placeholders
     * @param aCurrencySymbol is the symbolic character number of the Money object
     * @param aCurrencyMnemonic is the Mnemonic of the currency type as EUR (=Euro)
     * @return the enriched string with currency symbol and mnemonic information.
     * A placeholder whose replacement is null is left in place.
     */
    private String insertSymbols(final String aFormatString, final String aCurrencySymbol,
            final String aCurrencyMnemonic) 
    {
        // The mnemonic is replaced first so that an "M" inside an inserted currency symbol is not
        // replaced in turn.
        String res = replaceString(aFormatString, CURRENCYCODE_PLACEHOLDER, aCurrencyMnemonic);
        return replaceString(res, CURRENCYSYMBOL_PLACEHOLDER, aCurrencySymbol);
    } // end insertSymbols()

    /**
     * Replaces all occurrences of a given String (aStr1) with a replacement
     * String (aStr2) within another String (aFormatString).
     *
     * @param aFormatString the String where replacements will be executed
     * @param aStr1 the String to look for to do the replacements
     * @param aStr2 the String to replace aStr1 with
     * @return the trimmed String with all replacements
     */
    private String replaceString(final String aFormatString, final String aStr1, final String aStr2) 
    {

        if ((aFormatString == null) || (aStr2 == null)) 
        {
            // The input is returned unchanged and untrimmed. With a null replacement, the
            // placeholder stays in the text.
            return aFormatString;
        } // end if

        final StringBuffer buffer = new StringBuffer();

        int idx = 0;
        int str1Idx = 0; // lastIndex of str1 (used for substring operation)
        final int lengthStr1 = aStr1.length();

        // scan the string and replace
        while((idx = aFormatString.indexOf(aStr1, idx)) != -1) 
        {
            // str1Idx marks the end of the last match, so text between matches is copied verbatim.
            buffer.append( aFormatString.substring(str1Idx, idx) ).append( aStr2 ); // Add string

            // set new indices
            str1Idx = idx += lengthStr1;
        }

        // This copies the tail after the last match; with no match the whole input is copied. The
        // final result is trimmed.
        if (str1Idx < aFormatString.length()) 
        {
            buffer.append( aFormatString.substring(str1Idx) );
        }

        // Return the string
        return buffer.toString().trim();
    }

    // Methods from Format *******************************************************
    /**
     * Formats the given <code>Money</code> with the underlying decimal format,
     * appending to the given <code>StringBuffer</code>, and returns a new
     * <code>StringBuffer</code> with the placeholders replaced.
     *
     *
     * @param anObject the <code>Money</code> to format
     * @param toAppendTo the <code>StringBuffer</code> to append the result to
     * @param aPosition the field position passed to the decimal format
     * @return the formatted string
     *
     * @throws ClassCastException if the given object is not
     *                      of the expected class <code>Money</code>
     */
    @Override
    public StringBuffer format(final Object anObject, final StringBuffer toAppendTo,
            final FieldPosition aPosition) 
                    throws ClassCastException
    {
        final Money money = (Money)anObject;
        Currency currency = getCurrency(money);

        if (currency == null)
        {
            // The N/A marker is appended to the caller's buffer and that buffer is returned. On
            // success a new buffer is returned instead, so callers must use the return value.
            return toAppendTo.append(NOT_AVAILABLE_STRING);
        }

        // Let the underlying decimal format do the formatting
        // replace placeholders with real values
        String formatted = this.decimalFormat.format(money.getValue(), toAppendTo, aPosition).toString();
        formatted = insertSymbols(formatted, currency.getCurrencySymbol(), currency.getMnemonic());

        // The returned buffer also holds any earlier content of toAppendTo, trimmed and with the
        // placeholders replaced.
        return new StringBuffer(formatted);
    }

    /**
     * This method parses the string and returns
     * the corresponding <code>Money</code> object.
     *
     * @param aParseString the string with the <code>Money</code> to
     * parse
     * @param aCurrencyMnemonic the 3-letter mnemonic of the Currency
     * @return the parsed string as an <code>Money</code>.
     *
     * @throws ParseException if the string could not be parsed
     */
    public Money parse(final String aParseString, final String aCurrencyMnemonic) 
        throws ParseException
    {
        // Check for not available marker
        if (aParseString.equals(NOT_AVAILABLE_STRING))
        {
            // Only the exact text "N/A" is recognised; it is compared case sensitively and without
            // trimming.
            return Money.NOT_AVAILABLE;
        }

        Currency currency = getCurrency(aCurrencyMnemonic);

        // error with currency look up - abort
        if (currency == null)
        {
            // TODO: clarify return type by introducing an exception
            return Money.NOT_AVAILABLE;
        }

        // Bypass currency sign;
        String parsePattern = replaceString(this.decimalFormat.toPattern(), " " + CURRENCYSYMBOL_PLACEHOLDER, "");
        // " *" is removed before "*" so the space in front of the symbol goes with it, e.g.
        // "#,##0.00 *" becomes "#,##0.00".
        parsePattern = replaceString(parsePattern, CURRENCYSYMBOL_PLACEHOLDER, "");

        // Bypass currency.
        String cleanedParseString = replaceString(aParseString, " " + aCurrencyMnemonic, "");
        // The mnemonic is removed in the same order, so "1,234.50 EUR" becomes "1,234.50". Any
        // other text around the number is left for the parser.
        cleanedParseString = replaceString(cleanedParseString, aCurrencyMnemonic, "");

        ExtendedDecimalFormat parseDecimalFormat =
            new ExtendedDecimalFormat(parsePattern,this.decimalFormat.getDecimalFormatSymbols());
        parseDecimalFormat.setParseBigDecimal(true);

        Object parsed = parseDecimalFormat.parse(cleanedParseString, true);

        // With BigDecimal parsing on, the result is normally a BigDecimal. Any other result goes
        // through its string form.
        if (parsed instanceof BigDecimal)
        {
            return new Money(aCurrencyMnemonic, (BigDecimal)parsed);
        }

        try 
        {
            return new Money(aCurrencyMnemonic, new BigDecimal(parsed.toString()));
        }
        catch (final NumberFormatException ex)
        {
            // The error offset is -1 because the position of the failure is not known here.
            throw new ParseException(ex.toString(), -1);
        }
    }

    /**
     * <b>This method is not implemented for this specific Format! Use the parse method above!</b>
     * Parsing a String to a Money object needs the CurrencyMnemonic as parameter.
     * This cannot be retrieved out of the aText parameter.
     *
     * @param aText the string with the Money to
                                parse
     * @param aPosition not used by this format implementation
     * @return always <code>Money.NOT_AVAILABLE</code>
     */
    @Override
    public Object parseObject(final String aText, final ParsePosition aPosition) 
    {
        return Money.NOT_AVAILABLE;
    }

    /**
     * Returns a clone of this Format.
     * @return a clone of this format.
     */
    @Override
    public Object clone() 
    {
        final StaticMoneyFormat format = (StaticMoneyFormat)super.clone();
        format.decimalFormat = (ExtendedDecimalFormat)this.decimalFormat.clone();
        format.decimalFormat.applyPattern(this.decimalFormat.toPattern());
        format.decimalFormat.setParseBigDecimal(true);
        return format;
    }

    /**
     * Returns the decimal format used by this format.
     * @return the decimal format used.
     */
    public DecimalFormat getDecimalFormat()
    {
        return this.decimalFormat;
    }

}
