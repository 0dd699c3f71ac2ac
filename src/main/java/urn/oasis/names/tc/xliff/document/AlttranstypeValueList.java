/*
 * Enumerates the allowed alt-trans type values, each constant holding its exact XML attribute
 * string. value() returns that string, and fromValue finds the matching constant by scanning
 * values() in order. AltTrans.getAlttranstype falls back to "proposal", the string of PROPOSAL,
 * when the attribute is unset.
 */
package urn.oasis.names.tc.xliff.document;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "alttranstypeValueList")
@XmlEnum
public enum AlttranstypeValueList {

    @XmlEnumValue("proposal")
    PROPOSAL("proposal"),
    @XmlEnumValue("previous-version")
    PREVIOUS_VERSION("previous-version"),
    @XmlEnumValue("rejected")
    REJECTED("rejected"),
    @XmlEnumValue("reference")
    REFERENCE("reference"),
    @XmlEnumValue("accepted")
    ACCEPTED("accepted");
    private final String value;

    AlttranstypeValueList(String v) {
        value = v;
    }

    /**
     *  Get the value of the value property.
     *
     */
    public String value() {
        return value;
    }

    public static AlttranstypeValueList fromValue(String v) {
        for (AlttranstypeValueList c: AlttranstypeValueList.values()) {
            // The match is case-sensitive, so "Proposal" or a null input matches nothing and
            // reaches the exception with the input as its message.
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
