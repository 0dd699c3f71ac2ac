package com.cyrinor.beehive.core.internal.soap;

import com.cyrinor.beehive.core.rapi.soap.SOAPElement;

import java.io.PrintWriter;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The <code>SOAPHeaderEntry</code> implements the <code>SOAPElement</code>.
 * It decodes and encodes the SOAP header tag out of an DOM structure.
 */
public class SOAPHeaderEntry extends SOAPElement {

    /**
     * SOAP mustUnderstand attribute
     */
    private String mustUnderstand;

    /**
     * Vector to hold the attributes
     */
    private Vector attributeList;

    /**
     * Reference to the next header entry
     */ 
    private SOAPHeaderEntry nextHeaderEntry;

    /**
     * Child nodes of the header entry element
     */
    private NodeList childNodes;

    /**
     * Constructor
     */
    public SOAPHeaderEntry() {
        super();
    }

    /**
     * Sets the mustUnderstand value
     *
     * @param aMustUnderstand the <code>String</code> value.
     */
    public void setMustUnderstand(String aMustUnderstand) {
        mustUnderstand = aMustUnderstand;
    }

    /**
     * Returns the mustUnderstand value
     *
     * @return the <code>String</code> value.
     */
    public String getMustUnderstand() {
        return mustUnderstand;
    }
       
       
    /**
     * Sets the reference to the next header entry
     *
     * @param aHeaderEntry the <code>SOAPHeaderEntry</code> reference.
     */
    public void setNextHeaderEntry(SOAPHeaderEntry aHeaderEntry) {
        nextHeaderEntry = aHeaderEntry;
    }

    /**
     * Returns the reference to the next header entry
     *
     * @return the <code>SOAPHeaderEntry</code> reference.
     */
    public SOAPHeaderEntry getNextHeaderEntry() {
        return nextHeaderEntry;
    }

    /**
     * Returns if it exists another header entry
     *
     * @return the boolean value.
     */
    public boolean hasMoreHeaderEntry() {
        // True when decode found a further element sibling, or a next entry was set by hand.
        if (nextHeaderEntry == null) {
            return false;
        }
        return true;
    }

    /**
     * Sets the reference to the attribute list
     *
     * @param someAttributes the <code>Vector</code> refrence.
     */
    public void setAttributes(Vector someAttributes) {
        attributeList = someAttributes;
    }

    /**
     * Returns the reference to the attribute list
     *
     * @return a <code>Vector</code> reference.
     */
    public Vector getAttributes() {
        return attributeList;
    }

    /**
     * Returns if the header entry has an attribute list
     *
     * @return a boolean value.
     */
    public boolean hasAttributes() {
        // decode never fills the attribute list, so this is true only after setAttributes.
        if (attributeList == null) {
            return false;
        }
        return true;
    }

    /**
     * Returns the reference to the child nodes
     *
     * @return a <code>NodeList</code> reference.
     */
    public NodeList getChildNodes() {
        // Returns the DOM list taken during decode, or null before decode.
        return this.childNodes;
    }

    /**
     * Encoding a header entry writes nothing.
     *
     * @param out the <code>PrintWriter</code> reference.
     */
    public void encode(PrintWriter out) {

    }

    /**
     * Decodes the DOM structure into header entry objects and stores
     * the the header elements.
     *
     * @param root the <code>Element</code> reference.
     */
    public void decode(Element root) {
        // root must not be null; a null root throws NullPointerException here. Neither
        // mustUnderstand nor the attribute list is read from the element.
        setGenericIdentifier(root.getLocalName());
        setNamespace(root.getNamespaceURI());

        // A DOM NodeList is live, so later changes to the document show through this reference.
        childNodes = root.getChildNodes();

        // The following element siblings become a linked chain of entries. Each entry decodes the
        // next one recursively, which costs one stack frame per header entry.
        Node nextEntry = root.getNextSibling();
        while (nextEntry != null
            && nextEntry.getNodeType() != Node.ELEMENT_NODE) {
            nextEntry = nextEntry.getNextSibling();
        }

        if (nextEntry != null) {
            nextHeaderEntry = new SOAPHeaderEntry();
            nextHeaderEntry.decode((Element) nextEntry);
        }

    }

}
