/*
 * Enumerates the two position values, open and close, each bound to its XML string. value() gives
 * the string, and fromValue maps a string back by scanning the constants. Anything other than an
 * exact, case-sensitive match throws IllegalArgumentException.
 */
package urn.oasis.names.tc.xliff.document;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "AttrType_Position")
@XmlEnum
public enum AttrTypePosition {

    @XmlEnumValue("open")
    OPEN("open"),
    @XmlEnumValue("close")
    CLOSE("close");
    private final String value;

    AttrTypePosition(String v) {
        value = v;
    }

    /**
     *  Get the value of the value property.
     *
     */
    public String value() {
        return value;
    }

    public static AttrTypePosition fromValue(String v) {
        for (AttrTypePosition c: AttrTypePosition.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
