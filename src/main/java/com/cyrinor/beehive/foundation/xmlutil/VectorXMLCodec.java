package com.cyrinor.beehive.foundation.xmlutil;

import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Writes a java.util.Vector as element with one child element per item, each written by the
 * codec of its own type; {@link VectorSAXCodec} and {@link #decodeAsElement} read it back.
 */
public class VectorXMLCodec implements XMLCodec
{
    public void encodeAsElement(Object value, XMLWriter out, boolean encodenull)
            throws EncodeException
    {
        encodeAsElement("Vector", value, out, encodenull);
    }

    public void encodeAsElement(String tagname, Object value, XMLWriter out, boolean encodenull)
            throws EncodeException
    {
        if (value != null)
        {
            Vector<?> vector = (Vector<?>) value;

            out.print('<');
            out.print(tagname);
            out.print(" dbo.type=\"java.util.Vector\"");
            out.println('>');

            for (Object item : vector)
            {
                if (item == null)
                {
                    // A null item is written as null String element, which every reader decodes
                    // to null, so the positions of the items are kept.
                    out.printAsElement("String", (String) null, true);
                }
                else
                {
                    out.printAsElement(item, false);
                }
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
            throw new DecodeException("VectorXMLCodec");
        }

        // getAttribute returns "" when the attribute is absent
        if (avalue.getAttribute("dbo.null").equals("1"))
        {
            return null;
        }

        Vector<Object> instance = new Vector<Object>();
        for (Node node = avalue.getFirstChild(); node != null; node = node.getNextSibling())
        {
            if (node.getNodeType() == Node.ELEMENT_NODE)
            {
                instance.add(reader.readObjectAsElement((Element) node));
            }
        }
        return instance;
    }
}
