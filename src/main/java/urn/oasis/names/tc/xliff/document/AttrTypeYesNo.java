/*
 * Maps the yes and no attribute values to constants, each holding its XML string.
 * BinUnit.getTranslate returns YES when its translate attribute is absent. fromValue converts a
 * string back by exact match and throws IllegalArgumentException otherwise, so "Yes" is rejected.
 */
package urn.oasis.names.tc.xliff.document;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "AttrType_YesNo")
@XmlEnum
public enum AttrTypeYesNo {

    @XmlEnumValue("yes")
    YES("yes"),
    @XmlEnumValue("no")
    NO("no");
    private final String value;

    AttrTypeYesNo(String v) {
        value = v;
    }

    /**
     *  Get the value of the value property.
     *
     */
    public String value() {
        return value;
    }

    public static AttrTypeYesNo fromValue(String v) {
        for (AttrTypeYesNo c: AttrTypeYesNo.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
