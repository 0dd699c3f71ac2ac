package urn.oasis.names.tc.xliff.document;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Maps the external-file element: a reference to the data of a binary unit, skeleton or glossary
 * held outside the document.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "external-file")
public class ExternalFile {

    @XmlAttribute(name = "href", required = true)
    protected String href;
    @XmlAttribute(name = "crc")
    protected String crc;
    @XmlAttribute(name = "uid")
    protected String uid;

    /**
     *  Gets the content of the href attribute.
     *
     */
    public String getHref() {
        return href;
    }

    /**
     *  Set the content of the href attribute.
     *
     */
    public void setHref(String value) {
        this.href = value;
    }

    /**
     *  Gets the content of the crc attribute.
     *
     */
    public String getCrc() {
        return crc;
    }

    /**
     *  Set the content of the crc attribute.
     *
     */
    public void setCrc(String value) {
        this.crc = value;
    }

    /**
     *  Gets the content of the uid attribute.
     *
     */
    public String getUid() {
        return uid;
    }

    /**
     *  Set the content of the uid attribute.
     *
     */
    public void setUid(String value) {
        this.uid = value;
    }

}
