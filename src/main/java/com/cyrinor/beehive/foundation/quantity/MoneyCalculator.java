package com.cyrinor.beehive.foundation.quantity;

import com.cyrinor.beehive.core.capi.common.SystemException;

import java.math.BigDecimal;

/**
 * Calculator for monetary operations. Provides operation for adding, subtracting and multiplying money objects and
 * for comparing money objects.
 * A money calculator maintains state information (i.e. it has a calculation precision and a rounding mode) and is thus
 * an object itself.
 * There are pre-defined calculators for low and high precision calculations, but their inherent
 * calculation precisions, rounding modes and digit can be set to fit arbitrary needs.
 */
public class MoneyCalculator
{
    // constants
    
    /**
     * Rounding mode constant for rounding half up.
     */
    public static final int ROUND_UP = BigDecimal.ROUND_HALF_UP;
    /**
     * Rounding mode constant for rounding half down.
     */
    public static final int ROUND_DOWN = BigDecimal.ROUND_HALF_DOWN;
    /**
     * Rounding mode constant for rounding towards positive infinity.
     */
    public static final int ROUND_CEILING = BigDecimal.ROUND_CEILING;
    /**
     * Rounding mode constant for truncating towards zero.
     */
    public static final int TRUNCATE = 1;
    /**
     * Rounding mode constant for rounding towards negative infinity.
     */
    public static final int ROUND_FLOOR = BigDecimal.ROUND_FLOOR;
    /**
     * Rounding mode constant indicating that intermediate results should not be rounded.
     */
    public static final int DONT_ROUND = BigDecimal.ROUND_UNNECESSARY;

    // class variables

    /** Default low precision. */
    private static int defaultLowPrecision = 2;
    
    /** Default high precision. */
    private static int defaultHighPrecision = 5;

    /** Default rounding mode. */
    private static int defaultRoundingMode = ROUND_UP;

    /** Default rounding digit. */
    private static int defaultRoundingDigit = 5;

    /**
     * Indexed by the rounding digit (0-9), so its length must stay ten. Digit 5 maps to 0.0, so
     * plain rounding applies. Each other digit moves the point where the rounding mode rounds up.
     * Example with precision 2 and digit 7: the factor -0.2 becomes -0.002. Under ROUND_UP, 1.237
     * becomes 1.235 and rounds to 1.24, while 1.236 becomes 1.234 and rounds to 1.23.
     */
    private static BigDecimal[] factors = new BigDecimal[] {
        new BigDecimal("0.5"),
        new BigDecimal("0.4"),
        new BigDecimal("0.3"),
        new BigDecimal("0.2"),
        new BigDecimal("0.1"),
        new BigDecimal("0.0"),
        new BigDecimal("-0.1"),
        new BigDecimal("-0.2"),
        new BigDecimal("-0.3"),
        new BigDecimal("-0.4")};

    // instance variables

    /** Calculation precision. */
    private int calculationPrecision;

    /** Rounding mode. */
    private int roundingMode;

    /** Rounding digit. */
    private int roundingDigit;

    // constructors

    /**
     * MoneyCalculator constructor.
     */
    private MoneyCalculator()
    {
    	super();
    	// Defaults are copied at construction, so changing them later does not affect existing
    	// calculators. Precision stays 0 here until a factory method sets it.
    	setRoundingMode(defaultRoundingMode);
        setRoundingDigit(defaultRoundingDigit);
    }

    // class methods

    /**
     * Method to create an instance with default low precision.
     */
    public static MoneyCalculator createLowPrecisionCalculator()
    {
        MoneyCalculator calculator = new MoneyCalculator();
        // Reads the current default, so a prior setDefaultLowPrecision call changes what this
        // returns.
        calculator.setPrecision(defaultLowPrecision);
        return calculator;
    }
    
    /**
     * Method to create an instance with default high precision.
     */
    public static MoneyCalculator createHighPrecisionCalculator()
    {
        MoneyCalculator calculator = new MoneyCalculator();
        calculator.setPrecision(defaultHighPrecision);
        return calculator;
    }
    
    // instance methods

    /**
     * Returns the calculation precision. This is not the precision of the currency.
     *
     * @return the precision
     */
    public int getPrecision()
    {
        return calculationPrecision;
    }

