package com.cyrinor.beehive.core.internal.currency;

import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.currency.Currency;
import com.cyrinor.beehive.core.capi.currency.CurrencyMgr;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.preference.DomainPreferenceMgr;
import com.cyrinor.beehive.core.capi.preference.ValueTypeViolationException;
import com.cyrinor.beehive.foundation.util.Iterators;

import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.inject.Inject;

/**
 * CurrencyMgrImpl implements the CurrencyMgr.
 *
 */
public class CurrencyMgrImpl implements CurrencyMgr, CurrencyConstants
{

    @Inject
    private ConfigurationMgr configurationMgr;
    @Inject
    private DomainPreferenceMgr domainPreferenceMgr;
    @Inject
    private DomainMgr domainMgr;
    @Inject
    private CurrencyPOFactory cHome;
    /**
     * Returns the currency identified by the given mnemonic.
     * @param aMnemonic the mneomnic of the currency
     * @return the currency -- may be null to indicate that this mnemonic is not known.
     */
    public Currency getCurrency(String aMnemonic)
    {
    	// A null mnemonic returns null without a lookup in the store.
    	if (aMnemonic == null)
    		return null;
    		
		Currency currency = null;

		try
		{
			// A missing record surfaces as FinderException and is turned into null here;
			// containsCurrency relies on that null.
			currency = cHome.findByPrimaryKey(new CurrencyPOKey(aMnemonic));
			return currency;

		}
		catch (FinderException fe)
		{
		    Logger.debug(this, "CurrencyNotFound: {}", aMnemonic);
            return null;
		}
    }

    /**
     * Returns the mnemonic of the lead currency. The lead currency is usually the
     * currency stored as reference in the system.
     * @return mnemonic of the lead currency	
     */
    public String getLeadCurrencyMnemonic()
    {
         return getSystemStringPreference(CurrencyConstants.LEAD_CURRENCY_MNEMONIC);
    }


    /**
     * Returns the lead currency. The lead currency is usually the
     * currency stored as reference in the system.
     * @return lead currency
     */
    public Currency getLeadCurrency()
    {
		String lcMnemonic = getLeadCurrencyMnemonic();
		// Null when the lead preference is missing or empty.
		if (lcMnemonic == null)
			return null;

		return getCurrency(lcMnemonic);
    }


    /**
     * Sets the mnemonic of the lead currency.
     * @param aMnemonic mnemonic of the new lead currency
     */
    public void setLeadCurrencyMnemonic(String aMnemonic)
    {
        // Only a mnemonic with a stored currency can become the lead. An unknown one is logged at
        // debug level, the preference stays as it was, and the caller gets no signal.
        if(containsCurrency(aMnemonic))
		{
			try
			{
                domainPreferenceMgr.setStringPreference(CurrencyConstants.LEAD_CURRENCY_MNEMONIC, aMnemonic, domainMgr.getSystemDomain());
			}
			catch (ValueTypeViolationException ex)
			{
				Logger.error(this, "[core] Exception", ex);
			}
			catch (CreateException ex)
			{
				Logger.error(this, "[core] Exception", ex);
			}

		}
		else
		{
            Logger.debug(this, "CurrencyNotFound: {}", aMnemonic);
		}
    }

    /**
     * Sets a new lead currency.
     * @param aCurrency new lead currency
     */
    public void setLeadCurrency(Currency aCurrency)
    {
		if (aCurrency != null)
		{
			setLeadCurrencyMnemonic(aCurrency.getMnemonic());
		}
    }


    /**
     * This method creates an iterator over all currency objects 
     * stored in the persistent backend.
     * @return an iterator over all currency objects
     */
    public Iterator createCurrencyIterator()
    {
    	return cHome.getAllObjects().iterator();
    }


    /**
     * Tests whether a currency identified by the given mnemonic
     * exists in the system.
     * @param aMnemonic given mnemonic stored in aMnemonic.
     */
    public boolean containsCurrency(String aMnemonic)
    {
		return getCurrency(aMnemonic) != null;
    }

    /**
     * Determines wether a currency is acitvated in a domain.
     * @param aMnemonic mnemonic of the currency
     * @param aDomain domain to check
     */
	 public boolean isActiveCurrency(String aMnemonic, Domain aDomain)
	 {
	 	// The check reads the one list stored on the system domain, so aDomain has no effect on
	 	// the result.
	 	return this.validateCurrencyMnemonic(aMnemonic, aDomain);
	 }

	 /**
	  * Activates a currency
	  * @param aMnemonic given mnemonic stored in aMnemonic.
	  * @param aDomain domain to activate the currency for
	  */
	 public void activateCurrency(String aMnemonic, Domain aDomain)
	 {
		Currency currency = getCurrency(aMnemonic);
		if (currency != null)
		{
			activateCurrency(currency, aDomain);
		}
	 }


    /**
     * Activates a currency
     * @param aCurrency currency to activate
     * @param aDomain domain to activate the currency for.
     */
    public void activateCurrency(Currency aCurrency, Domain aDomain)
    {
		if (aCurrency == null)
			return;
		
		String activeMnemonics = getSystemStringPreference(CurrencyConstants.ACTIVE_CURRENCIES);
		String mnemonic = aCurrency.getMnemonic();

    	if (activeMnemonics != null)
    	{
    		// check if currency is already active
    		int index = activeMnemonics.indexOf(mnemonic);

    		// A match anywhere in the stored string counts as already active, and the preference
    		// is then not rewritten.
    		if (index >= 0)
    			return;

    		activeMnemonics += "_" + mnemonic;
    	}
    	else
		{
			// The active list is a single string on the system domain, with each mnemonic preceded
			// by "_". Activating EUR on an empty list stores "_EUR", and then activating USD gives
			// "_EUR_USD".
			activeMnemonics = "_" + mnemonic;
		}

		try
		{
			// Failures are logged and not rethrown, so the caller cannot tell whether the list was
			// saved.
			domainPreferenceMgr.setStringPreference(CurrencyConstants.ACTIVE_CURRENCIES, 
													activeMnemonics, 
													domainMgr.getSystemDomain());
		}
		catch (ValueTypeViolationException ex)
		{
			Logger.error(this, "[core] Exception", ex);
		}
		catch (CreateException ex)
		{
			Logger.error(this, "[core] Exception", ex);
		}
    }


