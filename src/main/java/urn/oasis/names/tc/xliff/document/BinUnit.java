package urn.oasis.names.tc.xliff.document;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyAttribute;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

import org.w3c.dom.Element;

/**
 * Maps bin-unit. Fields are bound directly, and children are written in propOrder: bin-source,
 * bin-target, the mixed group list, then unknown elements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "binSource",
    "binTarget",
    "contextGroupOrCountGroupOrPropGroup",
    "any"
})
@XmlRootElement(name = "bin-unit")
public class BinUnit {

    // Required only in the schema. binSource may still be null here, and marshalling then writes
    // no bin-source.
    @XmlElement(name = "bin-source", required = true)
    protected BinSource binSource;
    @XmlElement(name = "bin-target")
    protected BinTarget binTarget;
    // One mixed list keeps context-group, count-group, prop-group, note and trans-unit children in
    // document order. On reading, the element name picks the Java type; on writing, each item's
    // class picks the element name. Items must therefore be instances of these five classes.
    @XmlElements({
        @XmlElement(name = "context-group", type = ContextGroup.class),
        @XmlElement(name = "count-group", type = CountGroup.class),
        @XmlElement(name = "prop-group", type = PropGroup.class),
        @XmlElement(name = "note", type = Note.class),
        @XmlElement(name = "trans-unit", type = TransUnit.class)
    })
    protected List<Object> contextGroupOrCountGroupOrPropGroup;
    // Child elements matching none of the names above are kept as DOM elements.
    @XmlAnyElement
    protected List<Element> any;
    // Marked required in the schema only. id and mimeType may still be null in this object.
    @XmlAttribute(name = "id", required = true)
    protected String id;
    @XmlAttribute(name = "mime-type", required = true)
    protected String mimeType;
    // Only "yes" and "no" map to a constant, and getApproved applies no default, unlike
    // getTranslate.
    @XmlAttribute(name = "approved")
    protected AttrTypeYesNo approved;
    // Null when absent; getTranslate then reports YES.
    @XmlAttribute(name = "translate")
    protected AttrTypeYesNo translate;
    // A list-valued attribute. JAXB writes its items as one space-separated attribute value and
    // splits that value on reading.
    @XmlAttribute(name = "reformat")
    protected List<String> reformat;
    @XmlAttribute(name = "ts")
    protected String ts;
    @XmlAttribute(name = "restype")
    protected String restype;
    @XmlAttribute(name = "resname")
    protected String resname;
    @XmlAttribute(name = "phase-name")
    protected String phaseName;
    // Unmapped attributes collect here by qualified name. The map is created with the object and
    // is never null.
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();

    /**
     *  Gets the content of the binSource child.
     *
     */
    public BinSource getBinSource() {
        return binSource;
    }

    /**
     *  Set the content of the binSource child.
     *
     */
    public void setBinSource(BinSource value) {
        this.binSource = value;
    }

    /**
     *  Gets the content of the binTarget child.
     *
     */
    public BinTarget getBinTarget() {
        return binTarget;
    }

    /**
     *  Set the content of the binTarget child.
     *
     */
    public void setBinTarget(BinTarget value) {
        this.binTarget = value;
    }

    /**
     *  Gets the content of the contextGroupOrCountGroupOrPropGroup child.
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the contextGroupOrCountGroupOrPropGroup property.</p>
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getContextGroupOrCountGroupOrPropGroup().add(newItem);
     * </pre>
     * </p>
     */
    public List<Object> getContextGroupOrCountGroupOrPropGroup() {
        // Created lazily. An absent group yields an empty live list, never null.
        if (contextGroupOrCountGroupOrPropGroup == null) {
            contextGroupOrCountGroupOrPropGroup = new ArrayList<Object>();
        }
        return this.contextGroupOrCountGroupOrPropGroup;
    }

    /**
     * custom elements
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the any property.</p>
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAny().add(newItem);
     * </pre>
     * </p>
     */
    public List<Element> getAny() {
        // Same lazy creation; items added here are written as extra child elements.
        if (any == null) {
            any = new ArrayList<Element>();
        }
        return this.any;
    }

    /**
     *  Gets the content of the id attribute.
     *
     */
    public String getId() {
        return id;
    }

    /**
     *  Set the content of the id attribute.
     *
     */
    public void setId(String value) {
        this.id = value;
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
     *  Gets the content of the approved attribute.
     *
     *  @return AttrTypeYesNo {@link AttrTypeYesNo Possible Object is }
     *
     */
    public AttrTypeYesNo getApproved() {
        return approved;
    }

    /**
     *  Set the content of the approved attribute.
     *
     *  @param value AttrTypeYesNo {@link AttrTypeYesNo Possible Object is }
     *
     */
    public void setApproved(AttrTypeYesNo value) {
        this.approved = value;
    }

    /**
     *  Gets the content of the translate attribute.
     *
     */
    public AttrTypeYesNo getTranslate() {
        // An absent attribute reads as YES, but the field stays null and is not written. To
        // exclude the unit from translation, NO must be set explicitly.
        if (translate == null) {
            return AttrTypeYesNo.YES;
        } else {
            return translate;
        }
    }

    /**
     *  Set the content of the translate attribute.
     *
     *  @param value AttrTypeYesNo {@link AttrTypeYesNo Possible Object is }
     *
     */
    public void setTranslate(AttrTypeYesNo value) {
        // Passing null restores the YES reading.
        this.translate = value;
    }

    /**
     *  Gets the content of the reformat attribute.
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the reformat property.</p>
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getReformat().add(newItem);
     * </pre>
     * </p>
     */
    public List<String> getReformat() {
        // Created lazily. An empty list writes no reformat attribute.
        if (reformat == null) {
            reformat = new ArrayList<String>();
        }
        return this.reformat;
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
     * custom attributes
     * <p>
     * This accessor method returns a reference to the live map.
     * </p>
     */
    public Map<QName, String> getOtherAttributes() {
        return otherAttributes;
    }

}
