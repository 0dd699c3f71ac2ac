package com.cyrinor.beehive.core.rapi.pipeline;

import com.cyrinor.beehive.foundation.xmlutil.SAXCodec;
import com.cyrinor.beehive.foundation.xmlutil.StringSAXCodec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * SAX coder/decoder for <CODE>DNodeDesc</CODE> objects.
 */
public class DNodeDescSAXCodec extends SAXCodec
{
    /**
     * <CODE>DNodeDesc</CODE> value being reconstructed.
     */
    private DNodeDesc _instance = null;

    /**
     * Delegate SAX codec.
     */
    private SAXCodec _delegate = null;

    /**
     * flag for NULL value
     */
    private boolean _isNull = false;

    /**
     * Element level.
     */
    private int _elementLevel = 0;

    /**
     * @see SAXCodec
     */
    public Object getResult()
    {
        // Null until the root starts, and stays null for a root marked dbo.null="1".
        return _instance;
    }

    /**
     * @see SAXCodec
     */
    public void startElement(String uri, String localName, String qName, Attributes attrs)
        throws SAXException
    {
        // handle with delegate
        if (_delegate != null)
        {
            // Nested start tags belong to the active member, and the level tracks the depth within
            // it.
            _delegate.startElement(uri, localName, qName, attrs);
            _elementLevel++;
            return;
        }
        if (_isNull) return;

        // element is DNodeDesc
        if (!_inRoot)
        {
            // The first element is the root whatever its name; id and localeId come from its
            // attributes and are null when absent.
            _inRoot = true;
            String nil = attrs.getValue("dbo.null");
            if ("1".equals(nil))
            {
                _isNull = true;
                return;
            }
            _instance = new DNodeDesc();
            
            String value = attrs.getValue("id");
            _instance.setId(value);
            
            value = attrs.getValue("localeId");
            _instance.setLocaleId(value);
        }
        // element is description
        else if ("description".equals(localName))
        {
            inDescription = true;
            // The start tag is forwarded and counted so the matching end tag returns the level to
            // 0 and completes the description.
            _delegate = new StringSAXCodec();
            _delegate.startElement(uri, localName, qName, attrs);
            _elementLevel++;
        }
    }

    /**
     * @see SAXCodec
     */
    public void characters(char[] ch, int start, int length)
        throws SAXException
    {
        if (_isNull) return;

        // handle with delegate
        if (_delegate != null)
        {
            _delegate.characters(ch, start, length);
        }
    }

    /**
     * @see SAXCodec
     */
    public void endElement(String uri, String localName, String qName)
        throws SAXException
    {
        if (_isNull) return;

        // if we have delegate decrement level
        if (_delegate != null)
        {
            // Decrement first so the description's own closing tag is seen at level 0.
            _elementLevel--;
        }

        // element is DNodeDesc
        if ("DNodeDesc".equals(localName))
        {
            _inRoot = false;
        }
        // element is description
        else if (inDescription && "description".equals(localName) && _elementLevel == 0)
        {
            _delegate.endElement(uri, localName, qName);
            String myValue = (String)_delegate.getResult();
            _instance.setDescription(myValue);
            inDescription = false;
            _delegate = null;
        }
        // element is child or descendant of a member
        else if (_delegate != null)
        {
            // Deeper closing tags go to the delegate to keep its nesting intact.
            _delegate.endElement(uri, localName, qName);
        }
    }

    /**
     * Stream position indicator.
     */
    private boolean _inRoot;

    private boolean inDescription;
}
