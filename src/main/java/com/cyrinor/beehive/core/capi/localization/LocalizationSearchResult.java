package com.cyrinor.beehive.core.capi.localization;

/**
 * The result object for one key searched for in the localization.
 * For each key found a result is returned.
 *
 */
public class LocalizationSearchResult
{

    
    /**
     * The key alone identifies a result. equals and hashCode ignore all the other fields, so a Set
     * of results keeps only one entry per key. The key must not be null, because both methods call
     * methods on it.
     */
    private final String key;
    private final String cartridgeValue;
    private final String domainValue;
    /**
     * This value and defaultLocale both come from the lead locale, which the constructor receives
     * as leadLocale.
     */
    private final String defaultValue; // the default value from lead locale
    private final String descriptionValue; // the description of the searched value
    private final LocaleInformation defaultLocale;


    
    /**
     * Creates a new LocalizationSearchResult.
     *
     * @param key  The key for which this result was searched.
     * @param defaultValue The value of the key in the lead locale.
     * @param cartridgeValue The value in the cartridge resources.
     * @param domainValue The value in the project resources.
     * @param descriptionValue The description for the value in the resources.
     * @param leadLocale The lead locale.
     */
    public LocalizationSearchResult(String key, String defaultValue, String cartridgeValue, String domainValue, String descriptionValue, LocaleInformation leadLocale)
    {
        // The constructor takes defaultValue second, before cartridgeValue, which differs from the
        // field order. All these arguments are Strings, so a swapped argument still compiles.
        this.key = key;
        this.cartridgeValue = cartridgeValue;
        this.domainValue = domainValue;
        this.defaultValue = defaultValue;
        this.descriptionValue = descriptionValue;
        this.defaultLocale = leadLocale;
    }

    /**
     * Returns the key for which this search result was searched.
     *
     * @return  the key for which this search result was searched.
     */
    public String getKey()
    {
        return key;
    }

    /**
     * Returns the value in the cartridge resources.
     *
     * @return  The value in the cartridge resources or null if there is no entry for
     *         the key in the default locale found.
     */
    public String getCartridgeValue()
    {
        return cartridgeValue;
    }

    /**
     * Returns the value from project resources. -> the value to translate
     *
     * @return  The value in the project resources or null if there is no entry for
     *         the key in the locale found.
     */
    public String getDomainValue()
    {
        return domainValue;
    }

    /**
     * Returns the default value of this key in the lead locale. Can be used as reference value for translation.
     *
     * @return  The value in the project resources or null if there is no entry for
     *         the key in the locale found.
     */
    public String getDefaultValue()
    {
        return defaultValue;
    }

    /**
     * Returns the description for the value in the resources.
     *
     * @return  The description value in the resources or null if there is no entry for
     *         the key in the locale found.
     */
    public String getDescriptionValue()
    {
        return descriptionValue;
    }

    /**
     * Returns the default locale for the searched resource.
     * @return the default locale for the searched resource.
     */
    public LocaleInformation getDefaultLocale()
    {
        return defaultLocale;
    }


    /**
     * Two objects will be seen as equal if their <CODE>key</CODE> Strings
     * are equals.
     *
     * @param   that The object to compare against.
     *
     * @return  True if equal, false if not.
     */
    @Override
        public boolean equals(Object that)
    {
        if (this == that)
            return true;

        if (!(that instanceof LocalizationSearchResult))
            return false;

        LocalizationSearchResult thatID = (LocalizationSearchResult)that;
        // Only keys are compared, so two results with different cartridge or domain values still
        // count as equal.
        return (key.equals(thatID.key));
    }

    @Override
        public int hashCode()
    {
        // XOR with 0 leaves key.hashCode() unchanged. The hash therefore depends on the key only,
        // matching equals.
        int hash = 0;
        hash ^= key.hashCode();
        return hash;
    }


}