    /**
     * Sets the calculation precision to the given precision. The precision is a positive number. It is not
     * affected by the precision of the involved currencies but it can be set to result in a rounding of the
     * intermediate results.
     *
     * @param aPrecision calculation precision
     * @throws IllegalArgumentException if the precision is a negative number
     */
    public void setPrecision(int aPrecision) throws IllegalArgumentException
    {
        // Zero is accepted despite the message and means rounding to whole units.
        if (aPrecision < 0)
            throw new IllegalArgumentException("The calculation precision must be positive.");
        calculationPrecision = aPrecision;
    }

    /**
     * Set the default precision for low precision calculations. The default is 2 which results in results rounded to the
     * nearest Cent.
     *
     * @param defaultLowPrecision low precision
     * @throws IllegalArgumentException if the precision is a negative number
     */
    public static void setDefaultLowPrecision(int defaultLowPrecision)
    {
        // Affects only calculators created after this call.
        if (defaultLowPrecision < 0)
            throw new IllegalArgumentException("Negative precision.");

        MoneyCalculator.defaultLowPrecision = defaultLowPrecision;
    }

    /**
     * Affects only calculators created after this call. Zero is accepted, negative values are
     * rejected.
     */
    public static void setDefaultHighPrecision(int defaultHighPrecision)
    {
        if (defaultHighPrecision < 0)
            throw new IllegalArgumentException("Negative precision.");

        MoneyCalculator.defaultHighPrecision = defaultHighPrecision;
    }

    public int getRoundingMode()
    {
        return roundingMode;
    }

    /**
     * This class's ROUND_UP and ROUND_DOWN are the half-up and half-down modes, not BigDecimal's
     * modes of the same names. TRUNCATE has the value of BigDecimal.ROUND_DOWN.
     * BigDecimal.ROUND_UP and ROUND_HALF_EVEN are rejected.
     */
    public void setRoundingMode(int aRoundingMode) throws IllegalArgumentException
    {
        switch (aRoundingMode)
        {
            case ROUND_CEILING:
            case ROUND_FLOOR:
            case ROUND_DOWN:
            case ROUND_UP:
            case DONT_ROUND:
            case TRUNCATE:
                roundingMode = aRoundingMode;
                break;
            default:
                throw new IllegalArgumentException("Illegal rounding mode.");
        }
    }

    /**
     * Same accepted set as setRoundingMode. Only calculators created afterwards pick it up.
     */
    public static void setDefaultRoundingMode(int defaultRoundingMode) throws IllegalArgumentException
    {
        switch (defaultRoundingMode)
        {
            case ROUND_CEILING:
            case ROUND_FLOOR:
            case ROUND_DOWN:
            case ROUND_UP:
            case DONT_ROUND:
            case TRUNCATE:
                MoneyCalculator.defaultRoundingMode = defaultRoundingMode;
                break;
            default:
                throw new IllegalArgumentException("Illegal rounding mode.");
        }
    }

    public int getRoundingDigit()
    {
        return roundingDigit;
    }

    /**
     * The digit indexes the factors table, so it must stay within 0-9. Only 5 leaves the plain
     * rounding mode unchanged.
     */
    public void setRoundingDigit(int aRoundingDigit) throws IllegalArgumentException
    {
        if (0 <= aRoundingDigit && aRoundingDigit <= 9)
        {
            roundingDigit = aRoundingDigit;
        }
        else
        {
            throw new IllegalArgumentException("Rounding digit must be in range [0-9]");
        }
    }

    /**
     * Affects only calculators created after this call.
     */
    public static void setDefaultRoundingDigit(int defaultRoundingDigit) throws IllegalArgumentException
    {
        if (0 <= defaultRoundingDigit && defaultRoundingDigit <= 9)
        {
            MoneyCalculator.defaultRoundingDigit = defaultRoundingDigit;
        }
        else
        {
            throw new IllegalArgumentException("Illegal rounding digit: " + defaultRoundingDigit);
        }
    }

