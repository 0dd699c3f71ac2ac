package com.cyrinor.beehive.core.internal.replication.xml;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for simpleType.StagingProcessMode.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="simpleType.StagingProcessMode"&gt;
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string"&gt;
 *     &lt;enumeration value="Replication"/&gt;
 *     &lt;enumeration value="Publication"/&gt;
 *     &lt;enumeration value="ReplicationPublication"/&gt;
 *   &lt;/restriction&gt;
 * &lt;/simpleType&gt;
 * </pre>
 * 
 */
@XmlType(name = "simpleType.StagingProcessMode")
@XmlEnum
public enum SimpleTypeStagingProcessMode
{

    /**
     * Replication
     */
    @XmlEnumValue("Replication")
    REPLICATION("Replication"),

    /**
     * Publication
     */
    @XmlEnumValue("Publication")
    PUBLICATION("Publication"),

    /**
     * ReplicationPublication
     */
    @XmlEnumValue("ReplicationPublication")
    REPLICATION_PUBLICATION("ReplicationPublication");

    private final String value;

    private SimpleTypeStagingProcessMode(String v)
    {
        value = v;
    }

    /**
     * Value
     * 
     * @return String
     */
    public String value()
    {
        return value;
    }

    /**
     * from Value
     * 
     * @param v String
     * @return SimpleTypeStagingProcessMode
     */
    public static SimpleTypeStagingProcessMode fromValue(String v)
    {
        // The search is linear over the three constants.
        for (SimpleTypeStagingProcessMode c : SimpleTypeStagingProcessMode.values())
        {
            // The match is exact and case sensitive. For "replication" or null no constant
            // matches, and the loop falls through to the throw.
            if (c.value.equals(v))
            {
                return c;
            }
        }
        // The message is the rejected input itself, which may be null.
        throw new IllegalArgumentException(v);
    }

}
