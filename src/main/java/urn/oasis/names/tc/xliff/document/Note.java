package urn.oasis.names.tc.xliff.document;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * Maps the note element: a comment on the enclosing element, as text.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "value"
})
@XmlRootElement(name = "note")
public class Note {

    @XmlValue
    protected String value;
    // Bound to xml:lang in the XML namespace, not to a plain lang attribute.
    @XmlAttribute(name = "lang", namespace = "http://www.w3.org/XML/1998/namespace")
    protected String lang;
    @XmlAttribute(name = "from")
    protected String from;
    @XmlAttribute(name = "priority")
    protected Integer priority;
    @XmlAttribute(name = "annotates")
    protected AttrTypeAnnotates annotates;

    /**
     *  Gets the text of the note.
     *
     */
    public String getValue() {
        return value;
    }

    /**
     *  Set the text of the note.
     *
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     *  Gets the content of the xml:lang attribute.
     *
     */
    public String getLang() {
        return lang;
    }

    /**
     *  Set the content of the xml:lang attribute.
     *
     */
    public void setLang(String value) {
        this.lang = value;
    }

    /**
     *  Gets the content of the from attribute: who wrote the note.
     *
     */
    public String getFrom() {
        return from;
    }

    /**
     *  Set the content of the from attribute.
     *
     */
    public void setFrom(String value) {
        this.from = value;
    }

    /**
     *  Gets the content of the priority attribute (1 is the highest). Absent reads as 1.
     *
     */
    public int getPriority() {
        return priority == null ? 1 : priority.intValue();
    }

    /**
     *  Set the content of the priority attribute.
     *
     */
    public void setPriority(Integer value) {
        this.priority = value;
    }

    /**
     *  Gets the content of the annotates attribute. Absent reads as "general".
     *
     */
    public AttrTypeAnnotates getAnnotates() {
        return annotates == null ? AttrTypeAnnotates.GENERAL : annotates;
    }

    /**
     *  Set the content of the annotates attribute.
     *
     */
    public void setAnnotates(AttrTypeAnnotates value) {
        this.annotates = value;
    }

}
