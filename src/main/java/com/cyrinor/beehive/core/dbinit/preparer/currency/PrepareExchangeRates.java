/*
 * Aligns the exchange rates held by the registered provider with the numbered entries of a
 * property bundle: stored rates that are not listed are removed, and every listed rate is added.
 * The parameter "-" loads the standard "exchangerates" bundle from the cluster configuration
 * folder and, after a successful run, writes its last-update file; any other value is resolved
 * with ResourceBundle.getBundle. setExchangeRates first collects the entries, then runs a removal
 * pass and then an add pass. Each checked failure is logged and makes prepare return false.
 */
package com.cyrinor.beehive.core.dbinit.preparer.currency;

import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.RemoveException;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.currency.ExchangeRateProvider;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;
import com.cyrinor.beehive.foundation.quantity.CurrencyException;
import com.cyrinor.beehive.foundation.quantity.ExchangeRate;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class PrepareExchangeRates extends Preparer
{
    private static final String STANDARD_PROPERTYFILENAME = "exchangerates";

    /**
     * The propertie name
     */
    protected String propertyName;
    /**
     * Sets all ExchangeRates
     */
    @Override
    public boolean prepare()
    {
        try
        {
            ExchangeRateProvider provider = (ExchangeRateProvider) NamingMgr.getInstance().
                            lookupProvider("ExchangeRateProvider");
            // Without a provider there is nothing to update, so the run stops before any file is
            // read.
            if (provider == null)
            {
                Logger.debug(this, "No registered ExchangeRateProvider found");
                return false;
            }

            ResourceBundle resourceBundle;
            if ("-".equals(propertyName))
            {
                resourceBundle = FileUtils.getClusterConfigResourceBundle(STANDARD_PROPERTYFILENAME, true);
                // A missing cluster file ends the run with false, and no last-update file is
                // written.
                if (resourceBundle == null)
                {
                    return false;
                }
            }
            else
            {
                // If the bundle cannot be found, getBundle throws MissingResourceException, which
                // is caught below and logged as file not found.
                resourceBundle = ResourceBundle.getBundle(propertyName);
            }           
            setExchangeRates(provider, resourceBundle);
            // This point is reached only when every removal and add succeeded, since any exception
            // jumps to a catch block first.
            if ("-".equals(propertyName))
            {
                FileUtils.writeClusterConfigLastUpdateFile(STANDARD_PROPERTYFILENAME, resourceBundle);
            }
            return true;
        }
        catch (SystemException rex)
        {
            Logger.error(this, "[core] Exception", rex);
            return false;
        }
        catch (MissingResourceException misEx)
        {
            Logger.error(this, "File not found '{}'", propertyName);
            return false;
        }
        catch (CreateException cex)
        {
            Logger.error(this, "[core] Exception", cex);
            return false;
        }
        catch (RemoveException cex)
        {
            Logger.error(this, "[core] Exception", cex);
            return false;
        }
    }

    /**
     * Creates the exchangerates as described in the properties file and removes all
     * exchangerates that are not listed there.
     * 
     * @param resourceBundle the property file with the ExchangeRate DB initialisation data.
     * 
     * @throws SystemException in case of an core internal error.
     * @throws CreateException in case of an error while creating the exchangerates in the
     * persistence.
     * @throws RemoveException in case of an error while removing an exchangerate.
     */
    private void setExchangeRates(ExchangeRateProvider provider, ResourceBundle resourceBundle)
    throws SystemException, CreateException, RemoveException
    {
        // Entries are read as ExchangeRate.N.From, .To and .Rate, starting at N = 1. Reading stops
        // at the first N that lacks any of the three keys, so with entries 1, 2 and 4, entry 4 is
        // never read.
        int count = 1;
                
        // Entries are keyed by pair, so a later entry for the same pair replaces an earlier one.
        // For example, EUR to USD at 1.1 in entry 1 and at 1.2 in entry 3 leaves only 1.2.
        HashMap<String, ExchangeRate> defined = new HashMap();
        
        while (true)
        {
            String from, to, rate;
            try
            {
                from = resourceBundle.getString("ExchangeRate." + count + ".From");
                to = resourceBundle.getString("ExchangeRate." + count + ".To");
                rate = resourceBundle.getString("ExchangeRate." + count + ".Rate");
            }
            catch (MissingResourceException misEx)
            {               
                // Reaching a missing key is the normal end of the list: the removal pass runs,
                // then the add pass, then the method returns.
                Iterator iterator = provider.createExchangeRatesIterator();
                while (iterator.hasNext())
                {
                    ExchangeRate nextRate = (ExchangeRate) iterator.next();                    
                    // Only pairs that are absent from the file are removed here; listed pairs stay
                    // and are overwritten in the add pass.
                    if (!defined.containsKey(getKey(nextRate)))
                    {
                        provider.removeExchangeRate(nextRate);
                        Logger.debug(this, "Removing ExchangeRate '{}'", nextRate.toString());
                    }
                }
                                
                iterator = defined.values().iterator();
                while (iterator.hasNext())
                {
                    ExchangeRate nextRate = (ExchangeRate) iterator.next();  
                    ExchangeRate existingRate = null;
                    // This lookup only decides which debug message is written. A CurrencyException
                    // is treated as "pair not stored yet".
                    try
                    {
                        existingRate = provider.getExchangeRate(nextRate.getSourceCurrencyMnemonic(),
                                                                nextRate.getTargetCurrencyMnemonic());
                    }
                    catch (CurrencyException cex)
                    {
                        Logger.debug(this, "Adding ExchangeRate '{}' [{}]",
                                             nextRate.toString(), cex.getMessage());
                    }
                    if (existingRate != null)
                    {
                       Logger.debug(this, "Updating ExchangeRate '{}' to {}",
                               existingRate.toString(), nextRate.getConversionFactor());
                    }
                    // Each listed rate is passed to addExchangeRate, whether it is new or already
                    // stored.
                    provider.addExchangeRate(nextRate);
                }
                
                return;
            }
            ExchangeRate nextRate = new ExchangeRate(from, to, 1, new BigDecimal(rate));
            defined.put(getKey(nextRate), nextRate);
            count++;    
        }
    }
    
    /**
     * Joins the two mnemonics with an underscore, for example EUR and USD give "EUR_USD". The same
     * key is used for file entries and stored rates, so the two can be compared.
     */
    private String getKey(ExchangeRate rate)
    {
        return rate.getSourceCurrencyMnemonic() + "_" + rate.getTargetCurrencyMnemonic();
    }

    /**
     * Checks the Params
     */
    @Override
    public boolean checkParameters()
    {
        // Exactly one parameter is accepted: "-" or a bundle base name.
        if (getNumberOfParameters() != 1)
        {
            return false;
        }
        propertyName = getParameter(0);
        return true;
    }
}
