/*
 * Rebuilds a DNodeDisplay from SAX events, returning null from getResult when the root carried
 * dbo.null="1". The root start tag creates the object. The orientation element is decoded by a
 * StringSAXCodec. The center and size wrappers each hold a DPoint decoded by a codec chosen from
 * its dbo.type. _delegate receives every event while a member is open, and _elementLevel tracks
 * depth inside it so that only the member's own closing tag finishes it. The flags tell the two
 * DPoint members apart.
 */
package com.cyrinor.beehive.core.rapi.pipeline;

import com.cyrinor.beehive.core.rapi.common.DPoint;
import com.cyrinor.beehive.core.rapi.common.DPointSAXCodec;
import com.cyrinor.beehive.foundation.xmlutil.SAXCodec;
import com.cyrinor.beehive.foundation.xmlutil.StringSAXCodec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * SAX coder/decoder for <CODE>DNodeDisplay</CODE> objects.
 */
public class DNodeDisplaySAXCodec extends SAXCodec
{
    /**
     * <CODE>DNodeDisplay</CODE> value being reconstructed.
     */
    private DNodeDisplay _instance = null;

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
        // Null until the root start tag is seen, and stays null for a dbo.null root.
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
            // An open member owns every start tag until it closes, including ones named like this
            // class's members.
            _delegate.startElement(uri, localName, qName, attrs);
            _elementLevel++;
            return;
        }
        if (_isNull) return;

        // element is DNodeDisplay
        if (!_inRoot)
        {
            // The first start tag is taken as the root whatever its name; a dbo.null of exactly
            // "1" makes the value null and all later events are ignored.
            _inRoot = true;
            String nil = attrs.getValue("dbo.null");
            if ("1".equals(nil))
            {
                _isNull = true;
                return;
            }
            // No attributes other than dbo.null are read from the root; all three members come
            // from child elements.
            _instance = new DNodeDisplay();
        }
        // element is orientation
        else if ("orientation".equals(localName))
        {
            inOrientation = true;
            // The string codec sees this start tag too, so the level becomes 1 and falls back to 0
            // on </orientation>.
            _delegate = new StringSAXCodec();
            _delegate.startElement(uri, localName, qName, attrs);
            _elementLevel++;
        }
        // element is DPoint
        else if ("center".equals(localName))
        {
            inCenter = true;
        }
        else if (inCenter && "DPoint".equals(localName))
        {
            // The codec class is dbo.type plus "SAXCodec", e.g.
            // com.cyrinor.beehive.core.rapi.common.DPoint gives
            // com.cyrinor.beehive.core.rapi.common.DPointSAXCodec; a missing or empty value falls
            // back to DPointSAXCodec, and load failures become a SAXException.
            String type = attrs.getValue("dbo.type");
            if (type != null && type.length() > 0)
            {
                try
                {
                    Class sut = Class.forName(type + "SAXCodec");
                    _delegate = (SAXCodec)sut.newInstance();
                }
                catch (Exception cex)
                {
                    throw new SAXException(cex);
                }
            }
            else
            {
                _delegate = new DPointSAXCodec();
            }
            _delegate.startElement(uri, localName, qName, attrs);
            _elementLevel++;
        }
        // element is DPoint
        else if ("size".equals(localName))
        {
            // Both wrappers contain an element named DPoint, so the inCenter and inSize flags
            // decide which member a DPoint fills.
            inSize = true;
        }
        else if (inSize && "DPoint".equals(localName))
        {
            String type = attrs.getValue("dbo.type");
            if (type != null && type.length() > 0)
            {
                try
                {
                    Class sut = Class.forName(type + "SAXCodec");
                    _delegate = (SAXCodec)sut.newInstance();
                }
                catch (Exception cex)
                {
                    throw new SAXException(cex);
                }
            }
            else
            {
                _delegate = new DPointSAXCodec();
            }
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
            // Decrementing first makes a level of 0 below mark the member's own closing tag;
            // deeper closes are forwarded to the delegate.
            _elementLevel--;
        }

        // element is DNodeDisplay
        if ("DNodeDisplay".equals(localName))
        {
            _inRoot = false;
        }
        // element is orientation
        else if (inOrientation && "orientation".equals(localName) && _elementLevel == 0)
        {
            _delegate.endElement(uri, localName, qName);
            String myValue = (String)_delegate.getResult();
            _instance.setOrientation(myValue);
            inOrientation = false;
            _delegate = null;
        }
        // element is DPoint
        else if ("center".equals(localName) && _elementLevel == 0)
        {
            // Clearing the flag here matters: the center DPoint branch is tested before the size
            // one, so a stale inCenter would send a size point to setCenter.
            inCenter = false;
        }
        else if (inCenter && "DPoint".equals(localName) && _elementLevel == 0)
        {
            _delegate.endElement(uri, localName, qName);
            DPoint obj = (DPoint)_delegate.getResult();
            // The delegate is finished before its result is read, then dropped so the next member
            // starts fresh.
            _instance.setCenter(obj);
            _delegate = null;
        }
        // element is DPoint
        else if ("size".equals(localName) && _elementLevel == 0)
        {
            inSize = false;
        }
        else if (inSize && "DPoint".equals(localName) && _elementLevel == 0)
        {
            _delegate.endElement(uri, localName, qName);
            DPoint obj = (DPoint)_delegate.getResult();
            _instance.setSize(obj);
            _delegate = null;
        }
        // element is child or descendant of a member
        else if (_delegate != null)
        {
            // Closing tags nested inside a member go to the delegate unchanged.
            _delegate.endElement(uri, localName, qName);
        }
    }

    /**
     * Stream position indicator.
     */
    private boolean _inRoot;

    /**
     * Each flag is set at its member or wrapper start tag and cleared at the matching close.
     */
    private boolean inOrientation;
    private boolean inCenter;
    private boolean inSize;
}
