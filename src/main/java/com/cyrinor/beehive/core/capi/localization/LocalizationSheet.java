package com.cyrinor.beehive.core.capi.localization;

/**
 * This interface defines the contract for any text
 * repository.
 * 
 *
 */
public interface LocalizationSheet
{
    /**
     * Returns the text for a given key.
     * @param key the key for the text.
     * @return the text of the RepositorySheet for the given key
     *         or NULL if there is no value for the given key.
     */
    public String getText(String key);

    /**
     * Causes the loaded text to be re-read.
     */
    public void reloadText();

}
