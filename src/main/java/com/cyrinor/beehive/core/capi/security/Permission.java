package com.cyrinor.beehive.core.capi.security;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;

/**
 * A Permission represents an operation a user may be allowed to perform.
 * 
 */
public interface Permission
{
    /**
     * Returns the (unique) id of this permission.
     *
     * @return the (unique) id of this permission.
     */
    String getID();

    /**
     * Returns the id of the permission type this permission belongs to.
     *
     * @return the id of the permission type this permission belongs to.
     */
    String getPermissionTypeID();

    /**
     * Returns the name, the permission has in the base locale.
     *
     * @return the name in the base locale.
     */
    String getName();

    /**
     * Returns the name, the permission has in the given locale.
     *
     * @param aLocale the requested locale.
     * @return the name in the given locale.
     */
    String getName(LocaleInformation aLocale);

    /**
     * Sets the names, the permission has in the given locale.
     *
     * @param name The name to be set.
     * @param aLocale The locale of the name.
     */
    public void setName(String name, LocaleInformation aLocale);

    /**
     * Returns the description, the permission has in the base locale.
     *
     * @return the description in the base locale, <code>null</code> if there
     * is no matching description.
     */
    String getDescription();

    /**
     * Returns the description, the permission has in the given locale.
     *
     * @param aLocale the requested locale.
     * @return the description in that locale, <code>null</code> if there is no
     * matching description.
     */
    String getDescription(LocaleInformation aLocale);

    /**
     * Sets a new description to this permission in the given locale.
     *
     * @param description the new description.
     * @param aLocale the locale of the new description.
     */
    public void setDescription(String description, LocaleInformation aLocale);
}
