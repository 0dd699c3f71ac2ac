package com.cyrinor.beehive.core.dbmigrate.preparer.currency;

import com.cyrinor.beehive.core.dbinit.preparer.currency.PrepareCurrencies;

/**
 * Preparer class that processes the creation of a new currency.
 */
public class AddCurrenciesPreparer extends PrepareCurrencies {

	/**
	 * Default constructor.
	 */
	public AddCurrenciesPreparer() {
	}

	/**
	 * Calls the prepare method.
	 */
	public boolean migrate() {
		// Migration reuses the initialization logic, creating currencies the same way prepare
		// does.
		return super.prepare();
	}

}
