package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.currency.CurrencyMgr;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

import java.util.Iterator;

import javax.inject.Inject;

/**
 * Returns either all currencies or the active currencies of the
 * specified Domain, depending on the configured method.
 */
public class GetCurrencies extends Pipelet
{
	/**
	 * the name of the input parameter containing the domain
	 */
	public static final String IO_DOMAIN_NAME =  "Domain";
	/**
	 * the name of the output parameter containing the Iterator of the currencies
	 */
	public static final String IO_CURRENCIES_NAME = "Currencies"; 

	/**
	 * the configured method 
	 */
	private String  cfg_method;
	
	private static final int ALL_CURRENCIES 	  = 1;
	private static final int ACTIVE_CURRENCIES    = 2;
	
	private int method;
			
	@Inject
	private CurrencyMgr currencyMgr;

	public void init( ) throws PipelineInitializationException, SystemException
	{
		// retrieve the  method
		cfg_method    = (String)this.getConfiguration().get("Method");
		
		// A blank Method is rejected. Any other non-blank value besides the two below leaves
		// method at 0.
		if( cfg_method == null || cfg_method.trim().length() == 0 )
			throw new PipelineInitializationException("Mandatory attribute 'Method' was not found in pipelet configuration.");
		
		if( cfg_method.equals("All Currencies") )
		{
			method = ALL_CURRENCIES;
		}		  
		// Both checks run independently; only exact, case-sensitive matches set method.
		if( cfg_method.equals("Active Currencies") )
		{
			method = ACTIVE_CURRENCIES;
		}		  
	}

	 /**
	 * Execute the Pipelet.
	 */
	public int execute( PipelineDictionary dict ) throws PipeletExecutionException, SystemException
	{
		// The domain is used only for active currencies and is not null-checked here.
		Domain            domain                     = (Domain) dict.get(IO_DOMAIN_NAME);
		Iterator currencies = null;
		// If method is 0, neither case matches, and null is put under Currencies.
		switch ( method ) {
		    case ALL_CURRENCIES:
		    {
				currencies = currencyMgr.createCurrencyIterator();
				break;
		    }
		    case ACTIVE_CURRENCIES: 
		    {
				currencies = currencyMgr.createActiveCurrenciesIterator(domain);
		        break;
		    }
		}
		
        dict.put(IO_CURRENCIES_NAME, currencies);

		return 1;
	}
   
}
