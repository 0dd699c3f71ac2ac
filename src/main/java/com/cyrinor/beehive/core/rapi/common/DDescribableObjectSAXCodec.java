/*
 * Builds a DDescribableObject from SAX events. The root element's id attribute becomes the id.
 * Each DDescription inside a descriptions element is handed to a child SAXCodec, and its result is
 * appended to the descriptions collection when its closing tag arrives. While a child codec is
 * active, every event goes to it first, and _elementLevel counts how deep inside it the parser is,
 * so only the closing tag that brings the count back to zero finishes the child. A root carrying
 * dbo.null="1" stops all further processing and leaves the result null.
 */
package com.cyrinor.beehive.core.rapi.common;

import com.cyrinor.beehive.foundation.xmlutil.SAXCodec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DDescribableObjectSAXCodec extends SAXCodec
{

    /**
     * The instance currently being assembled
     */
    private DDescribableObject _instance = null;

    /**
     * The codec used for unmarshalling an embedded object
     */
    private SAXCodec _delegate = null;

    /**
     * Flag indicating that the root element represents a NULL value
     */
    private boolean _isNull = false;

    /**
     * Number of recursively nested elements
     */
    private int _elementLevel = 0;

    /**
     * Flag indicating that the root element has been entered
     */
    private boolean _inRoot;

    @Override
    public Object getResult()
    {
        // Stays null until a root start tag without dbo.null="1" has been seen.
        return _instance;
    }

    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException
    {
        // A nested element inside an active child codec is forwarded and counted one level deeper;
        // for example, the child's own root makes the level 1 and an element under it makes 2.
        if (_delegate != null) {
            _delegate.startElement(uri, localName, qName, attributes);
            _elementLevel++;
            return;
        } else {
            if (_isNull) {
                return;
            }
        }
        // Only the first start tag is the root; later tags fall through to the else-if chain
        // below.
        if (!_inRoot) {
            _inRoot = true;
            String s = attributes.getValue("dbo.null");
            if ("1".equals(s)) {
                _isNull = true;
                return;
            }
            _instance = new DDescribableObject();
            {
                String attr = attributes.getValue("id");

                String id = attr;
                _instance.setId(id);
            }
        }
        /***AutoCodeStart***/

        else if ("descriptions".equals(localName))
        {
            // Allows DDescription elements to be picked up until the matching descriptions end tag
            // clears the flag.
            inDescriptions = true;
        }
        else if (inDescriptions && "DDescription".equals(localName))
        {
            // The dbo.type value plus "SAXCodec" names the codec class, so a type ending in
            // DDescription loads DDescriptionSAXCodec from the same package path. Without a type
            // the plain DDescriptionSAXCodec is used, and any reflection failure is rethrown as
            // SAXException.
            String dboType = attributes.getValue("dbo.type");
            if (dboType != null && dboType.length() > 0) {
                try {
                    Class c = java.lang.Class.forName(dboType + "SAXCodec");
                    _delegate = (SAXCodec) c.newInstance();
                }catch (Exception cex) {
                    throw new SAXException(cex);
                }
            } else {
                _delegate = new DDescriptionSAXCodec();
            }
            // The child must see its own root tag, which also raises _elementLevel from 0 to 1.
            _delegate.startElement(uri, localName, qName, attributes);
            _elementLevel++;
        }
        /***AutoCodeEnd***/

    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException
    {
        if (_isNull) {
            return;
        }
        // Only an active child uses character data; outside one it is dropped.
        if (_delegate != null) {
            _delegate.characters(ch, start, length);
        }

    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException
    {
        if (_isNull) {
            return;
        }
        // The level is lowered before the checks below so that the child's own closing tag is
        // matched at level 0.
        if (_delegate != null) {
            _elementLevel--;
        }
        /***AutoCodeStart***/

        if  ("DDescribableObject".equals(localName)){
            _inRoot = false;
        }
        else if ("descriptions".equals(localName) && _elementLevel == 0 ) {
            inDescriptions = false;
        }
        else if (inDescriptions && "DDescription".equals(localName) && _elementLevel == 0)
        {
            // Level 0 means this closes the child's root: the end tag is passed on, the result is
            // stored, and the child is dropped so later events return here.
            _delegate.endElement(uri, localName, qName);
            DDescription result = (DDescription) _delegate.getResult();
            _instance.addToDescriptions(result);
            _delegate = null;
        }
        else if (_delegate != null) {
            // End tags at deeper levels belong to the child.
            _delegate.endElement(uri, localName, qName);
        }
        /***AutoCodeEnd***/

    }

    private boolean inDescriptions;
}
