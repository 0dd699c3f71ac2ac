package com.cyrinor.beehive.core.dbmigrate.preparer.currency;

import com.cyrinor.beehive.core.capi.currency.Currency;
import com.cyrinor.beehive.core.capi.currency.CurrencyMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;
import com.cyrinor.beehive.core.internal.currency.CurrencyPO;
import com.cyrinor.beehive.core.internal.currency.CurrencyPOFactory;
import com.cyrinor.beehive.core.internal.currency.CurrencyPOKey;
import com.cyrinor.beehive.core.internal.util.ResourceReader;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Preparer class that deletes an deprecated currencies from the
 * currency table.
 */
public class DeleteCurrenciesPreparer extends Preparer {

	/**
	 * CurrencyMgr
	 */
	protected CurrencyMgr currencyMgr;

	/**
	 * CurrencyPOFactory
	 */
	protected CurrencyPOFactory currencyHome;

	/**
	 * The currencies to delete.
	 */
	private List<Currency> config;

	/**
	 * Constructor that need to be defined to create an instance of this preparer.
	 */
	public DeleteCurrenciesPreparer() {
		super();
		// Manager and factory are resolved in the constructor, so the naming service must already
		// be available when this preparer is created.
		this.currencyMgr = (CurrencyMgr) NamingMgr.getInstance().lookupManager(
				"CurrencyMgr");
		this.currencyHome = (CurrencyPOFactory) NamingMgr.getInstance()
				.lookupFactory(CurrencyPO.class);
		this.config = new ArrayList<Currency>();
	}

	/**
	 * Reads the mnemonics of the currencies to delete from the configuration file.
	 */
	public boolean checkParameters() {
		if (getNumberOfParameters() != 1) {
			Logger.error(this,
					"Invalid number of parameters. Required path to configuration file is missing.");
			return false;
		}

		InputStream in = ClassLoader.getSystemResourceAsStream(getParameter(0));

		if (in == null) {
			Logger.error(this, "Can not find configuration file: {}",
					getParameter(0));
			return false;
		}

		try {
			ResourceReader reader = new ResourceReader(in);

			while (reader.hasMoreLines()) {
				List<?> tokens = reader.nextLineSplitted();

				if (tokens.size() < 1) {
					Logger.error(this, "Illegal resource definition.");

					return false;
				}

				// Only the first token of a line is the mnemonic; any further tokens are ignored.
				String mnemonic = (String) tokens.get(0);
				// check if there is a currency with this mnemonic
				Currency currency = this.currencyMgr.getCurrency(mnemonic);
				// Unknown mnemonics are skipped instead of failing, so a currency that is already
				// deleted does not stop a repeated run.
				if (currency == null) {
					Logger.debug(this,
							"Currency with mnemonic {} does not exists. Proceed.",
							mnemonic);
					continue;
				}

				this.config.add(currency);
			}

			return true;
		} finally {
			// Closes the stream on every exit, including the false returns; a failure while
			// closing is only logged.
			try {
				in.close();
			} catch (IOException ex) {
				Logger.debug(this, ex.getMessage(), ex);
			}
		}
	}

	/**
	 * This method calls the prepare method.
	 */
	public boolean migrate() {
		return prepare();
	}

	/**
	 * Removes the configured currencies.
	 */
	public boolean prepare() {
		for (Currency currency : this.config) {
			// Deletes by primary key built from the mnemonic of each currency found during
			// parameter checking.
			this.currencyHome.remove(new CurrencyPOKey(currency.getMnemonic()));
		}

		return true;
	}

}
