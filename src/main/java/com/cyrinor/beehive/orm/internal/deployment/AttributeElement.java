package com.cyrinor.beehive.orm.internal.deployment;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Internal class to hold the values of an {@link DefaultHandler SAX 2.0} element <code>attribute</code>.
 *
 */
public class AttributeElement extends DefaultHandler {

    // values
    private String attributeName;
    private String attributeType;
    private String attributeHandler;
    private String columnName;
    private String columnType;
    private String referenceType;
    private boolean foreignKey;
    private boolean primaryKey;
    private boolean oca;
    private boolean searchable;
    private boolean required;
    private boolean lazy;
    private boolean timestamp;
    private String defaultValue;
    private String extraData;

    /**
     * Keeps the name of the attribute. Element <tt>attribute</tt>, attribute <tt>name</tt>.
     */
    public String getAttributeName() {
        return attributeName;
    }

    /**
     * Keeps the type of the attribute. Element <tt>attribute</tt>, attribute <tt>type</tt>.
     */
    public String getAttributeType() {
        return attributeType;
    }

    /**
     * Keeps the attribute handler. Element <tt>attribute</tt>, attribute <tt>handler</tt>.
     */
    public String getAttributeHandler() {
        return attributeHandler;
    }

    /**
     * Keeps the name of the column in the database table. Element <tt>attribute</tt>, attribute <tt>column-name</tt>.
     */
    public String getColumnName() {
        return columnName;
    }

    /**
     * Keeps the type of the column in the database table. Element <tt>attribute</tt>, attribute <tt>column-type</tt>.
     */
    public String getColumnType() {
        return columnType;
    }

    /**
     * Keeps the reference type. Element <tt>attribute</tt>, attribute <tt>reference-type</tt>.
     */
    public String getReferenceType() {
        return referenceType;
    }

    /**
     * Keeps the primary key flag. Element <tt>attribute</tt>, attribute <tt>primary-key</tt>.
     */
    public boolean isPrimaryKey() {
        return primaryKey;
    }

    /**
     * Keeps the foreign key flag. Element <tt>attribute</tt>, attribute <tt>foreign-key</tt>.
     */
    public boolean isForeignKey() {
        return foreignKey;
    }

    /**
     * Keeps the searchable flag. Element <tt>attribute</tt>, attribute <tt>searchable</tt>.
     */
    public boolean isSearchable() {
        return searchable;
    }

    /**
     * Keeps the required flag. Element <tt>attribute</tt>, attribute <tt>required</tt>.
     */
    public boolean isRequired() {
        return required;
    }

    /**
     * Keeps the optimistic control flag. Element <tt>attribute</tt>, attribute <tt>optimistic-control</tt>.
     */
    public boolean isOCA() {
        return oca;
    }

    /**
     * Keeps the lazy flag. Element <tt>attribute</tt>, attribute <tt>lazy</tt>.
     */
    public boolean isLazy() {
        return lazy;
    }

    /**
     * Keeps the timestamp flag. Element <tt>attribute</tt>, attribute <tt>timestamp</tt>.
     */
    public boolean isTimestamp() {
        return timestamp;
    }

    /**
     * Keeps the default value. Element <tt>attribute</tt>, attribute <tt>default-value</tt>.
     */
    public String getDefaultValue() {
        return defaultValue;
    }

    /**
     * Keeps the extra data. Element <tt>attribute</tt>, attribute <tt>extra-data</tt>.
     */
    public String getExtraData() {
        return extraData;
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
        // This handler accepts only the attribute element itself. ClassElement forwards every
        // start event here while an attribute is open, so any nested element inside attribute
        // fails the parse.
        if ("attribute".equals(localName)) {
            // getValue returns null for an absent XML attribute, so each of these string fields is
            // null when the attribute is missing.
            this.attributeName = attributes.getValue("name");
            this.attributeType = attributes.getValue("type");
            this.attributeHandler = attributes.getValue("handler");
            this.columnName = attributes.getValue("column-name");
            this.columnType = attributes.getValue("column-type");
            this.referenceType = attributes.getValue("reference-type");
            this.defaultValue = attributes.getValue("default-value");
            this.extraData = attributes.getValue("extra-data");

            // A flag is set only when the value is exactly "true". An absent value, "TRUE", "yes"
            // or "1" all give false.
            this.primaryKey = "true".equals(attributes.getValue("primary-key"));
            this.foreignKey = "true".equals(attributes.getValue("foreign-key"));
            this.searchable = "true".equals(attributes.getValue("searchable"));
            this.oca = "true".equals(attributes.getValue("optimistic-control"));
            this.lazy = "true".equals(attributes.getValue("lazy"));
            this.required = "true".equals(attributes.getValue("required"));
            this.timestamp = "true".equals(attributes.getValue("timestamp"));
        } else {
            // The message carries the local name. If namespace processing is off, the parser may
            // pass an empty local name, and then even an attribute element ends up here.
            throw new SAXException("Unexpected element: " + localName);
        }
    }
}
