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
import javax.xml.bind.annotation.XmlList;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

import org.w3c.dom.Element;

/**
 * Maps the trans-unit element: one text to translate (source), its translation (target) and
 * notes, context, counts, properties and alternative translations of it. Child elements are
 * written in propOrder.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "source",
    "segSource",
    "target",
    "contextGroupOrCountGroupOrPropGroup",
    "any"
})
@XmlRootElement(name = "trans-unit")
public class TransUnit {

    @XmlElement(required = true)
    protected Source source;
    @XmlElement(name = "seg-source")
    protected SegSource segSource;
    protected Target target;
    @XmlElements({
        @XmlElement(name = "context-group", type = ContextGroup.class),
        @XmlElement(name = "count-group", type = CountGroup.class),
        @XmlElement(name = "prop-group", type = PropGroup.class),
        @XmlElement(name = "note", type = Note.class),
        @XmlElement(name = "alt-trans", type = AltTrans.class)
    })
    protected List<Object> contextGroupOrCountGroupOrPropGroup;
    // Child elements of other namespaces are kept here as DOM elements.
    @XmlAnyElement
    protected List<Element> any;
    @XmlAttribute(name = "id", required = true)
    protected String id;
    @XmlAttribute(name = "approved")
    protected AttrTypeYesNo approved;
    @XmlAttribute(name = "translate")
    protected AttrTypeYesNo translate;
    // A whitespace separated list of values, e.g. "yes" or "coord size".
    @XmlList
    @XmlAttribute(name = "reformat")
    protected List<String> reformat;
    @XmlAttribute(name = "datatype")
    protected String datatype;
    @XmlAttribute(name = "restype")
    protected String restype;
    @XmlAttribute(name = "resname")
    protected String resname;
    @XmlAttribute(name = "phase-name")
    protected String phaseName;
    // Bound to xml:space. It stays null when absent; see getSpace for the value reported then.
    @XmlAttribute(name = "space", namespace = "http://www.w3.org/XML/1998/namespace")
    protected String space;
    // Attributes not mapped to a field collect here by qualified name.
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();

    /**
     *  Gets the content of the source child.
     *
     */
    public Source getSource() {
        return source;
    }

    /**
     *  Set the content of the source child.
     *
     */
    public void setSource(Source value) {
        this.source = value;
    }

    /**
     *  Gets the content of the segSource child.
     *
     */
    public SegSource getSegSource() {
        return segSource;
    }

    /**
     *  Set the content of the segSource child.
     *
     */
    public void setSegSource(SegSource value) {
        this.segSource = value;
    }

    /**
     *  Gets the content of the target child.
     *
     */
    public Target getTarget() {
        return target;
    }

    /**
     *  Set the content of the target child.
     *
     */
    public void setTarget(Target value) {
        this.target = value;
    }

    /**
     *  Gets the context-group, count-group, prop-group, note and alt-trans children.
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.</p>
     */
    public List<Object> getContextGroupOrCountGroupOrPropGroup() {
        if (contextGroupOrCountGroupOrPropGroup == null) {
            contextGroupOrCountGroupOrPropGroup = new ArrayList<Object>();
        }
        return this.contextGroupOrCountGroupOrPropGroup;
    }

    /**
     *  Gets the child elements of other namespaces.
     * <p>This accessor method returns a reference to the live list.</p>
     */
    public List<Element> getAny() {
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
     *  Gets the content of the approved attribute.
     *
     */
    public AttrTypeYesNo getApproved() {
        return approved;
    }

    /**
     *  Set the content of the approved attribute.
     *
     */
    public void setApproved(AttrTypeYesNo value) {
        this.approved = value;
    }

    /**
     *  Gets the content of the translate attribute. Absent reads as yes.
     *
     */
    public AttrTypeYesNo getTranslate() {
        return translate == null ? AttrTypeYesNo.YES : translate;
    }

    /**
     *  Set the content of the translate attribute.
     *
     */
    public void setTranslate(AttrTypeYesNo value) {
        this.translate = value;
    }

    /**
     *  Gets the content of the reformat attribute.
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the reformat property.</p>
     */
    public List<String> getReformat() {
        // Created lazily. An empty list writes no reformat attribute.
        if (reformat == null) {
            reformat = new ArrayList<String>();
        }
        return this.reformat;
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
     *  Gets the content of the xml:space attribute. Absent reads as "default".
     *
     */
    public String getSpace() {
        return space == null ? "default" : space;
    }

    /**
     *  Set the content of the xml:space attribute.
     *
     */
    public void setSpace(String value) {
        this.space = value;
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
