/*
 * Builds a DTransitionDisplay from SAX events. The first start element is the root and may carry
 * dbo.null="1", which turns every later event into a no-op. A markerIndex child is read through an
 * IntegerSAXCodec delegate. Inside displayPoints, each DPoint child is read by a delegate picked
 * from its dbo.type attribute, and each result is appended to the instance. At most one delegate
 * is active at a time, and it takes all events until its own closing tag brings _elementLevel back
 * to 0.
 */
package com.cyrinor.beehive.core.rapi.pipeline;

import com.cyrinor.beehive.core.rapi.common.DPoint;
import com.cyrinor.beehive.core.rapi.common.DPointSAXCodec;
import com.cyrinor.beehive.foundation.xmlutil.IntegerSAXCodec;
import com.cyrinor.beehive.foundation.xmlutil.SAXCodec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * DTransitionDisplaySAXCodec: Beehive SAX codec for objects of type DTransitionDisplay.
 */
public class DTransitionDisplaySAXCodec
        extends SAXCodec
{
    private DTransitionDisplay _instance = null;

    private SAXCodec _delegate = null;

    private boolean _isNull = false;

    /**
     * Counts nesting under the active delegate, including its own opening tag. It rises on every
     * forwarded start and falls on every end while a delegate exists.
     */
    private int _elementLevel = 0;

    @Override
    public Object getResult()
    {
        return _instance;
    }

    private boolean _inRoot;

    /**
     * True from the markerIndex start tag until that tag closes at level 0. Because endElement
     * returns inside this branch, no other branch sees those ends.
     */
    private boolean inMarkerIndex;

    /**
     * Set by the displayPoints start and cleared by its end, so DPoint elements are picked up only
     * inside that wrapper.
     */
    private boolean inDisplayPoints;

    /**
     * @see org.xml.sax.ContentHandler#startElement(String, String, String, Attributes)
     */
    @Override
    public void startElement(final String uri, final String localName, final String qName, final Attributes attributes)
            throws SAXException
    {
        // Once a delegate is active, nested starts go to it and are counted, not matched against
        // this codec's tag names.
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

            String nil = attributes.getValue("dbo.null");
            if ("1".equals(nil))
            {
                _isNull = true;
                return;
            }
            _instance = new DTransitionDisplay();

        }
        else if ("markerIndex".equals(localName))
        {
            inMarkerIndex = true;
            _delegate = new IntegerSAXCodec();
            _delegate.startElement(uri, localName, qName, attributes);
            _elementLevel++;
            return;
        }
        else if ("displayPoints".equals(localName))
        {
            // No delegate is made for the wrapper itself. Its children are handled by the next
            // branch, and children other than DPoint are ignored.
            inDisplayPoints = true;
        }
        else if (inDisplayPoints)
        {
            // each DPoint element is decoded by the codec named after its dbo.type, or by DPointSAXCodec
            if ("DPoint".equals(localName))
            {
                // dbo.type names the point class, and its codec is that name plus "SAXCodec". For
                // example, "com.cyrinor.beehive.core.rapi.common.DPoint" gives DPointSAXCodec.
                // The codec class needs a public no-arg constructor.
                String type = attributes.getValue("dbo.type");
                if (type != null && type.length() > 0)
                {
                    Class c;
                    try
                    {
                        c = Class.forName(type + "SAXCodec");
                        _delegate = (SAXCodec) c.newInstance();
                    }
                    catch (Exception cex)
                    {
                        throw new SAXException(cex);
                    }
                }
                else
                {
                    // A DPoint without dbo.type, or with an empty one, falls back to the plain
                    // DPointSAXCodec.
                    _delegate = new DPointSAXCodec();
                }
                _delegate.startElement(uri, localName, qName, attributes);
                _elementLevel++;
                return;
            }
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
        // Decrementing first means the delegate's own closing tag is always tested at level 0. A
        // DPoint with one nested child runs 1, 2, then 1, then 0.
        if (_delegate != null)
        {
            _elementLevel--;
        }
        if ("DTransitionDisplay".equals(localName))
        {
            _inRoot = false;
        }
        else if (inMarkerIndex)
        {
            if ("markerIndex".equals(localName) && _elementLevel == 0)
            {
                _delegate.endElement(uri, localName, qName);
                // The IntegerSAXCodec result is unboxed into the int marker index.
                Integer value = (Integer) _delegate.getResult();
                _instance.setMarkerIndex(value.intValue());
                inMarkerIndex = false;
                _delegate = null;
            }
            else if (_delegate != null)
            {
                _delegate.endElement(uri, localName, qName);
            }
            return;
        }
        else if ("displayPoints".equals(localName) && _elementLevel == 0)
        {
            // The level-0 test keeps a displayPoints tag nested inside a delegate from ending the
            // list early.
            inDisplayPoints = false;
        }
        else if (inDisplayPoints)
        {
            if ("DPoint".equals(localName) && _elementLevel == 0)
            {
                _delegate.endElement(uri, localName, qName);
                DPoint valueObj = (DPoint) _delegate.getResult();
                // Points are appended in document order, one per closing DPoint tag at level 0.
                // Each new delegate then starts from null again.
                _instance.addToDisplayPoints(valueObj);
                _delegate = null;
            }
            else
            {
                if (_delegate != null)
                {
                    // Ends deeper inside a DPoint are passed to its delegate. Ends of ignored
                    // non-DPoint children arrive with no delegate and are dropped.
                    _delegate.endElement(uri, localName, qName);
                }
            }
        }
        else if (_delegate != null)
        {
            // Ends outside markerIndex and displayPoints reach a delegate only if one is still
            // active.
            _delegate.endElement(uri, localName, qName);
        }
    }
}
