/*
 * Builds a DDescription from SAX events, taking both its id and its localeId from attributes of
 * the root element; text and child elements are not read into it. A parent codec such as
 * DDescriptionContainerSAXCodec passes it the DDescription start tag, the nested events and
 * finally the end tag, then calls getResult. A root with dbo.null="1" leaves the result null and
 * turns later events into no-ops.
 */
package com.cyrinor.beehive.core.rapi.common;

import com.cyrinor.beehive.foundation.xmlutil.SAXCodec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DDescriptionSAXCodec extends SAXCodec
{

    /**
     * The instance currently being assembled
     */
    private DDescription _instance = null;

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
        return _instance;
    }

    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException
    {
        // Forwarding and counting happen only when a delegate has been set.
        if (_delegate != null) {
            _delegate.startElement(uri, localName, qName, attributes);
            _elementLevel++;
            return;
        } else {
            if (_isNull) {
                return;
            }
        }
        // The first start tag is the root; nested start tags after it change nothing.
        if (!_inRoot) {
            _inRoot = true;
            String s = attributes.getValue("dbo.null");
            if ("1".equals(s)) {
                _isNull = true;
                return;
            }
            _instance = new DDescription();
            /***AutoCodeStart***/

            {
                // SAX Attributes returns null for an absent attribute, so a missing id leaves the
                // property null.
                String attr = attributes.getValue("id");

                String id = attr;
                _instance.setId(id);
            }
            {
                String attr = attributes.getValue("localeId");

                String localeId = attr;
                _instance.setLocaleId(localeId);
            }
            /***AutoCodeEnd***/
        }

    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException
    {
        if (_isNull) {
            return;
        }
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
        if (_delegate != null) {
            _elementLevel--;
        }
        /***AutoCodeStart***/

        if  ("DDescription".equals(localName)){
            // Clearing the flag means another start tag after this one would be taken as a new
            // root and replace the instance.
            _inRoot = false;
        }
        else if (_delegate != null) {
            _delegate.endElement(uri, localName, qName);
        }
        /***AutoCodeEnd***/

    }
}
