package com.cyrinor.beehive.foundation.xmlutil;

import org.w3c.dom.Element;

/**
 * Use this code for Null Values. It really writes no values out, because of
 * the fact that the null values are determined in the surrounding element
 */
public class NullXMLCodec implements XMLCodec
{

    /**
     * Without a tag name there is no element to flag, so this form always fails.
     */
    public void encodeAsElement(Object value, XMLWriter out, boolean encodenull) throws EncodeException
    {
        throw new EncodeException();
    }
    public void encodeAsElement(String tagname, Object value, XMLWriter out, boolean encodenull) throws EncodeException
    {
        // Only the null marker is ever written, and the value passed in is dropped. With
        // encodenull false, nothing is written.
        if (encodenull)
            out.println("<" + tagname +
                                " dbo.null=\"1\"" +
                                "/>");
        // value ignored
    }
    /**
     * Decoding always fails, because nulls are read by the codec of the surrounding element.
     */
    public Object decodeAsElement(Element value, XMLReader reader) throws DecodeException
    {
        throw new DecodeException();
    }

}
