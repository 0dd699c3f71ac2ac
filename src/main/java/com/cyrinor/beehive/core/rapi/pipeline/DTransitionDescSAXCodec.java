/*
 * Builds a DTransitionDesc from SAX events, one instance per root element. The first start element
 * is taken as the root: its dbo.null, id and localeId attributes are read there. A nested
 * description element is handed to a StringSAXCodec delegate, which receives every event until its
 * own closing tag. The handler then stores the delegate's string and drops the delegate. Callers
 * read the outcome through getResult once the root element has closed.
 */
package com.cyrinor.beehive.core.rapi.pipeline;

import com.cyrinor.beehive.foundation.xmlutil.SAXCodec;
import com.cyrinor.beehive.foundation.xmlutil.StringSAXCodec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * DTransitionDescSAXCodec: Beehive SAX codec for objects of type DTransitionDesc.
 */
public class DTransitionDescSAXCodec
        extends SAXCodec
{
    /**
     * Stays null when the root carries dbo.null="1", so getResult then returns null instead of an
     * empty object.
     */
    private DTransitionDesc _instance = null;

    /**
     * Non-null only while a description element is being read; any start, character and end event
     * goes to it first.
     */
    private SAXCodec _delegate = null;

    private boolean _isNull = false;

    /**
     * Depth inside the delegate, counting the delegate's own opening tag, so it reads 1 just
     * inside description and 0 once that tag closes.
     */
    private int _elementLevel = 0;

    @Override
    public Object getResult()
    {
        return _instance;
    }

    private boolean _inRoot;

    private boolean inDescription;

    /**
     * @see org.xml.sax.ContentHandler#startElement(String, String, String, Attributes)
     */
    @Override
    public void startElement(final String uri, final String localName, final String qName, final Attributes attributes)
            throws SAXException
    {
        // A nested start is passed on and counted before any of this codec's own checks, so child
        // tags named like this codec's tags cannot be mistaken for them.
        if (_delegate != null)
        {
            _delegate.startElement(uri, localName, qName, attributes);
            _elementLevel++;
            return;
        }
        if (_isNull)
        {
            return;
        }
        if (!_inRoot)
        {
            _inRoot = true;

            // A null marker stops all further handling, because startElement, characters and
            // endElement each return early on _isNull.
            String nil = attributes.getValue("dbo.null");
            if ("1".equals(nil))
            {
                _isNull = true;
                return;
            }
            _instance = new DTransitionDesc();

            String id = attributes.getValue("id");
            _instance.setId(id);

            String localeId = attributes.getValue("localeId");
            _instance.setLocaleId(localeId);

        }
        else if ("description".equals(localName))
        {
            // The delegate also gets the description start tag itself, which gives it the full
            // element to read.
            inDescription = true;
            _delegate = new StringSAXCodec();
            _delegate.startElement(uri, localName, qName, attributes);
            _elementLevel++;
            return;
        }
    }

    /**
     * @see org.xml.sax.ContentHandler#characters(char[], int, int)
     */
    @Override
    public void characters(final char[] chars, final int start, final int length)
            throws SAXException
    {
        if (_isNull)
        {
            return;
        }

        if (_delegate != null)
        {
            _delegate.characters(chars, start, length);
        }
    }

    /**
     * @see org.xml.sax.ContentHandler#endElement(String, String, String)
     */
    @Override
    public void endElement(final String uri, final String localName, final String qName)
            throws SAXException
    {
        if (_isNull)
        {
            return;
        }
        if (_delegate != null)
        {
            // Decrementing before the name tests is what lets the delegate's closing tag be seen
            // at level 0. For "<description>abc</description>" the level goes 1 and then 0.
            _elementLevel--;
        }
        if ("DTransitionDesc".equals(localName))
        {
            _inRoot = false;
        }
        else if (inDescription)
        {
            // Only the matching tag at level 0 ends the description, so a deeper element that is
            // also named description keeps going to the delegate.
            if ("description".equals(localName) && _elementLevel == 0)
            {
                _delegate.endElement(uri, localName, qName);
                String value = (String) _delegate.getResult();
                // The delegate must get its end tag before getResult, because the string is
                // complete only then.
                _instance.setDescription(value);
                inDescription = false;
                _delegate = null;
            }
            else if (_delegate != null)
            {
                _delegate.endElement(uri, localName, qName);
            }
            return;
        }
        else
        {
            if (_delegate != null)
            {
                _delegate.endElement(uri, localName, qName);
            }
        }
    }
}