    /**
     * Returns a Money object that represents the sum of two Money objects with respect to the specified number of decimal fractional
     * digits.
     * Both operands must be of the same currency, otherwise a CurrencyException is thrown. If one of the operands
     * is null or not available, Money.NOT_AVAILABLE is returned.
     *
     * @param operand_1 Money object
     * @param operand_2 Money object
     * @return sum of operands
     * @throws CurrencyException if the operands differ in their currencies
     * @throws SystemException in case of a severe system error
     */
    public Money add(Money operand_1, Money operand_2) throws CurrencyException, SystemException
    {
        Money result;

        // Null or unavailable operands give NOT_AVAILABLE before the currency check, so a mismatch
        // involving such an operand never throws.
        if (operand_1 != null && operand_2 != null && operand_1.isAvailable() && operand_2.isAvailable())
        {
            String currency = operand_1.getCurrencyMnemonic();

            if (!operand_2.isOfSameCurrency(operand_1))
                throw new CurrencyException(
                    "Attempt to add Money instances with differing currencies ("
                        + currency
                        + " and "
                        + operand_2.getCurrencyMnemonic()
                        + ")");

            BigDecimal firstValue = operand_1.getValue();
            BigDecimal secondValue = operand_2.getValue();
            
            BigDecimal sum = firstValue.add(secondValue);
            // The currency comes from the first operand. The sum goes through the rounding digit
            // and mode, or stays exact under DONT_ROUND.
            result = new Money(currency, round(sum));
        }
        else
            result = Money.NOT_AVAILABLE;

        return result;
    }

    /**
     * Returns a Money object that represents the difference of the first and second operand with respect to the
     * number of decimal fractional digits.
     * Both operands must be of the same currency, otherwise a CurrencyException is thrown. If one of the operands
     * is null or not available, Money.NOT_AVAILABLE is returned.
     *
     * @param operand_1 Money object
     * @param operand_2 Money object
     * @return difference of operands
     * @throws CurrencyException if the operands differ in their currencies
     * @throws SystemException in case of a severe system error
     */
    public Money subtract(Money operand_1, Money operand_2) throws CurrencyException, SystemException
    {
        Money result;

        // Same null, availability and currency rules as add.
        if (operand_1 != null && operand_2 != null && operand_1.isAvailable() && operand_2.isAvailable())
        {
            String currency = operand_1.getCurrencyMnemonic();

            if (!operand_2.isOfSameCurrency(operand_1))
                throw new CurrencyException(
                    "Attempt to subtract Money instances with differing currencies ("
                        + currency
                        + " and "
                        + operand_2.getCurrencyMnemonic()
                        + ")");
            
            BigDecimal firstValue = operand_1.getValue();
            BigDecimal secondValue = operand_2.getValue();
            
            BigDecimal difference = firstValue.subtract(secondValue);
            result = new Money(currency, round(difference));
        }
        else
            result = Money.NOT_AVAILABLE;

        return result;
    }

    /**
     * Returns a Money object that represents the product of the operand and the multiplier with respect to the
     * number of decimal fractional digits.
     *
     * @param operand Money object
     * @param multiplier multiplication factor
     * @return product of operands
     */
    public Money multiply(Money operand, double multiplier)
    {
        // new BigDecimal(double) takes the exact binary value, so 0.1 carries a long tail of
        // digits. Only the rounding afterwards removes it, and under DONT_ROUND it stays in the
        // result.
        return multiply(operand, new BigDecimal(multiplier));
    }

    /**
     * Returns a Money object that represents the quotient of the first and second operand with respect to the
     * number of decimal fractional digits of the calculator.
     *
     * @param operand Money object
     * @param dividend dividend
     * @return quotient of operands
     * @throws ArithmeticException if the division fails
     */

    public Money divide(Money operand, double dividend) throws ArithmeticException
    {
        // Uses the exact binary value of the double. A value of 0 makes BigDecimal.divide throw
        // ArithmeticException.
        return divide(operand, new BigDecimal(dividend));
    }

    /**
     * Returns a Money object that represents the product of the operand and the multiplier with respect to the
     * number of decimal fractional digits of the calculator.
     *
     * @param operand Money object
     * @param multiplier multiplication factor
     * @return product of operands
     */
    public Money multiply(Money operand, BigDecimal multiplier)
    {
        Money result;

        // A null multiplier gives NOT_AVAILABLE rather than an exception.
        if (operand != null && operand.isAvailable() && multiplier != null)
        {
            String currency = operand.getCurrencyMnemonic();
            BigDecimal value = operand.getValue();
            BigDecimal product = value.multiply(multiplier);

            result = new Money(currency, round(product));
        }
        else
            result = Money.NOT_AVAILABLE;

        return result;
    }

