package com.cyrinor.beehive.foundation.xmlutil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Writes a java.util.Hashtable as element whose children are, for each entry, the key element
 * followed by the value element, each written by the codec of its own type;
 * {@link HashtableSAXCodec} and {@link #decodeAsElement} read it back.
 */
public class HashtableXMLCodec implements XMLCodec
{
    public void encodeAsElement(Object value, XMLWriter out, boolean encodenull)
            throws EncodeException
    {
        encodeAsElement("Hashtable", value, out, encodenull);
    }

    public void encodeAsElement(String tagname, Object value, XMLWriter out, boolean encodenull)
            throws EncodeException
    {
        if (value != null)
        {
            Hashtable<?, ?> table = (Hashtable<?, ?>) value;

            out.print('<');
            out.print(tagname);
            out.print(" dbo.type=\"java.util.Hashtable\"");
            out.println('>');

            // A Hashtable holds no null keys or values, so every entry writes two elements.
            for (Map.Entry<?, ?> entry : table.entrySet())
            {
                out.printAsElement(entry.getKey(), false);
                out.printAsElement(entry.getValue(), false);
            }

            out.print('<');
            out.print('/');
            out.print(tagname);
            out.println('>');
        }
        else if (encodenull)
        {
            out.print("<" + tagname + " dbo.null=\"1\"" + "/>");
        }
    }

    public Object decodeAsElement(Element avalue, XMLReader reader)
            throws DecodeException
    {
        if (avalue == null)
        {
            throw new DecodeException("HashtableXMLCodec");
        }

        // getAttribute returns "" when the attribute is absent
        if (avalue.getAttribute("dbo.null").equals("1"))
        {
            return null;
        }

        List<Object> items = new ArrayList<Object>();
        for (Node node = avalue.getFirstChild(); node != null; node = node.getNextSibling())
        {
            if (node.getNodeType() == Node.ELEMENT_NODE)
            {
                items.add(reader.readObjectAsElement((Element) node));
            }
        }
        return HashtableSAXCodec.toHashtable(items);
    }
}
