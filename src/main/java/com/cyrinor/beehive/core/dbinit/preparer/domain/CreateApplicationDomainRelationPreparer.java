/*
 * Reads the properties bundle named by the single parameter and, for each numbered group of keys,
 * relates a domain to an application at a site under a relation name. It only does this when the
 * application has no relation of that name yet. checkParameters must run before prepare, because
 * it stores the bundle name that prepare reads; migrate simply reruns prepare.
 */
package com.cyrinor.beehive.core.dbinit.preparer.domain;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.ApplicationMgr;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.inject.Inject;

public class CreateApplicationDomainRelationPreparer extends Preparer {

    @Inject
    private DomainMgr domainMgr;

    @Inject
    private ApplicationMgr appMgr;

	private String definitionsFileName;


	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.core.dbinit.capi.Preparer#prepare()
	 */
	@Override
	public boolean prepare() {

		ResourceBundle adrProperties = getResourceBundle(definitionsFileName);
		if (adrProperties == null) {
			Logger.error(this, "Couldn't find resource bundle '{}'.", definitionsFileName);
			return false;
		}

		// Indexes are read from 0 upward and the loop ends at the first index where any of the
		// four keys is missing or blank. For example, with entries 0, 1 and 3 defined, entry 3 is
		// never reached.
		int i = 0;
		while (true) {
			String prefix = "ApplicationDomainRelation." + i + '.';

			String siteName = getPropertyValue(adrProperties, prefix + "SiteName");
			String urlIdentifier = getPropertyValue(adrProperties, prefix + "UrlIdentifier");
			String domainName = getPropertyValue(adrProperties, prefix + "DomainName");
			String relationName = getPropertyValue(adrProperties, prefix + "RelationName");
			if (siteName == null || urlIdentifier == null || domainName == null || relationName == null) {
				break;
			}

            // A missing site, application or domain silently skips this entry, and the loop goes
            // on with the next index.
            Domain site = domainMgr.getDomainByName(siteName);
			if (site != null) {
				Application application = appMgr.getApplicationByUrlID(site, urlIdentifier);
				if (application != null) {
					Domain domain = domainMgr.getDomainByName(domainName);
					if (domain != null) {
						Domain relatedDomain = application.getRelatedDomain(relationName);
						if (relatedDomain != null) {
							// An existing relation is never replaced. It only logs a warning when
							// it points to another domain, so repeated runs leave data unchanged.
							if (!relatedDomain.getDomainID().equals(domain.getDomainID())) {
								Logger.warn(this,
										"The application with URL identifier '{}' has a relation '{}' to a different domain. Leaving untouched.",
										urlIdentifier, relationName);
							}
						} else {
							application.addDomainRelation(relationName, domain);
						}
					}
				}
			}

			++i;
		}

		return true;
	}

	/**
	 * Migration runs the same steps as the preparation.
	 *
	 * @return <code>true</code>, if the migration was successful; <code>false</code>, otherwise
	 */
	@Override
	public boolean migrate() {
		return prepare();
	}


	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.core.dbinit.capi.Preparer#checkParameters()
	 */
	@Override
	public boolean checkParameters() {
		if (getNumberOfParameters() != 1) {
			Logger.error(this, "Invalid number of parameters.");
			return false;
		}

		definitionsFileName = getParameter(0);

		return true;
	}

	/**
	 * Returns the trimmed value, or null when the key is absent or only whitespace, so a blank
	 * value ends the loop in prepare just like a missing key.
	 */
	private String getPropertyValue(ResourceBundle bundle, String key) {
		String value = null;

		try {
			value = bundle.getString(key);
		} catch (MissingResourceException ex) {
			return null;
		}
		if (value == null || value.trim().length() == 0) {
			return null;
		}
		return value.trim();
	}

}
