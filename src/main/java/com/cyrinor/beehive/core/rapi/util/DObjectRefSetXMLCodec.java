package com.cyrinor.beehive.core.rapi.util;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.common.DObjectRef;
import com.cyrinor.beehive.foundation.xmlutil.DecodeException;
import com.cyrinor.beehive.foundation.xmlutil.EncodeException;
import com.cyrinor.beehive.foundation.xmlutil.XMLCodec;
import com.cyrinor.beehive.foundation.xmlutil.XMLReader;
import com.cyrinor.beehive.foundation.xmlutil.XMLWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * <P> DObjectRefSetXMLCodec converts DObjectRefSet to/from XML notation.
 */

public class DObjectRefSetXMLCodec implements XMLCodec
{

	/**
	 * Encodes the set as an XML element with the default tag.
	 * @param object		the object to be encoded
	 * @param out			the stream, to which the encoded object is sent
	 * @param encodeNull	write null object as element
	 * @exception com.cyrinor.beehive.foundation.xmlutil.EncodeException
	 * @see com.cyrinor.beehive.foundation.xmlutil.XMLCodec#encodeAsElement
	 * @see com.cyrinor.beehive.foundation.xmlutil.EncodeException
	 */
    public void encodeAsElement(Object object, XMLWriter out, boolean encodeNull) throws EncodeException
	{
	   // The fixed tag is only used for writing. decodeAsElement never checks the element name, so
	   // any tag decodes the same way.
	   encodeAsElement("DObjectRefSet", object, out, encodeNull);
	}

	/**
	 * Encodes the set as an XML element with the given tag.
	 * @param tag			the tag to be used
	 * @param object		the object to be encoded
	 * @param out			the stream, to which the encoded object is sent
	 * @param encodeNull	write null object as element
	 * @exception com.cyrinor.beehive.foundation.xmlutil.EncodeException
	 * @see com.cyrinor.beehive.foundation.xmlutil.XMLCodec#encodeAsElement
	 * @see com.cyrinor.beehive.foundation.xmlutil.EncodeException
	 */   
	public void encodeAsElement(String tag, Object object, XMLWriter out, boolean encodeNull) throws EncodeException
	{
		// A null object is written as an empty element marked dbo.null="1" only when encodeNull is
		// set. Otherwise nothing at all is written for it.
		if(object == null && encodeNull)
		{
			// print null object
			out.println("<" + tag + " dbo.null=\"1\"/>");
			return;
		}
		if(object != null)
		{
			// An object of any other type fails here with ClassCastException, not EncodeException.
			DObjectRefSet roster = (DObjectRefSet)object;
			DIterator it = roster.createIterator();
			out.println("<" + tag + " dbo.type=\"com.cyrinor.beehive.core.rapi.util.DObjectRefSet\">");

			// write each reference as element
			while(it.hasMoreElements())
			{
				try
				{
                    // Each reference becomes its own child element. A SystemException from one
                    // element is logged at debug level and reported to the caller as an
                    // EncodeException, so no element is left out silently.
                    out.printAsElement(it.nextElement(), false);
				}
				catch (SystemException rex)
				{
                    Logger.debug(this, rex.getMessage(), rex);
                    throw new EncodeException("DObjectRefSetXMLCodec");
				}
			}
			out.println("</" + tag + ">");
		}
	}

	/**
	 * Decodes an XML element into a <code>DObjectRefSet</code>.
	 * @param dom		the XML node to be decoded
	 * @param in		the XMLReader that uses this XMLCodec
	 * @exception com.cyrinor.beehive.foundation.xmlutil.DecodeException
	 * @see com.cyrinor.beehive.foundation.xmlutil.XMLCodec#decodeAsElement
	 * @see com.cyrinor.beehive.foundation.xmlutil.DecodeException
	 */   
	public Object decodeAsElement(Element dom, XMLReader in) throws DecodeException
	{
		String value = null;
		Node node = null;
		DObjectRefSet roster = new DObjectRefSet();
		
		if(dom != null)
		{
			// Per DOM, getAttribute returns an empty string, not null, when the attribute is
			// absent, so equals cannot throw here.
			value = dom.getAttribute("dbo.null");
			if(value.equals("1"))
			{
				return null;
			}
			if(dom.hasChildNodes())
			{
				node = dom.getFirstChild();
				while(node != null)
				{
					//if node type is ELEMENT
					if(node.getNodeType() == Node.ELEMENT_NODE)
					{
						// Only element children are decoded, and each must decode to a DObjectRef
						// or the cast throws ClassCastException. Text, whitespace and comment
						// nodes are skipped.
						Object temp = in.readObjectAsElement( (Element)node);
						roster.add( (DObjectRef) temp);
						node = node.getNextSibling();
					}
					else
					{
						node = node.getNextSibling();		// ignore node!
					}		
				}
				return ((Object) roster);
			}
			// An element with no children gives an empty set, not null. Only the dbo.null="1"
			// marker gives null.
			return ((Object) roster);
		}
		else
		{
			// A missing element is an error, unlike an element carrying the null marker.
			throw new DecodeException("DObjectRefSetXMLCodec");
		}
	}

}
