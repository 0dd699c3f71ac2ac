package com.cyrinor.beehive.orm.internal.deployment;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Internal class to hold the values of an {@link DefaultHandler SAX 2.0} element <code>foreign-key</code>:
 * one pair of attributes that joins the owning class of a relation to its target class.
 */
public class ForeignKeyElement extends DefaultHandler {

    // values
    private String sourceAttributeName;
    private String targetAttributeName;

    /**
     * Keeps the name of the attribute of the class that owns the relation. Element <tt>foreign-key</tt>,
     * attribute <tt>source-attribute</tt>.
     */
    public String getSourceAttributeName() {
        return sourceAttributeName;
    }

    /**
     * Keeps the name of the attribute of the target class of the relation. Element <tt>foreign-key</tt>,
     * attribute <tt>target-attribute</tt>.
     */
    public String getTargetAttributeName() {
        return targetAttributeName;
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
        if ("foreign-key".equals(localName)) {
            this.sourceAttributeName = attributes.getValue("source-attribute");
            this.targetAttributeName = attributes.getValue("target-attribute");
        } else {
            throw new SAXException("Unexpected element: " + localName);
        }
    }
}
