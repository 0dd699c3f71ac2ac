package com.cyrinor.beehive.core.rapi.pipeline;

import com.cyrinor.beehive.foundation.xmlutil.SAXCodec;
import com.cyrinor.beehive.foundation.xmlutil.StringSAXCodec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * This is the SAX codec class for com.cyrinor.beehive.core.rapi.pipeline.DConfigurationValue.
 * The SAX parser will use this class to decode SAX event into a DConfigurationValue object.
 *
 */
public class DConfigurationValueSAXCodec extends SAXCodec
{
    private DConfigurationValue _instance = null;
    /**
     * While set, this child codec receives all start, end and character events.
     */
    private SAXCodec _delegate = null;
    private boolean _isNull = false;
    /**
     * Depth inside the delegate: 1 after value opens, 0 again when it closes.
     */
    private int _elementLevel = 0;
    private boolean _inRoot;
    private boolean invalue;

    /**
     * Get the object instance decoded by a SAXCodec.
     * After SAXParser returning from parsing an XML document, the client will use getResult() to
     * get the decoded object instance.
     */
    public Object getResult()
    {
        return _instance;
    }

    /**
     * This method is called by the SAX parser when a start element is hit.
     */
    public void startElement(String uri, String localName,
                             String qName, Attributes attributes) throws SAXException
    {
        // Elements nested in value go to the string codec before any other test.
        if (_delegate != null)
        {
            _delegate.startElement(uri, localName, qName, attributes);
            _elementLevel++;
            return;
        }

        if (_isNull) return;

        // The first start element is the root whatever its name. Only dbo.null is read, and a
        // value of exactly "1" leaves the result null.
        if (!_inRoot)
        {
            _inRoot = true;
            String nil = attributes.getValue("dbo.null");
            if ("1".equals(nil))
            {
                _isNull = true;
                return;
            }
            _instance = new DConfigurationValue();
        }

        else if ("value".equals(localName))
        {
            invalue = true;
            _delegate = new StringSAXCodec();
            _delegate.startElement(uri, localName, qName, attributes);
            _elementLevel++;
        }

    }


    /**
     * This method is called by the SAX parser for a series of character sequences.
     */
    public void characters(char[] ch, int start, int length) throws SAXException
    {
        // Text outside value is dropped.
        if (_isNull) return;

        if (_delegate != null)
        {
            _delegate.characters(ch, start, length);
        }
    }


    /**
     * This method is called by the SAX parser when an end element is hit.
     */
    public void endElement(String uri, String localName,
                           String qName) throws SAXException
    {
        if (_isNull) return;

        if (_delegate != null)
        {
            // Decrementing first makes level 0 mark value's own end tag.
            _elementLevel--;
        }

        // The root end is matched by the literal name only.
        if ("DConfigurationValue".equals(localName))
        {
            _inRoot = false;
        }

        else if (invalue && "value".equals(localName) && _elementLevel == 0)
        {
            // The string codec must see its end tag before its result is read.
            _delegate.endElement(uri, localName, qName);
            String result = (String)_delegate.getResult();
            _instance.setValue(result);
            invalue = false;
            _delegate = null;
        }

        else if (_delegate != null)
        {
            _delegate.endElement(uri, localName, qName);
        }
    }
}