    /**
     * Returns a Money object that represents the quotient of the first and second operand with respect to the
     * number of decimal fractional digits of the calculator.
     *
     * @param operand Money object
     * @param dividend dividend
     * @return quotient of operands
     * @throws ArithmeticException if the division fails
     */

    public Money divide(Money operand, BigDecimal dividend) throws ArithmeticException
    {
        Money result;

        if (operand != null && operand.isAvailable() && dividend != null)
        {
            String currency = operand.getCurrencyMnemonic();
            BigDecimal value = operand.getValue();
            // Scales and rounds directly with the rounding mode, so the rounding digit is never
            // applied to quotients. Under DONT_ROUND, BigDecimal throws ArithmeticException when
            // the quotient needs more digits than the precision. A zero value also throws.
            BigDecimal quotient = value.divide(dividend, calculationPrecision, getRoundingMode());

            // Not passed through round; the quotient already has the calculation precision as its
            // scale.
            result = new Money(currency, quotient);
        }
        else
            result = Money.NOT_AVAILABLE;

        return result;
    }

    /**
     * Rounds the given Money object with respect to the number of decimal fractional digits. If the given Money argument
     * is null or not available, then the method returns Money.NOT_AVAILABLE.
     *
     * @param operand money
     * @return money rounded
     */
    public Money round(Money operand)
    {
        Money result;

        // Null or unavailable input gives NOT_AVAILABLE instead of throwing.
        if (operand != null && operand.isAvailable())
        {
            BigDecimal value = operand.getValue();
            String currency = operand.getCurrencyMnemonic();

            result = new Money(currency, round(value));
        }
        else
            result = Money.NOT_AVAILABLE;

        return result;
    }

    /**
     * Returns true, if two Money objects are both not null, of the same currency and the values represent the same
     * monetary quantity. If one of the operands is null, not available or of a different currency, false is
     * returned. If one of the operands is of a non-existent currency, a SystemException is thrown.
     *
     * @param operand_1 first money object
     * @param operand_2 second money object
     * @return test result
     * @throws CurrencyException in case of a currency error
     * @throws SystemException in case of a severe system error
     */
    public boolean isEqual(Money operand_1, Money operand_2) throws CurrencyException, SystemException
    {
        boolean result;

        if (operand_1 != null && operand_2 != null && operand_1.isAvailable() && operand_2.isAvailable())
        {
            // A currency mismatch yields false here, whereas isGreaterThan and isLessThan throw.
            if (!operand_2.isOfSameCurrency(operand_1))
                result = false;
            else
            {
                // Both sides are rounded first, and compareTo ignores scale. At precision 2 with
                // ROUND_UP, 1.004 and 1.001 both become 1.00 and count as equal.
                BigDecimal firstValue = round(operand_1).getValue();
                BigDecimal secondValue = round(operand_2).getValue();

                if (firstValue.compareTo(secondValue) == 0)
                    result = true;
                else
                    result = false;
            }
        }
        else
            result = false;

        return result;
    }

    /**
     * Checks whether a money is zero.
     *
     * @param operand money
     * @return true, if money is zero
     */
    public boolean isZero(Money operand)
    {
        boolean result;

        if (operand != null && operand.isAvailable())
        {
            // Rounded first, so at precision 2 with ROUND_UP a value of 0.004 counts as zero.
            BigDecimal bd = round(operand).getValue();

            if (bd.signum() == 0)
                result = true;
            else
                result = false;
        }
        else
            result = false;

        return result;
    }

