package com.cyrinor.beehive.orm.internal.deployment;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Implementation of RelationElement
 */
public class RelationElement extends DefaultHandler {

    /**
     * Full qualified relation name
     */
    private String relationName;

    /**
     * Registered type name (if not the persistence class).
     */
    private String relationType;

    /**
     * Inverse relation name
     */
    private String inverseRelationName;

    /**
     * Reference type
     */
    private String referenceType;

    /**
     * Delete action
     */
    private String deleteAction;

    /**
     * Cardinality
     */
    private String cardinality;

    /**
     * lazy property
     */
    private boolean lazy;

    /**
     * List of FKs for this relation
     */
    private final List<ForeignKeyElement> foreignKeys = new ArrayList<ForeignKeyElement>();

    /**
     * Current foreign key to fill
     */
    private ForeignKeyElement currentFK;

    /**
     * Constructor for [tt]RelationElement[/tt]
     */
    public RelationElement() {
    }

    /**
     * Get the cardinality
     * 
     * @return the cardinality
     */
    public String getCardinality() {
        return cardinality;
    }

    /**
     * Get the reference type
     * 
     * @return the reference type
     */
    public String getReferenceType() {
        return referenceType;
    }

    /**
     * Get the delete action
     * 
     * @return the delete action
     */
    public String getDeleteAction() {
        return deleteAction;
    }

    /**
     * Get the lazy flag
     * 
     * @return the lazy flag
     */
    public boolean isLazy() {
        return lazy;
    }

    /**
     * Get the full qualified relation name
     * 
     * @return The relation name
     */
    public String getRelationName() {
        return relationName;
    }

    /**
     * Get the full qualified inverse relation name
     * 
     * @return The inverse relation name
     */
    public String getInverseRelationName() {
        return inverseRelationName;
    }

    /**
     * Get the registered type name.
     * 
     * @return The registered type name
     */
    public String getRelationType() {
        return relationType;
    }

    /**
     * Get the list of FK items for this relation
     * 
     * @return The foreign key for this relation
     */
    public List<ForeignKeyElement> getForeignKeyElements() {
        // Returns the live list, so changes made by callers alter this element's foreign keys.
        return foreignKeys;
    }

    /*
     * (non-Javadoc)
     * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String,
     * java.lang.String, java.lang.String, org.xml.sax.Attributes)
     */
    @Override
    public void startElement(final String uri, final String localName,
                             final String qName,
                             final Attributes attributes)
                                     throws SAXException {
        // Once a foreign-key element has opened, every start tag, nested ones included, goes to
        // that collector until its own end tag. This check must come before the relation branch,
        // or nested elements would be rejected or misread.
        if (currentFK != null) {
            currentFK.startElement(uri, localName, qName, attributes);
        } else if (currentFK == null && "foreign-key".equals(localName)) {
            currentFK = new ForeignKeyElement();
            currentFK.startElement(uri, localName, qName, attributes);
        } else if ("relation".equals(localName)) {
            // Each missing attribute leaves its field null. A second relation tag overwrites every
            // value.
            relationName = attributes.getValue("name");
            inverseRelationName = attributes.getValue("inverse");
            relationType = attributes.getValue("type");
            cardinality = attributes.getValue("cardinality");
            referenceType = attributes.getValue("reference-type");
            deleteAction = attributes.getValue("delete-action");
            // Lazy defaults to true. Only the exact string "false" turns it off, so a missing
            // attribute or "False" leaves it true.
            lazy = !"false".equals(attributes.getValue("lazy"));
        } else {
            throw new SAXException("Unexpected element: " + localName);
        }
    }

    /*
     * (non-Javadoc)
     * @see org.xml.sax.helpers.DefaultHandler#endElement(java.lang.String,
     * java.lang.String, java.lang.String)
     */
    @Override
    public void endElement(final String uri, final String localName,
                           final String qName)
                                   throws SAXException {
        // End tags also go to the open foreign key first. It is added to the list only when the
        // closing foreign-key tag arrives, so a foreign key that is never closed is never stored.
        if (currentFK != null) {
            currentFK.endElement(uri, localName, qName);
            if ("foreign-key".equals(localName)) {
                foreignKeys.add(currentFK);
                currentFK = null;
            }
        } else if (!"relation".equals(localName)) {
            throw new SAXException("Unexpected element: " + localName);
        }
    }

}
