package com.cyrinor.beehive.core.dbmigrate.preparer.businessevent;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.dbinit.preparer.businessevent.PrepareBusinessEventDefinitions;

import java.util.Iterator;

/**
 * Preparer class for processing the creation of business event information.
 */
public class AddBusinessEventDefinitionInformationPreparer extends PrepareBusinessEventDefinitions {

	/**
	 * Create default constructor.
	 */
	public AddBusinessEventDefinitionInformationPreparer() {

	}

	/**
	 * Creates the business event information for each configured locale.
	 * 
	 * @return Is the preparer call successfull or not.
	 */
	public boolean migrate() {
		// Business event infos are created once for each configured locale, using the inherited
		// localeMgr; the result is always true.
		for (Iterator<?> localeIt = this.localeMgr.createLocaleIterator(); localeIt
				.hasNext();) {
			LocaleInformation locale = (LocaleInformation) localeIt.next();
			createBusinessEventInfos(locale);
		}
		return true;
	}

}
