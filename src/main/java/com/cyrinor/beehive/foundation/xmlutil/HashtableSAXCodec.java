/*
 * Builds a Hashtable from SAX events. The first start tag is taken as the root. Each child element
 * goes to a delegate codec, picked by dbo.arrayType or else by dbo.type, and the delegate gets
 * every event nested inside that child. elementLevel counts the open elements within the current
 * child. When the count falls back to zero, the delegate's result is appended to items. At the
 * root's end tag the items are paired into the table. A root flagged dbo.null="1" leaves the
 * result null.
 */
package com.cyrinor.beehive.foundation.xmlutil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Handles SAX decoding of java.util.Hashtable written by {@link HashtableXMLCodec}: the children
 * of the root are key and value elements by turns.
 */
public class HashtableSAXCodec extends SAXCodec
{
    private Hashtable<Object, Object> instance;
    private List<Object> items;

    private boolean inRoot = false;
    private boolean isNull = false;

    private SAXCodec delegate = null;
    private int elementLevel = 0;

    public Object getResult()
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
        if ( delegate != null )
        {
            delegate.startElement(namespaceURI, localName, name, atts);
            ++elementLevel;
        }
        else if ( !inRoot )
        {
            inRoot = true;
            if ("1".equals(atts.getValue("dbo.null")))
            {
                isNull = true;
                return;
            }
            items = new ArrayList<Object>();
        }
        else if ( !isNull )
        {
            if (atts.getValue("dbo.arrayType") != null)
            {
                delegate = new ArraySAXCodec();
            }
            else
            {
                delegate = TypeCodecMapping.getSAXCodecforType(localName, atts.getValue("dbo.type"));
            }

            if ( delegate == null )
            {
                throw new SAXException("No Codec found for element: " + localName
                    + " dbo.type: " +  atts.getValue("dbo.type"));
            }

            delegate.startElement(namespaceURI, localName, name, atts);
            ++elementLevel;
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
        if (delegate != null)
        {
            --elementLevel;
            delegate.endElement(namespaceURI, localName, name);
            // Zero means the child's own end tag just closed. For example, a child holding one
            // nested element moves the level 1, 2, 1, 0, and only the last step stores a result.
            if (elementLevel == 0)
            {
                items.add(delegate.getResult());
                delegate = null;
            }
        }
        else if (!isNull)
        {
            // the end of the root element
            instance = toHashtable(items);
        }
    }

    /**
     * Pairs the items to entries: even positions are keys, odd positions their values.
     */
    static Hashtable<Object, Object> toHashtable(List<Object> items)
    {
        Hashtable<Object, Object> table = new Hashtable<Object, Object>();
        // The test i + 1 < size drops a trailing key that has no value. For example, items k1, v1,
        // k2, v2, k3 give the entries k1→v1 and k2→v2.
        for (int i = 0; i + 1 < items.size(); i += 2)
        {
            // For a duplicate key, put keeps the later value. A null key or value, such as a child
            // flagged dbo.null, makes Hashtable.put throw NullPointerException.
            table.put(items.get(i), items.get(i + 1));
        }
        return table;
    }
}
