package com.cyrinor.beehive.emf.core;

/**
 * A nameable element provides the localizable attribute {@link NameableElement#getDisplayName()} for the
 * identification in technical frontends where the value of the nameable element is displayed to the user instead of the
 * commonly used internal technical name.
 */
public interface NameableElement extends ICoreElement {

    /**
     * The display name for the specified locale..
     * 
     * @return the display name
     * @generated
     */
    LocalizableString getDisplayName();

    /**
     * Sets the display name for the specified locale..
     * 
     * @param value
     *            the display name.
     */
    void setDisplayName(LocalizableString value);
    
}
