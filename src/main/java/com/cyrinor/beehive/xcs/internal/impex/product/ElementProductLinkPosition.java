package com.cyrinor.beehive.xcs.internal.impex.product;

import com.cyrinor.beehive.core.capi.impex.Element;

/**
 * Holds parsed product link Position information
 * 
 */
public class ElementProductLinkPosition extends Element
{
    /**
     * ElementProductLink.setPosition fills only the domain ID, domain name and position, so linkID
     * stays null until it is set here.
     */
    protected String linkID;

    protected String domainID;

    protected String domainName;

    protected String position;

    public ElementProductLinkPosition() {
        super();
        // Starts with the remove-from-database flag off, as ElementProductLink does for itself.
        setRemoveFromDatabase(false);
    }

    /**
     * Returns the link's id
     * 
     * @return String the link id
     */
    public String getLinkID() {
        return linkID;
    }

    /**
     * Sets the link's id
     * 
     * @param aLinkID String the link id
     */
    public void setLinkID(String aLinkID) {
        linkID = aLinkID;
    }

    /**
     * Gets the domainID
     * 
     * @return String representing the domain's ID
     */
    public String getDomainID() {
        return domainID;
    }

    /**
     * Sets the domainID
     * 
     * @param aDomainID String representing the domainID
     */
    public void setDomainID(String aDomainID) {
        domainID = aDomainID;
    }

    /**
     * Gets the domainName
     * 
     * @return String representing the domain's name
     */
    public String getDomainName() {
        return domainName;
    }

    /**
     * Sets the domainName
     * 
     * @param aDomainName String representing the domain's name
     */
    public void setDomainName(String aDomainName) {
        domainName = aDomainName;
    }

    /**
     * 
     * @return String representing the position
     */
    public String getPosition() {
        return position;
    }

    /**
     * 
     * @param positionParam String representing the position
     */
    public void setPosition(String positionParam) {
        // Kept as the raw string. No numeric parsing or check happens here.
        position = positionParam;
    }

}
