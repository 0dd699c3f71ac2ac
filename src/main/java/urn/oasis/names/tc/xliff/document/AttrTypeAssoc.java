/*
 * Enumerates the assoc attribute values preceding, following and both, each constant holding its
 * XML string. value() gives the string, and fromValue maps a string back by scanning the
 * constants. Input that matches exactly no constant throws IllegalArgumentException naming the
 * input.
 */
package urn.oasis.names.tc.xliff.document;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "AttrType_assoc")
@XmlEnum
public enum AttrTypeAssoc {

    @XmlEnumValue("preceding")
    PRECEDING("preceding"),
    @XmlEnumValue("following")
    FOLLOWING("following"),
    @XmlEnumValue("both")
    BOTH("both");
    private final String value;

    AttrTypeAssoc(String v) {
        value = v;
    }

    /**
     *  Get the value of the value property.
     *
     */
    public String value() {
        return value;
    }

    public static AttrTypeAssoc fromValue(String v) {
        for (AttrTypeAssoc c: AttrTypeAssoc.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
