/*
 * Writes strings as element content, as an attribute value or as bare text, escaping them with
 * XMLUtils.encodeXMLString, and reads them back from DOM nodes. On encoding, null writes the
 * dbo.null marker in element form when asked and writes nothing in the other forms. Decoding keeps
 * null (the marker or an absent attribute) apart from empty (an element without children) and
 * throws DecodeException only for a null root.
 */
package com.cyrinor.beehive.foundation.xmlutil;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class StringXMLCodec implements XMLCodec
{
    public void encodeAsElement(Object value, XMLWriter out, boolean encodenull)
                throws EncodeException
    {
        encodeAsElement("String", value, out, encodenull);
    }


    public void encodeAsElement(String tagname, Object value, XMLWriter out,
            boolean encodenull)
                throws EncodeException
    {
        // A null with encodenull false also fails the second test below, so nothing is written.
        if (value ==  null)
        {
           if ( encodenull )
           {
              // write an null entry
              out.print('<');
              out.print(tagname);
              out.println(" dbo.null=\"1\"/>");
              return;
           }
        }

        if (value != null)
        {
            out.print('<');
            out.print(tagname);
            out.print('>');
            // Any object is written through its toString, escaped so that markup characters in the
            // text do not break the document.
            out.print(XMLUtils.encodeXMLString(value.toString()));
            out.print("</");
            out.print(tagname);
            out.println('>');
        }
    }

    public void encodeAsAttribute(String attributename, String value, XMLWriter out)
    {
        if (value != null)
        {
            // Leading and trailing spaces let the attribute sit among others inside an opening
            // tag.
            out.print(' ');
            out.print(attributename);
            out.print("=\"");
            out.print(XMLUtils.encodeXMLString(value.toString()));
            out.print("\" ");
        }
    }
    public void encodeAsText(String value, XMLWriter out)
    {
        if (value != null)
            out.print(XMLUtils.encodeXMLString(value.toString()));
    }

    public Object decodeAsElement(Element root, XMLReader reader)
            throws DecodeException {
        return decodeAsElement(root);
    }
    public String decodeAsElement(Element root) throws DecodeException
    {

        String rootAttribute = null;
        StringBuffer value = null;
        Node node = null;

        if (root != null)
        {
            // get the null attribute
            rootAttribute = root.getAttribute("dbo.null");
            if (rootAttribute.equals("1"))
                return null;

            // maybe contains no value
            if (root.hasChildNodes())
            {
                // or the result
                value = new StringBuffer();
                // Concatenates the values of all child nodes untrimmed, so text split by a CDATA
                // section, such as a<![CDATA[b]]>, reads back as "ab".
                node = root.getFirstChild();
                while(node != null)
                {
                    value.append(node.getNodeValue());
                    node = node.getNextSibling();
                }
                return value.toString();
            }
            // An element without children decodes to an empty string; only the marker gives null.
            return "";
        }
        throw new DecodeException("StringXMLCodec");
    }

    public String decodeAsAttribute(Element root, String attributename)
            throws DecodeException
    {
        Attr attribute = null;

        if (root != null)
        {
            // An absent attribute gives null rather than an error.
            attribute = root.getAttributeNode(attributename);
            if (attribute != null)
            {
                return attribute.getValue();
            }
            else
                return null;
        }
        else
            throw new DecodeException("StringXMLCodec");
    }


    /**
     * Unlike decodeAsElement, this skips the null-marker check, stops at the first element child
     * and trims the result; for example, " ab <x/>cd" yields "ab".
     */
    public String decodeAsText(Element root) throws DecodeException
    {
        StringBuffer value = null;
        Node node = null;

        if (root != null)
        {
            // maybe contains no value
            if (root.hasChildNodes())
            {
                // or the result
                value = new StringBuffer();
                node = root.getFirstChild();
                while (node != null)
                {
                    // stop at the first element child
                    if (node.getNodeType() == Element.ELEMENT_NODE)
                    {
                        return value.toString().trim();
                    }
                    value.append(node.getNodeValue());
                    node = node.getNextSibling();
                }
                return value.toString().trim();
            }
            return "";
        }
        else
            throw new DecodeException("StringXMLCodec");
    }

}
