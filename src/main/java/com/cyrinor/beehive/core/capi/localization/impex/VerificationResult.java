package com.cyrinor.beehive.core.capi.localization.impex;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.foundation.util.Iterators;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Stores the number of entries contained in the file and the target languages
 * found in the import file.
 * 
 */
public class VerificationResult
{

	/**
	 * Being a set, repeated languages are kept once, and the order of getLocaleHolders follows the
	 * set, not the order they were added.
	 */
	private final HashSet<String> languages = new HashSet<String>();

	/**
	 * The number of entries in the import file.
	 */
	private int entriesNumber;

	/**
	 * The target application
	 */
	private String appId;

	/**
	 * Returns the number of entries in the import file.
	 * 
	 * @return the number of entries in the import file.
	 */
	public int getEntriesNumber()
	{
		return entriesNumber;
	}

	/**
	 * Increments the number of entries by the value of the passed parameter.
	 * 
	 * @param entriesNumber
	 */
	public void addEntries(int entriesNumber)
	{
		// Accumulates across calls. Negative values are accepted and overflow is not checked.
		this.entriesNumber += entriesNumber;
	}

	public List<LocaleHolder> getLocaleHolders(final Iterator<LocaleInformation> validLocales)
	{
		// The iterator can only be read once, so it is copied into a collection that each
		// LocaleHolder can scan again.
		final Collection<LocaleInformation> validC = Iterators.createCollection(validLocales);
		final List<LocaleHolder> list = new ArrayList<LocaleHolder>();
		for (final String language : languages)
		{
			list.add(new LocaleHolder(language, validC));
		}
		return list;
	}

	public void addTargetLanguage(final String language)
	{
		languages.add(language);
	}

	public Set<String> getTargetLanguages()
	{
		// Returns the internal set itself, so changes made by the caller alter this result.
		return languages;
	}

	/**
	 * @return the app id
	 */
	public String getAppId()
	{
		return appId;
	}

	/**
	 * @param anAppId
	 *            the app id to set
	 */
	public void setAppId(String anAppId)
	{
		this.appId = anAppId;
	}

}
