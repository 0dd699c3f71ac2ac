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
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.namespace.QName;

import org.w3c.dom.Element;

/**
 * Maps the alt-trans element. With field access JAXB reads and writes the fields directly and
 * bypasses the getters, so the defaults returned by getSpace and getAlttranstype are never written
 * out. Child elements are written in propOrder, so a renamed field must be renamed there too.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "source",
    "segSource",
    "target",
    "contextGroup",
    "propGroup",
    "note",
    "any"
})
@XmlRootElement(name = "alt-trans")
public class AltTrans {

    protected Source source;
    @XmlElement(name = "seg-source")
    protected SegSource segSource;
    // Required only in the schema. Nothing here stops target from being null or empty, and
    // getTarget hands out an empty list when no target was read.
    @XmlElement(required = true)
    protected List<Target> target;
    @XmlElement(name = "context-group")
    protected List<ContextGroup> contextGroup;
    @XmlElement(name = "prop-group")
    protected List<PropGroup> propGroup;
    protected List<Note> note;
    // Child elements that match no named field are kept here as DOM elements, so unknown content
    // survives a read and write round trip.
    @XmlAnyElement
    protected List<Element> any;
    @XmlAttribute(name = "match-quality")
    protected String matchQuality;
    @XmlAttribute(name = "tool-id")
    protected String toolId;
    @XmlAttribute(name = "tool")
    protected String tool;
    // CollapsedStringAdapter trims the value and collapses inner whitespace on reading. The stored
    // text can therefore differ from the raw attribute. The same holds for every attribute below
    // that uses this adapter.
    @XmlAttribute(name = "crc")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NMTOKEN")
    protected String crc;
    // Bound to xml:lang in the XML namespace, not to a plain lang attribute.
    @XmlAttribute(name = "lang", namespace = "http://www.w3.org/XML/1998/namespace", required = false)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "language")
    protected String lang;
    @XmlAttribute(name = "origin")
    protected String origin;
    @XmlAttribute(name = "datatype")
    protected String datatype;
    // Bound to xml:space. It stays null when absent; see getSpace for the value reported then.
    @XmlAttribute(name = "space", namespace = "http://www.w3.org/XML/1998/namespace")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String space;
    @XmlAttribute(name = "ts")
    protected String ts;
    @XmlAttribute(name = "restype")
    protected String restype;
    @XmlAttribute(name = "resname")
    protected String resname;
    @XmlAttribute(name = "extradata")
    protected String extradata;
    @XmlAttribute(name = "extype")
    protected String extype;
    @XmlAttribute(name = "help-id")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NMTOKEN")
    protected String helpId;
    @XmlAttribute(name = "menu")
    protected String menu;
    @XmlAttribute(name = "menu-option")
    protected String menuOption;
    @XmlAttribute(name = "menu-name")
    protected String menuName;
    @XmlAttribute(name = "mid")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NMTOKEN")
    protected String mid;
    @XmlAttribute(name = "coord")
    protected String coord;
    @XmlAttribute(name = "font")
    protected String font;
    @XmlAttribute(name = "css-style")
    protected String cssStyle;
    @XmlAttribute(name = "style")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NMTOKEN")
    protected String style;
    @XmlAttribute(name = "exstyle")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NMTOKEN")
    protected String exstyle;
    @XmlAttribute(name = "phase-name")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NMTOKEN")
    protected String phaseName;
    // Null when the attribute is absent; getAlttranstype then reports "proposal".
    @XmlAttribute(name = "alttranstype")
    protected String alttranstype;
    // Attributes not mapped to any field collect here, keyed by qualified name. The map is created
    // with the object, so it is never null.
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
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the target property.</p>
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getTarget().add(newItem);
     * </pre>
     * </p>
     */
    public List<Target> getTarget() {
        // Created lazily. The field stays null until this call or until a target is read, so
        // callers never see null. The same pattern holds for the other list getters.
        if (target == null) {
            target = new ArrayList<Target>();
        }
        return this.target;
    }

    /**
     *  Gets the content of the contextGroup child.
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the contextGroup property.</p>
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getContextGroup().add(newItem);
     * </pre>
     * </p>
     */
    public List<ContextGroup> getContextGroup() {
        // Same lazy creation as getTarget; an absent element yields an empty live list.
        if (contextGroup == null) {
            contextGroup = new ArrayList<ContextGroup>();
        }
        return this.contextGroup;
    }

    /**
     *  Gets the content of the propGroup child.
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the propGroup property.</p>
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPropGroup().add(newItem);
     * </pre>
     * </p>
     */
    public List<PropGroup> getPropGroup() {
        // Same lazy creation as getTarget.
        if (propGroup == null) {
            propGroup = new ArrayList<PropGroup>();
        }
        return this.propGroup;
    }

    /**
     *  Gets the content of the note child.
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the note property.</p>
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getNote().add(newItem);
     * </pre>
     * </p>
     */
    public List<Note> getNote() {
        // Same lazy creation as getTarget.
        if (note == null) {
            note = new ArrayList<Note>();
        }
        return this.note;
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
        // Same lazy creation as getTarget. Items added here are written as extra child elements.
        if (any == null) {
            any = new ArrayList<Element>();
        }
        return this.any;
    }

    /**
     *  Gets the content of the matchQuality attribute.
     *
     */
    public String getMatchQuality() {
        return matchQuality;
    }

    /**
     *  Set the content of the matchQuality attribute.
     *
     */
    public void setMatchQuality(String value) {
        this.matchQuality = value;
    }

    /**
     *  Gets the content of the toolId attribute.
     *
     */
    public String getToolId() {
        return toolId;
    }

    /**
     *  Set the content of the toolId attribute.
     *
     */
    public void setToolId(String value) {
        this.toolId = value;
    }

    /**
     *  Gets the content of the tool attribute.
     *
     */
    public String getTool() {
        return tool;
    }

    /**
     *  Set the content of the tool attribute.
     *
     */
    public void setTool(String value) {
        this.tool = value;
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
     *  Gets the content of the lang attribute.
     *
     */
    public String getLang() {
        return lang;
    }

    /**
     *  Set the content of the lang attribute.
     *
     */
    public void setLang(String value) {
        this.lang = value;
    }

    /**
     *  Gets the content of the origin attribute.
     *
     */
    public String getOrigin() {
        return origin;
    }

    /**
     *  Set the content of the origin attribute.
     *
     */
    public void setOrigin(String value) {
        this.origin = value;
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
     *  Gets the content of the space attribute.
     *
     *  @return String {@link SpaceValueList Possible Object is }
     *
     */
    public String getSpace() {
        // An absent attribute reads as "default", but the field stays null, so marshalling still
        // omits it. This getter cannot tell an explicit "default" from no attribute.
        if (space == null) {
            return "default";
        } else {
            return space;
        }
    }

    /**
     *  Set the content of the space attribute.
     *
     *  @param value String {@link SpaceValueList Possible Object is }
     *
     */
    public void setSpace(String value) {
        // Any string is accepted and none is checked against SpaceValueList. Passing null brings
        // back the "default" reading.
        this.space = value;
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
     *  Gets the content of the extradata attribute.
     *
     */
    public String getExtradata() {
        return extradata;
    }

    /**
     *  Set the content of the extradata attribute.
     *
     */
    public void setExtradata(String value) {
        this.extradata = value;
    }

    /**
     *  Gets the content of the extype attribute.
     *
     */
    public String getExtype() {
        return extype;
    }

    /**
     *  Set the content of the extype attribute.
     *
     */
    public void setExtype(String value) {
        this.extype = value;
    }

    /**
     *  Gets the content of the helpId attribute.
     *
     */
    public String getHelpId() {
        return helpId;
    }

    /**
     *  Set the content of the helpId attribute.
     *
     */
    public void setHelpId(String value) {
        this.helpId = value;
    }

    /**
     *  Gets the content of the menu attribute.
     *
     */
    public String getMenu() {
        return menu;
    }

    /**
     *  Set the content of the menu attribute.
     *
     */
    public void setMenu(String value) {
        this.menu = value;
    }

    /**
     *  Gets the content of the menuOption attribute.
     *
     */
    public String getMenuOption() {
        return menuOption;
    }

    /**
     *  Set the content of the menuOption attribute.
     *
     */
    public void setMenuOption(String value) {
        this.menuOption = value;
    }

    /**
     *  Gets the content of the menuName attribute.
     *
     */
    public String getMenuName() {
        return menuName;
    }

    /**
     *  Set the content of the menuName attribute.
     *
     */
    public void setMenuName(String value) {
        this.menuName = value;
    }

    /**
     *  Gets the content of the mid attribute.
     *
     */
    public String getMid() {
        return mid;
    }

    /**
     *  Set the content of the mid attribute.
     *
     */
    public void setMid(String value) {
        this.mid = value;
    }

    /**
     *  Gets the content of the coord attribute.
     *
     */
    public String getCoord() {
        return coord;
    }

    /**
     *  Set the content of the coord attribute.
     *
     */
    public void setCoord(String value) {
        this.coord = value;
    }

    /**
     *  Gets the content of the font attribute.
     *
     */
    public String getFont() {
        return font;
    }

    /**
     *  Set the content of the font attribute.
     *
     */
    public void setFont(String value) {
        this.font = value;
    }

    /**
     *  Gets the content of the cssStyle attribute.
     *
     */
    public String getCssStyle() {
        return cssStyle;
    }

    /**
     *  Set the content of the cssStyle attribute.
     *
     */
    public void setCssStyle(String value) {
        this.cssStyle = value;
    }

    /**
     *  Gets the content of the style attribute.
     *
     */
    public String getStyle() {
        return style;
    }

    /**
     *  Set the content of the style attribute.
     *
     */
    public void setStyle(String value) {
        this.style = value;
    }

    /**
     *  Gets the content of the exstyle attribute.
     *
     */
    public String getExstyle() {
        return exstyle;
    }

    /**
     *  Set the content of the exstyle attribute.
     *
     */
    public void setExstyle(String value) {
        this.exstyle = value;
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
     *  Gets the content of the alttranstype attribute.
     *
     *  @return String {@link AlttranstypeValueList Possible Object is }
     *
     */
    public String getAlttranstype() {
        // An absent attribute reads as "proposal", the text of AlttranstypeValueList.PROPOSAL. The
        // field stays null, so nothing is written out for it.
        if (alttranstype == null) {
            return "proposal";
        } else {
            return alttranstype;
        }
    }

    /**
     *  Set the content of the alttranstype attribute.
     *
     *  @param value String {@link AlttranstypeValueList Possible Object is }
     *
     */
    public void setAlttranstype(String value) {
        // Not checked against AlttranstypeValueList. AlttranstypeValueList.fromValue converts the
        // text and rejects unknown values.
        this.alttranstype = value;
    }

    /**
     * custom attributes
     * <p>
     * This accessor method returns a reference to the live map.
     * </p>
     */
    public Map<QName, String> getOtherAttributes() {
        // The map is live. Entries put here are written as attributes on marshalling.
        return otherAttributes;
    }

}
