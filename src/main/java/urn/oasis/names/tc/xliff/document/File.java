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
 * Maps the file element: an optional header and the body with the translation units of one
 * original document.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "header",
    "body"
})
@XmlRootElement(name = "file")
public class File {

    protected Header header;
    @XmlElement(required = true)
    protected Body body;
    @XmlAttribute(name = "original", required = true)
    protected String original;
    @XmlAttribute(name = "source-language", required = true)
    protected String sourceLanguage;
    @XmlAttribute(name = "datatype", required = true)
    protected String datatype;
    @XmlAttribute(name = "target-language")
    protected String targetLanguage;
    @XmlAttribute(name = "tool-id")
    protected String toolId;
    @XmlAttribute(name = "date")
    protected String date;
    @XmlAttribute(name = "category")
    protected String category;
    // Attributes not mapped to a field collect here by qualified name.
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();

    /**
     *  Gets the content of the header child.
     *
     */
    public Header getHeader() {
        return header;
    }

    /**
     *  Set the content of the header child.
     *
     */
    public void setHeader(Header value) {
        this.header = value;
    }

    /**
     *  Gets the content of the body child.
     *
     */
    public Body getBody() {
        return body;
    }

    /**
     *  Set the content of the body child.
     *
     */
    public void setBody(Body value) {
        this.body = value;
    }

    /**
     *  Gets the content of the original attribute.
     *
     */
    public String getOriginal() {
        return original;
    }

    /**
     *  Set the content of the original attribute.
     *
     */
    public void setOriginal(String value) {
        this.original = value;
    }

    /**
     *  Gets the content of the source-language attribute.
     *
     */
    public String getSourceLanguage() {
        return sourceLanguage;
    }

    /**
     *  Set the content of the source-language attribute.
     *
     */
    public void setSourceLanguage(String value) {
        this.sourceLanguage = value;
    }

    /**
     *  Gets the content of the datatype attribute.
     *
     */
    public String getDatatype() {
        return datatype;
    }

    /**
     *  Set the content of the datatype attribute.
     *
     */
    public void setDatatype(String value) {
        this.datatype = value;
    }

    /**
     *  Gets the content of the target-language attribute.
     *
     */
    public String getTargetLanguage() {
        return targetLanguage;
    }

    /**
     *  Set the content of the target-language attribute.
     *
     */
    public void setTargetLanguage(String value) {
        this.targetLanguage = value;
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
