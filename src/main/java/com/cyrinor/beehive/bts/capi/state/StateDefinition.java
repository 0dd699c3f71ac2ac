package com.cyrinor.beehive.bts.capi.state;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;

/**
 * Interface to describe the state of an PersistentObject
 */
public interface StateDefinition
{
    /**
     * Get the description of the state.
     * 
     * @return String with the description
     */
    String getDescription();

    /**
     * Get the description of the state.
     * 
     * @param lci the locale information
     * 
     * @return String with the description
     */
    String getDescription(LocaleInformation lci);

    /**
     * Set description
     * 
     * @param description
     *            the new description
     * @param lci the locale information
     */
    void setDescription(String description, LocaleInformation lci);

    /**
     * Get the display name
     * 
     * @return String with the display name
     */
    String getDisplayName();

    /**
     * Get the display name
     * 
     * @param lci the locale information
     * @return String with the display name
     */
    String getDisplayName(LocaleInformation lci);
    
    /**
     * Set displayName
     * 
     * @param displayName
     *            the displayName
     * @param lci the locale information
     */
    void setDisplayName(String displayName, LocaleInformation lci);

    /**
     * Is the state name null
     * 
     * @return boolean true if set null otherwise false
     */
    boolean getStateNameNull();

    /**
     * Set the state name to null
     * 
     * @param stateNameNull
     *            boolean true if set null otherwise false
     */
    void setStateNameNull(boolean stateNameNull);

    /**
     * Is the permission null?
     * 
     * @return boolean true if set null otherwise false
     */
    boolean getPermissionIDNull();

    /**
     * Set permission ID to null
     * 
     * @param permissionIDNull
     *            boolean true if set null otherwise false
     */
    void setPermissionIDNull(boolean permissionIDNull);

    /**
     * Is the order controlling area null?
     * 
     * @return boolean true if set null otherwise false
     */
    boolean getOcaNull();

    /**
     * Set the order controlling area to null
     * 
     * @param ocaNull
     *            boolean true if set null otherwise false
     */
    void setOcaNull(boolean ocaNull);

    /**
     * Get stateGroup
     * 
     * @return String with the stateGroup (identifier)
     */
    String getStateGroup();

    /**
     * Get stateID (identifier)
     * 
     * @return int with stateID (identifier)
     */
    int getStateId();

    /**
     * Get stateName
     * 
     * @return String with the state name
     */
    String getStateName();

    /**
     * Set stateName
     * 
     * @param stateName
     *            the new state name
     */
    void setStateName(String stateName);

    /**
     * Get permissionID
     * 
     * @return String with the permission ID
     */
    String getPermissionID();

    /**
     * Set permissionID
     * 
     * @param permissionID
     *            the new permission ID
     */
    void setPermissionID(String permissionID);

    /**
     * Get orderControlArea
     * 
     * @return int with the order controlling area
     */
    int getOca();

    /**
     * Set orderControlArea
     * 
     * @param orderControlArea
     *            the new order controlling area
     */
    void setOca(int orderControlArea);
}
