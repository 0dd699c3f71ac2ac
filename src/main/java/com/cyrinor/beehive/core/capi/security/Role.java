package com.cyrinor.beehive.core.capi.security;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;

/**
 * A role is a set of permissions.
 * 
 */
public interface Role
{
    /**
     * Returns the (unique) id of this role.
     *
     * @return the (unique) id of this role.
     */
    String getID();

    /**
     * Returns the id of the permission type this role belongs to.
     * @return the id of the permission type this role belongs to.
     */
    String getPermissionTypeID();

    /**
     * Returns the name, the role has in the base locale.
     * @return the name in the base locale.
     */
    String getName();

    /**
     * Returns the name, the role has in the given locale.
     *
     * @param aLocale the requested locale
     * @return the name in the given locale.
     */
    String getName(LocaleInformation aLocale);

    /**
     * Sets the names, the role has in the given locale.
     *
     * @param name The name to be set.
     * @param aLocale The locale of the name.
     */
    void setName(String name, LocaleInformation aLocale);

    /**
     * Returns the description, the role has in the base locale.
     *
     * @return the description in the base locale, <code>null</code> if there is no matching description.
     */
    String getDescription();

    /**
     * Returns the description, the role has in the given locale.
     *
     * @param aLocale the requested locale.
     * @return the description in that locale, <code>null</code> if there is no matching description.
     */
    String getDescription(LocaleInformation aLocale);

    /**
     * Sets a new description to this role in the given locale.
     *
     * @param description the new description.
     * @param aLocale the locale of the new description.
     */
    void setDescription(String description, LocaleInformation aLocale);
}
