package com.cyrinor.beehive.orm.internal.deployment;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Internal class to hold the values of an {@link DefaultHandler SAX 2.0} element <code>class</code>.
 *
 */
public class ClassElement extends DefaultHandler {

    // values
    private String className;
    private String primaryKeyClassName;
    private String alternateKeyClassName;
    private String factoryClassName;
    private String superClassName;
    private String referenceType;
    private boolean abstractFlag;
    private String tableName;
    /**
     * These lists are filled in document order while parsing and are never replaced.
     */
    private final List<AttributeElement> attributeElements;
    private final List<RelationElement> relationElements;
    private AttributeElement currentAttribute;
    private RelationElement currentRelation;
    private String extraData;
    private String primaryKeyExtraData;
    private String indexExtraData;

    /**
     * Constructor for internal class ClassElement.
     */
    public ClassElement() {
        this.attributeElements = new ArrayList<>();
        this.relationElements = new ArrayList<>();
    }

    /**
     * Keeps the class name. Element <tt>class</tt>, attribute <tt>name</tt>.
     */
    public String getClassName() {
        return className;
    }

    /**
     * Keeps the factory class name. Element <tt>class</tt>, attribute <tt>factory-class</tt>.
     */
    public String getFactoryClassName() {
        return factoryClassName;
    }

    /**
     * Keeps the primary key class name. Element <tt>class</tt>, attribute <tt>primary-key-class</tt>.
     */
    public String getPrimaryKeyClassName() {
        return primaryKeyClassName;
    }

    /**
     * Keeps the alternate Key class name. Element <tt>class</tt>, attribute <tt>alternate-key-class</tt>.
     */
    public String getAlternateKeyClassName() {
        return alternateKeyClassName;
    }

    /**
     * Keeps the abstract flag. Element <tt>class</tt>, attribute <tt>abstract</tt>.
     */
    public boolean isAbstract() {
        return abstractFlag;
    }

    /**
     * Return the super class name. Element <tt>class</tt>, attribute <tt>super-class</tt>.
     */
    public String getSuperClassName() {
        return superClassName;
    }

    /**
     * Return the reference type. Element <tt>class</tt>, attribute <tt>reference-type</tt>.
     */
    public String getReferenceType() {
        return referenceType;
    }

    /**
     * Keeps the table name. Element <tt>class</tt>, attribute <tt>table-name</tt>.
     */
    public String getTableName() {
        return tableName;
    }

    /**
     * Keeps the extra data. Element <tt>class</tt>, attribute <tt>extra-data</tt>.
     */
    public String getExtraData() {
        return extraData;
    }

    /**
     * Keeps the primary key extra data. Element <tt>class</tt>, attribute <tt>primary-key-extra-data</tt>.
     */
    public String getPrimaryKeyExtraData() {
        return primaryKeyExtraData;
    }

    /**
     * Keeps the index extra data. Element <tt>class</tt>, attribute <tt>index-extra-data</tt>.
     */
    public String getIndexExtraData() {
        return indexExtraData;
    }

    /**
     * Keeps the attribute elements.
     */
    public List<AttributeElement> getAttributeElements() {
        // This returns the live list, not a copy.
        return attributeElements;
    }

    /**
     * Keeps the relation elements.
     */
    public List<RelationElement> getRelationElements() {
        return relationElements;
    }

    /**
     * Receive the start element event.
     *
     * @param uri - the Namespace URI, or the empty string if the element has no Namespace URI
     * @param localName - the local name (without Namespace prefix), or the empty string if Namespace
     *        processing is not being performed
     * @param qName - the qualified name (with Namespace prefix), or the empty string if qualified names
     *        are not available
     * @param attributes - the attributes attached to the element. If there are no attributes, it shall
     *        be an empty Attributes object
     * @throws SAXException - any SAX exception, possibly wrapping another exception
     */
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
        throws SAXException {
        // An open attribute or relation receives every start event until its own closing tag.
        // Nested elements are therefore judged by that child handler, not by the class level.
        if (currentAttribute != null) {
            currentAttribute.startElement(uri, localName, qName, attributes);
        } else if (currentRelation != null) {
            currentRelation.startElement(uri, localName, qName, attributes);
        } else if (currentAttribute == null && "attribute".equals(localName)) {
            currentAttribute = new AttributeElement();
            currentAttribute.startElement(uri, localName, qName, attributes);
        } else if (currentRelation == null && "relation".equals(localName)) {
            currentRelation = new RelationElement();
            currentRelation.startElement(uri, localName, qName, attributes);
        } else if ("class".equals(localName)) {
            this.className = attributes.getValue("name");
            this.primaryKeyClassName = attributes.getValue("primary-key-class");
            this.alternateKeyClassName = attributes.getValue("alternate-key-class");
            this.factoryClassName = attributes.getValue("factory-class");
            this.superClassName = attributes.getValue("super-class");
            this.referenceType = attributes.getValue("reference-type");
            // The class is abstract only for the exact value "true".
            this.abstractFlag = "true".equals(attributes.getValue("abstract"));
            this.tableName = attributes.getValue("table-name");
            this.extraData = attributes.getValue("extra-data");
            this.primaryKeyExtraData = attributes.getValue("primary-key-extra-data");
            this.indexExtraData = attributes.getValue("index-extra-data");
        } else {
            throw new SAXException("Unexpected element: " + localName);
        }
    }

    /**
     * Receive the end element event.
     *
     * @param uri - the Namespace URI, or the empty string if the element has no Namespace URI
     * @param localName - the local name (without Namespace prefix), or the empty string if Namespace
     *        processing is not being performed
     * @param qName - the qualified name (with Namespace prefix), or the empty string if qualified names
     *        are not available
     */
    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        if (currentAttribute != null) {
            // AttributeElement and RelationElement inherit endElement from DefaultHandler unless
            // they override it. For AttributeElement this call does nothing.
            currentAttribute.endElement(uri, localName, qName);
            // The child is stored only when its own closing tag arrives, so end tags of nested
            // elements keep it open.
            if ("attribute".equals(localName)) {
                attributeElements.add(currentAttribute);
                currentAttribute = null;
            }
        } else if (currentRelation != null) {
            currentRelation.endElement(uri, localName, qName);
            if ("relation".equals(localName)) {
                relationElements.add(currentRelation);
                currentRelation = null;
            }
        } else if (!"class".equals(localName)) {
            throw new SAXException("Unexpected element: " + localName);
        }
    }
}
