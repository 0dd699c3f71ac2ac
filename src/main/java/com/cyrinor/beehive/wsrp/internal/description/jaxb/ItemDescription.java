package com.cyrinor.beehive.wsrp.internal.description.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB type of the service description file: a named item with its description.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ItemDescription", propOrder = {"itemName", "description"})
public class ItemDescription
{
    protected String itemName;

    protected LocalizedString description;

    public String getItemName()
    {
        return itemName;
    }

    public LocalizedString getDescription()
    {
        return description;
    }
}
