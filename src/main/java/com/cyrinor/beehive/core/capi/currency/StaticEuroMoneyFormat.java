package com.cyrinor.beehive.core.capi.currency;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.foundation.quantity.CurrencyException;
import com.cyrinor.beehive.foundation.quantity.ExchangeRate;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.MoneyCalculator;

import java.text.DecimalFormat;

/**
 * Money format that appends the amount converted to euro in parentheses
 * for currencies whose reference currency is the euro.
 * In combined mode the original amount is formatted in front of it.
 *
 */
public class StaticEuroMoneyFormat extends StaticMoneyFormat
{

    // Constants *****************************************************************
    private static final String EURO = "EUR";


    // Instance Data *************************************************************
    private final ExchangeRateProvider exchangeRateProvider;
    private final MoneyCalculator calculator;
    private final boolean combined;
    private final CurrencyMgr currencyMgr;

    // Constructors **************************************************************
    /**
     * Creates a new <code>StaticEuroMoneyFormat</code> with the given format
     * and pattern, not in combined mode.
     *
     * @param aDecimalFormat the decimal format to use for formatting
     * numbers. This bundles the symbols of number format in the correct
     * locale as well as any applicable format modifications
     * @param pattern the format pattern to use for formatting numbers
     */
    public StaticEuroMoneyFormat(final DecimalFormat aDecimalFormat,
                           final String pattern)
    {
        this(aDecimalFormat,pattern, false);
    }
    
    public StaticEuroMoneyFormat(final DecimalFormat aDecimalFormat,
                           final String pattern, boolean combinedMode)
    {
        super(aDecimalFormat,pattern);
        combined = combinedMode;
        // The manager, calculator and provider are fetched once per instance, at construction.
        currencyMgr = NamingMgr.getManager(CurrencyMgr.class);
        calculator = MoneyCalculator.createLowPrecisionCalculator();
        exchangeRateProvider = (ExchangeRateProvider) NamingMgr.getInstance().lookupProvider(ExchangeRateProvider.REGISTRY_NAME);
    }
    /**
     * Returns <code>true</code>, if its formats are set to combine the the money format and euro format
     *
     * @return <code>true</code>, if the combinedMode is set to true
     */
    public boolean isCombinedMode()
    {
        return this.combined;
    }
        
    
    // Methods from StaticMoneyFormat ********************************************
    /**
     * Formats the specified <class>Money</class>. In combined mode the result
     * starts with the inherited format String. If the money's currency has the
     * euro as reference currency, the euro value follows in parentheses "( )".
     *
     * @param  aMoney the money to format
     * @return a String representation of the input Money aMoney.
     */
    @Override
    public String format(final Money aMoney)
    {
        // Outside combined mode the output holds only the euro part, and it starts with a space: "
        // (...)".
        String result = "";
        if (this.isCombinedMode())
        {
            result = super.format(aMoney); 
        }
        
        if (!aMoney.isAvailable()) 
        {
            // In combined mode this is the inherited N/A text, otherwise an empty string.
            return result;
        }
        
        String mnemonic = aMoney.getCurrencyMnemonic();
        final Currency currency = currencyMgr.getCurrency(mnemonic);
        
        if (!currency.hasReferenceCurrency()) 
        {
            return result;
        }
        // Only a reference currency of exactly "EUR" adds the converted amount. Any other
        // reference currency returns just the base part.
        if (currency.getReferenceCurrency().equals(EURO))
        {
            Money euro = null;
            try
            {
                ExchangeRate rate = exchangeRateProvider.getExchangeRate(mnemonic,EURO);
                euro = calculator.convert(rate,aMoney);
            }
            catch (CurrencyException ce)
            {
                // When no rate can be loaded, the converted part is dropped instead of failing the
                // whole format call.
                return result;
            }
            // The euro amount goes through the inherited format, so it uses the same pattern and
            // placeholders.
            return result + " (" + super.format(euro) + ')';
        }
        return result;
    }

}
