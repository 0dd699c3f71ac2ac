/*
 * Decodes a Vector whose root element holds one child element per item, choosing a codec for each
 * item and adding that codec's result. The first element is the vector root: dbo.null="1" leaves
 * the result null, otherwise an empty Vector is created. Each later top-level child picks an
 * ArraySAXCodec for dbo.arrayType, or a TypeCodecMapping codec, and that codec receives every
 * event until its own end. elementLevel tracks depth inside the current item; when it returns to
 * zero, the item result goes into the Vector and the delegate is cleared. An item with no codec
 * throws SAXException.
 */
package com.cyrinor.beehive.foundation.xmlutil;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Handles SAX decoding of common Vectors java.util.Vector
 */
public class VectorSAXCodec extends SAXCodec
{
    /**
     * Null until the root start event, and stays null after a null marker.
     */
    private Vector instance;

    private boolean inRoot = false;
    private boolean isNull = false;

    private SAXCodec delegate = null;
    private int elementLevel = 0;


    public Object getResult()
    {
        return instance;
    }


    public Vector getVector()
    {
        return instance;
    }
        /**
     * overwritten
     */
    public void startElement(   String namespaceURI,
                                String localName,
                                String name,
                                Attributes atts) throws SAXException
    {
        // Events inside a current item go to its delegate and deepen the level.
        if ( delegate != null )
        {
            delegate.startElement(namespaceURI, localName, name, atts);
            ++elementLevel;
        }
        else
        {
            if ( !inRoot )
            {
                inRoot = true;
                String nullVal = atts.getValue("dbo.null");
                if ("1".equals(nullVal))
                {
                    isNull = true;
                    return;
                }

                // A non-null vector root with no children decodes to an empty Vector.
                instance = new Vector();

            }
            else
            {
                String arrayType = atts.getValue("dbo.arrayType");
                if (arrayType != null)
                {
                    delegate = new ArraySAXCodec();
                }
                else
                {
                    String instanceType = atts.getValue("dbo.type");
                    delegate = TypeCodecMapping.getSAXCodecforType(localName, instanceType);
                }

                // Unlike ObjectSAXCodec, an unmapped item is an error; the message names the
                // element and its dbo.type.
                if ( delegate == null )
                {
                    throw new SAXException("No Codec found for element: " + localName
                        + " dbo.type: " +  atts.getValue("dbo.type"));
                }

                // The item's start event is forwarded so the delegate reads its own attributes;
                // the level becomes 1.
                delegate.startElement(namespaceURI, localName, name, atts);
                ++elementLevel;
            }
        }
    }
    /**
    * overwritten
    */
    public void characters(char ch[], int start, int length) throws SAXException
    {
        if ( delegate != null )
            delegate.characters(ch,start,length);
    }

    /**
     * overwritten
     */
    public void endElement(String namespaceURI,  String localName,  String name)  throws SAXException
    {
        // Decremented on every end event, including the vector root's own end, which drops it to
        // -1 because the root start never incremented it.
        --elementLevel;
        
        // Trace for <v><String>a</String></v>: the String start sets the level to 1, its end
        // brings it to 0 and adds "a", then the v end takes it to -1.
        if (elementLevel == -1) //Don't delegate when you get out the local root Element 
            delegate = null;

        if (delegate != null)
        {
            // At level 0 the item has closed; its result, which may be null, is added, so null
            // items keep their positions.
            if (elementLevel == 0)
            {
                delegate.endElement(namespaceURI, localName, name);
                Object obj = delegate.getResult();
                instance.add(obj);
                delegate = null;
            }
            else
            {
                delegate.endElement(namespaceURI, localName, name);
            }
        }
        // An end event with no Vector built and no null marker means no root start was processed,
        // which is reported as an error.
        if ( !isNull && instance == null)
            throw new SAXException("Unexpected end.");
    }

}
