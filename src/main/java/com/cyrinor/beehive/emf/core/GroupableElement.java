package com.cyrinor.beehive.emf.core;

/**
 * A groupable element has a display group {@link GroupableElement#getDisplayGroup()}.
 * 
 */
public interface GroupableElement extends ICoreElement {

    /**
     * The display group for the specified locale..
     * 
     * @return the display group
     * @generated
     */
    LocalizableString getDisplayGroup();

    /**
     * Sets the display group for the specified locale..
     * 
     * @param value
     *            the display group.
     */
    void setDisplayGroup(LocalizableString value);

}
