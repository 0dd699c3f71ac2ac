package com.cyrinor.beehive.wsrp.internal.description.jaxb;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB type of the service description file: whether a consumer must call initCookie first, and
 * for whom.
 */
@XmlType(name = "CookieProtocol")
@XmlEnum
public enum CookieProtocol
{
    @XmlEnumValue("none")
    NONE("none"),
    @XmlEnumValue("perUser")
    PER_USER("perUser"),
    @XmlEnumValue("perGroup")
    PER_GROUP("perGroup");

    private final String value;

    CookieProtocol(String value)
    {
        this.value = value;
    }

    /**
     * @return the value as it stands in the file
     */
    public String value()
    {
        return value;
    }
}
