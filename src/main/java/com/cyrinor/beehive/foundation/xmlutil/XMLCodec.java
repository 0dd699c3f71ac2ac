package com.cyrinor.beehive.foundation.xmlutil;

import org.w3c.dom.Element;

/**
 * Converts objects of one type to XML elements and back. {@link XMLWriter} picks the codec by
 * the class of the object to write, {@link XMLReader} by the dbo.type attribute or the tag name
 * of the element to read.
 */
public interface XMLCodec
{
    /**
     * Writes the value as element named after its type.
     * @param value the value, may be null
     * @param out the writer
     * @param encodenull whether a null value is written as null marker element
     */
    public void encodeAsElement(Object value, XMLWriter out, boolean encodenull)
        throws EncodeException;

    /**
     * Writes the value as element with the given tag name.
     * @param tagname the element name
     * @param value the value, may be null
     * @param out the writer
     * @param encodenull whether a null value is written as null marker element
     */
    public void encodeAsElement(String tagname, Object value, XMLWriter out, boolean encodenull)
        throws EncodeException;

    /**
     * Reads the value from the element.
     * @param root the element
     * @param reader the reader for nested elements
     * @return the value, null for a null marker element
     */
    public Object decodeAsElement(Element root, XMLReader reader)
        throws DecodeException;
}
