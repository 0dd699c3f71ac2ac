package com.cyrinor.beehive.bts.capi.tax;

import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.MoneyCalculator;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * TaxSummaryEntry
 * @summary
 * Holding infos about tax sum, gross sum and net sum for a specific tax rate.
 */
public class TaxSummaryEntry implements Serializable
{
    /**
     * Used only for rounding when a sum is read; the stored sums stay unrounded.
     */
    private MoneyCalculator lowCalc;

    /**
     * Kept as a factor, not a percentage: 0.19 means 19%.
     */
    private BigDecimal taxRate;
    private Money taxSum;
    private Money grossSum;
    private Money netSum;

    /**
     * @summary c'tor
     *
     * @param taxRate the tax rate this entry is associated with.
     * The rate is expected as a factor, so, 15% is expected
     * as 0.15.
     */
    public TaxSummaryEntry( BigDecimal taxRate )
    {
        // The three sums stay null until their setters are called.
        this.taxRate = taxRate;
        lowCalc = MoneyCalculator.createLowPrecisionCalculator();
    }

    /**
     * @summary
     * Sets the un-rounded sum of all taxes from calculatables for this taxRate.
     * The result from MoneyCalculator.add will always be unrounded 
     * and may have an arbitrary number of decimal places.
     *
     * @param taxSum the sum as per MoneyCalculator.add
     */
    public void setTaxSum( Money taxSum )
    {
        this.taxSum = taxSum;
    }

    /**
     * @summary Returns the unrounded tax sum.
     *
     * @return the tax sum as set by setTaxSum
     */
    public Money getTaxSum()
    {
        return taxSum;
    }

    /**
     * @summary
     * Sets the un-rounded sum of all gross prices from calculatables for this taxRate.
     * The result from MoneyCalculator.add will always be unrounded 
     * and may have an arbitrary number of decimal places.
     *
     * @param grossSum the sum as per MoneyCalculator.add
     */
    public void setGrossSum( Money grossSum )
    {
        this.grossSum = grossSum;
    }

    /**
     *
     * @return the gross sum as set by setGrossSum
     */
    public Money getGrossSum()
    {
        return grossSum;
    }

    /**
     * @summary
     * Sets the sum of all net prices from calculatables for this taxRate.
     *
     * @param netSum the net sum
     */
    public void setNetSum( Money netSum )
    {
        this.netSum = netSum;
    }

    /**
     *
     * @return the net sum as set by setNetSum
     */
    public Money getNetSum()
    {
        return netSum;
    }

    /**
     * @summary
     * Returns the tax rate associated to this entry, expressed as a factor
     * (not in percentage points)
     *
     * @return the taxRate
     */
    public BigDecimal getTaxRate()
    {
        return taxRate;
    }

    /**
     * @summary
     * Returns the percentage the tax rate represents as a BigDecimal.
     * 
     * @return BigDecimal filled with tax percentage , e.g. for tax 19% will return 19.00 
     * 
     */
    public BigDecimal getTaxRatePercentage()
    {
        // Moves the decimal point without adding scale below zero: 0.19 gives 19, while 0.1900
        // gives 19.00.
        return taxRate.movePointRight( 2 );
    }

    /**
     * @summary
     * Returns the tax sum, rounded according to the rounding rules implicit
     * to the tax sum's currency.
     *
     * @return Money with the rounded taxSum, null for empty entry.
     */
    public Money getRoundedTaxSum()
    {
        // Each sum is rounded separately, so the rounded parts need not add up. Net 10.004 plus
        // tax 1.904 gives gross 11.908, which rounds to 11.91, while 10.00 plus 1.90 is 11.90.
        return lowCalc.round( taxSum );
    }

    /**
     * @summary
     * Returns the gross sum, rounded according to the rounding rules implicit
     * to the gross sum's currency.
     *
     * @return Money with the rounded grossSum, null for empty entry.
     */
    public Money getRoundedGrossSum()
    {
        return lowCalc.round( grossSum );
    }

    /**
     * @summary
     * Returns the net sum, rounded according to the rounding rules implicit
     * to the net sum's currency.
     *
     * @return Money with the rounded netSum, null for empty entry.
     */
    public Money getRoundedNetSum()
    {
        return lowCalc.round( netSum );
    }

    ///////////////////////////////////////////////////////////////////////////
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        StringBuffer b = new StringBuffer();
        // Throws NullPointerException if any of the three sums has not been set.
        b.append( taxRate.toString() ).append( "= Tax:" ).append( taxSum.toString() ).append( ", Gross:" ).append( grossSum.toString() ).append( ", Net:" ).append( netSum.toString() );
        return b.toString();
    }

}
