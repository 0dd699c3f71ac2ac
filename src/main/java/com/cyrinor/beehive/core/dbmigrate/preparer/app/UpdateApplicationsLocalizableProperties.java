package com.cyrinor.beehive.core.dbmigrate.preparer.app;

import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.ApplicationMgr;
import com.cyrinor.beehive.core.capi.domain.ApplicationType;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.Set;

import javax.inject.Inject;

/**
 * This preparer recreates the localized values (the texts to display in the
 * user interface and texts for search) for all instances of applications
 * (interface <code>Application</code>) that use one of the specified
 * application types. The applications will get new data from the application
 * types, the texts must be available in all configured languages (object type
 * of the applications and in the properties file).
 * 
 */
public class UpdateApplicationsLocalizableProperties extends Preparer {

	private String applicationTypeDefinitionsFileName = null;

	private String localizationFileName = null;

	@Inject
	private ApplicationMgr appMgr;

	@Inject
	private LocaleMgr localeMgr;

	/**
	 * Default constructor
	 */
	public UpdateApplicationsLocalizableProperties() {

	}

	/**
	 * 
	 * @see com.cyrinor.beehive.core.dbinit.capi.Preparer#checkParameters()
	 */
	@Override
	public boolean checkParameters() {
		// One or two parameters: the application type definitions resource, and optionally a
		// localization bundle name. Without the second, texts are taken from the application types
		// themselves.
		if (getNumberOfParameters() < 1 || getNumberOfParameters() > 2) {
			Logger.error(this, "Invalid number of parameters.");
			return false;
		}
		applicationTypeDefinitionsFileName = getParameter(0);
		if (getNumberOfParameters() == 2) {
			localizationFileName = getParameter(1);
		}
		return true;
	}

	@Override
	public boolean prepare() {
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.cyrinor.beehive.core.dbinit.capi.Preparer#migrate()
	 */
	@Override
	public boolean migrate() {
		InputStream in = null;
		ResourceBundle applicationTypeIDsProperties = null;
		try {
			in = ClassLoader
					.getSystemResourceAsStream(applicationTypeDefinitionsFileName);
			// The system class loader is tried first; only if it has no such resource is the name
			// resolved as a resource bundle.
			applicationTypeIDsProperties = (in == null ? getResourceBundle(applicationTypeDefinitionsFileName)
					: new PropertyResourceBundle(in));
		}
		catch (IOException ignored) {
			// ignored, if resource could not be accessed the bundle stays null
		}
		if (applicationTypeIDsProperties == null) {
			Logger.error(this, "Couldn't find resource bundle '{}'.",
					applicationTypeDefinitionsFileName);
			return false;
		}
		// Types must be numbered from 0 without gaps (ApplicationType.0.ID, ApplicationType.1.ID,
		// ...); the first missing or blank ID ends the loop, so a gap hides every later entry.
		for (int i = 0;; i++) {
			String applicationTypePrefix = "ApplicationType." + i + '.';
			String applicationTypeID = getPropertyValue(
					applicationTypeIDsProperties, applicationTypePrefix + "ID");
			if (applicationTypeID == null) {
				break;
			}
			ApplicationType applicationType;
			if ((applicationType = (ApplicationType) AppContextUtil.getAppByID(applicationTypeID)) == null) {
				Logger.warn(this,
						"The application type with the ID '{}' does not exist.",
						applicationTypeID);
				// An unknown type ID is only warned about; the remaining types are still
				// processed.
				continue;
			}
			Collection<Application> applications = appMgr
					.getApplicationsByType(applicationType);
			for (Iterator<LocaleInformation> it = localeMgr
					.createLocaleIterator(); it.hasNext();) {
				LocaleInformation locale = it.next();
				// Without a localization file, display name and description are copied from the
				// application type for every locale.
				if (localizationFileName == null) {
					for (Application application : applications) {
						application.setDisplayName(
								applicationType.getName(locale), locale);
						application.setDescription(
								applicationType.getDescription(locale), locale);
					}
					continue;
				}
				ResourceBundle localizedProperties = getResourceBundle(
						localizationFileName, locale.getJavaLocale());
				// A locale with no bundle is skipped, leaving the stored texts for that locale
				// unchanged.
				if (localizedProperties == null) {
					continue;
				}
				Set<String> applicationTypeKeys = getKeysByPrefix(
						localizedProperties, applicationTypePrefix);
				for (String key : applicationTypeKeys) {
					String propertyValue = getPropertyValue(
							localizedProperties, key);
					if (propertyValue == null) {
						continue;
					}
					// Stripping the prefix gives the property name, e.g. key
					// ApplicationType.2.displayName with prefix ApplicationType.2. becomes
					// displayName.
					String propertyName = key.substring(applicationTypePrefix
							.length());
					for (Application application : applications) {
						application.putLocalizedString(propertyName,
								propertyValue, locale);
					}
				}

			}
		}
		return true;
	}

	/**
	 * Returns the trimmed value of the given key, or <code>null</code> if the
	 * key is missing or its value is blank.
	 */
	private String getPropertyValue(ResourceBundle bundle, String key) {
		String value = null;
		try {
			value = bundle.getString(key);
		}
		catch (MissingResourceException ex) {
			return null;
		}
		if (value == null) {
			return null;
		}
		// Blank values count as missing, so they never overwrite a stored text and they end the
		// type list in migrate.
		return (value.trim().length() == 0 ? null : value.trim());
	}

	/**
	 * Returns all keys of the bundle that start with the given prefix.
	 */
	private Set<String> getKeysByPrefix(ResourceBundle bundle, String prefix) {
		Set<String> result = new HashSet<String>();
		// keySet also includes keys inherited from parent bundles, so fallback texts are applied
		// as well.
		Set<String> allKeys = bundle.keySet();
		for (String key : allKeys) {
			if (key.startsWith(prefix)) {
				result.add(key);
			}
		}
		return result;
	}
}
