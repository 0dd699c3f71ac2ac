package urn.oasis.names.tc.xliff.document;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyAttribute;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.namespace.QName;

/**
 * Maps bin-target, with fields read and written directly. Children are written as internal-file,
 * then external-file; either may be null, and nothing here requires one of them.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "internalFile",
    "externalFile"
})
@XmlRootElement(name = "bin-target")
public class BinTarget {

    @XmlElement(name = "internal-file")
    protected InternalFile internalFile;
    @XmlElement(name = "external-file")
    protected ExternalFile externalFile;
    // Optional here, unlike the required mime-type on BinUnit; null omits it.
    @XmlAttribute(name = "mime-type")
    protected String mimeType;
    @XmlAttribute(name = "ts")
    protected String ts;
    // Kept as a plain String, so values outside StateValueList are still read and written. Unlike
    // the defaults in AltTrans, no value is substituted when it is absent.
    @XmlAttribute(name = "state")
    protected String state;
    // Plain String for the same reason as state. It is not checked against
    // StatequalifierValueList.
    @XmlAttribute(name = "state-qualifier")
    protected String stateQualifier;
    // Trimmed and whitespace-collapsed on reading through CollapsedStringAdapter.
    @XmlAttribute(name = "phase-name")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NMTOKEN")
    protected String phaseName;
    @XmlAttribute(name = "restype")
    protected String restype;
    @XmlAttribute(name = "resname")
    protected String resname;
    // Unmapped attributes are kept by qualified name, so they survive a round trip. The map is
    // never null.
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
     *  Gets the content of the mimeType attribute.
     *
     */
    public String getMimeType() {
        return mimeType;
    }

    /**
     *  Set the content of the mimeType attribute.
     *
     */
    public void setMimeType(String value) {
        this.mimeType = value;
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
     *  Gets the content of the state attribute.
     *
     *  @return String {@link StateValueList Possible Object is }
     *
     */
    public String getState() {
        return state;
    }

    /**
     *  Set the content of the state attribute.
     *
     *  @param value String {@link StateValueList Possible Object is }
     *
     */
    public void setState(String value) {
        // Accepts any text; null removes the attribute on output.
        this.state = value;
    }

    /**
     *  Gets the content of the stateQualifier attribute.
     *
     *  @return String {@link StatequalifierValueList Possible Object is }
     *
     */
    public String getStateQualifier() {
        return stateQualifier;
    }

    /**
     *  Set the content of the stateQualifier attribute.
     *
     *  @param value String {@link StatequalifierValueList Possible Object is }
     *
     */
    public void setStateQualifier(String value) {
        // Accepts any text; nothing here checks it against StatequalifierValueList.
        this.stateQualifier = value;
    }

    /**
     *  Gets the content of the phaseName attribute.
     *
     */
    public String getPhaseName() {
        return phaseName;
    }

    /**
     *  Set the content of the phaseName attribute.
     *
     */
    public void setPhaseName(String value) {
        this.phaseName = value;
    }

    /**
     *  Gets the content of the restype attribute.
     *
     */
    public String getRestype() {
        return restype;
    }

    /**
     *  Set the content of the restype attribute.
     *
     */
    public void setRestype(String value) {
        this.restype = value;
    }

    /**
     *  Gets the content of the resname attribute.
     *
     */
    public String getResname() {
        return resname;
    }

    /**
     *  Set the content of the resname attribute.
     *
     */
    public void setResname(String value) {
        this.resname = value;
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
