package com.cyrinor.beehive.core.capi.preference;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;

import java.util.Iterator;

/**
 * PreferenceDefinition describes the details of a valid preference.
 */

public interface PreferenceDefinition extends ExtensibleObject
{
    /**
     * Returns the assigned preference group definition.
     *
     * @return the assigned preference group definition
     */
    String getPreferenceGroupID();

    /**
     * Returns the preference name of the preference definition.
     *
     * @return the preference name of the preference definition
     */
    String getPreferenceName();

    /**
     * Returns the value set identifier of the preference. The identifier is the unqualified class name of the
     * valid set of values.
     *
     * @return the value set identifier or null
     */
    String getValueSet();

    /**
     * Sets the value set.
     *
     * @param valueset the value set
     */
    void setValueSet(String valueset);

    /**
     * Returns the value type of the preference definition.
     *
     * @return the value type of the preference definition
     */
    int getValueType();

    /**
     * Sets the value type of the preference definition.
     *
     * @param valueType the value type of the preference definition
     */
    void setValueType(int valueType);

    /**
     * Returns true if the preference definition is flagged visible.
     *
     * @return true if the value is visible; false otherwise
     */
    boolean isVisible();

    /**
     * Sets the flag visible for the definition.
     *
     * @param visible the value used to set the flag
     */
    void setVisible(boolean visible);

    /**
     * Returns true if the values of this preference definition are replicated.
     *
     * @return true if replicated, false otherwise
     */
    boolean isReplicatable();

    /**
     * Set true, if the values of this PreferenceDefinition should be replicated.
     *
     * @param replicate the replicate flag
     */
    void setReplicatable(boolean replicate);

    /**
     * Returns the default value of the preference definition.
     *
     * @return the default value of the preference definition
     */
    String getDefaultValue();

    /**
     * Sets the default value of the preference definition.
     *
     * @param defaultValue the default value of the preference definition
     */
    void setDefaultValue(String defaultValue);

    /**
     * Returns the optional description of a preference definition.
     *
     * @return the description of a preference definition or null
     */
    String getDescription();

    /**
     * Returns the optional description of a preference definition.
     *
     * @param localeInfo the target locale for this description
     *
     * @return the description of a preference definition or null
     */
    String getDescription(LocaleInformation localeInfo);

    /**
     * Descriptions are optional.
     *
     * @param description the description of a preference definition
     * @param localeInfo the target locale for this description
     */
    void setDescription(String description, LocaleInformation localeInfo);

    /**
     * Returns the optional display name for a preference definition.
     *
     * @return the display name for a preference definition
     */
    String getDisplayName();

    /**
     * Returns the optional display name for a preference definition.
     *
     * @param localeInfo the target locale for this display name
     *
     * @return the display name of a preference definition or null
     */
    String getDisplayName(LocaleInformation localeInfo);

    /**
     * Display names are optional.
     *
     * @param displayName the display name of a preference definition
     * @param localeInfo the target locale for this display name
     */
    void setDisplayName(String displayName, LocaleInformation localeInfo);

    /**
     * Returns true if there is a link between the preference definition and the provided
     * preference.
     *
     * @param preference
     * @return true if part of domain preferences; false otherwise.
     */
    boolean isInDomainPreferences(Preference preference);

    /**
     * Returns the number of preferences defined for this preference definition.
     *
     * @return the total number of domain preferences defined for this preference definition
     */
    int getDomainPreferencesCount();

    /**
     * Returns an iterator for all preferences that belong to this preference definition.
     * The iterator elements are of type <code>com.cyrinor.beehive.core.capi.preference.Preference</code>.
     *
     * @return an iterator over all preferences defined for this preference definition
     */
    Iterator<Preference> createDomainPreferencesIterator();

    /**
     * Returns true if there is a link between the preference definition and the provided
     * preference.
     *
     * @param preference an application preference
     *
     * @return true if part of application preferences; false otherwise.
     */
    boolean isInApplicationPreferences(ApplicationPreference preference);

    /**
     * Returns the number of preferences defined for this preference definition.
     *
     * @return the total number of application preferences defined for this preference definition
     */
    int getApplicationPreferencesCount();

    /**
     * Returns an iterator for all preferences that belong to this preference definition.
     * The iterator element are of type <code>com.cyrinor.beehive.core.capi.preference.ApplicationPreference</code>.
     *
     * @return an iterator over all application preferences defined for this preference definition
     */
    Iterator<ApplicationPreference> createApplicationPreferencesIterator();
}
