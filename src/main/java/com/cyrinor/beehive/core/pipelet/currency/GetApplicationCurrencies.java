package com.cyrinor.beehive.core.pipelet.currency;

import com.cyrinor.beehive.core.capi.currency.Currency;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.ApplicationMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.Comparator;
import java.util.Set;
import java.util.TreeSet;

import javax.inject.Inject;

/**
 * Pipelet to determine currencies for an application.
 *
 */
public class GetApplicationCurrencies extends Pipelet
{
    /*
     * @IS_CLASS_INSTANCE true
     */
    @Inject
    private ApplicationMgr appMgr;    

    /**
     * @pipelet.dictionary
     * ATTR:Application
     * Type:com.cyrinor.beehive.core.capi.domain.Application
     * Rights:It is preferable to pass a value by a reference to an object stored in persistence. 
     *        Otherwise use a transient object.
     * Description:Application
     */
    public static final String DN_APPLICATION = "Application";
        
    /**
     * @pipelet.dictionary
     * ATTR:ApplicationCurrencies
     * Rights:Application currencies may change some time so it's not recommended to store the result into persistence.
     * Description:Application currencies
     */
    public static final String DN_APPLICATION_CURRENCIES = "ApplicationCurrencies";

    /**
     * @pipelet.dictionary
     * ATTR:ApplicationDefaultCurrency
     * Type:com.cyrinor.beehive.core.capi.currency.Currency
     * Rights:It is preferable to pass a value by a reference to an object stored in persistence. 
     *        Otherwise use a transient object.
     * Description:Application currency
     */
    public static final String DN_APPLICATION_CURRENCY = "ApplicationDefaultCurrency";
    
    /**
     * @pipelet.dictionary
     * ATTR:ApplicationCurrencyMnemonics
     * Rights:Application currencies may change some time so it's not recommended to store the result into persistence.
     * Description:Application currency mnemonics
     */    
    public static final String DN_APPLICATION_CURRENCY_MNEMONICS = "ApplicationCurrencyMnemonics";

    /**
     * @pipelet.dictionary
     * ATTR:ApplicationDefaultCurrencyMnemonic
     * Rights:Application currencies may change some time so it's not recommended to store the result into persistence.
     * Description:Application currency mnemonic
     */    
    public static final String DN_APPLICATION_DEFAULT_CURRENCY_MNEMONIC = "ApplicationDefaultCurrencyMnemonic";

    /**
     * @pipelet.configuration
     * ATTR : sorted Boolean false
     * Description: If set to true, currencies will be sorted by name, so the pipelets output will be same for
     *              the same input. If set to false, the currencies are passed on in the order the
     *              application manager returns them.
     */    
    public static final String CN_SORTED = "sorted";
    /**
     * The configuration parameter which determines if the currencies should
     * be sorted in the pipelet output.
     */
    private boolean cfg_sorted = false;
    
    /**
     * This default constructor for the pipelet.
     */
    public GetApplicationCurrencies()
    {
    }

    /**
     * This method determines the currencies of an application. Accepts input
     * parameter <code>Application</code>
     * in the pipeline dictionary. Outputs the available application
     * <code>ApplicationCurrencies</code> to the pipeline dictionary.
     *
     * @param dict the PipelineDictionary to work on
     * @return <code>PIPELET_NEXT</code>
     */
    @Override
    public int execute(PipelineDictionary dict)
    {

        // Application is a mandatory input.
        Application application = (Application) dict
                .getRequired(DN_APPLICATION);

        // Sorting by name gives the same order for the same input; otherwise the order is whatever
        // ApplicationMgr returns.
        if (cfg_sorted)
        {
            // sort currencies
            class CurrencyComparator implements Comparator<Currency>
            {

                @Override
                public int compare(Currency o1, Currency o2)
                {
                    return o1.getCurrencyName().compareTo(o2.getCurrencyName());
                }
            }            
            // The TreeSet keeps one currency per name, so two currencies with equal
            // getCurrencyName collapse into one. The output is then a Set ordered by name, not by
            // mnemonic.
            Set<Currency> currencies = new TreeSet<Currency>(new CurrencyComparator());
            currencies.addAll(appMgr.getCurrencies(application));
            dict.put(DN_APPLICATION_CURRENCIES, currencies);
        }
        else
        {
            dict.put(DN_APPLICATION_CURRENCIES, appMgr.getCurrencies(application));            
        }
        
        // The default currency comes from ApplicationMgr as a Currency object. The mnemonic
        // outputs below are read straight from the Application and are never sorted.
        dict.put(DN_APPLICATION_CURRENCY, appMgr.getDefaultCurrency(application));
        // set currency mnemonics
        dict.put(DN_APPLICATION_CURRENCY_MNEMONICS, application.getCurrencies());
        dict.put(DN_APPLICATION_DEFAULT_CURRENCY_MNEMONIC, application.getDefaultCurrency());

        return PIPELET_NEXT;
    }
    
    
    /**
     * Initialize the pipelet.
     */
    @Override
    public void init()
    { 
        // Boolean.valueOf gives false for null or any text other than "true" in any letter case,
        // so a missing setting keeps the output unsorted.
        cfg_sorted = Boolean.valueOf((String) getConfiguration().get(CN_SORTED));
    }    
}
