package urn.oasis.names.tc.xliff.document;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyAttribute;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * Maps bin-source. When written, internal-file comes before external-file. Both fields may be
 * null, and nothing in this class requires exactly one of them to be set.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "internalFile",
    "externalFile"
})
@XmlRootElement(name = "bin-source")
public class BinSource {

    @XmlElement(name = "internal-file")
    protected InternalFile internalFile;
    @XmlElement(name = "external-file")
    protected ExternalFile externalFile;
    // Plain string with no default; null leaves the attribute out.
    @XmlAttribute(name = "ts")
    protected String ts;
    // Attributes not mapped to a field collect here by qualified name. The map is created with the
    // object, so it is never null.
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();

    /**
     *  Gets the content of the internalFile child.
     *
     */
    public InternalFile getInternalFile() {
        return internalFile;
    }

    /**
     *  Set the content of the internalFile child.
     *
     */
    public void setInternalFile(InternalFile value) {
        this.internalFile = value;
    }

    /**
     *  Gets the content of the externalFile child.
     *
     */
    public ExternalFile getExternalFile() {
        return externalFile;
    }

    /**
     *  Set the content of the externalFile child.
     *
     */
    public void setExternalFile(ExternalFile value) {
        this.externalFile = value;
    }

    /**
     *  Gets the content of the ts attribute.
     *
     */
    public String getTs() {
        return ts;
    }

    /**
     *  Set the content of the ts attribute.
     *
     */
    public void setTs(String value) {
        this.ts = value;
    }

    /**
     * custom attributes
     * <p>
     * This accessor method returns a reference to the live map.
     * </p>
     */
    public Map<QName, String> getOtherAttributes() {
        return otherAttributes;
    }

}
