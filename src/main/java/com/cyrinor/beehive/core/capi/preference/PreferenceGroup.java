package com.cyrinor.beehive.core.capi.preference;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;

import java.util.Iterator;

/**
 * PreferenceGroup groups preference definitions that are valid for a certain domain type,
 * e.g., unit, site or system.
 */
public interface PreferenceGroup extends ExtensibleObject
{
    /**
     * Returns the name of the preference group. The name must be unique for a specific
     * <code>DomainTypeMask</code>.
     *
     * @return the name of the preference group
     */
    String getGroupName();

    /**
     * @param name The name of the preference group.
     */
    void setGroupName(String name);

    /**
     * Returns the target subject for the preference definitions, e.g., unit, site, system.
     *
     * @return the target subject for the preference definitions, e.g., unit, site, system
     */
    int getDomainTypeMask();

    /**
     * @param value The type mask, e.g. of type: PreferenceConstants.TYPEMASK_SYSTEM
     */
    void setDomainTypeMask(int value);

    /**
     * Returns the optional displayable name of this PreferenceGroup instance.
     *
     * @return the optional displayable name
     */
    String getDisplayName();

    /**
     * Returns the optional displayable name instance for this PreferenceGroup instance.
     *
     * @param localeID the id of the locale for this display name
     * @return the optional displayable name
     */
    String getDisplayName(LocaleInformation localeID);

    /**
     * Sets the displayable name of this PreferenceGroup.
     *
     * @param displayName DisplayableName of this PreferenceGroup object
     * @param localeID the id of the locale for this display name
     */
    void setDisplayName(String displayName, LocaleInformation localeID);

    /**
     * Returns true if the preference definition is contained in the preference group.
     *
     * @param preferenceDefinition
     * @return true if the preference definition is contained in the preference group; false otherwise
     */
    boolean isInPreferenceDefinitions(PreferenceDefinition preferenceDefinition);

    /**
     * Returns the number of PreferenceDefinitions related to this PreferenceGroup.
     *
     * @return the number of PreferenceDefinitions
     */
    int getPreferenceDefinitionsCount();

    /**
     * Retrieves an {@link Iterator} for the PreferenceDefinition objects aggregated in the
     * {@link PreferenceGroup} object.
     *
     * @return an Iterator for PreferenceDefinition objects
     */
    Iterator<PreferenceDefinition> createPreferenceDefinitionsIterator();

    /**
     * Adds a preference definition to the preference group.
     *
     * @param preferenceDefinition a preference definition
     */
    void addToPreferenceDefinitions(PreferenceDefinition preferenceDefinition);
}
