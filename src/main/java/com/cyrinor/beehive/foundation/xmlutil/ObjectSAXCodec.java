/*
 * Generic SAX handler that picks a concrete codec from the first element's attributes and forwards
 * every later event to it. On the root element, dbo.null="1" ends all handling with a null result,
 * dbo.arrayType selects an ArraySAXCodec, and otherwise TypeCodecMapping picks a codec from
 * dbo.type or the tag name. elementLevel counts the elements open inside the delegate. When an end
 * event brings it back to zero, the delegate's result becomes the DObject result. If no codec is
 * found, every later event is ignored and the result stays null.
 */
package com.cyrinor.beehive.foundation.xmlutil;

import com.cyrinor.beehive.core.common.DObject;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * SAX decodeing of DOBjects, we do not use the object factory directly this is because
 * on SAX elements we can already determine which object should be instantiated
 */
public class ObjectSAXCodec extends SAXCodec
{
    /**
     * Set only when the delegate's root element closes; it stays null after a null marker or an
     * unmapped type.
     */
    private DObject instance = null;
    private boolean isNull = false;
    private boolean inRoot = false;
    private SAXCodec delegate = null;
    private int elementLevel = 0;

    /**
    * overwritten
    */
    public Object getResult()
    {
        return instance;
    }
    /**
     * overwritten
     */
    public void startElement(String namespaceURI,
                             String localName,
                             String name,
                             Attributes atts) throws SAXException
    {
        String nullVal;
        String instanceType;

        if ( isNull )
            return;

        if (delegate != null)
        {
            delegate.startElement(namespaceURI, localName, name, atts);
            // Nesting depth inside the delegate, so that only the close of the element that
            // started delegation collects the result.
            ++elementLevel;
            return;
        }

        // Only the first element can choose a delegate; later elements that arrive without one are
        // ignored.
        if ( !inRoot )
        {
            inRoot = true;
            nullVal = atts.getValue("dbo.null");
            if ("1".equals(nullVal))
            {
                isNull = true;
                return;
            }

            String arrayType = atts.getValue("dbo.arrayType");
            if (arrayType != null)
            {
                delegate = new ArraySAXCodec();
            }
            else
            {
                instanceType = atts.getValue("dbo.type");
                delegate = TypeCodecMapping.getSAXCodecforType(localName, instanceType);
            }

            if (delegate != null)
            {
                // The root start event is forwarded as well, so the delegate sees its own dbo.null
                // and type attributes; the level becomes 1.
                delegate.startElement(namespaceURI, localName, name,atts);
                ++elementLevel;
            }
        }
    }
    /**
    * overwritten
    */
    public void characters(char ch[], int start, int length) throws SAXException
    {
        if ( isNull )
            return;

        if (delegate != null)
            delegate.characters(ch,start,length);
    }

    /**
     * overwritten
     */
    public void endElement(String namespaceURI,  String localName,  String name)  throws SAXException
    {
        if (delegate != null)
        {
            --elementLevel;
            delegate.endElement(namespaceURI, localName, name);
            // The cast requires the delegate's result to be a DObject, otherwise a
            // ClassCastException is raised here.
            if (elementLevel == 0)
                instance = (DObject)delegate.getResult();
        }
    }

}
