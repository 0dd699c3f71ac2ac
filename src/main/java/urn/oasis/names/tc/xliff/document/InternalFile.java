package urn.oasis.names.tc.xliff.document;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * Maps the internal-file element: data of a binary unit, skeleton or glossary held in the
 * document, encoded as the form attribute tells (e.g. "base64").
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "value"
})
@XmlRootElement(name = "internal-file")
public class InternalFile {

    @XmlValue
    protected String value;
    @XmlAttribute(name = "form")
    protected String form;
    @XmlAttribute(name = "crc")
    protected String crc;

    /**
     *  Gets the encoded data.
     *
     */
    public String getValue() {
        return value;
    }

    /**
     *  Set the encoded data.
     *
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     *  Gets the content of the form attribute.
     *
     */
    public String getForm() {
        return form;
    }

    /**
     *  Set the content of the form attribute.
     *
     */
    public void setForm(String value) {
        this.form = value;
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

}
