package com.cyrinor.beehive.core.capi.localization.impex;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;

import java.util.Collection;

/**
 * Contains information about the source locale and target locale.
 * Also contains some functions to ease the use of this class. 
 */
public class LocaleHolder
{
	private String sourceID;
	private String targetID;
	private String modifiedSourceID;
	private String modifiedTargetID;

	/**
	 * Constructor
	 *
	 * @param sourceLocaleID
	 * 				the source locale ID
	 * @param targetLocaleID
	 * 				the target locale ID
	 */
	public LocaleHolder(String sourceLocaleID, String targetLocaleID)
	{
		this.sourceID = sourceLocaleID;
		this.targetID = targetLocaleID;

		if (this.sourceID != null)
		{
			// Modified IDs use '-' instead of '_', so "en_US" becomes "en-US".
			this.setModifiedSourceID(sourceLocaleID.replace('_', '-'));
		}

		if (targetLocaleID != null)
		{
			this.setModifiedTargetID((targetLocaleID.replace('_', '-')));
		}
	}

	/**
	 * Constructor that checks if the given target language is contained in the given list of {@link LocaleInformation}s
	 * and sets it as targetLocale, otherwise it only sets the modifiedTargetID instead.
	 * Only use this constructor when an Importer is used,
	 * when using an Exporter you're responsible to provide a valid targetLanguage.
	 *
	 * @param targetLanguage, the chosen language
	 * @param validLocales, all locales configured for this application
	 */
	public LocaleHolder(final String targetLanguage, final Collection<LocaleInformation> validLocales)
	{
		// modifiedTargetID keeps the language as given. targetID is set only if the converted form
		// ("en-US" to "en_US") exactly equals a valid locale ID, and stays null otherwise.
		// sourceID is never set here. A null targetLanguage throws NullPointerException.
		this.modifiedTargetID = targetLanguage;
		final String localeID = targetLanguage.replace('-', '_');

		for (final LocaleInformation info : validLocales)
		{
			final String validLocaleID = info.getLocaleID();
			if (localeID.equals(validLocaleID))
			{
				this.targetID = localeID;
				// The first matching locale wins.
				break;
			}
		}
	}

	/**
	 * @param sourceID the sourceID to set
	 */
	public void setLocaleSourceID(String sourceID)
	{
		this.sourceID = sourceID;
	}

	/**
	 * @param targetID the targetID to set
	 */
	public void setTargetLocaleID(String targetID)
	{
		this.targetID = targetID;
	}


	/**
	 * @return the sourceID
	 */
	public String getSourceLocaleID()
	{
		return sourceID;
	}

	/**
	 * @return the targetID
	 */
	public String getTargetLocaleID()
	{
		return targetID;
	}


	/**
	 * @param modifiedSourceID the modifiedSourceID to set
	 */
	public void setModifiedSourceID(String modifiedSourceID)
	{
		this.modifiedSourceID = modifiedSourceID;
	}


	/**
	 * @return the modifiedSourceID
	 */
	public String getModifiedSourceID()
	{
		return modifiedSourceID;
	}


	/**
	 * @param modifiedTargetID the modifiedTargetID to set
	 */
	public void setModifiedTargetID(String modifiedTargetID)
	{
		this.modifiedTargetID = modifiedTargetID;
	}


	/**
	 * @return the modifiedTargetID
	 */
	public String getModifiedTargetID()
	{
		return modifiedTargetID;
	}
}
