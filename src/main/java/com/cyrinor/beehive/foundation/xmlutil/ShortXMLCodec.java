/*
 * Writes Short values as element text, as an attribute or as bare text, and reads them back from
 * DOM nodes in the same three forms. The element form writes dbo.null="1" for null and the value's
 * toString otherwise; the attribute and text forms write nothing for null. Decoding throws
 * DecodeException for a missing root or for unparsable or missing text. The exceptions are
 * decodeAsAttribute, which returns null for an absent attribute, and decodeAsText, which returns
 * null for a root without children.
 */
package com.cyrinor.beehive.foundation.xmlutil;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;

public class ShortXMLCodec implements XMLCodec
{
    public void encodeAsElement(Object value, XMLWriter out, boolean encodenull)
                throws EncodeException
    {
        // Default tag name when the caller gives none.
        encodeAsElement("Short", value, out, encodenull);
    }
    public void encodeAsElement(String tagname, Object value, XMLWriter out,
            boolean encodenull)
                throws EncodeException
    {
        // With encodenull false a null writes nothing; the two tests cannot both hold because each
        // checks value.
        if (value == null && encodenull)
            out.println("<" + tagname +
                " dbo.null=\"1\"" +
                "/>");

        if (value != null)
        {
            out.print("<" + tagname + ">");
            out.print(value.toString());
            out.println("</" + tagname + ">");
        }
    }

    public void encodeAsAttribute(String attributename, Short value, XMLWriter out)
    {
        if (value != null)
        {
            // Surrounding spaces let the pair sit among other attributes inside an opening tag.
            out.print(" " + attributename + "=\"" + value + "\" ");
        }
    }
    public void encodeAsText(Short value, XMLWriter out)
    {
        if (value != null)
            out.println(value);
    }

    /**
     * Interface entry point; the reader is not used because the value is plain text.
     */
    public Object decodeAsElement(Element root, XMLReader reader)
            throws DecodeException {
        return decodeAsElement(root);
    }
    public Short decodeAsElement(Element root) throws DecodeException
    {

        String rootAttribute = null;
        Short ret = null;

        String result = null;
        if (root != null)
        {
            // get the null attribute
            rootAttribute = root.getAttribute("dbo.null");
            // getAttribute gives an empty value when the attribute is absent, so only an explicit
            // "1" returns null.
            if (rootAttribute.equals("1"))
                return null;
                // or the result
            if (root.hasChildNodes())
            {
                // Only the first child is read and it is not trimmed, so " 5" fails to parse; an
                // element as the first child has no node value and falls through to the exception.
                result = root.getFirstChild().getNodeValue();
                if (result != null)
                {
                    try
                    {
                        // Non-numeric or out-of-range text such as "40000" becomes a
                        // DecodeException.
                        ret = new Short(result);
                    }
                    catch(NumberFormatException nex)
                    {
                        throw new DecodeException("ShortXMLCodec");
                    }
                    return ret;
                }
            }
        }
        throw new DecodeException("ShortXMLCodec");
    }

    public Short decodeAsAttribute(Element root, String attributename)
            throws DecodeException
    {
        Attr attribute = null;
        String value = null;

        if (root != null)
        {
            // getAttributeNode is null when the attribute is absent, which gives a null result
            // instead of an error.
            attribute = root.getAttributeNode(attributename);
            if (attribute != null)
            {
                value = attribute.getValue();
                if (value != null)
                {
                    try
                    {
                        return new Short(value);
                    }
                    catch(NumberFormatException nex)
                    {
                        throw new DecodeException("ShortXMLCodec");
                    }
                }
                else
                    throw new DecodeException("ShortXMLCodec");
            }
            else
                return null;
        }
        else
            throw new DecodeException("ShortXMLCodec");
    }


    public Short decodeAsText(Element root) throws DecodeException
    {
        String text = null;
        Short ret = null;
        if (root != null)
        {
            if (root.hasChildNodes())
            {
                // if we have text there is no need to get the null-entry
                if (root.getFirstChild().getNodeType() != Element.ELEMENT_NODE)
                {
                    text = root.getFirstChild().getNodeValue();
                    if (text != null)
                    {
                        try
                        {
                            // Trimmed, unlike decodeAsElement, so "\n  7\n" parses to 7.
                            text = text.trim();
                            return new Short(text);
                        }
                        catch(NumberFormatException nex)
                        {
                            throw new DecodeException("ShortXMLCodec");
                        }

                    }
                }
            }
            else
            {
                return null;
            }
        }
        else
            throw new DecodeException("ShortXMLCodec");

        // Reached when the first child is an element or has no node value.
        return null;

    }

}
