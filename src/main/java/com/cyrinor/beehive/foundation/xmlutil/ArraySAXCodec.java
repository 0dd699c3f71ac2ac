package com.cyrinor.beehive.foundation.xmlutil;

import com.cyrinor.beehive.foundation.util.Base64;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Handles SAX decoding of arrays written by {@link XMLWriter#printArrayAsElement}. The root
 * carries dbo.arrayType="type[length]"; a byte array is Base64 text, any other array has one
 * child element per entry, each decoded by the codec of its own type.
 */
public class ArraySAXCodec extends SAXCodec
{
    private Object instance;

    private boolean inRoot = false;
    private boolean isNull = false;

    private String componentTypeName = null;
    private int length = 0;
    private List<Object> items = null;
    private StringBuffer text = null;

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

            // e.g. "java.lang.String[2]" or "int[3]"
            String arrayType = atts.getValue("dbo.arrayType");
            int open = (arrayType == null) ? -1 : arrayType.lastIndexOf('[');
            if (open < 0 || !arrayType.endsWith("]"))
            {
                throw new SAXException("Invalid dbo.arrayType: " + arrayType);
            }
            componentTypeName = arrayType.substring(0, open);
            try
            {
                length = Integer.parseInt(arrayType.substring(open + 1, arrayType.length() - 1));
            }
            catch(NumberFormatException nex)
            {
                throw new SAXException(nex);
            }
            items = new ArrayList<Object>();
            text = new StringBuffer();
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
        else if ( !isNull && text != null )
            text.append(ch, start, length);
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
            if (elementLevel == 0)
            {
                items.add(delegate.getResult());
                delegate = null;
            }
        }
        else if (!isNull)
        {
            // the end of the root element
            instance = createArray(componentTypeName, length, items, text.toString());
        }
    }

    /**
     * Builds the array from the decoded entries. The array gets the length named in
     * dbo.arrayType; null entries are not written, so missing entries stay null at the end.
     * Entries that are arrays themselves give an array of their class.
     *
     * @param componentTypeName the innermost component type, e.g. "int" or "java.lang.String"
     * @param length the length of the array
     * @param items the decoded entries
     * @param text the text of the element, used for byte arrays
     */
    static Object createArray(String componentTypeName, int length, List<Object> items, String text)
        throws SAXException
    {
        try
        {
            Class<?> componentType = TypeCodecMapping.getType(componentTypeName);
            if (componentType == Byte.TYPE)
            {
                // written as one Base64 block
                String data = text.trim();
                return data.length() == 0 ? new byte[0] : Base64.decode(data);
            }

            // nested arrays: the entries are arrays of the same class
            for (Object item : items)
            {
                if (item != null && item.getClass().isArray())
                {
                    componentType = item.getClass();
                    break;
                }
            }

            Object array = Array.newInstance(componentType, Math.max(length, items.size()));
            for (int i = 0; i < items.size(); i++)
            {
                Array.set(array, i, items.get(i));
            }
            return array;
        }
        catch(ClassNotFoundException cnfex)
        {
            throw new SAXException(cnfex);
        }
        catch(IllegalArgumentException iaex)
        {
            throw new SAXException(iaex);
        }
    }
}
