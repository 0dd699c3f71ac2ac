package com.cyrinor.beehive.foundation.xmlutil;

import org.w3c.dom.Element;

/**
 * Writes a Character as element, attribute or text, and reads the element form back.
 */
public class CharacterXMLCodec implements XMLCodec
{
    public void encodeAsElement(Object value, XMLWriter out, boolean encodenull)
                throws EncodeException
    {
        encodeAsElement("Character", value, out, encodenull);
    }

    public void encodeAsElement(String tagname, Object value, XMLWriter out,
            boolean encodenull)
                throws EncodeException
    {
        // A null value with encodenull false writes nothing.
        if (value == null && encodenull)
            out.println("<" + tagname +
                " dbo.null=\"1\"" +
                "/>");

        if (value != null)
        {
            out.print("<" + tagname + ">");
            out.print(XMLUtils.encodeXMLString(value.toString()));
            out.println("</" + tagname + ">");
        }
    }

    public void encodeAsAttribute(String attributename, Character value, XMLWriter out)
    {
        if (value != null)
        {
            out.print(" " + attributename + "=\"" + XMLUtils.encodeXMLString(value.toString()) + "\" ");
        }
    }

    public void encodeAsText(Character value, XMLWriter out)
    {
        if (value != null)
            out.println(XMLUtils.encodeXMLString(value.toString()));
    }

    public Object decodeAsElement(Element root, XMLReader reader)
            throws DecodeException {
        return decodeAsElement(root);
    }

    /**
     * Reads the value from the text of the element. An element flagged dbo.null="1" gives null;
     * a missing element or one without text throws.
     */
    public Character decodeAsElement(Element root) throws DecodeException
    {
        String rootAttribute = null;
        Character ret = null;

        String result = null;
        if (root != null)
        {
            // getAttribute returns "" when the attribute is absent
            rootAttribute = root.getAttribute("dbo.null");
            if (rootAttribute.equals("1"))
                return null;
            if (root.hasChildNodes())
            {
                result = root.getFirstChild().getNodeValue();
                if (result != null)
                {
                    ret = CharacterSAXCodec.decode(result);
                    if (ret == null)
                    {
                        throw new DecodeException("CharacterXMLCodec");
                    }
                    return ret;
                }
            }
        }
        throw new DecodeException("CharacterXMLCodec");
    }
}
