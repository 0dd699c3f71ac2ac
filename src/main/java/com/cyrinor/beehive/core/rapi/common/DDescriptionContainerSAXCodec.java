/*
 * Builds a DDescriptionContainer from SAX events. Inside the root, a localeId element is read by a
 * StringSAXCodec and its text becomes the locale id. Each DDescription inside a descriptions
 * element is read by its own child codec and appended to the collection. Only one child codec is
 * held in _delegate at a time; while it is set, start, text and end events are forwarded to it,
 * and _elementLevel counts the elements open under it, so the end tag that returns the count to
 * zero completes it. A root with dbo.null="1" makes every later event a no-op and the result null.
 */
package com.cyrinor.beehive.core.rapi.common;

import com.cyrinor.beehive.foundation.xmlutil.SAXCodec;
import com.cyrinor.beehive.foundation.xmlutil.StringSAXCodec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DDescriptionContainerSAXCodec extends SAXCodec
{

    /**
     * The instance currently being assembled
     */
    private DDescriptionContainer _instance = null;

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
        if (_delegate != null) {
            _delegate.startElement(uri, localName, qName, attributes);
            _elementLevel++;
            return;
        } else {
            if (_isNull) {
                return;
            }
        }
        if (!_inRoot) {
            _inRoot = true;
            String s = attributes.getValue("dbo.null");
            if ("1".equals(s)) {
                _isNull = true;
                return;
            }
            // No root attributes are read; every field comes from child elements.
            _instance = new DDescriptionContainer();
        }
        /***AutoCodeStart***/

        else if ("localeId".equals(localName))
        {
            // The string codec collects the element text passed through characters(), and its
            // start tag puts the level at 1.
            inLocaleId = true;
            _delegate = new StringSAXCodec();
            _delegate.startElement(uri, localName, qName, attributes);
            _elementLevel++;
        }
        else if ("descriptions".equals(localName))
        {
            inDescriptions = true;
        }
        else if (inDescriptions && "DDescription".equals(localName))
        {
            // The codec class name is dbo.type with "SAXCodec" appended, or DDescriptionSAXCodec
            // when no type is given; reflection failures surface as SAXException.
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
        // Character data goes to whichever child is active, either the localeId string codec or a
        // description codec; otherwise it is ignored.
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
        // Lowering the level first lets the child's closing tag be recognised at level 0, e.g.
        // localeId start gives 1 and its end gives 0.
        if (_delegate != null) {
            _elementLevel--;
        }
        /***AutoCodeStart***/

        if  ("DDescriptionContainer".equals(localName)){
            _inRoot = false;
        }
        else if (inLocaleId && "localeId".equals(localName) && _elementLevel == 0)
        {
            // The string codec receives its end tag before its result is read; then the flag and
            // delegate are cleared so the next child element starts fresh.
            _delegate.endElement(uri, localName, qName);
            String result = (String) _delegate.getResult();
            _instance.setLocaleId(result);
            inLocaleId = false;
            _delegate = null;
        }
        else if ("descriptions".equals(localName) && _elementLevel == 0 ) {
            inDescriptions = false;
        }
        else if (inDescriptions && "DDescription".equals(localName) && _elementLevel == 0)
        {
            // The description codec finishes on its own end tag, and its result is appended in
            // document order.
            _delegate.endElement(uri, localName, qName);
            DDescription result = (DDescription) _delegate.getResult();
            _instance.addToDescriptions(result);
            _delegate = null;
        }
        else if (_delegate != null) {
            // End tags of elements nested under the active child are forwarded without finishing
            // it.
            _delegate.endElement(uri, localName, qName);
        }
        /***AutoCodeEnd***/

    }

    /**
     * True only between the localeId start tag and its level-0 end tag.
     */
    private boolean inLocaleId;
    private boolean inDescriptions;
}