    /**
     * Returns true, if the first Money object is greater than the second Money object.
     * If both operands are valid objects (i.e. not null and available), the first currency has to
     * be equal to the second currency. If one of the operands is null or not available, false is returned.
     * If one of the operands is of a non-existent currency, a SystemException is thrown.
     *
     * @param operand_1 first money object
     * @param operand_2 second money object
     * @return test result
     * @throws CurrencyException if the money objects are of different currencies
     * @throws SystemException in case of a severe system error
     */
    public boolean isGreaterThan(Money operand_1, Money operand_2) throws CurrencyException, SystemException
    {
        boolean result;

        if (operand_1 != null && operand_2 != null && operand_1.isAvailable() && operand_2.isAvailable())
        {
            String currency = operand_1.getCurrencyMnemonic();

            // Unlike isEqual, differing currencies throw here.
            if (!operand_2.isOfSameCurrency(operand_1))
                throw new CurrencyException(
                    "Attempt to compare Money instances with differing currencies ("
                        + currency
                        + " and "
                        + operand_2.getCurrencyMnemonic()
                        + ")");

            BigDecimal firstValue = round(operand_1).getValue();
            BigDecimal secondValue = round(operand_2).getValue();

            // Values are compared after rounding, so differences below the calculation precision
            // do not count.
            if (firstValue.compareTo(secondValue) == 1)
                result = true;
            else
                result = false;
        }
        else
            result = false;

        return result;
    }

    /**
     * Returns true, if the first Money object is less than the second Money object.
     * If both operands are valid objects (i.e. not null and available), the first currency has to
     * be equal to the second currency. If one of the operands is null or not available, false is returned.
     * If one of the operands is of a non-existent currency, a SystemException is thrown.
     *
     * @param operand_1 first money object
     * @param operand_2 second money object
     * @return test result
     * @throws CurrencyException if the money objects are of different currencies
     * @throws SystemException in case of a severe system error
     */
    public boolean isLessThan(Money operand_1, Money operand_2) throws CurrencyException, SystemException
    {
        boolean result;

        if (operand_1 != null && operand_2 != null && operand_1.isAvailable() && operand_2.isAvailable())
        {
            String currency = operand_1.getCurrencyMnemonic();

            if (!operand_2.isOfSameCurrency(operand_1))
                throw new CurrencyException(
                    "Attempt to compare Money instances with differing currencies ("
                        + currency
                        + " and "
                        + operand_2.getCurrencyMnemonic()
                        + ")");

            // Values are compared after rounding, as in isGreaterThan.
            BigDecimal firstValue = round(operand_1).getValue();
            BigDecimal secondValue = round(operand_2).getValue();

            if (firstValue.compareTo(secondValue) == -1)
                result = true;
            else
                result = false;
        }
        else
            result = false;

        return result;
    }

    /**
     * Converts the given Money object according to the given exchange rate. The calculation is rounded according to
     * the calculation precision of this calculator.
     *
     * @param aRate exchange rate
     * @param aMoney money object
     * @return converted money
     * @throws CurrencyException is thrown if the exchange rate does not fit to the money object
     * @throws SystemException in case of a severe system error
     */
    public Money convert(ExchangeRate aRate, Money aMoney) throws CurrencyException, SystemException
    {
    	Money result;
    	// aRate is dereferenced without a check whenever aMoney is available, so it must not be
    	// null then.
    	if (aMoney != null && aMoney.isAvailable())
    	{
			result = aRate.convert(aMoney, calculationPrecision);
			// The converted amount is rounded again, so this calculator's rounding digit and mode
			// also apply.
			result = round(result);
    	}
    	else result = Money.NOT_AVAILABLE;
        
        return result;
    }

    /**
     * Round value according to rounding digit and rounding mode. First the BigDecimal is corrected by the factor
     * of the rounding digit, then it is scaled to the calculation precision using the rounding mode.
     *
     * @param aValue Value to be rounded
     * @return roundedValue
     */
    private BigDecimal round(BigDecimal aValue)
    {
        BigDecimal result;
        // DONT_ROUND returns the value untouched: no correction and no scaling.
        if (getRoundingMode() != BigDecimal.ROUND_UNNECESSARY)
        {
            // Digit 5 has a factor of 0.0, so the addition is skipped.
            if (roundingDigit != 5)
            {
                BigDecimal correction = factors[roundingDigit].movePointLeft(calculationPrecision);
                // Zero counts as non-negative and gets the correction added.
                if (aValue.signum() >= 0)
                {
                    aValue = aValue.add(correction);
                }
                else
                {
                    // Negative values take the opposite shift, so rounding behaves the same by
                    // magnitude. At precision 2 with digit 7, -1.237 becomes -1.235 and rounds to
                    // -1.24.
                    aValue = aValue.subtract(correction);
                }
            }
            result = aValue.setScale(calculationPrecision, roundingMode);
        }
        else
        {
            result = aValue;
        }

        return result;
    }
}
