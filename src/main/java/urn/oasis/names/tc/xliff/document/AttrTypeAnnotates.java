/*
 * Enumerates the three annotates attribute values, each constant holding its XML string. value()
 * returns the string, and fromValue converts a string back by linear scan. fromValue throws
 * IllegalArgumentException for any string that matches no constant, including null.
 */
package urn.oasis.names.tc.xliff.document;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "AttrType_annotates")
@XmlEnum
public enum AttrTypeAnnotates {

    @XmlEnumValue("source")
    SOURCE("source"),
    @XmlEnumValue("target")
    TARGET("target"),
    @XmlEnumValue("general")
    GENERAL("general");
    private final String value;

    AttrTypeAnnotates(String v) {
        value = v;
    }

    /**
     *  Get the value of the value property.
     *
     */
    public String value() {
        return value;
    }

    public static AttrTypeAnnotates fromValue(String v) {
        for (AttrTypeAnnotates c: AttrTypeAnnotates.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
