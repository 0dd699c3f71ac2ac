package com.cyrinor.beehive.core.dbinit.preparer.currency;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.currency.Currency;
import com.cyrinor.beehive.core.capi.currency.CurrencyMgr;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;

import java.util.HashSet;
import java.util.Iterator;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;

/**
 * Activates the active currencies' mnemonics given in a Property File. Any currencies that are
 * currently active but do not belong to the new list will be deactivated. The file name is given
 * as parameter; "-" loads the file from the cluster configuration folder.
 */
public class PrepareActiveCurrencies extends Preparer
{
    /**
     * Base name of the property file, used only when the parameter is "-" (cluster configuration
     * folder).
     */
    private static final String STANDARD_PROPERTYFILENAME = "activecurrencies";

    private String resource;

    /**
     * Execute the preparer: Deactivate all active currencies that are not listed in the property
     * file, then activate the listed currencies that are not active yet.
     */
    @Override
    public boolean prepare() throws SystemException
    {
        CurrencyMgr currencyMgr = (CurrencyMgr) NamingMgr.getInstance().lookupManager("CurrencyMgr");

        DomainMgr domainMgr = (DomainMgr) NamingMgr.getInstance()
                        .lookupManager("DomainMgr");

        Domain systemDomain = domainMgr.getSystemDomain();

        ResourceBundle resourceBundle = createResourceBundle(resource);

        // A missing file makes the preparation fail before any currency is activated or
        // deactivated.
        if (resourceBundle == null)
        {
            return false;
        }

        // Keys are read as ActiveCurrency.1, ActiveCurrency.2, and so on; the first missing number
        // ends the list. With .1, .2 and .4 present, .4 is never read.
        int count = 1;
        // A set, so a mnemonic listed twice is handled once.
        Set<String> currenciesToActivate = new HashSet();

        // The loop only ends inside the catch block, which does all the work once the list is
        // complete.
        while (true)
        {
            String mnemonic;
            try
            {
                mnemonic = resourceBundle.getString("ActiveCurrency." + count);
            }
            catch (MissingResourceException misEx)
            {
                String leadmnemonic = null;
                try
                {
                    // LeadCurrency is optional. If it is given, it must name an existing currency,
                    // or the preparation fails before anything is changed.
                    leadmnemonic = resourceBundle.getString("LeadCurrency");
                    if (currencyMgr.getCurrency(leadmnemonic) == null) 
                    {
                        Logger.error(this, "Preparation failed: cannot set lead currency '{}' - currency does not exist!", leadmnemonic);
                        return false;
                    }                   
                    // The lead currency is activated even when it is not among the ActiveCurrency
                    // entries.
                    currenciesToActivate.add(leadmnemonic);
                    currencyMgr.setLeadCurrencyMnemonic(leadmnemonic);                    
                    Logger.debug(this, "Set lead currency -> '{}'", leadmnemonic);
                }
                catch (MissingResourceException misEx1)
                {
                    // Without a LeadCurrency entry the current lead currency is kept and protected
                    // from deactivation below.
                    leadmnemonic = currencyMgr.getLeadCurrencyMnemonic();                    
                }
                Iterator<? extends Currency> currencies = currencyMgr.createCurrencyIterator();
                while (currencies.hasNext())
                {
                    com.cyrinor.beehive.core.capi.currency.Currency currency = (com.cyrinor.beehive.core.capi.currency.Currency) currencies.next();
                    String nextMnemonic = currency.getMnemonic();
                    // Only currencies returned by the iterator are visited, so a listed mnemonic
                    // the iterator does not return is neither activated nor reported.
                    if (currencyMgr.isActiveCurrency(nextMnemonic, systemDomain))
                    {
                        if (!currenciesToActivate.contains(nextMnemonic))
                        {
                            if (!nextMnemonic.equals(leadmnemonic))
                            {
                                currencyMgr.deactivateCurrency(nextMnemonic, systemDomain);
                                Logger.debug(this, "Deactivated currency '{}'", nextMnemonic);
                            }
                            else 
                            {
                                // Only logged. The preparation still returns true with the lead
                                // currency left active.
                                Logger.error(this, "Cannot deactivate lead currency '{}' - name an alternative lead currency!", nextMnemonic);
                            }
                        }
                    }
                    else if (currenciesToActivate.contains(nextMnemonic))
                    {
                        if (currencyMgr.getCurrency(nextMnemonic) != null) 
                        {
                            currencyMgr.activateCurrency(nextMnemonic, systemDomain);
                            Logger.debug(this, "Activated currency '{}'", nextMnemonic);
                        }
                        else
                        {
                            Logger.error(this, "Cannot activate currency '{}' - currency does not exist!", nextMnemonic);
                        }
                    }
                }
                // The last-update file is written only after the whole list has been applied.
                writeLastUpdateFile(resource, resourceBundle);
                return true;
            }
            currenciesToActivate.add(mnemonic);
            count++;
        }

    }

    /**
     * This method will create a ResourceBundle instance for the file name that is given as a
     * parameter.
     * 
     * @param source
     *            the property file name or - if the file is to be loaded from the cluster
     *            configuration folder.
     * 
     * @return the resulting ResourceBundle instance or null
     */
    private ResourceBundle createResourceBundle(String source)
    {
        ResourceBundle bundle = null;
        if ("-".equals(source))
        {
            bundle = FileUtils.getClusterConfigResourceBundle(STANDARD_PROPERTYFILENAME, true);
        }
        else
        {
            try
            {
                bundle = ResourceBundle.getBundle(source);
            }
            catch (MissingResourceException misEx)
            {
                // Only logged at debug level; prepare then returns false.
                Logger.debug(this, "File not found '{}'", source);
            }
        }
        return bundle;
    }

    /**
     * Writes a last update file if (and only if) the property file is to be taken from the cluster
     * configuration folder.
     * 
     * @param source the property file name or - for the cluster configuration folder
     * @param bundle the loaded property file
     */
    private void writeLastUpdateFile(String source, ResourceBundle bundle)
    {
        if ("-".equals(source))
        {
            FileUtils.writeClusterConfigLastUpdateFile(STANDARD_PROPERTYFILENAME, bundle);
        }
    }

    /**
     * Check the number of parameters and stores them in class local variables.
     */
    @Override
    public boolean checkParameters()
    {
        if (getNumberOfParameters() != 1)
        {
            return false;
        }
        resource = getParameter(0);
        return true;
    }

}