    /**
     * Deactivates a currency.
     * @param aMnemonic given mnemonic stored in aMnemonic.
     * @param aDomain domain for the currency to deactivate
     */
    public void deactivateCurrency(String aMnemonic, Domain aDomain)
    {
		Currency currency = getCurrency(aMnemonic);
		if (currency != null)
		{
			deactivateCurrency(currency, aDomain);
		}
    }

    /**
     * Deactivates a currency. If the currency is an lead currency
     * it will not be deactivated.
     * @param aCurrency currency to deactivate     
     * @param aDomain domain to deactivate the currency for.
     */
    public void deactivateCurrency(Currency aCurrency, Domain aDomain)
    {
		if (aCurrency == null)
			return;

		String mnemonic = aCurrency.getMnemonic();
	
	 	// the lead currency itself cannot be deactivated
		String leadMnemonic = getLeadCurrencyMnemonic();
	
		if (mnemonic.equals(leadMnemonic))
			return;
		
		String activeMnemonics = getSystemStringPreference(CurrencyConstants.ACTIVE_CURRENCIES);
	
		// With no active list there is nothing to remove, and nothing is written.
		if (activeMnemonics == null)
			return;

		int index = activeMnemonics.indexOf(mnemonic);
		if (index == -1)
			return;

		// delete the mnemonic of the given currency
		int endIndex = index + mnemonic.length();

		// also delete the separator before it, or else the one after it
		if (index > 0)
			--index;
		else if (activeMnemonics.length() > endIndex)
			++endIndex;
		
		// Worked example on "_EUR_USD". Removing USD gives index 5 and endIndex 8, and index moves
		// to 4, leaving "_EUR". Removing EUR gives index 1, moved to 0, and endIndex 4, leaving
		// "_USD".
		StringBuffer stringBuffer = new StringBuffer(activeMnemonics);
		activeMnemonics = stringBuffer.delete(index, endIndex).toString();

		try
		{
			domainPreferenceMgr.setStringPreference(CurrencyConstants.ACTIVE_CURRENCIES, 
													activeMnemonics, 
													domainMgr.getSystemDomain());
		}
		catch (ValueTypeViolationException ex)
		{
			Logger.error(this, "[core] Exception", ex);
		}
		catch (CreateException ex)
		{
			Logger.error(this, "[core] Exception", ex);
		}
    }


    /**
     * Returns an iterator over all active currencies.
     * @return an iterator Currency objects.
     */
    public Iterator createActiveCurrenciesIterator()
    {
		Vector<Currency> activeCurrencies = new Vector<Currency>();
		Currency currency;
		
    	String activeMnemonics = getSystemStringPreference(CurrencyConstants.ACTIVE_CURRENCIES);

		if (activeMnemonics != null)
		{
			// StringTokenizer skips the empty token before the leading "_". Mnemonics with no
			// currency record are dropped without notice.
			StringTokenizer tokenizer = new StringTokenizer(activeMnemonics,"_");
			while(tokenizer.hasMoreTokens())
			{
				currency = getCurrency(tokenizer.nextToken());
				if (currency != null)
				{	
					activeCurrencies.addElement(currency);
				}
			}
		}
		
		return Iterators.createIterator(activeCurrencies);
    }

    /**
     * Returns an iterator over all active currencies available for a given domain.
     * @return an iterator Currency objects.
     * @param aDomain the domain for which active currencies should be returned.
     * @deprecated
     */
    @Deprecated
	public Iterator createActiveCurrenciesIterator(Domain aDomain)
	{
		// The domain is ignored; every domain sees the same system-wide list.
		return createActiveCurrenciesIterator();
	}

    /**
	 * Returns true if the specified currency mnemonic name is valid for the domain, false otherwise.
	 * @param aCurrencyMnemonic a three-character string identifying a currency.
	 * @param aDomain the domain on which the currency is only valid on
	 * @return true if the specified string is a valid currency mnemonic on the specified domain, false otherwise.
	 */
	public boolean validateCurrencyMnemonic(String aCurrencyMnemonic, Domain aDomain)
	{
		// validate the mnemonic
		if ((aCurrencyMnemonic == null) || (aCurrencyMnemonic.length() != 3))
			return false;

		String activeMnemonics = getSystemStringPreference(CurrencyConstants.ACTIVE_CURRENCIES);

		if (activeMnemonics != null)
		{
			return (activeMnemonics.indexOf(aCurrencyMnemonic) >= 0);
		}
		return false;
	}

    /**
     * Does nothing; there is no internal cache to invalidate.
     */
    public void invalidateCache()
    {
    }
    
    /**
     * Retrieves a named string preference for the system domain.
     * @param name name of the string preference to retrieve
     * @return the value of the preference or null if there is no
     *          non-empty preference bound to the given string id.
     */
    private String getSystemStringPreference(String name)
    {
        String value = null;
        
        // get preference from system domain
        Configuration configuration = configurationMgr.getConfiguration(domainMgr.getSystemDomain());
        // The empty default folds a missing preference and an empty one together, so every caller
        // only has to test for null.
        value = configuration.getString(name,"");
        if (value.isEmpty()){
        	return null;
        }
        return value;
    }


}
